/*
 * Builds the Connect Me social list. onCreateView reads the app configuration and the feature
 * flags from the local database. bindRow then fills each of the four rows with a translated label,
 * shows or hides the row, and makes a tap open its URL in the in-app web view. The label is
 * resolved once per row and reused as the web view's title.
 */
package com.solsavo.scm_mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.entity.CustomerProfile;

/**
 * Connect Me's social networks: one row for each network whose feature is on ("ConnectMe.Facebook",
 * "ConnectMe.Twitter", "ConnectMe.YouTube"; Instagram always), opening the network's page from
 * the app's configuration in the in-app web view.
 */
public class Connect_Me_Social_Network extends Fragment {

    /** The host of the Connect Me screens. */
    public interface ConnectMeListener {
        GarvaVioFragment.FormType getModule();

        void showOptionList(Bundle args, Fragment currentFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connect_me_social_network, container, false);
        CustomerProfile config = GlobalAccess.getInstance().getConfig();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(getActivity());
        bindRow(rootView, R.id.tv_facebook, dbHelper.isFeatureEnabled("ConnectMe.Facebook"), R.string.facebook_connect_me, config.getFacebookUrl());
        bindRow(rootView, R.id.tv_twitter, dbHelper.isFeatureEnabled("ConnectMe.Twitter"), R.string.twitter_connect_me, config.getTwitterUrl());
        bindRow(rootView, R.id.tv_youtube, dbHelper.isFeatureEnabled("ConnectMe.YouTube"), R.string.youtube_connect_me, config.getYoutubeUrl());
        bindRow(rootView, R.id.tv_instagram, true, R.string.ML_ConnectMe_Instagram, config.getInstagramUrl());
        return rootView;
    }

    private void bindRow(View rootView, int rowId, boolean enabled, int labelKey, final String url) {
        TextView row = rootView.findViewById(rowId);
        // The label's resource string is the key for the database text lookup, and the result
        // serves as both the row text and the web page title.
        final String title = ScmDBHelper.lookupTextOrDefault(getActivity(), getString(labelKey));
        row.setText(title);
        // A hidden row keeps its click listener, but it cannot be tapped while GONE.
        row.setVisibility(enabled ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url was captured when the row was bound, so this row does not see any later
                // change to the configuration.
                startActivity(WebView_Activity.createIntent(getActivity(), url, title));
            }
        });
    }
}
