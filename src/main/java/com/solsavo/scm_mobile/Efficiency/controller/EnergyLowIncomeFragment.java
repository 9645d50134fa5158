/*
 * Collects a household's size, income range, typical monthly energy bill and zip code, then asks
 * the server whether the household qualifies for low-income energy assistance. On view creation it
 * requests the master lists with GetAllMastersMob, and the shared responseListener fills the lists
 * and preselects the default household size and bill. Tapping a card hands the lists and a current
 * position to the host activity through OnLowIncomeSelectListener, and the host's choice comes
 * back through applySelection, which updates positions and text fields. Submit maps the displayed
 * names back to IDs and calls ValidateEligibilityMob, whose reply shows a message and rebuilds the
 * static rebatePrograms list.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.base.BaseActivity;
import app.billing2.Contract;
import app.billing2.Invoice;
import app.billing2.NamePair;
import app.billing2.Plan;
import app.billing2.Reference2;
import app.billing2.ValueTriple;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.parser.MasterListParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnLowIncomeSelectListener; onAttach enforces this before any
 * view or click listener exists.
 */
public class EnergyLowIncomeFragment extends BaseFragment {

    public Button submitButton;
    TextView billDetailsText, householdSizeText, incomeRangeText, zipCodeText;
    RelativeLayout billsCard, householdCard, incomeCard , zipCodeCard;

    /**
     * These three lists stay null until a GetAllMastersMob reply succeeds, and they are passed
     * unchanged to the host's pickers.
     */
    public ArrayList<Plan> householdList;
    public ArrayList<Invoice> incomeRangeList;
    public ArrayList<Contract> billTypeList;
    /**
     * Static, so the list outlives this fragment instance and is replaced on each successful
     * master fetch; rebateTypes and rebatePrograms below are shared the same way.
     */
    public static ArrayList<NamePair> zipCodeList;
    /**
     * IDs sent to ValidateEligibilityMob; they start empty and are set in submit by matching
     * displayed text against the master lists.
     */
    String billTypeId = "", householdId = "" , incomeRangeId = "";
    ValueTriple rebateProgram;
    public static ArrayList<ValueTriple> rebatePrograms;
    /**
     * Positions given to the pickers: income starts at -1 because no range is preselected, while
     * household and bills start at 0 and are moved to the server's defaults when masters arrive.
     */
    int incomePosition = -1, householdPosition = 0 , billsPosition = 0;
    OnLowIncomeSelectListener selectListener;
    EfficiencyApi requestManager;
    public static ArrayList<Reference2> rebateTypes;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails fast at attach time, so later calls on selectListener can assume a
            // listener-capable host.
            selectListener = (OnLowIncomeSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.fragment_low_income);
        initGlobals();
        try {
            // Every reply from this manager goes to responseListener, which tells requests apart
            // by their method name string.
            requestManager = new EfficiencyApi(new ActionDispatcher(), responseListener);
            submitButton = getContentView().findViewById(R.id.bt_submit);
            billDetailsText = getContentView().findViewById(R.id.tv_typical_bill_details);
            householdSizeText = getContentView().findViewById(R.id.tv_household_size_details);
            incomeRangeText = getContentView().findViewById(R.id.tv_income_range_details);
            zipCodeText = getContentView().findViewById(R.id.tv_zip_code_details);
            billsCard = getContentView().findViewById(R.id.cv_bills);
            incomeCard = getContentView().findViewById(R.id.cv_income);
            householdCard = getContentView().findViewById(R.id.cv_household);
            zipCodeCard = getContentView().findViewById(R.id.cv_zipcode);

            // The zip code is prefilled from the session; submit still rejects it if it is empty
            // after trimming.
            zipCodeText.setText(getSessionManager().getString(AppConstants.constantKeys.getDefaultZipCodeKey()));
            TextView textView = getActivity().findViewById(R.id.tv_modulename);
            textView.setText(getDbHelper().getTranslatedText(getString(R.string.Efficiency_energy_assistance), getUserId()));

            billsCard.setOnClickListener(billsClickListener);
            householdCard.setOnClickListener(householdClickListener);
            incomeCard.setOnClickListener(incomeClickListener);
            submitButton.setOnClickListener(submitClickListener);

            // Without a network the masters are not fetched, so the lists stay null and only the
            // network error is shown.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                fetchMasters();
            }
            else{
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the view is still translated and returned even if setup threw
        // part way through.
        getGlobalAccess().translateViewGroup(getContentView());
        return getContentView();
    }

    private void fetchMasters() {
        // The loading dialog is dismissed in responseListener when the reply, an error code, a
        // JSON error or a message arrives.
        ProgressDialogManager.showLoading(getActivity());
        requestManager.getAllMasters("GetAllMastersMob", getSessionManager().getString(AppConstants.constantKeys.getUserKey()), "92567", getSessionManager().getString(AppConstants.constantKeys.getPasswordKey()), getSessionManager().getString(AppConstants.constantKeys.getTokenKey()), getSessionManager().getString(AppConstants.constantKeys.getDeviceKey()));
    }

