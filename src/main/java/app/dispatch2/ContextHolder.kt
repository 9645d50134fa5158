/*
 * Interface for objects that expose a coroutine context to their callers.
 */
package app.dispatch2

import kotlin.coroutines.CoroutineContext

interface ContextHolder {
	val context: CoroutineContext
}
