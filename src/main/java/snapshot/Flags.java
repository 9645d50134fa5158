/*
 * Two immutable boolean flags fixed at construction and read as public fields.
 */
package snapshot;

public class Flags {

    public final boolean primary;
    public final boolean secondary;

    public Flags(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
