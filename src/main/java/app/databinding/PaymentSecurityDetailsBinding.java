/*
 * Inflates the activity_payment_security_details layout, or wraps an existing root, and exposes
 * its list, total row, total text and nested header as fields. bind treats the root LinearLayout
 * itself as rootLayout and looks up the remaining children in a fixed order. It wraps the header
 * view through ModernHeaderBinding. If a lookup fails, it throws naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class PaymentSecurityDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rcvSecurityDetails;

  @NonNull
  public final RelativeLayout rlTotalAmount;

  @NonNull
  public final ModernHeaderBinding toolbar;

  @NonNull
  public final CustomTextView tvTotalAmount;

  private PaymentSecurityDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView rcvSecurityDetails,
      @NonNull RelativeLayout rlTotalAmount, @NonNull ModernHeaderBinding toolbar,
      @NonNull CustomTextView tvTotalAmount) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rcvSecurityDetails = rcvSecurityDetails;
    this.rlTotalAmount = rlTotalAmount;
    this.toolbar = toolbar;
    this.tvTotalAmount = tvTotalAmount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSecurityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSecurityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_security_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSecurityDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken as rootLayout without any lookup, so this cast is its only check; a
      // wrong root type fails with ClassCastException, not with the missing-ID error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rcvSecurityDetails;
      RecyclerView rcvSecurityDetails = ViewBindings.findChildViewById(rootView, id);
      if (rcvSecurityDetails == null) {
        break missingId;
      }

      id = R.id.rlTotalAmount;
      RelativeLayout rlTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (rlTotalAmount == null) {
        break missingId;
      }

      // The header is found by the ID toolbarContainer but stored as toolbar;
      // ModernHeaderBinding.bind wraps that view before tvTotalAmount is checked.
      id = R.id.toolbarContainer;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ModernHeaderBinding binding_toolbar = ModernHeaderBinding.bind(toolbar);

      id = R.id.tvTotalAmount;
      CustomTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      return new PaymentSecurityDetailsBinding((LinearLayout) rootView, rootLayout,
          rcvSecurityDetails, rlTotalAmount, binding_toolbar, tvTotalAmount);
    }
    // Example: if rcvSecurityDetails is present but rlTotalAmount is absent, the message names
    // rlTotalAmount and the header is never bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
