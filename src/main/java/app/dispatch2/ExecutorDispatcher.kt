/*
 * Dispatches coroutine blocks onto a wrapped Executor. When the executor rejects a task, the
 * rejection is reported and the block goes to the default dispatcher, so the block is still
 * scheduled. Closing shuts the executor down only when it is an ExecutorService; any other
 * executor is left running.
 */
package app.dispatch2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext

internal class ExecutorDispatcher(val executor: Executor) : DispatcherBase(), Interceptor {
	init {
		kotlinx.coroutines.internal.d_2.a(executor)
	}

	private fun reportRejection(context: CoroutineContext, e: RejectedExecutionException)
	{
		ExceptionReporter.report(context, ExceptionFactory.create("The task was rejected", e))
	}

	override fun close() {
		(executor as? ExecutorService)?.shutdown()
	}

	/**
	 * Equality and hash code both use the executor's identity, so two dispatchers over the same
	 * executor count as equal keys.
	 */
	override fun equals(other: Any?): Boolean = other is ExecutorDispatcher && other.executor === executor
	override fun hashCode(): Int = System.identityHashCode(executor)
	override fun dispatch(context: CoroutineContext, block: Runnable) {
		try {
			ThreadCheck.check()
			executor.execute(block)
		} catch (e: RejectedExecutionException) {
			ThreadCheck.check()
			reportRejection(context, e)
			// fall back to the default dispatcher when the executor refuses the task
			DefaultDispatcher.instance().dispatch(context, block)
		}
	}

	override fun toString() = executor.toString()
}
