/*
 * Wraps any view that has no named children, so bind only rejects a null root with a
 * NullPointerException naming the parameter, then stores it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public final class ViewRootBinding {
  @NonNull
  private final View rootView;

  private ViewRootBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ViewRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRootBinding(rootView);
  }
}
