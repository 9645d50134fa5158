/*
 * Declares a single refresh callback for implementers to run when asked.
 */
package callbacks;

public interface Refreshable {
    void refresh();
}
