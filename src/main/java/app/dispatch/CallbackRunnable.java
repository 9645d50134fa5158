/*
 * Runs on an executor thread and sends a task's result to the owner's listener. It holds the
 * owner's lock for the whole check-and-call, so the listener cannot be changed between the null
 * check and the call.
 */
package app.dispatch;

import util.Checks;

final class CallbackRunnable implements Runnable {
   final ListenerDispatcher owner;
   final PreferenceStore task;

    @Override
    public final void run() {
        synchronized (ListenerDispatcher.getLock(owner)) {
            if (ListenerDispatcher.getListener(owner) != null) {
                ListenerDispatcher.getListener(owner).handle(Checks.checkNotNull(task.getResult()));
            }
        }
    }

    CallbackRunnable(ListenerDispatcher owner, PreferenceStore task) {
        this.owner = owner;
        this.task = task;
    }
}
