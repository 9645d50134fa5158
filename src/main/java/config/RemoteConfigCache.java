package config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the "assetOnlyUpdates" flag, filled with its default value before it is read.
 */
public final class RemoteConfigCache {

    // All values should be kept in this map which is filled in loadDefaults().
    private final Map values = new HashMap<>();
    /**
     * Nothing sets this to true, so the defaults are put again on every read.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private synchronized void loadDefaults() {
        values.put("assetOnlyUpdates", Boolean.FALSE);
    }

    /**
     * The resourceName argument is not consulted; every caller gets the same flag.
     */
    public synchronized boolean isAssetOnlyUpdatesEnabled(String resourceName) {
        if (!initialized.get()) {
            loadDefaults();
        }
        Object raw = values.get("assetOnlyUpdates");
        // Any value that is missing or not a Boolean reads as disabled.
        return (raw instanceof Boolean) ? ((Boolean) raw).booleanValue() : false;
    }
}
