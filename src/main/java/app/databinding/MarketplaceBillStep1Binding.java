/*
 * Binds the views of the first billing step layout to typed fields, so callers can read those
 * fields instead of searching the view tree. inflate builds the tree from
 * R.layout.fragment_marketplace_bill_step1, adds it to a parent only when asked, and then passes
 * the root to bind. bind resolves 23 children by id, wraps the included lastNameLine in its own
 * ViewRootBinding, and hands everything to the private constructor. The first child that is not
 * found stops binding with a NullPointerException, so a returned instance has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anton46.stepsview.StepsView;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomButton;
import com.solsavo.scm_mobile.utilities.CustomCheckBox;
import com.solsavo.scm_mobile.utilities.CustomEditText;
import com.solsavo.scm_mobile.utilities.CustomRadioButton;
import com.solsavo.scm_mobile.utilities.CustomTextView;
import androidx.viewbinding.ViewBindings;

public final class MarketplaceBillStep1Binding {
  /**
   * The root is private and exposed only through getRoot; its static type is RelativeLayout
   * because bind casts the root to that type before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomButton btnPayStep1;

  @NonNull
  public final CustomCheckBox cbRememberThisInfo;

  @NonNull
  public final CustomEditText etAccountAddress;

  @NonNull
  public final CustomEditText etCity;

  @NonNull
  public final CustomEditText etFirstname;

  @NonNull
  public final CustomEditText etLastname;

  /**
   * Unlike the other et fields, etState is typed CustomTextView rather than CustomEditText; the
   * lookup result is cast to the declared type on assignment, so a layout widget of another type
   * fails with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final CustomTextView etState;

  /**
   * etZipcode is a plain AutoCompleteTextView rather than one of the Custom types, so
   * AutoCompleteTextView methods such as setAdapter are available on it directly.
   */
  @NonNull
  public final AutoCompleteTextView etZipcode;

  /**
   * Holds a nested ViewRootBinding built from the view under R.id.lastNameLine rather than that
   * raw View.
   */
  @NonNull
  public final ViewRootBinding lastNameLine;

  @NonNull
  public final LinearLayout llLastName;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final CustomRadioButton rbOvernightShiping;

  @NonNull
  public final CustomRadioButton rbStandardShiping;

  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final CustomTextView tvCity;

  @NonNull
  public final CustomTextView tvFirstname;

  @NonNull
  public final CustomTextView tvLastname;

  @NonNull
  public final CustomTextView tvOrdertotal;

  @NonNull
  public final CustomTextView tvOvernightShiping;

  @NonNull
  public final CustomTextView tvStandardShiping;

  @NonNull
  public final CustomTextView tvState;

  @NonNull
  public final CustomTextView tvSubtotal;

  @NonNull
  public final CustomTextView tvZipcode;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private MarketplaceBillStep1Binding(@NonNull RelativeLayout rootView,
      @NonNull CustomButton btnPayStep1, @NonNull CustomCheckBox cbRememberThisInfo,
      @NonNull CustomEditText etAccountAddress, @NonNull CustomEditText etCity,
      @NonNull CustomEditText etFirstname, @NonNull CustomEditText etLastname,
      @NonNull CustomTextView etState, @NonNull AutoCompleteTextView etZipcode,
      @NonNull ViewRootBinding lastNameLine, @NonNull LinearLayout llLastName,
      @NonNull LinearLayout llState, @NonNull CustomRadioButton rbOvernightShiping,
      @NonNull CustomRadioButton rbStandardShiping, @NonNull StepsView stepsView,
      @NonNull CustomTextView tvCity, @NonNull CustomTextView tvFirstname,
      @NonNull CustomTextView tvLastname, @NonNull CustomTextView tvOrdertotal,
      @NonNull CustomTextView tvOvernightShiping, @NonNull CustomTextView tvStandardShiping,
      @NonNull CustomTextView tvState, @NonNull CustomTextView tvSubtotal,
      @NonNull CustomTextView tvZipcode) {
    this.rootView = rootView;
    this.btnPayStep1 = btnPayStep1;
    this.cbRememberThisInfo = cbRememberThisInfo;
    this.etAccountAddress = etAccountAddress;
    this.etCity = etCity;
    this.etFirstname = etFirstname;
    this.etLastname = etLastname;
    this.etState = etState;
    this.etZipcode = etZipcode;
    this.lastNameLine = lastNameLine;
    this.llLastName = llLastName;
    this.llState = llState;
    this.rbOvernightShiping = rbOvernightShiping;
    this.rbStandardShiping = rbStandardShiping;
    this.stepsView = stepsView;
    this.tvCity = tvCity;
    this.tvFirstname = tvFirstname;
    this.tvLastname = tvLastname;
    this.tvOrdertotal = tvOrdertotal;
    this.tvOvernightShiping = tvOvernightShiping;
    this.tvStandardShiping = tvStandardShiping;
    this.tvState = tvState;
    this.tvSubtotal = tvSubtotal;
    this.tvZipcode = tvZipcode;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketplaceBillStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketplaceBillStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from
    // parent, while attachment is left to addView below. With attachToParent true and a null
    // parent, execution reaches parent.addView and throws NullPointerException, so a parent is
    // required in that case.
    View root = inflater.inflate(R.layout.fragment_marketplace_bill_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketplaceBillStep1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every break leaves the block past the return and lands on the throw, with id still holding
    // the lookup that failed. For example, if btnPay_step1, cbRememberThisInfo and
    // et_account_address are found but et_city is not, id is R.id.et_city and the message ends
    // with a name of the form package:id/et_city.
    missingId: {
      id = R.id.btnPay_step1;
      CustomButton btnPayStep1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPayStep1 == null) {
        break missingId;
      }

      id = R.id.cbRememberThisInfo;
      CustomCheckBox cbRememberThisInfo = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberThisInfo == null) {
        break missingId;
      }

      id = R.id.et_account_address;
      CustomEditText etAccountAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAccountAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      CustomEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_firstname;
      CustomEditText etFirstname = ViewBindings.findChildViewById(rootView, id);
      if (etFirstname == null) {
        break missingId;
      }

      id = R.id.et_lastname;
      CustomEditText etLastname = ViewBindings.findChildViewById(rootView, id);
      if (etLastname == null) {
        break missingId;
      }

      id = R.id.et_state;
      CustomTextView etState = ViewBindings.findChildViewById(rootView, id);
      if (etState == null) {
        break missingId;
      }

      id = R.id.et_zipcode;
      AutoCompleteTextView etZipcode = ViewBindings.findChildViewById(rootView, id);
      if (etZipcode == null) {
        break missingId;
      }

      id = R.id.lastNameLine;
      // Looked up as a plain View because its content comes from an included layout; it is passed
      // to ViewRootBinding.bind only after the null check.
      View lastNameLine = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLine == null) {
        break missingId;
      }
      ViewRootBinding binding_lastNameLine = ViewRootBinding.bind(lastNameLine);

      id = R.id.ll_last_name;
      LinearLayout llLastName = ViewBindings.findChildViewById(rootView, id);
      if (llLastName == null) {
        break missingId;
      }

      id = R.id.ll_state;
      LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.rb_overnight_shiping;
      CustomRadioButton rbOvernightShiping = ViewBindings.findChildViewById(rootView, id);
      if (rbOvernightShiping == null) {
        break missingId;
      }

      id = R.id.rb_standard_shiping;
      CustomRadioButton rbStandardShiping = ViewBindings.findChildViewById(rootView, id);
      if (rbStandardShiping == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = ViewBindings.findChildViewById(rootView, id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.tv_city;
      CustomTextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_firstname;
      CustomTextView tvFirstname = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstname == null) {
        break missingId;
      }

      id = R.id.tv_lastname;
      CustomTextView tvLastname = ViewBindings.findChildViewById(rootView, id);
      if (tvLastname == null) {
        break missingId;
      }

      id = R.id.tv_ordertotal;
      CustomTextView tvOrdertotal = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdertotal == null) {
        break missingId;
      }

      id = R.id.tv_overnight_shiping;
      CustomTextView tvOvernightShiping = ViewBindings.findChildViewById(rootView, id);
      if (tvOvernightShiping == null) {
        break missingId;
      }

      id = R.id.tv_standard_shiping;
      CustomTextView tvStandardShiping = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardShiping == null) {
        break missingId;
      }

      id = R.id.tv_state;
      CustomTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_subtotal;
      CustomTextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_zipcode;
      CustomTextView tvZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tvZipcode == null) {
        break missingId;
      }

      // The cast runs only after all 23 lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here, not the missing-view exception.
      return new MarketplaceBillStep1Binding((RelativeLayout) rootView, btnPayStep1,
          cbRememberThisInfo, etAccountAddress, etCity, etFirstname, etLastname, etState, etZipcode,
          binding_lastNameLine, llLastName, llState, rbOvernightShiping, rbStandardShiping,
          stepsView, tvCity, tvFirstname, tvLastname, tvOrdertotal, tvOvernightShiping,
          tvStandardShiping, tvState, tvSubtotal, tvZipcode);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; this line
    // is reached only through a break, so id is always one assigned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so callers that want to handle a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
