/*
 * Exposes the eleven named views of the fragment_servicerequest layout, whose root is a
 * LinearLayout, as final typed fields. These are a search box container and its autocomplete
 * input, four LinearLayout groups for new, listed, saved and tracked requests, a request list,
 * view-tariff and submit text views, and two request labels. Callers get an instance from inflate
 * or by passing an inflated view to bind. Every path ends in bind, which must find all eleven
 * children or it throws, so a binding never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.CustomTextView;

public final class ServiceRequestBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout SearchBox;

  @NonNull
  public final CustomTextView btnViewTariff;

  @NonNull
  public final AutoCompleteTextView edSerchBox;

  @NonNull
  public final LinearLayout llNewrequest;

  @NonNull
  public final LinearLayout llRequests;

  @NonNull
  public final LinearLayout llSavedForm;

  @NonNull
  public final LinearLayout llTrackrequest;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final CustomTextView submitbtn;

  @NonNull
  public final CustomTextView tvNewRequest;

  @NonNull
  public final CustomTextView tvTrackRequest;

  private ServiceRequestBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout SearchBox, @NonNull CustomTextView btnViewTariff,
      @NonNull AutoCompleteTextView edSerchBox, @NonNull LinearLayout llNewrequest,
      @NonNull LinearLayout llRequests, @NonNull LinearLayout llSavedForm,
      @NonNull LinearLayout llTrackrequest, @NonNull RecyclerView rvRequests,
      @NonNull CustomTextView submitbtn, @NonNull CustomTextView tvNewRequest,
      @NonNull CustomTextView tvTrackRequest) {
    this.rootView = rootView;
    this.SearchBox = SearchBox;
    this.btnViewTariff = btnViewTariff;
    this.edSerchBox = edSerchBox;
    this.llNewrequest = llNewrequest;
    this.llRequests = llRequests;
    this.llSavedForm = llSavedForm;
    this.llTrackrequest = llTrackrequest;
    this.rvRequests = rvRequests;
    this.submitbtn = submitbtn;
    this.tvNewRequest = tvNewRequest;
    this.tvTrackRequest = tvTrackRequest;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceRequestBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no container layout params
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceRequestBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, because the inflater would otherwise return
    // the parent. The parent is passed only to shape the root's layout params, and the new root is
    // added by hand just after.
    View root = inflater.inflate(R.layout.fragment_servicerequest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceRequestBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.SearchBox;
      LinearLayout SearchBox = ViewBindings.findChildViewById(rootView, id);
      if (SearchBox == null) {
        break missingId;
      }

      id = R.id.btnViewTariff;
      CustomTextView btnViewTariff = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTariff == null) {
        break missingId;
      }

      id = R.id.ed_serchBox;
      AutoCompleteTextView edSerchBox = ViewBindings.findChildViewById(rootView, id);
      if (edSerchBox == null) {
        break missingId;
      }

      id = R.id.ll_newrequest;
      LinearLayout llNewrequest = ViewBindings.findChildViewById(rootView, id);
      if (llNewrequest == null) {
        break missingId;
      }

      id = R.id.ll_requests;
      LinearLayout llRequests = ViewBindings.findChildViewById(rootView, id);
      if (llRequests == null) {
        break missingId;
      }

      id = R.id.llSavedForm;
      LinearLayout llSavedForm = ViewBindings.findChildViewById(rootView, id);
      if (llSavedForm == null) {
        break missingId;
      }

      id = R.id.ll_trackrequest;
      LinearLayout llTrackrequest = ViewBindings.findChildViewById(rootView, id);
      if (llTrackrequest == null) {
        break missingId;
      }

      id = R.id.rv_requests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.submitbtn;
      CustomTextView submitbtn = ViewBindings.findChildViewById(rootView, id);
      if (submitbtn == null) {
        break missingId;
      }

      id = R.id.tvNewRequest;
      CustomTextView tvNewRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvNewRequest == null) {
        break missingId;
      }

      id = R.id.tvTrackRequest;
      CustomTextView tvTrackRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackRequest == null) {
        break missingId;
      }

      // This is the only line that casts the root, so a root that is not a LinearLayout is
      // detected only after all eleven child lookups have succeeded.
      return new ServiceRequestBinding2((LinearLayout) rootView, SearchBox, btnViewTariff,
          edSerchBox, llNewrequest, llRequests, llSavedForm, llTrackrequest, rvRequests,
          submitbtn, tvNewRequest, tvTrackRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
