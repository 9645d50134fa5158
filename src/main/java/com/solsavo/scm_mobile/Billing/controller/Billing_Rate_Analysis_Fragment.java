/*
 * Loads the account's rate analysis from the billing service and shows the plan name for each
 * utility plus a list of tappable plan cells. onCreateView inflates the layout, binds views and
 * starts the request in loadRateAnalysis, then hides utilities the user does not have. The
 * listener fills the screen only when the result type is the request's tag, "RateAnalysis", and it
 * dismisses the progress dialog shown before the request. Tapping a plan cell passes that plan's
 * JSON to the host Billing_Screen for comparison. Empty or failed results show a message whose OK
 * button goes back.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.billing.response.UsageData;
import app.billing2.PlanInfo;
import app.billing2.PowerPlans;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Billing_Rate_Analysis_Fragment extends BaseFragment {

    TextView powerPlanText, waterPlanText, gasPlanText,electricPlanText;
    LinearLayout compareItems,powerLayout,waterLayout,gasLayout;
    private TextView titleView;
    BillingService rateAnalysisRequest;
    PowerPlans billSummary;
    /**
     * Service codes from preferences, split from a comma list; updateServiceVisibility checks them
     * for W, E and G.
     */
    List<String> serviceCodes = null;
    private LinearLayout mainContentLayout = null;

    @Override
    public void onResume() {
        super.onResume();
        // titleView is found in loadRateAnalysis during onCreateView, which runs before onResume;
        // the title is reset on every resume.
        titleView.setText(getDbHelper().getTextByKey(getString(R.string.Billing_RateAnalysis),
                getUserId()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. The content view must exist before loadRateAnalysis looks up views, and
        // updateServiceVisibility needs the layouts and serviceCodes that loadRateAnalysis sets.
        inflateContentView(inflater, container, R.layout.fragment_rate_analysis);
        initGlobals();
        loadRateAnalysis();
        updateServiceVisibility();
        return getContentView();
    }

    private void loadRateAnalysis() {
        // The parser turns the reply into the ServiceResult passed to responseListener.
        rateAnalysisRequest = new BillingService(new BillingResponseParser(), responseListener);
        powerPlanText = getContentView().findViewById(R.id.txt_PowerPlan);
        waterPlanText = getContentView().findViewById(R.id.txt_WaterPlan);
        gasPlanText = getContentView().findViewById(R.id.txt_GasPlan);
        // Looked up in the activity rather than in this fragment's content view, because the
        // module title belongs to the host layout.
        titleView = getActivity().findViewById(R.id.tv_modulename);
        electricPlanText = getContentView().findViewById(R.id.txt_ElectricPlan);
        compareItems = getContentView().findViewById(R.id.layCompareItems);
        powerLayout = getContentView().findViewById(R.id.ll_power);
        waterLayout = getContentView().findViewById(R.id.ll_water);
        gasLayout = getContentView().findViewById(R.id.ll_gas);
        mainContentLayout = getContentView().findViewById(R.id.llMainContentLayout);
        AppPreferences preferences = getSessionManager();
        AppConstants.AppConstantKeys keys = AppConstants.keys;
        serviceCodes = keys.splitCommaList(preferences.getString(keys.getServiceCodesKey()));
        // Shown before the request; the listener callbacks dismiss it.
        ProgressDialogManager.showLoading(getActivity());
        // The "RateAnalysis" tag returns as the type in onResponseParsed and as requestType in
        // onCodeResult, where it selects how they react.
        rateAnalysisRequest.getRateAnalysis("RateAnalysis",
                getSessionManager().getString(keys.getAccountNumberKey()),
                getSessionManager().getString(keys.getCustomerIdKey()),
                getUserId(), "0");
        // Translates the fragment's texts through the application object.
        getGlobalAccess().translateViewGroup(getContentView());

    }

    /**
     * Inflates one cell with no parent and appends it to compareItems, so cells appear in response
     * order.
     */
    private void addRateCell(PlanInfo planInfo) {
        View billControl = getActivity().getLayoutInflater().inflate(R.layout.cell_rate_analysis, null);
        TextView titleView = billControl.findViewById(R.id.txt_Heading);
        TextView subTitleView = billControl.findViewById(R.id.txt_Description);
        titleView.setText(planInfo.getPlanName());
        // The control id is rendered as HTML for the description line.
        subTitleView.setText(Html.fromHtml(planInfo.getControlId().toString()));
        // The tag is cast back to JSONObject on click, so getJson() must hold a JSONObject.
        billControl.setTag(planInfo.getJson());
        // A tap opens the rate comparison in the host activity, which must be Billing_Screen.
        billControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Billing_Screen) getActivity()).showRateCompare((JSONObject) view.getTag());
            }
        });
        compareItems.addView(billControl);
    }

    /**
     * show due dates for power, gas, water and electric plans
     */
    private void showDueDates() {
        // A name of one character or less, including an empty one, counts as missing and shows the
        // localized No_Due_Date text. Gas, water and electric vehicle follow the same rule, and
        // billSummary must already be set from the response.
        if (billSummary.getPowerPlanName().length() > 1)
        {
            powerPlanText.setText(billSummary.getPowerPlanName());
        }
        else
        {
            powerPlanText.setText(getDbHelper().getTextByKey(getString(R.string.No_Due_Date), getUserId()));
        }
        if (billSummary.getGasPlanName().length() > 1)
        {
            gasPlanText.setText(billSummary.getGasPlanName());
        }
        else
        {
            gasPlanText.setText(getDbHelper().getTextByKey(getString(R.string.No_Due_Date), getUserId()));
        }
        if (billSummary.getWaterPlanName().length() > 1)
        {
            waterPlanText.setText(billSummary.getWaterPlanName());
        }
        else
        {
            waterPlanText.setText(getDbHelper().getTextByKey(getString(R.string.No_Due_Date), getUserId()));
        }
        if (billSummary.getElectricVehiclePlanName().length() > 1)
        {
            electricPlanText.setText(billSummary.getElectricVehiclePlanName());
        }
        else
        {
            electricPlanText.setText(getDbHelper().getTextByKey(getString(R.string.No_Due_Date), getUserId()));
        }
    }

    /*
        Show only the services that are enabled and in the saved service codes
     */
    private void updateServiceVisibility(){
        // Each utility block is visible only when its database flag is set and containsOrBlank
        // accepts its code: W for water, E for power, G for gas. The electric vehicle text has no
        // toggle here.
        if((getDbHelper().getFlag("Water") ) && AppConstants.keys.containsOrBlank(serviceCodes, "W")) {
            waterLayout.setVisibility(View.VISIBLE);
        }else{
            waterLayout.setVisibility(View.GONE);

        }
        if((getDbHelper().getFlag("Power") ) && AppConstants.keys.containsOrBlank(serviceCodes, "E")) {
            powerLayout.setVisibility(View.VISIBLE);
        }else {
            powerLayout.setVisibility(View.GONE);
        }
        if((getDbHelper().getFlag("Gas") ) && (AppConstants.keys.containsOrBlank(serviceCodes, "G") )){
            gasLayout.setVisibility(View.VISIBLE);
        }else {
            gasLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Callbacks for the rate analysis request.
     */
    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onMessage(String message, String requestTag) {
            // Messages and JSON errors only dismiss the loader; nothing else on screen changes.
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onJsonError(JSONException error, String requestType) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onResponseParsed(ServiceResult serviceResult, String type) throws JSONException {

            // A null result, a null type or a failed result goes to the no-data dialog in the else
            // branch.
            if (serviceResult != null && type != null && serviceResult.isSucceeded()) {
                if (type.equals("RateAnalysis")) {
                    // Assumes that for this tag the parser returned UsageData.
                    UsageData usageData = (UsageData) serviceResult.getData();
                    try {
                        // The main content is made visible only once data has arrived.
                        mainContentLayout.setVisibility(View.VISIBLE);
                        billSummary = usageData.getSummary();
                        showDueDates();
                        List<PlanInfo> plans = usageData.getUsageRecords();

                        // With no plans, the user gets the no-data message and OK leaves the
                        // screen through onBackPressed.
                        if (plans != null && plans.size() > 0)
                        {

                            for (PlanInfo planInfo : plans) {
                                addRateCell(planInfo);
                            }
                            ProgressDialogManager.dismissLoading();
                        }else {
                            ProgressDialogManager.dismissLoading();
                            SCMUtils.showChoiceDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()),
                                    getDbHelper().getTextByKey(getString(R.string.Billing_RateAnalysis_NoData), getUserId()),
                                    getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "", new SCMUtils.ChoiceCallback() {
                                        @Override
                                        public void onChoice(int which) {
                                            getActivity().onBackPressed();
                                        }
                                    }, false);
                        }
                    } catch (Exception ex) {
                        // Any error while filling the screen is only logged by its cause; whatever
                        // was already added stays shown.
                        LogUtils.debug("Billing_Rate_Analysis_Fragment", ex.getCause() + "");
                        ProgressDialogManager.dismissLoading();
                    }
                }
            }else {
                ProgressDialogManager.dismissLoading();
                SCMUtils.showChoiceDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()),
                        getDbHelper().getTextByKey(getString(R.string.Billing_RateAnalysis_NoData), getUserId()),
                        getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "", new SCMUtils.ChoiceCallback() {
                            @Override
                            public void onChoice(int which) {
                                getActivity().onBackPressed();
                            }
                        }, false);
            }
        }

        @Override
        public void onCodeResult(String result, String requestType, int errorCode) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback message shows the host's network error. Other failures of
            // this request show the no-data dialog, and results for other tags appear as an alert
            // with the raw result text.
            if (result.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
            } else if (requestType.equalsIgnoreCase("RateAnalysis")) {
                SCMUtils.showChoiceDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()),
                        getDbHelper().getTextByKey(getString(R.string.Billing_RateAnalysis_NoData), getUserId()),
                        getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "", new SCMUtils.ChoiceCallback() {
                            @Override
                            public void onChoice(int which) {
                                getActivity().onBackPressed();
                            }
                        }, false);
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), result);
            }

    }};

}
