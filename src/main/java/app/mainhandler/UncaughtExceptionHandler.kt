/*
 * Coroutine context element registered under the CoroutineExceptionHandler key, so a coroutine
 * context that holds it routes uncaught exceptions to its handleException.
 */
package app.mainhandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UncaughtExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler.Key) {
    @Volatile
    private var _preHandler: Any? = this;
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
}
