/*
 * Hands out a new RemoteConfigCache on every get; getInstance returns the provider kept by
 * RemoteConfigProviderHolder.
 */
package config;

import providers.RequestBody;

public final class RemoteConfigProvider implements RequestBody {
    @Override
    public final Object get() {
        return new RemoteConfigCache();
    }
    public static RemoteConfigProvider getInstance() {
        return RemoteConfigProviderHolder.getProvider();
    }
}
