/*
 * Inflates the disconnection_charges_alert_dialog_view layout, or wraps an existing root, and
 * exposes its twelve required child views as typed fields. Both inflate overloads end in bind,
 * which looks up the children by resource ID in a fixed order. The binding is built only when all
 * of them are present. The first missing ID aborts the walk with a NullPointerException that names
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class DisconnectionChargesDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnNegative;

  @NonNull
  public final CustomTextView btnPositive;

  @NonNull
  public final LinearLayout llRentalCharges;

  @NonNull
  public final CustomTextView tvAlreadyTd;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvInstallments;

  @NonNull
  public final CustomTextView tvIntrimBill;

  @NonNull
  public final CustomTextView tvMessage;

  @NonNull
  public final CustomTextView tvOutstandingAmount;

  @NonNull
  public final CustomTextView tvTdRentalCharges;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvTotalPayments;

  private DisconnectionChargesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnNegative, @NonNull CustomTextView btnPositive,
      @NonNull LinearLayout llRentalCharges, @NonNull CustomTextView tvAlreadyTd,
      @NonNull CustomTextView tvAmount, @NonNull CustomTextView tvInstallments,
      @NonNull CustomTextView tvIntrimBill, @NonNull CustomTextView tvMessage,
      @NonNull CustomTextView tvOutstandingAmount, @NonNull CustomTextView tvTdRentalCharges,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvTotalPayments) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.llRentalCharges = llRentalCharges;
    this.tvAlreadyTd = tvAlreadyTd;
    this.tvAmount = tvAmount;
    this.tvInstallments = tvInstallments;
    this.tvIntrimBill = tvIntrimBill;
    this.tvMessage = tvMessage;
    this.tvOutstandingAmount = tvOutstandingAmount;
    this.tvTdRentalCharges = tvTdRentalCharges;
    this.tvTitle = tvTitle;
    this.tvTotalPayments = tvTotalPayments;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectionChargesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent, so the root is not attached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectionChargesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached; a true attachToParent therefore needs a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.disconnection_charges_alert_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static DisconnectionChargesDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id pointing at the view
    // that failed.
    missingId: {
      id = R.id.btnNegative;
      CustomTextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      CustomTextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.llRentalCharges;
      LinearLayout llRentalCharges = ViewBindings.findChildViewById(rootView, id);
      if (llRentalCharges == null) {
        break missingId;
      }

      // Field names are camel-cased from the IDs, so the spelling differs, as with tvAlreadyTD
      // here and tv_amount below; search the layout by the ID, not by the field name.
      id = R.id.tvAlreadyTD;
      CustomTextView tvAlreadyTd = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyTd == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      CustomTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_installments;
      CustomTextView tvInstallments = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallments == null) {
        break missingId;
      }

      id = R.id.tv_intrim_bill;
      CustomTextView tvIntrimBill = ViewBindings.findChildViewById(rootView, id);
      if (tvIntrimBill == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_outstanding_amount;
      CustomTextView tvOutstandingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOutstandingAmount == null) {
        break missingId;
      }

      id = R.id.tvTDRentalCharges;
      CustomTextView tvTdRentalCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvTdRentalCharges == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_payments;
      CustomTextView tvTotalPayments = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPayments == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when every child is present.
      return new DisconnectionChargesDialogBinding((LinearLayout) rootView, btnNegative, btnPositive,
          llRentalCharges, tvAlreadyTd, tvAmount, tvInstallments, tvIntrimBill, tvMessage,
          tvOutstandingAmount, tvTdRentalCharges, tvTitle, tvTotalPayments);
    }
    // Example: if tvMessage and tvTitle are both absent, tvMessage is checked first, so the
    // message names only tvMessage's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
