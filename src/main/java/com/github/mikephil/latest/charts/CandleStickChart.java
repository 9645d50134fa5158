package com.github.mikephil.latest.charts;

import a3.e_2;

import android.content.Context;
import android.util.AttributeSet;

import t2.i_2;

import w2.d_2;

public class CandleStickChart extends a_2<i_2> implements d_2 {

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public i_2 getCandleData() {
		return n;
	}

	@Override
	protected void s() {
		// Base setup runs first, so D and the x-axis values below are assigned after it.
		super.s();
		
		D = new e_2(this, G, F);

		getXAxis().P(0.5f);
		getXAxis().O(0.5f);
	}
}
