/*
 * Creates a single-thread executor whose threads come from AssetPackThreadFactory and registers it
 * with ExecutorRegistry before returning it.
 */
package app.oblanex;

import executors.ExecutorRegistry;
import executors.ExecutorSupplier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AssetPackExecutorSupplier implements ExecutorSupplier {
    @Override
    public final Object create() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(AssetPackThreadFactory.INSTANCE);
        ExecutorRegistry.register(executorService);
        return executorService;
    }
}
