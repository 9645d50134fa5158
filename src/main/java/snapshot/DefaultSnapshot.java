/*
 * Immutable Snapshot holding settings, details, flags, two counters and an expiry time, with
 * getters for all but the counters.
 */
package snapshot;

public class DefaultSnapshot implements Snapshot {

    /**
     * Compared against the time value callers pass to isExpired, so both must use the same time
     * base.
     */
    public final long expiresAt;
    public final Settings settings;
    public final Details details;
    public final Flags flags;
    public final int count;
    public final int limit;

    public DefaultSnapshot(long expiresAt, Settings settings, Details details, Flags flags, int count, int limit) {
        this.expiresAt = expiresAt;
        this.settings = settings;
        this.details = details;
        this.flags = flags;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public Flags getFlags() {
        return flags;
    }

    @Override
    public Details getDetails() {
        return details;
    }

    public Settings getSettings() {
        return settings;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * Strictly earlier: with expiresAt 100, isExpired(100) is false and isExpired(101) is true.
     */
    public boolean isExpired(long when) {
        return expiresAt < when;
    }
}
