/*
 * Receives the Bundle passed when state is saved.
 */
package app.common;

import android.os.Bundle;

public interface OnStateSavedListener {
    void onStateSaved(Bundle inState);
}
