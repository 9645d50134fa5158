/*
 * Last-resort exception handling. Each ExceptionHandler found through ServiceLoader when the
 * object is initialized is called in turn. After that, the exception, with its context attached as
 * a suppressed carrier, always goes to the current thread's uncaught exception handler.
 */
package app.dispatch2

import kotlin.coroutines.CoroutineContext
import java.util.ServiceLoader

object GlobalExceptionHandlers {
	/**
	 * Handlers are loaded once with ExceptionHandler's class loader and kept as a fixed list.
	 */
	private val handlers = loadHandlers()
	private fun loadHandlers() = ServiceLoader.load(
		ExceptionHandler::class.java,
		ExceptionHandler::class.java.classLoader
	).iterator().asSequence().toList()

	@JvmStatic
	fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
		handlers.forEach { h->
			try {
				h.handleException(context, exception)
			} catch (t: Throwable) {
				// A failing handler does not stop the rest; its error is merged with the original
				// and reported immediately.
				val currentThread = Thread.currentThread()
				currentThread.uncaughtExceptionHandler.uncaughtException(
					currentThread,
					CoroutineExceptions.mergeException(exception, t)
				)
			}
		}
		val currentThread = Thread.currentThread()
		// attach the context to the exception; failures here are ignored
		runCatching {
			exception.addSuppressed(ExceptionCarrier(context))
		}
		currentThread.uncaughtExceptionHandler.uncaughtException(
			currentThread,
			exception
		)
	}
}
