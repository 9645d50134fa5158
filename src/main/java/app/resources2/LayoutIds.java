/*
 * Holds one layout resource ID in a public static constant.
 */
package app.resources2;

import com.ggl.gujaratgas.R;

/**
 * Layout identifier resource.
 */
public final class LayoutIds {
  public static final int layoutId =
      R.layout.block_order_frequency_unit;
}
