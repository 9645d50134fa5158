/*
 * Inflates the activity_servicerequest layout, or wraps an existing root, and exposes two
 * container layouts plus two nested bindings. bind finds each child by ID in a fixed order and
 * wraps the bottom bar and header views in BottomBarBinding and ModernHeaderBinding. As a result,
 * the bottom bar's own seven children are checked as part of this bind. The first missing ID at
 * this level ends in a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;

public final class ServiceRequestBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout liFragmentLayout;

  @NonNull
  public final LinearLayout llContainerLayout;

  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final ModernHeaderBinding toolbar;

  private ServiceRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout liFragmentLayout, @NonNull LinearLayout llContainerLayout,
      @NonNull BottomBarBinding bottomBar, @NonNull ModernHeaderBinding toolbar) {
    this.rootView = rootView;
    this.liFragmentLayout = liFragmentLayout;
    this.llContainerLayout = llContainerLayout;
    this.bottomBar = bottomBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_servicerequest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.li_fragmentlayout;
      LinearLayout liFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (liFragmentLayout == null) {
        break missingId;
      }

      id = R.id.llContainerLayout;
      LinearLayout llContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContainerLayout == null) {
        break missingId;
      }

      // The view is found by rel_bottombar but stored as bottomBar. If one of its children is
      // absent, BottomBarBinding.bind throws its own missing-ID error naming the ID inside the
      // bottom bar. That call also requires the view to be a RelativeLayout.
      id = R.id.rel_bottombar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

      id = R.id.toolbarContainer;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ModernHeaderBinding binding_toolbar = ModernHeaderBinding.bind(toolbar);

      // Requires a RelativeLayout root; otherwise ClassCastException is thrown here after all
      // lookups and nested binds have run.
      return new ServiceRequestBinding((RelativeLayout) rootView, liFragmentLayout,
          llContainerLayout, binding_bottomBar, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
