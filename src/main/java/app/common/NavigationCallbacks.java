/*
 * Callbacks for moving to the next step, going back, or cancelling.
 */
package app.common;

public interface NavigationCallbacks {
    public void onActionNext();
    public void onActionBack();
    public void onActionCancel();
}
