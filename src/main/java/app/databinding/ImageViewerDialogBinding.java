/*
 * Inflates the dialog_image_viewer layout, or wraps an existing root, and exposes its ImageView
 * and ivClose child as fields. bind requires both children and a FrameLayout root, and throws
 * naming the first missing ID otherwise.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;

public final class ImageViewerDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextAwesome ivClose;

  private ImageViewerDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextAwesome ivClose) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivClose = ivClose;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view; when attachToParent is true the
    // view is added by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      TextAwesome ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Both lookups have passed; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ImageViewerDialogBinding((FrameLayout) rootView, imageView, ivClose);
    }
    // imageView is checked before ivClose, so when both are absent only imageView's resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
