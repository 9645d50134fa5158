/*
 * Binds the fragment_payment_option_dialog layout to final typed fields: a LinearLayout holding a
 * cancel text view, a recycler list of payment options and a gateway charges label. Both inflate
 * overloads inflate the layout and delegate to bind, which can also be called on an existing view.
 * Bind checks the three children in order and either returns a complete binding or throws, naming
 * the first one it did not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class PaymentOptionDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnCancel;

  @NonNull
  public final RecyclerView rvPaymentOptions;

  @NonNull
  public final CustomTextView tvGatewayCharges;

  private PaymentOptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnCancel, @NonNull RecyclerView rvPaymentOptions,
      @NonNull CustomTextView tvGatewayCharges) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.rvPaymentOptions = rvPaymentOptions;
    this.tvGatewayCharges = tvGatewayCharges;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached, for the
    // caller to add wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_option_dialog, parent, false);
    if (attachToParent) {
      // The root is added by hand after inflating with attach false, so the inflater returns the
      // new root rather than the parent, which bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      CustomTextView btnCancel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.rvPaymentOptions;
      RecyclerView rvPaymentOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentOptions == null) {
        break missingId;
      }

      id = R.id.tvGatewayCharges;
      CustomTextView tvGatewayCharges = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGatewayCharges == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new PaymentOptionDialogBinding((LinearLayout) rootView, btnCancel, rvPaymentOptions,
          tvGatewayCharges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
