/*
 * Binds the views of the third billing step layout, an order summary with a button back to the
 * shop, to typed fields. inflate creates the tree from R.layout.fragment_marketplace_bill_step3
 * and then calls bind, which resolves seven children and builds the instance. A child missing from
 * the layout stops binding with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anton46.stepsview.StepsView;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomButton;
import com.solsavo.scm_mobile.utilities.CustomTextView;
import androidx.viewbinding.ViewBindings;

public final class MarketplaceBillStep3Binding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from R.id.backtoshop, an id whose spelling differs from the field name.
   */
  @NonNull
  public final CustomButton btnBackToShop;

  /**
   * Plain framework ImageView, the only non-custom widget among this layout's fields.
   */
  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final CustomTextView tvBillingemail;

  @NonNull
  public final CustomTextView tvOrderNumber;

  @NonNull
  public final CustomTextView tvPaymentMethod;

  @NonNull
  public final CustomTextView tvPurchaseDate;

  private MarketplaceBillStep3Binding(@NonNull RelativeLayout rootView,
      @NonNull CustomButton btnBackToShop, @NonNull ImageView ivAttachment,
      @NonNull StepsView stepsView, @NonNull CustomTextView tvBillingemail,
      @NonNull CustomTextView tvOrderNumber, @NonNull CustomTextView tvPaymentMethod,
      @NonNull CustomTextView tvPurchaseDate) {
    this.rootView = rootView;
    this.btnBackToShop = btnBackToShop;
    this.ivAttachment = ivAttachment;
    this.stepsView = stepsView;
    this.tvBillingemail = tvBillingemail;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPurchaseDate = tvPurchaseDate;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketplaceBillStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketplaceBillStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; addView then attaches
    // when asked, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_marketplace_bill_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketplaceBillStep3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any break jumps to the throw with id still holding the failing lookup; for example, a layout
    // without tv_orderNumber yields id R.id.tv_orderNumber and a message ending in
    // package:id/tv_orderNumber.
    missingId: {
      id = R.id.backtoshop;
      CustomButton btnBackToShop = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToShop == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = ViewBindings.findChildViewById(rootView, id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.tv_billingemail;
      CustomTextView tvBillingemail = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingemail == null) {
        break missingId;
      }

      id = R.id.tv_orderNumber;
      CustomTextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_paymentMethod;
      CustomTextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_purchaseDate;
      CustomTextView tvPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only once all seven children are found, so a wrong root
      // type throws ClassCastException instead.
      return new MarketplaceBillStep3Binding((RelativeLayout) rootView, btnBackToShop,
          ivAttachment, stepsView, tvBillingemail, tvOrderNumber, tvPaymentMethod, tvPurchaseDate);
    }
    // Converts the numeric id into its package:type/entry name so the exception points at the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
