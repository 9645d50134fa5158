/*
 * Immutable fetch settings built through the nested Builder, whose two values are copied by the
 * private constructor. The builder rejects a negative minimum fetch interval. The fetch timeout
 * has no setter, so every built instance reports 60.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.m_2;

public class RemoteConfigSettings {

    private final long fetchTimeout;
    private final long minimumFetchInterval;

    private RemoteConfigSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    public static class Builder {
        private long fetchTimeout = 60;
        /**
         * Used whenever setMinimumFetchInterval is not called before build.
         */
        private long minimumFetchInterval = m_2.j;

        public Builder setMinimumFetchInterval(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
            }
            this.minimumFetchInterval = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
