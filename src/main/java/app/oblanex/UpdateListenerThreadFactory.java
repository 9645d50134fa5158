/*
 * Thread factory shared through one instance. It gives every thread it creates the name
 * "UpdateListenerExecutor".
 */
package app.oblanex;

import java.util.concurrent.ThreadFactory;

public final class UpdateListenerThreadFactory implements ThreadFactory {
    public static final UpdateListenerThreadFactory INSTANCE = new UpdateListenerThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "UpdateListenerExecutor");
    }

    private UpdateListenerThreadFactory() {
    }
}
