/*
 * Binds the views of the second billing step layout, which covers payment method choice and card
 * details, to typed fields. inflate creates the tree from R.layout.fragment_marketplace_bill_step2
 * and may attach it to a parent; either path ends in bind. bind looks up 25 children one after
 * another and passes them with the root to the private constructor. If any lookup returns null,
 * binding stops with a NullPointerException naming that id, so no half-filled instance is ever
 * returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anton46.stepsview.StepsView;
import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.utilities.CustomButton;
import com.solsavo.scm_mobile.utilities.CustomCheckBox;
import com.solsavo.scm_mobile.utilities.CustomEditText;
import com.solsavo.scm_mobile.utilities.CustomRadioButton;
import com.solsavo.scm_mobile.utilities.CustomTextView;
import androidx.viewbinding.ViewBindings;

public final class MarketplaceBillStep2Binding {
  /**
   * Reached only through getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed TextAwesome, as is ivProjectedInfo; both come from the layout ids arrow_no_cardadded and
   * iv_projected_info, whose spelling differs from the field names.
   */
  @NonNull
  public final TextAwesome arrowNoCardAdded;

  @NonNull
  public final CustomButton btnPay;

  @NonNull
  public final CustomCheckBox cbStoreForNextPayment;

  /**
   * Typed CustomTextView, like etNameOnCard, although both carry the et prefix; etCvvCode is the
   * only CustomEditText in this binding, so only the CVV field is typed as an edit control here.
   */
  @NonNull
  public final CustomTextView etCardnumber;

  @NonNull
  public final CustomEditText etCvvCode;

  @NonNull
  public final CustomTextView etNameOnCard;

  @NonNull
  public final TextAwesome ivProjectedInfo;

  @NonNull
  public final CustomTextView lblAcceptedCards;

  @NonNull
  public final LinearLayout llCardDetails;

  /**
   * Typed RelativeLayout despite the ll prefix; if the layout turns it into a LinearLayout, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llDefaultcard;

  @NonNull
  public final LinearLayout llStoreForNextPayment;

  /**
   * The two payment radio buttons are bound one by one and no RadioGroup is part of this binding,
   * so keeping exactly one of them checked is up to the code that uses these fields.
   */
  @NonNull
  public final CustomRadioButton rbCreditcard;

  @NonNull
  public final CustomRadioButton rbPaypal;

  @NonNull
  public final RelativeLayout relCardExdate;

  @NonNull
  public final RelativeLayout rlNocardAdded;

  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final CustomTextView tvAdddefaultcard;

  @NonNull
  public final CustomTextView tvCardExpiryDate;

  @NonNull
  public final CustomTextView tvCardnumber;

  @NonNull
  public final CustomTextView tvCreditcardValue;

  @NonNull
  public final CustomTextView tvCvvCode;

  @NonNull
  public final CustomTextView tvExpdate;

  @NonNull
  public final CustomTextView tvNameOnCard;

  @NonNull
  public final CustomTextView tvPaypal;

  @NonNull
  public final CustomTextView tvStoreForNextPayment;

  /**
   * Private; bind is the only caller, and it passes non-null views only.
   */
  private MarketplaceBillStep2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextAwesome arrowNoCardAdded, @NonNull CustomButton btnPay,
      @NonNull CustomCheckBox cbStoreForNextPayment, @NonNull CustomTextView etCardnumber,
      @NonNull CustomEditText etCvvCode, @NonNull CustomTextView etNameOnCard,
      @NonNull TextAwesome ivProjectedInfo, @NonNull CustomTextView lblAcceptedCards,
      @NonNull LinearLayout llCardDetails, @NonNull RelativeLayout llDefaultcard,
      @NonNull LinearLayout llStoreForNextPayment, @NonNull CustomRadioButton rbCreditcard,
      @NonNull CustomRadioButton rbPaypal, @NonNull RelativeLayout relCardExdate,
      @NonNull RelativeLayout rlNocardAdded, @NonNull StepsView stepsView,
      @NonNull CustomTextView tvAdddefaultcard, @NonNull CustomTextView tvCardExpiryDate,
      @NonNull CustomTextView tvCardnumber, @NonNull CustomTextView tvCreditcardValue,
      @NonNull CustomTextView tvCvvCode, @NonNull CustomTextView tvExpdate,
      @NonNull CustomTextView tvNameOnCard, @NonNull CustomTextView tvPaypal,
      @NonNull CustomTextView tvStoreForNextPayment) {
    this.rootView = rootView;
    this.arrowNoCardAdded = arrowNoCardAdded;
    this.btnPay = btnPay;
    this.cbStoreForNextPayment = cbStoreForNextPayment;
    this.etCardnumber = etCardnumber;
    this.etCvvCode = etCvvCode;
    this.etNameOnCard = etNameOnCard;
    this.ivProjectedInfo = ivProjectedInfo;
    this.lblAcceptedCards = lblAcceptedCards;
    this.llCardDetails = llCardDetails;
    this.llDefaultcard = llDefaultcard;
    this.llStoreForNextPayment = llStoreForNextPayment;
    this.rbCreditcard = rbCreditcard;
    this.rbPaypal = rbPaypal;
    this.relCardExdate = relCardExdate;
    this.rlNocardAdded = rlNocardAdded;
    this.stepsView = stepsView;
    this.tvAdddefaultcard = tvAdddefaultcard;
    this.tvCardExpiryDate = tvCardExpiryDate;
    this.tvCardnumber = tvCardnumber;
    this.tvCreditcardValue = tvCreditcardValue;
    this.tvCvvCode = tvCvvCode;
    this.tvExpdate = tvExpdate;
    this.tvNameOnCard = tvNameOnCard;
    this.tvPaypal = tvPaypal;
    this.tvStoreForNextPayment = tvStoreForNextPayment;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketplaceBillStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketplaceBillStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment, if requested, goes through parent.addView
    // below, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_marketplace_bill_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketplaceBillStep2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break skips the return and falls through to the throw, with id still set to the failing
    // lookup. For example, with arrow_no_cardadded, btnPay and cb_store_for_next_payment present
    // but et_cardnumber absent, id is R.id.et_cardnumber and the exception names
    // package:id/et_cardnumber.
    missingId: {
      id = R.id.arrow_no_cardadded;
      TextAwesome arrowNoCardAdded = ViewBindings.findChildViewById(rootView, id);
      if (arrowNoCardAdded == null) {
        break missingId;
      }

      id = R.id.btnPay;
      CustomButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cb_store_for_next_payment;
      CustomCheckBox cbStoreForNextPayment = ViewBindings.findChildViewById(rootView, id);
      if (cbStoreForNextPayment == null) {
        break missingId;
      }

      id = R.id.et_cardnumber;
      CustomTextView etCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardnumber == null) {
        break missingId;
      }

      id = R.id.et_cvv_code;
      CustomEditText etCvvCode = ViewBindings.findChildViewById(rootView, id);
      if (etCvvCode == null) {
        break missingId;
      }

      id = R.id.et_name_on_card;
      CustomTextView etNameOnCard = ViewBindings.findChildViewById(rootView, id);
      if (etNameOnCard == null) {
        break missingId;
      }

      id = R.id.iv_projected_info;
      TextAwesome ivProjectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivProjectedInfo == null) {
        break missingId;
      }

      // The resource id keeps its mixed case, lbl_Accepted_cards, and that exact name is what
      // appears in the error message if it is missing.
      id = R.id.lbl_Accepted_cards;
      CustomTextView lblAcceptedCards = ViewBindings.findChildViewById(rootView, id);
      if (lblAcceptedCards == null) {
        break missingId;
      }

      id = R.id.ll_card_details;
      LinearLayout llCardDetails = ViewBindings.findChildViewById(rootView, id);
      if (llCardDetails == null) {
        break missingId;
      }

      id = R.id.ll_defaultcard;
      RelativeLayout llDefaultcard = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultcard == null) {
        break missingId;
      }

      id = R.id.ll_store_for_next_payment;
      LinearLayout llStoreForNextPayment = ViewBindings.findChildViewById(rootView, id);
      if (llStoreForNextPayment == null) {
        break missingId;
      }

      id = R.id.rb_creditcard;
      CustomRadioButton rbCreditcard = ViewBindings.findChildViewById(rootView, id);
      if (rbCreditcard == null) {
        break missingId;
      }

      id = R.id.rb_paypal;
      CustomRadioButton rbPaypal = ViewBindings.findChildViewById(rootView, id);
      if (rbPaypal == null) {
        break missingId;
      }

      id = R.id.rel_card_exdate;
      RelativeLayout relCardExdate = ViewBindings.findChildViewById(rootView, id);
      if (relCardExdate == null) {
        break missingId;
      }

      id = R.id.rl_nocard_added;
      RelativeLayout rlNocardAdded = ViewBindings.findChildViewById(rootView, id);
      if (rlNocardAdded == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = ViewBindings.findChildViewById(rootView, id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.tv_adddefaultcard;
      CustomTextView tvAdddefaultcard = ViewBindings.findChildViewById(rootView, id);
      if (tvAdddefaultcard == null) {
        break missingId;
      }

      id = R.id.tv_card_expiry_date;
      CustomTextView tvCardExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCardExpiryDate == null) {
        break missingId;
      }

      id = R.id.tv_cardnumber;
      CustomTextView tvCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardnumber == null) {
        break missingId;
      }

      id = R.id.tv_creditcardValue;
      CustomTextView tvCreditcardValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditcardValue == null) {
        break missingId;
      }

      id = R.id.tv_cvv_code;
      CustomTextView tvCvvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCvvCode == null) {
        break missingId;
      }

      id = R.id.tv_expdate;
      CustomTextView tvExpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpdate == null) {
        break missingId;
      }

      id = R.id.tv_name_on_card;
      CustomTextView tvNameOnCard = ViewBindings.findChildViewById(rootView, id);
      if (tvNameOnCard == null) {
        break missingId;
      }

      id = R.id.tv_paypal;
      CustomTextView tvPaypal = ViewBindings.findChildViewById(rootView, id);
      if (tvPaypal == null) {
        break missingId;
      }

      id = R.id.tv_store_for_next_payment;
      CustomTextView tvStoreForNextPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreForNextPayment == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all 25 lookups, so a root of another type gives
      // ClassCastException rather than the missing-view message.
      return new MarketplaceBillStep2Binding((RelativeLayout) rootView, arrowNoCardAdded, btnPay,
          cbStoreForNextPayment, etCardnumber, etCvvCode, etNameOnCard, ivProjectedInfo,
          lblAcceptedCards, llCardDetails, llDefaultcard, llStoreForNextPayment, rbCreditcard,
          rbPaypal, relCardExdate, rlNocardAdded, stepsView, tvAdddefaultcard, tvCardExpiryDate,
          tvCardnumber, tvCreditcardValue, tvCvvCode, tvExpdate, tvNameOnCard, tvPaypal,
          tvStoreForNextPayment);
    }
    // Reached only by a break, so id names the first view in lookup order that was not found;
    // reordering the lookups changes which id is reported when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, not as a checked exception, so the
    // caller's compiler does not require handling.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
