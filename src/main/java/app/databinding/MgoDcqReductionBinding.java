/*
 * Inflates the activity_mgo_dcq_reduction layout, or wraps an existing root, and exposes its
 * twenty-three required children as typed fields. Both inflate overloads end in bind, which checks
 * the children one by one in a fixed order. The binding is built only when every child is found.
 * The first absent ID stops the walk and is reported by name in a NullPointerException. A child of
 * the wrong class instead fails with ClassCastException at its assignment.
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

public final class MgoDcqReductionBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to or inflated for bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnCancel;

  @NonNull
  public final CustomButton btnSubmit;

  @NonNull
  public final ClearableEditText etNewDcqScm;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextAwesome infoCurrentMgo;

  @NonNull
  public final TextAwesome infoNewMgo;

  @NonNull
  public final TextAwesome ivArrowDays;

  @NonNull
  public final TextAwesome ivCalendar;

  @NonNull
  public final TextAwesome ivNoticeStartCalendar;

  @NonNull
  public final CustomTextView lblNewDcqScm;

  @NonNull
  public final LinearLayout llEffectiveDateSelector;

  @NonNull
  public final LinearLayout llNoticePeriodDays;

  @NonNull
  public final LinearLayout llNoticeStartDateSelector;

  @NonNull
  public final LinearLayout llStateSelector;

  @NonNull
  public final CustomTextView tvCurrentCngPrice;

  @NonNull
  public final CustomTextView tvCurrentDcq;

  @NonNull
  public final CustomTextView tvEffectiveDate;

  @NonNull
  public final CustomTextView tvEffectiveDateLabel;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final CustomTextView tvNoticePeriodDays;

  @NonNull
  public final CustomTextView tvNoticePeriodDaysLabel;

  @NonNull
  public final CustomTextView tvNoticeStartDate;

  @NonNull
  public final CustomTextView tvNoticeStartDateLabel;

  /**
   * Private; reached only from bind after all twenty-three views were found, so every field is
   * non-null for the binding's lifetime.
   */
  private MgoDcqReductionBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView btnCancel,
      @NonNull CustomButton btnSubmit, @NonNull ClearableEditText etNewDcqScm,
      @NonNull FrameLayout flContainer, @NonNull TextAwesome infoCurrentMgo,
      @NonNull TextAwesome infoNewMgo, @NonNull TextAwesome ivArrowDays,
      @NonNull TextAwesome ivCalendar, @NonNull TextAwesome ivNoticeStartCalendar,
      @NonNull CustomTextView lblNewDcqScm, @NonNull LinearLayout llEffectiveDateSelector,
      @NonNull LinearLayout llNoticePeriodDays, @NonNull LinearLayout llNoticeStartDateSelector,
      @NonNull LinearLayout llStateSelector, @NonNull CustomTextView tvCurrentCngPrice,
      @NonNull CustomTextView tvCurrentDcq, @NonNull CustomTextView tvEffectiveDate,
      @NonNull CustomTextView tvEffectiveDateLabel, @NonNull CustomTextView tvLabel,
      @NonNull CustomTextView tvNoticePeriodDays, @NonNull CustomTextView tvNoticePeriodDaysLabel,
      @NonNull CustomTextView tvNoticeStartDate, @NonNull CustomTextView tvNoticeStartDateLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etNewDcqScm = etNewDcqScm;
    this.flContainer = flContainer;
    this.infoCurrentMgo = infoCurrentMgo;
    this.infoNewMgo = infoNewMgo;
    this.ivArrowDays = ivArrowDays;
    this.ivCalendar = ivCalendar;
    this.ivNoticeStartCalendar = ivNoticeStartCalendar;
    this.lblNewDcqScm = lblNewDcqScm;
    this.llEffectiveDateSelector = llEffectiveDateSelector;
    this.llNoticePeriodDays = llNoticePeriodDays;
    this.llNoticeStartDateSelector = llNoticeStartDateSelector;
    this.llStateSelector = llStateSelector;
    this.tvCurrentCngPrice = tvCurrentCngPrice;
    this.tvCurrentDcq = tvCurrentDcq;
    this.tvEffectiveDate = tvEffectiveDate;
    this.tvEffectiveDateLabel = tvEffectiveDateLabel;
    this.tvLabel = tvLabel;
    this.tvNoticePeriodDays = tvNoticePeriodDays;
    this.tvNoticePeriodDaysLabel = tvNoticePeriodDaysLabel;
    this.tvNoticeStartDate = tvNoticeStartDate;
    this.tvNoticeStartDateLabel = tvNoticeStartDateLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MgoDcqReductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MgoDcqReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added by hand afterwards, so a true flag with a
    // null parent throws at addView after inflation has already happened.
    View root = inflater.inflate(R.layout.activity_mgo_dcq_reduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If addView ran, the root stays in parent even when bind then throws for a missing child.
    return bind(root);
  }

  @NonNull
  public static MgoDcqReductionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so at a break it still names the view that was not
    // found; the walk never continues past the first failure.
    missingId: {
      id = R.id.btnCancel;
      CustomTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // btnSubmit is declared as a CustomButton while btnCancel above is a CustomTextView.
      // Changing either view's class in the layout without changing its declared type here throws
      // ClassCastException at the assignment.
      CustomButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etNewDcqScm;
      // The declared type must match the layout's view class exactly or be a supertype of it;
      // otherwise the implicit cast from findChildViewById fails.
      ClearableEditText etNewDcqScm = ViewBindings.findChildViewById(rootView, id);
      if (etNewDcqScm == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // IDs keep their layout spelling while fields are camel-cased; for example, infoCurrentMGO
      // becomes infoCurrentMgo and fl_container became flContainer, so search the layout by the ID
      // string.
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

      id = R.id.ivArrowDays;
      TextAwesome ivArrowDays = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDays == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      TextAwesome ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivNoticeStartCalendar;
      TextAwesome ivNoticeStartCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeStartCalendar == null) {
        break missingId;
      }

      // Same renaming applies: lblNewDCQSCM is stored as lblNewDcqScm.
      id = R.id.lblNewDCQSCM;
      CustomTextView lblNewDcqScm = ViewBindings.findChildViewById(rootView, id);
      if (lblNewDcqScm == null) {
        break missingId;
      }

      id = R.id.llEffectiveDateSelector;
      LinearLayout llEffectiveDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (llEffectiveDateSelector == null) {
        break missingId;
      }

      id = R.id.llNoticePeriodDays;
      LinearLayout llNoticePeriodDays = ViewBindings.findChildViewById(rootView, id);
      if (llNoticePeriodDays == null) {
        break missingId;
      }

      id = R.id.llNoticeStartDateSelector;
      LinearLayout llNoticeStartDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeStartDateSelector == null) {
        break missingId;
      }

      id = R.id.llStateSelector;
      LinearLayout llStateSelector = ViewBindings.findChildViewById(rootView, id);
      if (llStateSelector == null) {
        break missingId;
      }

      // tv_current_cng_price uses underscores, unlike its neighbours; the field is
      // tvCurrentCngPrice.
      id = R.id.tv_current_cng_price;
      CustomTextView tvCurrentCngPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCngPrice == null) {
        break missingId;
      }

      // tvCurrentDCQ is stored as tvCurrentDcq.
      id = R.id.tvCurrentDCQ;
      CustomTextView tvCurrentDcq = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDcq == null) {
        break missingId;
      }

      id = R.id.tvEffectiveDate;
      CustomTextView tvEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveDate == null) {
        break missingId;
      }

      id = R.id.tvEffectiveDateLabel;
      CustomTextView tvEffectiveDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveDateLabel == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvNoticePeriodDays;
      CustomTextView tvNoticePeriodDays = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticePeriodDays == null) {
        break missingId;
      }

      id = R.id.tvNoticePeriodDaysLabel;
      CustomTextView tvNoticePeriodDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticePeriodDaysLabel == null) {
        break missingId;
      }

      id = R.id.tvNoticeStartDate;
      CustomTextView tvNoticeStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeStartDate == null) {
        break missingId;
      }

      // This is the last check; passing it means all twenty-three children exist under the root.
      id = R.id.tvNoticeStartDateLabel;
      CustomTextView tvNoticeStartDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeStartDateLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // even after all child lookups have succeeded.
      return new MgoDcqReductionBinding((LinearLayout) rootView, btnCancel, btnSubmit, etNewDcqScm,
          flContainer, infoCurrentMgo, infoNewMgo, ivArrowDays, ivCalendar, ivNoticeStartCalendar,
          lblNewDcqScm, llEffectiveDateSelector, llNoticePeriodDays, llNoticeStartDateSelector,
          llStateSelector, tvCurrentCngPrice, tvCurrentDcq, tvEffectiveDate, tvEffectiveDateLabel,
          tvLabel, tvNoticePeriodDays, tvNoticePeriodDaysLabel, tvNoticeStartDate,
          tvNoticeStartDateLabel);
    }
    // Example: if both ivCalendar and tvLabel are missing, ivCalendar is checked first, so only
    // its full resource name, as returned by getResourceName, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
