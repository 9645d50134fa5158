package com.solsavo.scm_mobile.marketplace.controller;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;

import com.solsavo.scm_mobile.application.controller.BaseFragment;

public class MarketPlaceBaseFragment extends BaseFragment{

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



    }

    /**
     * Returns the pixel size of the default display from getActivity()'s window manager. A new Point is
     * made on each call.
     */
    @SuppressLint ("NewApi")
    public Point getDisplaySize()
    {
        Point size = new Point();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getSize(size);
        return size;
    }


}
