/*
 * Dashboard settings card that only inflates its layout and initialises the shared fragment state,
 * with no views bound or data loaded.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

public class Dashboard_SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.layout_dashboard_setting_fragment);
        // Globals are set up after inflation, the same order the other dashboard fragments use.
        initGlobals();
        return getContentView();
    }
}
