/*
 * Passes a finished PreferenceStore task to a ResultCallback by handing the work to an executor,
 * instead of running it on the caller's thread. dispatch does nothing when no callback is set. The
 * static accessors expose the lock and the callback to other classes in this package.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CallbackDispatcher implements Dispatcher {
    private final Object lock = new Object();
    private final Executor executor;
    @GuardedBy("mLock")
    @Nullable
    private ResultCallback callback;

    @Override
    public final void dispatch(PreferenceStore task) {
        // Only the null check runs under the lock. The executor call happens after the lock is
        // released, so the lock is never held while work is queued.
        synchronized (lock) {
            if (callback == null) {
                return;
            }
        }
        executor.execute(new CallbackDispatchRunnable(this, task));
    }

    public CallbackDispatcher(Executor executor, ResultCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * Reads the field without taking the lock, so callers must hold getLock's monitor themselves.
     */
    static ResultCallback getCallback(CallbackDispatcher dispatcher) {
        return dispatcher.callback;
    }

    static Object getLock(CallbackDispatcher task) {
        return task.lock;
    }
}
