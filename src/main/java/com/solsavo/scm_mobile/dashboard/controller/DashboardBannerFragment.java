/*
 * Dashboard card that shows a banner image from the server and opens the energy-efficiency screen
 * when tapped. onCreateView inflates the layout, binds the views, translates their text and
 * applies the theme colour. onViewCreated then starts the image load. A tap does anything only
 * after the BooleanCallback has been called at least once.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.dashboard.tabs.BooleanCallback;
import app.util.AppUtils;

public class DashboardBannerFragment extends BaseFragment implements BooleanCallback {

    ImageView bannerImage;
    ProgressBar progressBar;
    /**
     * Set by onChanged and checked by the click listener before the energy-efficiency screen
     * opens. It starts false, so taps do nothing until onChanged has run.
     */
    private boolean userVisible;

    private void setupViews() {
        progressBar = getContentView().findViewById(R.id.prgImageLoader);
        bannerImage = getContentView().findViewById(R.id.imgBanner);
        // The listener is on the whole content view, so a tap anywhere on the card is handled, not
        // only a tap on the image.
        getContentView().setOnClickListener(clickListener);
        getGlobalAccess().translateViewGroup(getContentView());
    }

    private void loadBanner() {
        // The URL is built from the configured base URL plus the "Banners" segment. The progress
        // bar and image view are handed to the loader so it can show progress while the image
        // downloads.
        String bannerUrl = AppUtils.buildImageUrl(GlobalAccess.getInstance().getScmSettings().getBaseUrl(), "Banners");
        AppConstants.Companion.loadImageWithProgress(getActivity(), bannerUrl, progressBar, bannerImage);
    }

    @Override
    public void onChanged(boolean visible) {
        // Any call sets the flag to true, whatever value is passed.
        this.userVisible = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound progressBar and bannerImage, which the loader needs.
        loadBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.fragment_dashboard_banner);
        initGlobals();
        setupViews();
        try {
            // The background colour comes from the session's theme. A failure here is caught, so
            // the view is still returned without the colour.
            SCMUtils.setViewBackgroundColor(getContentView().findViewById(R.id.rlAvailableLayout), getSessionManager().getThemeColor());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getContentView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (userVisible) {
                    Intent intenrgyEffeMdl = new Intent(getActivity(), EnergyEfficiencyActivity.class);
                    startActivity(intenrgyEffeMdl);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If the activity cannot be started, a dialog with translated title, message and
                // button text is shown instead.
                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTranslation(getString(R.string.Common_Message), getUserId()),
                        getDbHelper().getTranslation(getString(R.string.SmartHome_Appliance_Detail_Error),
                                getUserId()), 1,
                        getDbHelper().getTranslation(getString(R.string.Common_OK),
                                getUserId()), "");
            }
        }
    };

}
