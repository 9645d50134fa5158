/*
 * Creates a single-thread executor whose threads come from UpdateListenerThreadFactory and
 * registers it with ExecutorRegistry before returning it.
 */
package app.oblanex;

import executors.ExecutorRegistry;
import executors.ExecutorSupplier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateListenerExecutorSupplier implements ExecutorSupplier {
    @Override
    public final Object create() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(UpdateListenerThreadFactory.INSTANCE);
        ExecutorRegistry.register(executorService);
        return executorService;
    }
}
