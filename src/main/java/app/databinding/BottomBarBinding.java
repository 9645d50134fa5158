/*
 * Wraps an already inflated bottom-bar view tree and exposes its required children as typed
 * fields. No inflate method is offered, so callers hand an existing view to bind, as
 * ServiceRequestBinding does for its included bottom bar. bind looks up each child by resource ID
 * in a fixed order and wraps the divider view in ViewRootBinding. It builds the instance only when
 * every lookup succeeds, and otherwise throws an exception naming the first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;

public final class BottomBarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomComponentLayout;

  @NonNull
  public final ViewRootBinding bottomLineDivider;

  @NonNull
  public final RelativeLayout bottomModuleLayout;

  @NonNull
  public final TextAwesome ivHome;

  @NonNull
  public final TextAwesome ivMicrophone;

  @NonNull
  public final TextAwesome ivSetting;

  @NonNull
  public final LinearLayout llBottomLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private BottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomComponentLayout, @NonNull ViewRootBinding bottomLineDivider,
      @NonNull RelativeLayout bottomModuleLayout, @NonNull TextAwesome ivHome,
      @NonNull TextAwesome ivMicrophone, @NonNull TextAwesome ivSetting,
      @NonNull LinearLayout llBottomLayout) {
    this.rootView = rootView;
    this.bottomComponentLayout = bottomComponentLayout;
    this.bottomLineDivider = bottomLineDivider;
    this.bottomModuleLayout = bottomModuleLayout;
    this.ivHome = ivHome;
    this.ivMicrophone = ivMicrophone;
    this.ivSetting = ivSetting;
    this.llBottomLayout = llBottomLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that was being searched for.
    missingId: {
      id = R.id.bottomComponentLayout;
      RelativeLayout bottomComponentLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomComponentLayout == null) {
        break missingId;
      }

      id = R.id.bottomLineDivider;
      View bottomLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineDivider == null) {
        break missingId;
      }
      // The divider view is passed to ViewRootBinding.bind as soon as it is found, before the
      // remaining lookups, and that binding is stored in place of the raw view.
      ViewRootBinding binding_bottomLineDivider = ViewRootBinding.bind(bottomLineDivider);

      id = R.id.bottomModuleLayout;
      RelativeLayout bottomModuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomModuleLayout == null) {
        break missingId;
      }

      id = R.id.iv_home;
      TextAwesome ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_microphone;
      TextAwesome ivMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophone == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextAwesome ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a RelativeLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new BottomBarBinding((RelativeLayout) rootView, bottomComponentLayout,
          binding_bottomLineDivider, bottomModuleLayout, ivHome, ivMicrophone, ivSetting,
          llBottomLayout);
    }
    // Reached only after a break; getResourceName turns the last tried ID into its full resource
    // name for the message. If both iv_microphone and iv_setting are absent, only iv_microphone is
    // reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
