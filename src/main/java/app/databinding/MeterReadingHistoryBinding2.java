/*
 * Gives typed access to the views of the fragment_with_rv layout: a recycler list and an
 * empty-state text view under a RelativeLayout root. Callers either inflate the layout through one
 * of the inflate overloads or hand an already inflated view to bind. Both paths end in bind, which
 * looks up each required child and builds the holder once, so the fields stay fixed for the
 * binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class MeterReadingHistoryBinding2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMeterReadingHistory;

  @NonNull
  public final CustomTextView tvNoData;

  private MeterReadingHistoryBinding2(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvMeterReadingHistory, @NonNull CustomTextView tvNoData) {
    this.rootView = rootView;
    this.rvMeterReadingHistory = rvMeterReadingHistory;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterReadingHistoryBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterReadingHistoryBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, so the inflater returns
    // the new root rather than the parent. The parent is still passed so the root gets layout
    // params that match it.
    View root = inflater.inflate(R.layout.fragment_with_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterReadingHistoryBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_meter_reading_history;
      RecyclerView rvMeterReadingHistory = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvMeterReadingHistory == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      CustomTextView tvNoData = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new MeterReadingHistoryBinding2((RelativeLayout) rootView, rvMeterReadingHistory,
          tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
