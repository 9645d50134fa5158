// Stand-in for MPAndroidChart (stubs/charts): a labelled list of entries with its colours and value text.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 17f / 3f;
    private int mValueTextColor = Color.BLACK;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public List<T> getValues() {
        return mValues;
    }

    /** Lowest y an entry reaches. */
    protected float entryYMin(T e) {
        return e.getY();
    }

    /** Highest y an entry reaches. */
    protected float entryYMax(T e) {
        return e.getY();
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, entryYMin(e));
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, entryYMax(e));
        }
        return max;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = new ArrayList<>(colors);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    @Override
    public int getColor() {
        // An empty colour list gives black here; MPAndroidChart reads the first colour directly
        // and fails on an empty list.
        return mColors.isEmpty() ? Color.BLACK : mColors.get(0);
    }

    /** Colours repeat when there are fewer colours than indexes. */
    @Override
    public int getColor(int index) {
        // With no colours this gives black, whereas MPAndroidChart's modulo on a size of zero
        // throws.
        return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            DecimalFormat format = new DecimalFormat("###,###,###,##0.0");
            mValueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
        }
        return mValueFormatter;
    }

    /** Size in dp. */
    @Override
    public void setValueTextSize(float size) {
        // Kept in dp and turned into pixels only when a renderer draws; MPAndroidChart converts to
        // pixels as soon as the size is set, so its getter returns pixels.
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }
}
