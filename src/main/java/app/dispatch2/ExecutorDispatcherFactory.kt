/*
 * Reuses a DispatchedExecutor's own dispatcher and otherwise wraps the executor in a new
 * ExecutorDispatcher.
 */
package app.dispatch2

import java.util.concurrent.Executor

object ExecutorDispatcherFactory {
	@JvmStatic
	fun asDispatcher(executor: Executor): Dispatcher = (executor as? DispatchedExecutor)?.dispatcher
		?: ExecutorDispatcher(executor)
}
