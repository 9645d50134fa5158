/*
 * Reports a click on a view together with its position.
 */
package app.common;

import android.view.View;

public interface OnViewPositionListener {
    public void onItemClick(View view, int position);
}
