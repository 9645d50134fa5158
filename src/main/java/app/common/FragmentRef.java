/*
 * Holds a fragment together with a PermissionActivity request type; only the request type can be
 * read back.
 */
package app.common;

import androidx.fragment.app.Fragment;

public class FragmentRef {

    private Fragment fragment;
    private PermissionActivity.RequestType callback;

    public FragmentRef(Fragment fragment, PermissionActivity.RequestType callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public PermissionActivity.RequestType getCallback() {
        return callback;
    }
}
