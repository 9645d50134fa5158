// Stand-in for MPAndroidChart (stubs/charts). Not in the stock library: the app's customised copy
// kept the x of the picked month here; charts with bar shadows switched on draw the shadow there.
package com.github.mikephil.charting.highlight;

public class ChartHighlight {

    /** x of the picked month; below 0 when none is picked. */
    public static float selectedX = -1f;
}
