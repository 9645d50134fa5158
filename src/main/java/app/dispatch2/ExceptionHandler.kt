/*
 * Coroutine context element that receives exceptions and is found in a context by its companion
 * Key.
 */
package app.dispatch2

import kotlin.coroutines.CoroutineContext

interface ExceptionHandler: CoroutineContext.Element {
	fun handleException(context:CoroutineContext, exception: Throwable)

	companion object Key : CoroutineContext.Key<ExceptionHandler>
}
