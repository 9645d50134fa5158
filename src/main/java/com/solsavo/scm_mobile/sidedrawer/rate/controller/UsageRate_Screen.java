/*
 * Shows utility usage rates for the stored account. On create, the activity reads the account,
 * premise and unit options from preferences and puts an SAPUsageRateFragment in the fragment
 * container. It also wires a bottom menu whose picks go to power, water or gas handlers. Each
 * handler either opens a configured external URL in the browser, or sets unitLabel and asks
 * rateApi for "getRateData" with a utility code while a progress dialog shows. The parsed answer
 * returns through onResponseParsed, which stores the list and swaps in the graph fragment with
 * that list and unitLabel; the other callbacks only close the progress dialog.
 */
package com.solsavo.scm_mobile.sidedrawer.rate.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import app.dashboard.DashboardModule;
import app.request.UsageRateRequest;
import app.rates.RateParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import app.callback.ResponseListener;

import errors.ErrorMessages;

import app.base.BaseActivity;

import model.RateData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UsageRate_Screen extends BaseActivity implements View.OnClickListener, UsageRate_Fragment.OnRateSelectedListener, ResponseListener {

    GlobalAccess globalAccess;
    ScmDBHelper dbHelper = null;
    TextView backView, moduleNameView;
    /**
     * Replaced as a whole by each successful "getRateData" answer, then handed to the graph
     * fragment as a Serializable argument.
     */
    public ArrayList<RateData> rateData = new ArrayList<RateData>();
    /**
     * Set by whichever rate handler ran last, before its request goes out, and read only when the
     * graph is built, so the axis label follows the latest request; onCreate starts it at "KWh".
     */
    String unitLabel = "";
    double lowRate = 0, highRate = 0;
    String accountNumber = "";
    private Boolean isRateLoading = false, isRateVisible = false, isRateSaved = false;
    AppPreferences settings;
    UsageRateRequest rateApi;
    int fragmentLevel = 0;
    List<String> unitOptions = null;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Shared slot reused for every fragment change; each use begins a fresh transaction and
     * commits it before returning.
     */
    FragmentTransaction transaction = null;
    private TabLayout tabLayout = null;
    private int selectedTabIndex = 0;
    private int defaultTabIndex = 0;
    /** The stored premise the rates are shown for; kept when the screen starts. */
    private String selectedPremise = "";
    /** Where rate answers go; the screen registers itself when it starts. */
    private ResponseListener responseListener;

    private void setSelectedPremise(String premise) {
        this.selectedPremise = premise;
    }

    private void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

    /**
     * Builds the graph only for a non-null, non-empty list, passing it under "rateData" and the
     * unit under "ylabel"; an empty list, for example size 0 after a request, shows the localised
     * ML_Msg_RateInfo dialog instead.
     */
    private void showRateDetails() {
        try {
            if (rateData != null && rateData.size() > 0) {
                transaction = fragmentManager.beginTransaction();
                Fragment rateFragment = new UsageRate_Graph_Fragment();
                Bundle args = new Bundle();
                args.putString("icon value", "Power Icon");
                args.putSerializable("rateData", rateData);
                args.putString("ylabel", unitLabel);
                rateFragment.setArguments(args);
                // Replaces whatever the container holds, such as the initial rate fragment, under
                // the tag that showFragmentMessage also receives before the commit.
                transaction.replace(R.id.li_fragmentlayout, rateFragment, "usageratepopup");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                SCMUtils.showFragmentMessage(transaction, "usageratepopup");
                transaction.commit();
            } else {
                // no data for graph
                AppUtils.showConfirmDialog(this, getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguage()), getDbHelper()
                                .getTextByKey("ML_Msg_RateInfo", getLanguage()), 1,
                        getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguage()), "");
            }
        } catch (Exception ex) {
            // Any failure while building or committing the graph falls back to the same message
            // dialog as the empty case.
            ex.printStackTrace();
            // no data for graph
            AppUtils.showConfirmDialog(this, getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguage()), getDbHelper()
                            .getTextByKey("ML_Msg_RateInfo", getLanguage()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguage()),
                    "");
        }

    }

    @Override
    public void onCodeResult(String methodName, String errorCode, int responseCode) {
        // The progress dialog is always closed; only a methodName equal to SESSION_ERROR, ignoring
        // case, sends the user to the login screen.
        ProgressDialogManager.dismissLoading();
        if(methodName.equalsIgnoreCase(ErrorMessages.SESSION_ERROR)){
            showLoginScreen();
        }
    }

    @Override
    public void onJsonError(JSONException parseError, String response) {
        // A parse failure closes the progress dialog and shows nothing else, so the screen stays
        // as it was.
        ProgressDialogManager.dismissLoading();

    }

    @Override
    public void onMessage(String message, String requestUrl) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onGasRateSelected() {
        try {
            // The flag is read from preferences and matched to "true" ignoring case; a failure to
            // parse the URL or start the browser is printed and otherwise ignored.
            if (getAppPreferences().getString("IsExternalGasRateLink").equalsIgnoreCase("true")) {
                try {
                    String url = settings.getString(AppConstants.keys.getGasRateUrlKey());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                unitLabel = "CCF";
                ProgressDialogManager.showLoading(this);
                // The "getRateData" name is what onResponseParsed matches when the answer returns;
                // "g" is the utility code sent for gas, with the account number read in onCreate.
                rateApi.requestCurrentRate("getRateData", accountNumber, settings.getString(AppConstants.keys.getRateUsageKey()), "g", getLanguage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponseParsed(ServiceResult response, String parserMethod) throws JSONException {
        ProgressDialogManager.dismissLoading();
        if (response != null && parserMethod != null) {
            if (response.isSucceeded()) {
                if (parserMethod.equals("getRateData")) {
                    try {
                        rateData = (ArrayList<RateData>) response.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showRateDetails();
                }
            }
        }
    }

    @Override
    public void onWaterRateSelected() {
        try {
            // Same external-link check as gas, using the water flag and URL keys; the request
            // below differs only in its "HCF" label and "W" code.
            if (getAppPreferences().getString("IsExternalWaterRateLink").equalsIgnoreCase("true")) {
                try {
                    String url = settings.getString(AppConstants.keys.getWaterRateUrlKey());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                unitLabel = "HCF";
                ProgressDialogManager.showLoading(this);
                rateApi.requestCurrentRate("getRateData", accountNumber, settings.getString(AppConstants.keys.getRateUsageKey()), "W", getLanguage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPowerRateSelected() {
        try {
            // The power flag key comes from AppConstants rather than a literal; otherwise this
            // follows the same external-or-request choice as the other handlers.
            if (getAppPreferences().getString(AppConstants.keys.getPowerExternalFlagKey()).equalsIgnoreCase("true")) {

                try {
                    String url = settings.getString(AppConstants.keys.getPowerRateUrlKey());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                unitLabel = "KWh";

                ProgressDialogManager.showLoading(this);
                rateApi.requestCurrentRate("getRateData", accountNumber, settings.getString(AppConstants.keys.getRateUsageKey()), "E", getLanguage());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built at field initialisation, so it exists before onCreate passes it to setupBottomMenu;
     * span heights other than the three listed fall through the switch and do nothing.
     */
    private ModuleMenuBuilder.ModuleSelectListener actionListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule appModule) {
            // 44: power, 45: water, 46: gas
            switch (appModule.getSpanHeight()) {
                case 44:
                    onPowerRateSelected();
                    break;
                case 45:
                    onWaterRateSelected();
                    break;
                case 46:
                    onGasRateSelected();
                    break;
            }



        }
    };

    @Override
    public void onBackPressed() {
        try {
            LogUtils.debug("UsageRate_Screen", "back fragment count :"+fragmentManager.getBackStackEntryCount());
            // Pops only when the back stack has entries and fragmentLevel is above 1; otherwise
            // the activity finishes.
            if (fragmentManager.getBackStackEntryCount() > 0 && fragmentLevel > 1) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the back label is handled, by reusing the back-press logic; other views are
            // ignored.
            if (view == backView) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usage_rate);
        try {
            // The parser and this activity as callback are set before any menu pick can fire a
            // request. If this block throws, rateApi or settings may stay null, and the handlers'
            // own catches absorb the resulting exceptions.
            rateApi = new UsageRateRequest(new RateParser(), this);
            dbHelper = ScmDBHelper.getInstance(this);
            globalAccess = (GlobalAccess) this.getApplicationContext();
            settings = AppPreferences.getInstance(this.getApplicationContext());

            // Premise, account number and unit options all come from stored preferences; the
            // account number is sent with every rate request.
            setSelectedPremise(settings.getString(AppConstants.keys.getPremiseKey()));
            accountNumber = settings.getString(AppConstants.keys.getAccountNumberKey());
            unitOptions = AppConstants.keys.parseUnitOptions(settings.getString(AppConstants.keys.getUnitOptionsKey()));
            setResponseListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            backView = findViewById(R.id.tv_back);
            moduleNameView = findViewById(R.id.tv_modulename);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            moduleNameView.setText(getDbHelper().getTextByKey("ML_Settings_Usagerate", getLanguage()));
            // Power is the default unit, matching what onPowerRateSelected sets.
            unitLabel = "KWh";
            Window window = getWindow();
            // The mask includes TRANSLUCENT_STATUS but the value does not, so that flag is cleared
            // while system bar backgrounds are enabled; setStatusBarColor needs this to show its
            // colour.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar colour is parsed from the stored primary colour preference;
            // Color.parseColor throws IllegalArgumentException if that value is not a colour
            // string, and only Resources.NotFoundException is caught here.
            window.setStatusBarColor(Color.parseColor(AppPreferences.getInstance(this).getPrimaryColor()));

            // Initial content is the rate list fragment, tagged "UsageRate_Fragment" and not added
            // to the back stack, so a back press here finishes the screen.
            transaction = fragmentManager.beginTransaction();
            Fragment rateFragment = new SAPUsageRateFragment();
            transaction.replace(R.id.li_fragmentlayout, rateFragment, "UsageRate_Fragment");


            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Called outside the try blocks, after the initial fragment commit; bottom menu picks
        // reach actionListener.
        setupBottomMenu(18, false, actionListener);
    }
}
