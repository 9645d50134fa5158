/*
 * Receives the outcome of a permission request along with the FragmentRef the request was started
 * with.
 */
package app.common;

public interface PermissionCallback {

    void onPermissionGranted(FragmentRef request);

    void onPermissionDenied(FragmentRef request);

    void onSettingsOpen(FragmentRef request);
}
