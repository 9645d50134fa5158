/*
 * Shows one page of a help tutorial, chosen by the STEP1, STEP2 or STEP3 key held in pagerContent.
 * onCreate gets the preferences, the text database and the saved language, and restores
 * pagerContent from saved state. onCreateView then inflates the page, picks the image and text
 * block in initialize, and wires the skip button in initControls. Skipping shows a dialog; each of
 * its buttons sets the ISTUTORIALSHOW preference to false and closes the hosting activity.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.squareup.picasso.Picasso;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;

public class FragmentTutorialNew extends Fragment {
    private Button btnSkip;
    private ImageView ivCenterImage;
    private LinearLayout llMultipleTextHorizontal;
    /**
     * Empty until newInstance sets it or onCreate restores it; an empty or unmatched key loads no
     * image and leaves both text blocks as the layout defines them.
     */
    private String pagerContent = "";
    private ScmDBHelper dbHelper = null;
    private RelativeLayout rlMultipleText;
    private RelativeLayout rlSingleText;
    private AppPreferences prefs;
    private GlobalAccess globalAccess;
    private TextView tvGasAmount;
    private TextView tvGasName;
    private TextView tvPowerAmount;
    private TextView tvPowerName;
    private TextView tvServiceDate;
    private TextView tvServiceName;
    private TextView tvUserName;
    private TextView tvWaterAmount;
    private TextView tvWaterName;
    private TextView tvWelcomeText;
    private String language;

    /**
     * Must run after initialize, which finds btnSkip.
     */
    private void initControls() {
        this.btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                FragmentTutorialNew.this.showTutorialDialog();
            }
        });
    }

    /**
     * Needs the inflated page view.
     * STEP1 and STEP3 show the single-text block, and STEP2 shows the multiple-text block instead.
     */
    private void initialize(View view) {
        this.btnSkip = view.findViewById(R.id.btn_skip);
        this.ivCenterImage = view.findViewById(R.id.iv_centre);
        this.llMultipleTextHorizontal = view.findViewById(R.id.ll_multiple_text_horizontal);
        this.rlSingleText = view.findViewById(R.id.rl_single_text);
        this.rlMultipleText = view.findViewById(R.id.rl_multiple_text);
        this.tvWelcomeText = view.findViewById(R.id.tv_welcome_text);
        this.tvUserName = view.findViewById(R.id.tv_user_name);
        this.tvServiceName = view.findViewById(R.id.tv_service_name);
        this.tvServiceDate = view.findViewById(R.id.tv_service_date);
        this.tvPowerName = view.findViewById(R.id.tv_power_name);
        this.tvPowerAmount = view.findViewById(R.id.tv_power_bill);
        this.tvWaterName = view.findViewById(R.id.tv_water_name);
        this.tvWaterAmount = view.findViewById(R.id.tv_water_bill);
        this.tvGasName = view.findViewById(R.id.tv_gas_name);
        this.tvGasAmount = view.findViewById(R.id.tv_gas_bill);
        // Keys are compared ignoring case, so "step2" also matches STEP2.
        if (this.pagerContent.equalsIgnoreCase("STEP1")) {
            loadImage(getActivity(), this.ivCenterImage, R.drawable.help_billing_icon);
            this.rlSingleText.setVisibility(View.VISIBLE);
            this.rlMultipleText.setVisibility(View.GONE);
        } else if (this.pagerContent.equalsIgnoreCase("STEP2")) {
            loadImage(getActivity(), this.ivCenterImage, R.drawable.help_usage_icon);
            this.rlSingleText.setVisibility(View.GONE);
            this.rlMultipleText.setVisibility(View.VISIBLE);
        } else if (this.pagerContent.equalsIgnoreCase("STEP3")) {
            loadImage(getActivity(), this.ivCenterImage, R.drawable.help_outage_icon);
            this.rlSingleText.setVisibility(View.VISIBLE);
            this.rlMultipleText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a non-cancelable confirmation from texts looked up by key in the saved language. A
     * back press or outside touch cannot dismiss it, so a button must be chosen. Both buttons do
     * the same thing: set ISTUTORIALSHOW to false, dismiss the dialog and finish the activity.
     */
    private void showTutorialDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.dbHelper.getTextByKey(getString(R.string.Common_Message), this.language));
        builder.setMessage(this.dbHelper.getTextByKey("ML_Other_TXT_LoginNextHelp", this.language)).setCancelable(false).setPositiveButton(this.dbHelper.getTextByKey("ML_EFFICIENCY_Yes", this.language), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
                FragmentTutorialNew.this.prefs.putBoolean("ISTUTORIALSHOW", false);
                dialogInterface.dismiss();
                FragmentTutorialNew.this.getActivity().finish();
            }
        }).setNegativeButton(this.dbHelper.getTextByKey("ML_CustomerRegistration_rdb_Poolno", this.language), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
                FragmentTutorialNew.this.prefs.putBoolean("ISTUTORIALSHOW", false);
                dialogInterface.dismiss();
                FragmentTutorialNew.this.getActivity().finish();
            }
        });
        builder.create().show();
    }

    /**
     * Puts the key straight into the field rather than into arguments; onSaveInstanceState and
     * onCreate carry it across recreation, when the system builds the fragment without this
     * factory.
     */
    public static FragmentTutorialNew newInstance(String pagerContent) {
        FragmentTutorialNew fragmentTutorialNew = new FragmentTutorialNew();
        fragmentTutorialNew.pagerContent = pagerContent;
        return fragmentTutorialNew;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a GlobalAccess, or this cast throws.
        this.globalAccess = (GlobalAccess) getActivity().getApplicationContext();
        this.prefs = AppPreferences.getInstance(getActivity());
        this.dbHelper = ScmDBHelper.getInstance(getActivity());
        this.language = this.prefs.getString(AppConstants.constants.getLanguageKey());
        // A recreated fragment starts with the empty default, so a saved key replaces it here
        // before onCreateView reads it.
        if (savedInstanceState != null && savedInstanceState.containsKey("FragmentTutorialNew:PAGER_CONTENT")) {
            this.pagerContent = savedInstanceState.getString("FragmentTutorialNew:PAGER_CONTENT");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putString("FragmentTutorialNew:PAGER_CONTENT", this.pagerContent);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_new, container, false);
        // initialize must come before initControls, because the click listener is set on the
        // button it finds.
        initialize(rootView);
        initControls();
        return rootView;
    }

    private void loadImage(Context context, ImageView imageView, int drawableRes) {
        // Picasso loads the drawable into the image view asynchronously, showing no_image while
        // loading and when loading fails.
        Picasso.get().load(drawableRes).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView);
    }
}
