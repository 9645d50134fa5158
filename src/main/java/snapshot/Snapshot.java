/*
 * Read access to the flags and details a snapshot carries.
 */
package snapshot;

public interface Snapshot {

    Flags getFlags();

    Details getDetails();
}
