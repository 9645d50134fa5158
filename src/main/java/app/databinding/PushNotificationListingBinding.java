/*
 * Inflates the activity_push_notification_listing layout, or wraps an existing root, and exposes a
 * RecyclerView and a CustomTextView alongside the root. bind takes the root ConstraintLayout
 * itself as rootLayout and requires the two children in order. It throws a NullPointerException
 * naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class PushNotificationListingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both, so either can be used.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rcvPushNotification;

  @NonNull
  public final CustomTextView tvNoDataFound;

  private PushNotificationListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rcvPushNotification,
      @NonNull CustomTextView tvNoDataFound) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rcvPushNotification = rcvPushNotification;
    this.tvNoDataFound = tvNoDataFound;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching; if attachToParent is true, parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_push_notification_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationListingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is cast rather than looked up, so a root that is not a ConstraintLayout
      // throws ClassCastException before any child is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rcvPushNotification;
      RecyclerView rcvPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (rcvPushNotification == null) {
        break missingId;
      }

      id = R.id.tvNoDataFound;
      CustomTextView tvNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataFound == null) {
        break missingId;
      }

      return new PushNotificationListingBinding((ConstraintLayout) rootView, rootLayout,
          rcvPushNotification, tvNoDataFound);
    }
    // Reached only through a break; if both children are missing, rcvPushNotification is reported
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
