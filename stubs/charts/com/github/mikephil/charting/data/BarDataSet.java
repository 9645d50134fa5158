// Stand-in for MPAndroidChart (stubs/charts): a data set of bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    public int getStackSize() {
        // Recounted on every call, where the library counts once when the set is built.
        int size = 1;
        for (BarEntry e : mValues) {
            if (e.getYVals() != null) {
                size = Math.max(size, e.getYVals().length);
            }
        }
        return size;
    }

    @Override
    protected float entryYMin(BarEntry e) {
        return e.isStacked() ? e.getLow() : e.getY();
    }

    @Override
    protected float entryYMax(BarEntry e) {
        return e.isStacked() ? e.getHigh() : e.getY();
    }
}
