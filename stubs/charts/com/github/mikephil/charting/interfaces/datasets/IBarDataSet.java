// Stand-in for MPAndroidChart (stubs/charts): a data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Parts per bar: 1 for plain bars, more for stacked ones. */
    int getStackSize();
}
