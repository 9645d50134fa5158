// Stand-in for MPAndroidChart (stubs/charts): what a renderer asks its chart for.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    /** Values are drawn only while the data has fewer entries than this. */
    int getMaxVisibleCount();
}