    private void validateEligibility() {
        ProgressDialogManager.showLoading(getActivity());
        // Sends the zip code as displayed plus the three IDs resolved in submit; an ID whose name
        // found no match keeps whatever value it held before.
        requestManager.validateEligibility("ValidateEligibilityMob", getSessionManager().getString(AppConstants.constantKeys.getUserKey()), zipCodeText.getText().toString() , getSessionManager().getString(AppConstants.constantKeys.getPasswordKey()),"","",householdId,incomeRangeId,billTypeId,getSessionManager().getString(AppConstants.constantKeys.getDeviceKey()), getSessionManager().getString(AppConstants.constantKeys.getTokenKey()));
    }

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult serviceResult, String methodName) throws JSONException {
            // Both a success flag and a known method name are needed; a null result or a failed
            // call goes to the else branch below.
            if (serviceResult != null && methodName != null && serviceResult.isSucceeded()) {
                if (methodName.equals("GetAllMastersMob")) {
                    ProgressDialogManager.dismissLoading();
                    try {
                        MasterListParser masterListParser = new MasterListParser();
                        masterListParser.parse((String) serviceResult.getData());

                        householdList = new ArrayList<Plan>();
                        incomeRangeList = new ArrayList<Invoice>();
                        billTypeList = new ArrayList<Contract>();

                        zipCodeList = masterListParser.getProviders();
                        householdList = masterListParser.getHouseholdSizes();
                        rebateTypes = masterListParser.getOccupancies();
                        incomeRangeList = masterListParser.getIncomeRanges();
                        billTypeList = masterListParser.getEnergyBills();

                        // Preselects the first household entry whose name equals the server's
                        // default; for example, with default "3" and names ["1","2","3"], position
                        // becomes 2 and the text shows "3", while no match leaves position 0 and
                        // the text unchanged.
                        for (int i = 0; i< householdList.size() ; i++){
                            if (householdList.get(i).getName().equals(masterListParser.getHouseholdSize())){
                                householdPosition = i;
                                householdSizeText.setText(householdList.get(i).getName());
                                break;
                            }
                        }

                        // Same preselection for the bill, matched on contract name against the
                        // default typical monthly bill.
                        for (int i = 0; i < billTypeList.size(); i++){
                            if (billTypeList.get(i).getContractName().equals(masterListParser.getTypicalMonthlyEnergyBills())){
                                billsPosition = i;
                                billDetailsText.setText(billTypeList.get(i).getContractName());
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (methodName.equals("ValidateEligibilityMob")) {
                    ProgressDialogManager.dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject((String) serviceResult.getData());

                        // The payload wraps the real object as a string under
                        // ValidateEligibilityMobResult, so it is parsed a second time.
                        jsonObject = new JSONObject(jsonObject.optString("ValidateEligibilityMobResult"));
                        JSONArray messageArray = jsonObject.optJSONArray("objListLIHEAPMessage");
                        // Only the first message entry is read; if the array is missing or empty
                        // this throws, the catch below prints it, and rebatePrograms keeps its
                        // previous contents.
                        String status = messageArray.getJSONObject(0).optString("Status");
                        String message = messageArray.getJSONObject(0).optString("Message");

                        JSONArray associationArray = jsonObject.optJSONArray("RebateProgram");
                        // Status "1" is handed to the host via showMessage, status "0" is shown
                        // here as a non-cancelable dialog, and any other status shows nothing.
                        if(status.equalsIgnoreCase("1")) {
                            selectListener.showMessage(message);
                        }
                        else if(status.equalsIgnoreCase("0")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getDbHelper().getTranslatedText(getString(R.string.Common_Message),getUserId()));
                            builder.setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton(getDbHelper().getTranslatedText(getString(R.string.Common_OK),getUserId()), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // Rebuilt on every reply so earlier programs are discarded; it stays empty
                        // when there is no RebateProgram array.
                        rebatePrograms = new ArrayList<ValueTriple>();
                        if (associationArray != null && associationArray.length() > 0)
                            for (int i = 0; i < associationArray.length(); i++) {
                                // Each entry's Id, ProgramName and RebateAmount go into first,
                                // second and third; org.json's optString yields an empty string
                                // for a missing key.
                                rebateProgram = new ValueTriple();

                                if (!associationArray.getJSONObject(i).optString("Id").toString().equals(null))
                                    rebateProgram.setFirst(associationArray.getJSONObject(i).optString("Id"));
                                if (!associationArray.getJSONObject(i).optString("ProgramName").toString().equals(null))
                                    rebateProgram.setSecond(associationArray.getJSONObject(i).optString("ProgramName"));
                                if (!associationArray.getJSONObject(i).optString("RebateAmount").toString().equals(null))
                                    rebateProgram.setThird(associationArray.getJSONObject(i).optString("RebateAmount"));

                                rebatePrograms.add(rebateProgram);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // With a null result only the loading dialog is dismissed; otherwise the server's
                // error message is shown.
                ProgressDialogManager.dismissLoading();
                if (serviceResult != null)
                    AppUtils.showAlertWithUpdate(getActivity(), serviceResult.getErrorMessage());
            }
        }

        @Override
        public void onCodeResult(String message, String tag, int code) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback text is compared ignoring case so it shows the network
            // error screen instead of a plain alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }

        }

        @Override
        public void onJsonError(JSONException e, String tag) {
            // JSON errors and plain messages only dismiss loading, giving the user no further
            // feedback.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();
        }
    };

    private View.OnClickListener billsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each picker receives all three lists plus its own position, and the tag tells the
            // host which list to present.
            selectListener.openBillsPicker("bills", householdList, billTypeList, incomeRangeList, billsPosition);
        }
    };

    private View.OnClickListener householdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectListener.openHouseholdPicker("household", householdList, billTypeList, incomeRangeList, householdPosition);
        }
    };

    private View.OnClickListener incomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectListener.openIncomePicker("income", householdList, billTypeList, incomeRangeList, incomePosition);
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Income is checked before zip code, so only the first missing field is reported;
                // household size and bill are not checked here.
                if(incomeRangeText.getText().toString().trim().equalsIgnoreCase("")){
                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTranslatedText(getString(R.string.Common_Message), getUserId()), getDbHelper().getLabelText(getString(R.string.Efficiency_low_income_house_hold_inc), getUserId()),
                            1, getDbHelper().getTranslatedText(getString(R.string.Common_OK), getUserId()),"");
                }
                else if(zipCodeText.getText().toString().trim().equalsIgnoreCase("")){
                    AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTranslatedText(getString(R.string.Common_Message), getUserId()), getDbHelper().getTranslatedText(getString(R.string.Efficiency_make_otp_txt), getUserId()),
                            1, getDbHelper().getTranslatedText(getString(R.string.Common_OK), getUserId()),"");
                }
                else{
                    // These loops do not break, so the last trimmed, case-insensitive name match
                    // wins; the household ID comes from getDescription, the income ID from
                    // getInvoiceDate and the bill ID from getContractId.
                    for (int i = 0; i < householdList.size() ; i++){
                        if (householdSizeText.getText().toString().trim().equalsIgnoreCase(householdList.get(i).getName())){
                            householdId = householdList.get(i).getDescription();
                        }
                    }

                    for (int i = 0; i < incomeRangeList.size() ; i++){
                        if (incomeRangeText.getText().toString().trim().equalsIgnoreCase(incomeRangeList.get(i).getInvoiceNumber())){
                            incomeRangeId = incomeRangeList.get(i).getInvoiceDate();
                        }
                    }
                    for (int i = 0; i < billTypeList.size() ; i++){
                        if (billDetailsText.getText().toString().trim().equalsIgnoreCase(billTypeList.get(i).getContractName())){
                            billTypeId = billTypeList.get(i).getContractId();
                        }
                    }

                    validateEligibility();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void applySelection(final Bundle selection) {
        // Posts to the UI thread so the host may call this from any thread, since the text views
        // must be updated there.
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                try {
                    if (selection != null) {
                        // Only one position key is applied per bundle, in the order position
                        // (income), housePosition, billsPosition.
                        if(selection.containsKey("position"))
                            incomePosition = selection.getInt("position");
                        else if(selection.containsKey("housePosition"))
                            householdPosition = selection.getInt("housePosition");
                        else if(selection.containsKey("billsPosition"))
                            billsPosition = selection.getInt("billsPosition");
                        // Type selects which text field shows selecteditemvalue; these checks are
                        // independent of the position keys above.
                        if(selection.getString("Type").equalsIgnoreCase("zipcode")){
                            zipCodeText.setText(selection.getString("selecteditemvalue"));
                        }
                        if(selection.getString("Type").equalsIgnoreCase("income")){
                            incomeRangeText.setText(selection.getString("selecteditemvalue"));
                        }
                        if(selection.getString("Type").equalsIgnoreCase("bills")){
                            billDetailsText.setText(selection.getString("selecteditemvalue"));
                        }
                        if(selection.getString("Type").equalsIgnoreCase("household")){
                            householdSizeText.setText(selection.getString("selecteditemvalue"));
                        }

                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Implemented by the host activity; the tags it receives ("bills", "household", "income")
     * match the Type values applySelection recognises.
     */
    public interface OnLowIncomeSelectListener {
        void openHouseholdPicker(String tag, ArrayList<Plan> householdList, ArrayList<Contract> billTypeList, ArrayList<Invoice> incomeRangeList, int position);
        void openBillsPicker(String tag, ArrayList<Plan> householdList, ArrayList<Contract> billTypeList, ArrayList<Invoice> incomeRangeList, int position);
        /**
         * Called with the server's message text when the eligibility status is "1".
         */
        void showMessage(String status);
        void openIncomePicker(String tag, ArrayList<Plan> householdList, ArrayList<Contract> billTypeList, ArrayList<Invoice> incomeRangeList, int position);
    }
}
