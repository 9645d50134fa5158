/*
 * Holds typed references to the views of a header bar whose root is a RelativeLayout: a theme
 * pop-up button, plus, list and search icons, back and edit-mode controls, a module name label and
 * a second search control. There is no inflate or getRoot method, so the header must already be
 * inflated and passed to bind. Bind resolves every child once and fails fast if any is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.fontawesome.TextAwesomeForHeader;
import com.solsavo.scm_mobile.utilities.CustomTextViewForHeader;

public final class ModernHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextAwesome btnModernThemePopMenu;

  @NonNull
  public final TextAwesomeForHeader btnPlus;

  @NonNull
  public final TextAwesomeForHeader ivListview;

  @NonNull
  public final TextAwesomeForHeader ivSearchicon;

  /**
   * This field is the root view itself rather than the result of a child lookup, so it can never
   * be missing. It is also the only way callers reach the root, since rootView is private and has
   * no getter.
   */
  @NonNull
  public final RelativeLayout modernHeaderContainer;

  @NonNull
  public final TextAwesomeForHeader tvBack;

  @NonNull
  public final TextAwesomeForHeader tvEditmode;

  @NonNull
  public final CustomTextViewForHeader tvModulename;

  @NonNull
  public final TextAwesomeForHeader tvSearchMp;

  private ModernHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextAwesome btnModernThemePopMenu, @NonNull TextAwesomeForHeader btnPlus,
      @NonNull TextAwesomeForHeader ivListview, @NonNull TextAwesomeForHeader ivSearchicon,
      @NonNull RelativeLayout modernHeaderContainer, @NonNull TextAwesomeForHeader tvBack,
      @NonNull TextAwesomeForHeader tvEditmode,
      @NonNull CustomTextViewForHeader tvModulename,
      @NonNull TextAwesomeForHeader tvSearchMp) {
    this.rootView = rootView;
    this.btnModernThemePopMenu = btnModernThemePopMenu;
    this.btnPlus = btnPlus;
    this.ivListview = ivListview;
    this.ivSearchicon = ivSearchicon;
    this.modernHeaderContainer = modernHeaderContainer;
    this.tvBack = tvBack;
    this.tvEditmode = tvEditmode;
    this.tvModulename = tvModulename;
    this.tvSearchMp = tvSearchMp;
  }

  @NonNull
  public static ModernHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnModernThemePopMenu;
      TextAwesome btnModernThemePopMenu = (TextAwesome) ViewBindings.findChildViewById(rootView, id);
      if (btnModernThemePopMenu == null) {
        break missingId;
      }

      id = R.id.btn_Plus;
      TextAwesomeForHeader btnPlus = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.iv_listview;
      TextAwesomeForHeader ivListview = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (ivListview == null) {
        break missingId;
      }

      id = R.id.iv_searchicon;
      TextAwesomeForHeader ivSearchicon = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (ivSearchicon == null) {
        break missingId;
      }

      // The cast assumes the header root is a RelativeLayout; binding any other view type throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout modernHeaderContainer = (RelativeLayout) rootView;

      id = R.id.tv_back;
      TextAwesomeForHeader tvBack = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_editmode;
      TextAwesomeForHeader tvEditmode = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (tvEditmode == null) {
        break missingId;
      }

      id = R.id.tv_modulename;
      CustomTextViewForHeader tvModulename = (CustomTextViewForHeader) ViewBindings.findChildViewById(rootView, id);
      if (tvModulename == null) {
        break missingId;
      }

      id = R.id.tv_search_mp;
      TextAwesomeForHeader tvSearchMp = (TextAwesomeForHeader) ViewBindings.findChildViewById(rootView, id);
      if (tvSearchMp == null) {
        break missingId;
      }

      return new ModernHeaderBinding((RelativeLayout) rootView, btnModernThemePopMenu, btnPlus,
          ivListview, ivSearchicon, modernHeaderContainer, tvBack, tvEditmode, tvModulename,
          tvSearchMp);
    }
    // getResourceName turns the numeric id into its full resource name, so the
    // NullPointerException text names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
