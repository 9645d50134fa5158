/*
 * Routes a coroutine exception to the context's own ExceptionHandler when the context has one, and
 * otherwise to the global handlers. If the context handler itself throws, the two exceptions are
 * merged and the result goes to the global handlers.
 */
package app.dispatch2

import kotlin.coroutines.CoroutineContext

object CoroutineExceptions {
	@JvmStatic
	fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
		try {
			context[ExceptionHandler.Key]?.let {
				it.handleException(context, exception)
				return
			}
		} catch (t: Throwable) {
			GlobalExceptionHandlers.handleCoroutineException(context, mergeException(exception, t))
			return;
		}
		GlobalExceptionHandlers.handleCoroutineException(context, exception)
	}

	@JvmStatic
	fun mergeException(exception: Throwable, other: Throwable): Throwable {
		// The same object means the handler rethrew the original exception, so no wrapper is
		// needed.
		if (exception === other)
			return exception
		else {
			val e = RuntimeException("Exception while trying to handle coroutine exception", other)
			e.addSuppressed(exception)
			return e
		}
	}

}
