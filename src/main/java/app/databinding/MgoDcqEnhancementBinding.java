/*
 * Gives typed access to the fourteen views of the activity_mgo_dcq_enhancement layout, whose root
 * is a LinearLayout. inflate creates the view tree and passes it to bind, which finds each child
 * by id in a fixed order. bind either builds the binding with all fourteen views or throws a
 * NullPointerException carrying the resource name of the first id it could not find, so a binding
 * never holds a null view. Callers then read views through the public final fields and the top of
 * the tree through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.utilities.ClearableEditText;
import com.solsavo.scm_mobile.utilities.CustomButton;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class MgoDcqEnhancementBinding {
  /**
   * Top-level view of the inflated layout, exposed only through getRoot; unlike the other fields
   * it is not looked up by id but cast from the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButton submitButton;

  @NonNull
  public final ClearableEditText newDcqScmInput;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextAwesome infoCurrentMgo;

  @NonNull
  public final TextAwesome infoNewMgo;

  @NonNull
  public final TextAwesome calendarIcon;

  @NonNull
  public final CustomTextView newDcqScmLabel;

  @NonNull
  public final LinearLayout effectiveDateSelector;

  @NonNull
  public final LinearLayout stateSelector;

  @NonNull
  public final CustomTextView currentCngPrice;

  @NonNull
  public final CustomTextView currentDcq;

  @NonNull
  public final CustomTextView effectiveDate;

  @NonNull
  public final CustomTextView effectiveDateLabel;

  @NonNull
  public final CustomTextView label;

  /**
   * Private, so instances come only from bind, directly or through inflate, which passes a
   * constructor argument only after its null check.
   */
  private MgoDcqEnhancementBinding(@NonNull LinearLayout rootView,
      @NonNull CustomButton submitButton, @NonNull ClearableEditText newDcqScmInput,
      @NonNull FrameLayout flContainer, @NonNull TextAwesome infoCurrentMgo,
      @NonNull TextAwesome infoNewMgo, @NonNull TextAwesome calendarIcon,
      @NonNull CustomTextView newDcqScmLabel, @NonNull LinearLayout effectiveDateSelector,
      @NonNull LinearLayout stateSelector, @NonNull CustomTextView currentCngPrice,
      @NonNull CustomTextView currentDcq, @NonNull CustomTextView effectiveDate,
      @NonNull CustomTextView effectiveDateLabel, @NonNull CustomTextView label) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.newDcqScmInput = newDcqScmInput;
    this.flContainer = flContainer;
    this.infoCurrentMgo = infoCurrentMgo;
    this.infoNewMgo = infoNewMgo;
    this.calendarIcon = calendarIcon;
    this.newDcqScmLabel = newDcqScmLabel;
    this.effectiveDateSelector = effectiveDateSelector;
    this.stateSelector = stateSelector;
    this.currentCngPrice = currentCngPrice;
    this.currentDcq = currentDcq;
    this.effectiveDate = effectiveDate;
    this.effectiveDateLabel = effectiveDateLabel;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MgoDcqEnhancementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MgoDcqEnhancementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is always the layout's own root, which bind needs
    // to search for children.
    View root = inflater.inflate(R.layout.activity_mgo_dcq_enhancement, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the binding wrapped around the inflated layout rather than
      // parent; parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MgoDcqEnhancementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's fields; id is reassigned before each
      // one so a break leaves the failing id in place.
      id = R.id.btnSubmit;
      // findChildViewById returns null when no child has the id, which takes the break; a child
      // with the id but another view type fails at this assignment with a ClassCastException
      // instead.
      CustomButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.etNewDcqScm;
      ClearableEditText newDcqScmInput = ViewBindings.findChildViewById(rootView, id);
      if (newDcqScmInput == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.infoCurrentMGO;
      TextAwesome infoCurrentMgo = ViewBindings.findChildViewById(rootView, id);
      if (infoCurrentMgo == null) {
        break missingId;
      }

      id = R.id.infoNewMGO;
      TextAwesome infoNewMgo = ViewBindings.findChildViewById(rootView, id);
      if (infoNewMgo == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      TextAwesome calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.lblNewDCQSCM;
      CustomTextView newDcqScmLabel = ViewBindings.findChildViewById(rootView, id);
      if (newDcqScmLabel == null) {
        break missingId;
      }

      id = R.id.llEffectiveDateSelector;
      LinearLayout effectiveDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDateSelector == null) {
        break missingId;
      }

      id = R.id.llStateSelector;
      LinearLayout stateSelector = ViewBindings.findChildViewById(rootView, id);
      if (stateSelector == null) {
        break missingId;
      }

      id = R.id.tv_current_cng_price;
      CustomTextView currentCngPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentCngPrice == null) {
        break missingId;
      }

      id = R.id.tvCurrentDCQ;
      CustomTextView currentDcq = ViewBindings.findChildViewById(rootView, id);
      if (currentDcq == null) {
        break missingId;
      }

      id = R.id.tvEffectiveDate;
      CustomTextView effectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDate == null) {
        break missingId;
      }

      id = R.id.tvEffectiveDateLabel;
      CustomTextView effectiveDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDateLabel == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every child was found, so a root of
      // another type raises ClassCastException rather than the missing-view error.
      return new MgoDcqEnhancementBinding((LinearLayout) rootView, submitButton, newDcqScmInput,
          flContainer, infoCurrentMgo, infoNewMgo, calendarIcon, newDcqScmLabel,
          effectiveDateSelector, stateSelector, currentCngPrice, currentDcq, effectiveDate,
          effectiveDateLabel, label);
    }
    // Reached only through a break: if, for example, tvEffectiveDate is absent, id still holds
    // R.id.tvEffectiveDate, the checks after it never run, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
