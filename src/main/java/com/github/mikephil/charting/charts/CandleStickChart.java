/*
 * A chart view for CandleData that hands itself to a candle renderer as the CandleDataProvider, so
 * the renderer can read data via getCandleData.
 */
package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

import android.content.Context;
import android.util.AttributeSet;


public class CandleStickChart extends BarLineChartBase<CandleData> implements CandleDataProvider {

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public CandleData getCandleData() {
		return mData;
	}

	@Override
	protected void init() {
		// Base setup runs first, so mRenderer and the x-axis values below are assigned after it.
		super.init();
		
		// Passing this gives the renderer its data source; the animator and view port handler come
		// from the base setup.
		mRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler);

		// Adds 0.5 on each side of the x range, e.g. x values 0..9 give an axis from -0.5 to 9.5,
		// leaving room for the outer candles.
		getXAxis().setSpaceMin(0.5f);
		getXAxis().setSpaceMax(0.5f);
	}
}
