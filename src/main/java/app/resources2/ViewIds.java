/*
 * Holds one view resource ID in a public static constant.
 */
package app.resources2;

import com.ggl.gujaratgas.R;

/**
 * View identifier resource.
 */
public final class ViewIds {
  public static final int viewId = R.id.error_view_groups;
}
