/*
 * Binds the views of the meter reading history layout to typed fields: a meter selector row, an
 * upcoming reading row, the history list and an empty-data label. inflate builds the tree from
 * R.layout.fragment_meter_reading_history and passes its root to bind; bind looks up nine children
 * in a fixed order and constructs the instance. The first missing child stops binding with a
 * NullPointerException carrying its resource name, so returned instances have every field
 * non-null.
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

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.utilities.CustomTextView;
import androidx.viewbinding.ViewBindings;

public final class MeterReadingHistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView labelUpcomingRead;

  @NonNull
  public final LinearLayout llSelectmeter;

  @NonNull
  public final LinearLayout llUpcomingMeterRead;

  /**
   * Typed TextAwesome and resolved from R.id.rightArrow_iv, whose mixed case differs from the
   * field name.
   */
  @NonNull
  public final TextAwesome rightArrowIv;

  /**
   * Bound as a bare RecyclerView; nothing here sets a layout manager or adapter, so the caller
   * must set both before the list shows rows.
   */
  @NonNull
  public final RecyclerView rvMeterReadingHistory;

  /**
   * Bound alongside the list so callers can switch between the list and this label; this binding
   * does not set the visibility of either one.
   */
  @NonNull
  public final CustomTextView tvNoData;

  @NonNull
  public final CustomTextView tvSelectedmeter;

  @NonNull
  public final CustomTextView tvSelectmeternumber;

  @NonNull
  public final CustomTextView tvUpcomingMeterReading;

  private MeterReadingHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView labelUpcomingRead, @NonNull LinearLayout llSelectmeter,
      @NonNull LinearLayout llUpcomingMeterRead, @NonNull TextAwesome rightArrowIv,
      @NonNull RecyclerView rvMeterReadingHistory, @NonNull CustomTextView tvNoData,
      @NonNull CustomTextView tvSelectedmeter, @NonNull CustomTextView tvSelectmeternumber,
      @NonNull CustomTextView tvUpcomingMeterReading) {
    this.rootView = rootView;
    this.labelUpcomingRead = labelUpcomingRead;
    this.llSelectmeter = llSelectmeter;
    this.llUpcomingMeterRead = llUpcomingMeterRead;
    this.rightArrowIv = rightArrowIv;
    this.rvMeterReadingHistory = rvMeterReadingHistory;
    this.tvNoData = tvNoData;
    this.tvSelectedmeter = tvSelectedmeter;
    this.tvSelectmeternumber = tvSelectmeternumber;
    this.tvUpcomingMeterReading = tvUpcomingMeterReading;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterReadingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterReadingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so parent only shapes layout parameters; attachment goes
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_meter_reading_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterReadingHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break skips the constructor call and reaches the throw with id unchanged. For example, if
    // label_upcoming_read, ll_selectmeter and ll_upcoming_meter_read exist but rightArrow_iv does
    // not, the message ends in package:id/rightArrow_iv, and the later lookups never run.
    missingId: {
      id = R.id.label_upcoming_read;
      CustomTextView labelUpcomingRead = ViewBindings.findChildViewById(rootView, id);
      if (labelUpcomingRead == null) {
        break missingId;
      }

      id = R.id.ll_selectmeter;
      LinearLayout llSelectmeter = ViewBindings.findChildViewById(rootView, id);
      if (llSelectmeter == null) {
        break missingId;
      }

      id = R.id.ll_upcoming_meter_read;
      LinearLayout llUpcomingMeterRead = ViewBindings.findChildViewById(rootView, id);
      if (llUpcomingMeterRead == null) {
        break missingId;
      }

      id = R.id.rightArrow_iv;
      TextAwesome rightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIv == null) {
        break missingId;
      }

      id = R.id.rv_meter_reading_history;
      RecyclerView rvMeterReadingHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvMeterReadingHistory == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      CustomTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_selectedmeter;
      CustomTextView tvSelectedmeter = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedmeter == null) {
        break missingId;
      }

      id = R.id.tv_selectmeternumber;
      CustomTextView tvSelectmeternumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectmeternumber == null) {
        break missingId;
      }

      id = R.id.tv_upcoming_meter_reading;
      CustomTextView tvUpcomingMeterReading = ViewBindings.findChildViewById(rootView, id);
      if (tvUpcomingMeterReading == null) {
        break missingId;
      }

      // Casts the root only after all nine lookups succeed, so a root of another type fails here
      // with ClassCastException.
      return new MeterReadingHistoryBinding((RelativeLayout) rootView, labelUpcomingRead,
          llSelectmeter, llUpcomingMeterRead, rightArrowIv, rvMeterReadingHistory, tvNoData,
          tvSelectedmeter, tvSelectmeternumber, tvUpcomingMeterReading);
    }
    // Reached only through a break, so id is always the first id, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
