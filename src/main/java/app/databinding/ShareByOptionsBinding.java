/*
 * Wraps the fragment_share_by_options layout, a ConstraintLayout root holding four
 * SCMButtonAwesome icon buttons, in a binding with one final field per button. The inflate
 * overloads inflate the layout and then delegate to bind. Bind resolves the four buttons in a
 * fixed order and returns a binding only when all of them exist; otherwise it throws with the name
 * of the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.SCMButtonAwesome;

public final class ShareByOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCMButtonAwesome ivFacebookicon;

  @NonNull
  public final SCMButtonAwesome ivMailIcon;

  @NonNull
  public final SCMButtonAwesome ivMessageIcon;

  @NonNull
  public final SCMButtonAwesome ivTwittericon;

  private ShareByOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCMButtonAwesome ivFacebookicon, @NonNull SCMButtonAwesome ivMailIcon,
      @NonNull SCMButtonAwesome ivMessageIcon, @NonNull SCMButtonAwesome ivTwittericon) {
    this.rootView = rootView;
    this.ivFacebookicon = ivFacebookicon;
    this.ivMailIcon = ivMailIcon;
    this.ivMessageIcon = ivMessageIcon;
    this.ivTwittericon = ivTwittericon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareByOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false means the root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareByOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps the return value as the new
    // ConstraintLayout instead of the parent, which bind requires.
    View root = inflater.inflate(R.layout.fragment_share_by_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareByOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_facebookicon;
      SCMButtonAwesome ivFacebookicon = (SCMButtonAwesome) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookicon == null) {
        break missingId;
      }

      id = R.id.iv_mail_icon;
      SCMButtonAwesome ivMailIcon = (SCMButtonAwesome) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivMailIcon == null) {
        break missingId;
      }

      id = R.id.iv_message_icon;
      SCMButtonAwesome ivMessageIcon = (SCMButtonAwesome) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivMessageIcon == null) {
        break missingId;
      }

      id = R.id.iv_twittericon;
      SCMButtonAwesome ivTwittericon = (SCMButtonAwesome) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivTwittericon == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; binding any other view type throws
      // ClassCastException even after all four buttons are found.
      return new ShareByOptionsBinding((ConstraintLayout) rootView, ivFacebookicon, ivMailIcon,
          ivMessageIcon, ivTwittericon);
    }
    // id still holds the value of the failed lookup here, since it is set before every search and
    // the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
