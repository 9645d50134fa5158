/*
 * Thread factory shared through one instance. It gives every thread it creates the name
 * "AssetPackBackgroundExecutor".
 */
package app.oblanex;

import java.util.concurrent.ThreadFactory;

public final class AssetPackThreadFactory implements ThreadFactory {
    public static final AssetPackThreadFactory INSTANCE = new AssetPackThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AssetPackBackgroundExecutor");
    }

    private AssetPackThreadFactory() {
    }
}
