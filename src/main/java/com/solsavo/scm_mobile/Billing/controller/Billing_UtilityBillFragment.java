/*
 * Shows a customer's utility bill: a row of section tabs, the rows of the selected tab, amount and
 * due-date headers, invoice and deposit details from a billing summary, and pay, view-bill and
 * payment-extension actions. onCreateView binds the views, then fetchBillData sends the bill-lines
 * and summary requests through one BillingService whose replies all arrive in requestCallback and
 * are routed by tag. A bill-lines reply builds the tabs, selects the first one, stores the billing
 * id in GlobalAccess.lastMessage and asks for billing settings. The settings reply then fires the
 * rate-plan and automatic payment-extension requests, so those run only after bill lines arrive.
 * The callbacks share billDetails, billSummary and dueDate, and several results are written into
 * fields and lists of the host Billing_Screen activity.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.billing.UtilityBillAdapter;
import app.billing.response.BillSummary;
import app.billing.response.ValuePair;
import app.billing2.RatePopupLists;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.common.MetricSuffixFormatter;
import app.config.ErrorMessages;
import app.data2.SapBillingSummaryData;
import payment.PaymentCallbacks;
import app.service.response.ServiceResult;
import title.TitleProvider;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.PaymentUtils;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import headers.HeaderResult;
import headers.HeaderRow;
import headers.HeaderSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Billing_UtilityBillFragment extends BaseFragment implements TitleProvider {

    private TextView moduleNameText;
    private TextView disclaimerText;
    private TextView readMoreText;
    private TextView remainingAmountText;
    private TextView paymentDueDateText;
    private TextView dueDateText;
    private BillingService requestManager;
    private TextView totalAmountText;
    private TextView totalAmountLabel;
    private TextView remainingAmountLabel;
    private LinearLayout totalAmountLayout;
    private LinearLayout dueDateLayout;
    private TextView dateSeparatorText;
    private TextView invoicePeriodText;
    private TextView billAmountText;
    private TextView invoiceDueDateText;
    private TextView invoiceNumberText;
    private TextView invoiceDateText;
    private View depositDetailsLayout;
    private TextView guestSecurityDepositText;
    private TextView equipmentSecurityDepositText;
    private TextView esdPaidText;
    private TextView esdPendingText;
    private TextView totalDepositText;
    /**
     * Set by updateBillSummary; until the summary reply arrives it is null, so the pay check lets
     * the payment dialog open and the view-bill click does nothing.
     */
    private SapBillingSummaryData billSummary;
    /**
     * Output pattern for every SCMUtils.formatDate call here; the input dates are read with
     * dateFormat2.
     */
    private final String localeTag = AppUtils.getDateFormatPattern();
    public Button payBillButton = null;
    private LinearLayout tabBarLayout = null;
    /**
     * Number of tabs built by setupTabs; highlightTab uses it to tell the first and last tab
     * apart.
     */
    private int tabCount = 0;
    /**
     * Never changed in this class, so setupTabs always opens the tab at position 0, which
     * orderTabKeys fills with the map's last key.
     */
    private int selectedTabIndex = 0;
    private RecyclerView billListView = null;
    private RelativeLayout viewBillLayout = null;
    /**
     * Filled by handleBillDetails and read by findBillItem; while it is null, findBillItem catches
     * the failed lookup and returns null.
     */
    private HeaderResult billDetails = null;
    private ArrayList<String> tabTitles = null;
    /**
     * Written only by handlePaymentExtensionResult from the reply's STATUS.
     */
    private boolean paymentExtensionDisabled = false;
    private RelativeLayout paymentExtensionLayout = null;
    /**
     * Shared due date: handleBillDetails sets it from the primary value, updateDueDateView from
     * the tertiary value and the summary path from the summary's due date, so whichever reply ran
     * last decides the value the amount colouring compares.
     */
    private String dueDate = null;
    private RelativeLayout contentLayout = null;
    private TextView noBillText = null;
    /**
     * Input pattern for summary dates and for the past-date checks in updateDueDateDisplay and the
     * amount updaters; updateDueDateView and the outer test of updateTotalAmount use "MM/dd/yyyy"
     * instead.
     */
    private String dateFormat2 = "yyyyMMdd";

    /**
     * Sums the numeric part of every row's value and returns it with the currency prefix,
     * compacted to two decimals. Example: rows valued "12.50" and "7.50" add up to 20.0, which
     * goes to formatCompact(20.0, 2); a null list or any other exception gives "".
     */
    private String getTotalAmountText(ArrayList<HeaderRow> data) {
        try {

            Double totalAmount = 0.0;
            for (int i = 0; i < data.size(); i++) {

                // parseDoubleOrZero adds 0 for a value it cannot read, so one bad row does not
                // stop the sum.
                totalAmount = totalAmount + SCMUtils.parseDoubleOrZero(AppUtils.extractNumeric(data.get(i).getValue()));
            }

            return AppUtils.getCurrencyFormat() + (MetricSuffixFormatter.formatCompact(totalAmount, 2));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Inflates one tab without attaching it, because setupTabs adds it to tabBarLayout itself; the
     * click handler captures this tab's position and section so that selectTab redraws just that
     * tab.
     */
    private View createTabView(final int index, final HeaderSection data) {

        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.billing_tab_layout, tabBarLayout, false);

        LinearLayout tabLayout = tabView.findViewById(R.id.llTab);

        TextView tabTitle = tabView.findViewById(R.id.tv_billing_tab);
        tabTitle.setText(getTabTitle(data.getSection()));
        tabLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                selectTab(index, data);
            }
        });
        return tabView;
    }

    /**
     * Finds the first row whose head id matches, ignoring case, inside the named primary group of
     * billDetails. It returns null when the group or row is absent or when billDetails is not
     * loaded yet, because the lookup exception is caught and printed.
     */
    private HeaderRow findBillItem(String primary, String headId) {
        try {
            ArrayList<HeaderRow> billingInfo = billDetails.getPrimaryGroups().get(primary).getRows();
            for (int i = 0; i < billingInfo.size(); i++) {

                if (billingInfo.get(i).getHeadId().equalsIgnoreCase(headId)) {
                    return billingInfo.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the remaining-amount header for a non-bill section: Power, Water and Gas show the
     * label and value of their row with head id 6, 9 or 12. SolidWaste shows a translated label
     * with the sum of all its rows, and any other section leaves the header as it was.
     */
    private void updateHeaderForTab(HeaderSection data) {

        if (data.getSection().equalsIgnoreCase("Power")) {
            HeaderRow currentPower = findBillItem("Power", "6");
            remainingAmountLabel.setText(currentPower.getHeaderName());
            remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
            remainingAmountText.setText(currentPower.getValue());

        }
        if (data.getSection().equalsIgnoreCase("Water")) {
            HeaderRow currentWater = findBillItem("Water", "9");
            remainingAmountLabel.setText(currentWater.getHeaderName());
            remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
            remainingAmountText.setText(currentWater.getValue());

        }
        if (data.getSection().equalsIgnoreCase("Gas")) {
            HeaderRow currentGas = findBillItem("Gas", "12");
            remainingAmountLabel.setText(currentGas.getHeaderName());
            remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
            remainingAmountText.setText(currentGas.getValue());
        }
        if (data.getSection().equalsIgnoreCase("SolidWaste")) {
            remainingAmountLabel.setText(getDbHelper().translate(getResources().getString(R.string.SOLID_CHARGES), getUserId()));
            remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
            remainingAmountText.setText(getTotalAmountText(data.getRows()));
        }

    }


    /**
     * Must run before fetchBillData, because it creates the BillingService that every request
     * uses, and before setupTabs, because getTabTitle reads the titles built here.
     */
    private void bindViews(ViewGroup contentView) {
        // Every request made through this service reports back to requestCallback, which tells the
        // replies apart by their tag.
        requestManager = new BillingService(new BillingResponseParser(), requestCallback);

        invoicePeriodText = contentView.findViewById(R.id.tv_invoice_period);
        billAmountText = contentView.findViewById(R.id.tv_bill_amount);
        invoiceDueDateText = contentView.findViewById(R.id.tv_invoice_due_date);
        invoiceNumberText = contentView.findViewById(R.id.tv_invoice_number);
        invoiceDateText = contentView.findViewById(R.id.tv_invoice_date);
        depositDetailsLayout = contentView.findViewById(R.id.ll_deposit_details);
        guestSecurityDepositText = contentView.findViewById(R.id.tv_guest_security_deposit);
        esdPaidText = contentView.findViewById(R.id.tv_esd_paid);
        esdPendingText = contentView.findViewById(R.id.tv_esd_pending);
        totalDepositText = contentView.findViewById(R.id.tv_total_deposit);
        equipmentSecurityDepositText = contentView.findViewById(R.id.tv_equipment_security_deposit);
        if (depositDetailsLayout != null) {
            // The deposit block is shown only when the stored setting code is 1 and is hidden for
            // every other code.
            depositDetailsLayout.setVisibility(SCMUtils.getStoredSettingCode() == 1 ? View.VISIBLE : View.GONE);
        }

        initGlobals();
        initTabTitles();
        getGlobalAccess().translateViewGroup(contentView);

    }

    /**
     * The order must match getTabTitle's switch: index 0 is the BillDetails tab, which gets the
     * "All" title, then Power, Water, Gas and SolidWaste.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<String>();
        tabTitles.add(getDbHelper().translate(getString(R.string.Billing_History_All), getUserId()));
        tabTitles.add(getDbHelper().translate(getString(R.string.Billing_Utility_Power), getUserId()));
        tabTitles.add(getDbHelper().translate(getString(R.string.Billing_Utility_Water), getUserId()));
        tabTitles.add(getDbHelper().translate(getString(R.string.Billing_Utility_Gas), getUserId()));
        tabTitles.add(getDbHelper().translate(getString(R.string.Billing_Utility_Solid), getUserId()));
    }


    /**
     * Starts the summary and bill-lines requests back to back under one loading dialog; each reply
     * or error dismisses it, so it can close before the second reply arrives. The summary call
     * reads the customer number from AppPreferences, and the bill call reads the customer id and
     * session from the session manager.
     */
    private void fetchBillData() {
        ProgressDialogManager.showLoading(getActivity());
        requestManager.getBillSummary(
                "GET_SAP_BILLING_DATA_TAG",
                AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getCustomerNumber())
        );
        // The bill's lines (tabs, rows) come back under GetBillMobNew, as the menu asks GetBillMob.
        requestManager.getBill("GetBillMobNew", getSessionManager().getString(AppConstants.AppConstantKeys.getCustomerIdKey()),
                "0", getUserId(), getSessionManager().getString(AppConstants.AppConstantKeys.getDefaultSessionKey()));
    }

    /**
     * Called only from handleBillDetails; its NetConfigureBilling reply goes to
     * handlePaymentSettings, which chains the later requests.
     */
    private void requestBillingConfig() {
        try {
            requestManager.netConfigureBilling(
                    "NetConfigureBilling",
                    "3",
                    getSessionManager().getString(AppConstants.keys.getAccountKey()),
                    getSessionManager().getString(AppConstants.keys.getUserIdKey()),
                    getSessionManager().getString(AppConstants.keys.getMeterKey())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User-triggered extension request; it sends GlobalAccess.lastMessage, which
     * storeAccountNumber fills from the bill lines. Its reply, tagged SetPaymentExtensionMobStr,
     * may show a message dialog before it updates the extension state.
     */
    private void submitPaymentExtension() {
        try {
            ProgressDialogManager.showLoading(getActivity());
            requestManager.setPaymentExtension(
                    "SetPaymentExtensionMobStr",
                    getSessionManager().getString(AppConstants.keys.getUserIdKey()),
                    GlobalAccess.getInstance().lastMessage,
                    getSessionManager().getString(AppConstants.keys.getPremiseKey()),
                    getSessionManager().getString(AppConstants.keys.getAccountKey())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the payment-option dialog unless a loaded summary shows nothing due. Example: a
     * remaining balance of 0.0 or -15.0 shows the no-outstanding alert and returns, while 42.0
     * opens the dialog.
     */
    private void onPayBillClicked() {
        try {

            if (billSummary != null && billSummary.getRemainingBalanceDue() <= 0) {
                String msg = SCMUtils.getLocalizedString(
                        R.string.ML_Billing_Msg_NoOutstandingAmount
                );

                // Falls back to a fixed English text when the localized lookup gives nothing
                // usable.
                if (SCMUtils.isNullOrNullText(msg)) {
                    msg = "No Gas bill outstanding amount.";
                }

                if (getContext() != null) {
                    AppUtils.showAlertWithUpdate(getContext(), msg);
                }
                return;
            }

            if (getContext() != null) {
                new PaymentOptionDialogFragment()
                        .show(getParentFragmentManager(), "PaymentOptionDialogFragment");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a successful bill-lines reply. setupTabs runs first, and its tab selection can
     * overwrite dueDate with the tertiary value. The billing id is stored next, and only then are
     * the settings requested, so the automatic extension request that follows them sends this
     * bill's id.
     */
    private void handleBillDetails(ServiceResult response) {
        try {
            billDetails = (HeaderResult) response.getData();
            dueDate = billDetails.getPrimaryValue();

            setupTabs(billDetails.getPrimaryGroups());
            // With the modern UI enabled, the host activity receives a one-card list built from
            // the due date and tertiary value.
            if (SCMUtils.isModernUiEnabled()) {
                ArrayList<BillSummary> cardList = new ArrayList<BillSummary>();
                String totalAmount = billDetails.getTertiaryValue();

                BillSummary cardData = new BillSummary();
                cardData.setCurrentCharges(dueDate, dueDate);
                cardData.setDueDate(billDetails.getTertiaryValue());

                cardList.add(cardData);
                ((Billing_Screen) getActivity()).setCardList(cardList);
            }
            storeAccountNumber(billDetails);
            requestBillingConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole bill layout with a translated no-data message; it is used when either the
     * bill-lines or the summary request fails.
     */
    private void showNoBillMessage() {

        noBillText.setText(getDbHelper().translate(getResources().getString(R.string.Common_NoBillDataToDispaly), getUserId()));
        noBillText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Copies known billing settings from the key/value reply into fields of the host activity,
     * matching keys case-insensitively and ignoring unknown keys. The rate-plan and extension
     * requests are sent only when the list has at least one entry.
     */
    private void handlePaymentSettings(ServiceResult response) {
        try {
            List<ValuePair> paymentSettings = (List<ValuePair>) response.getData();
            if (paymentSettings != null && paymentSettings.size() > 0) {
                for (ValuePair item : paymentSettings) {
                    String key = item.getFirst();
                    String value = item.getSecond();
                    if (key.equalsIgnoreCase("Enable Deferred Days")) {

                        // Example: a value of "5" sets billingPeriods to "True", while "0" or an
                        // empty value sets it to "False".
                        if (!SCMUtils.isEmptyString(value) && !value.equalsIgnoreCase("0")) {
                            ((Billing_Screen) getActivity()).billingPeriods = "True";
                        } else {
                            ((Billing_Screen) getActivity()).billingPeriods = "False";
                        }
                    }
                    if (key.equalsIgnoreCase("Payment Deferred Days")) {
                        ((Billing_Screen) getActivity()).billingPeriodValue = value;
                    }
                    if (key.equalsIgnoreCase("Maximum Payment Amount")) {
                        ((Billing_Screen) getActivity()).maximumPaymentAmount = value;
                    }
                    if (key.equalsIgnoreCase("Payment Extension Days")) {
                        ((Billing_Screen) getActivity()).paymentExtensionDays = value;
                    }
                    if (key.equalsIgnoreCase("Processing Fee")) {
                        ((Billing_Screen) getActivity()).processingFee = value;
                    }

                }
                requestUsageRatePlan();
                requestPaymentExtension();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Refills the host activity's three rate lists in place, so anything holding those list
     * objects sees the new contents; items B go to rate details, C to popup details and A to
     * compare details.
     */
    private void handleRatePlanData(ServiceResult response) {
        try {
            ArrayList<RatePopupLists> data = (ArrayList<RatePopupLists>) response.getData();
            ArrayList<Billing_ratepopup_detail_dataset> rateDetailsList = ((Billing_Screen) getActivity()).getRateDetailsList();
            if (rateDetailsList != null) {
                rateDetailsList.clear();
            }
            ArrayList<Billing_ratepopup_detail_dataset> popupDetailsList = ((Billing_Screen) getActivity()).getPopupDetailsList();
            if (popupDetailsList != null) {
                popupDetailsList.clear();
            }
            ArrayList<Billing_ratepopup_detail_dataset> compareDetailsList = ((Billing_Screen) getActivity()).getCompareDetailsList();
            if (compareDetailsList != null) {
                compareDetailsList.clear();
            }

            // Each RatePopupLists entry adds to all three lists, so several entries are
            // concatenated in reply order.
            for (int i = 0; i < data.size(); i++) {
                rateDetailsList.addAll(data.get(i).getPopupItemsB());

                popupDetailsList.addAll(data.get(i).getPopupItemsC());

                compareDetailsList.addAll(data.get(i).getPopupItemsA());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a new adapter on every call; a null or empty row list leaves the previous tab's rows on
     * screen. The adapter gets dueDate as it stands at that moment.
     */
    private void showBillList(ArrayList<HeaderRow> data) {

        if (data != null && data.size() > 0) {
            UtilityBillAdapter billAdapter = new UtilityBillAdapter(getActivity(), data, dueDate);
            billListView.setAdapter(billAdapter);
        }
    }

    /**
     * The host activity wires the disclaimer and its read-more toggle with the translated text.
     */
    private void showDisclaimer() {
        try {

            ((Billing_Screen) getActivity()).setupDisclaimer(disclaimerText, readMoreText, getDbHelper().translate(getString(R.string.Billing_Utility_Disclaimer_text), getUserId()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line is outside the try, so visibility is still set when the setup throws; setting
        // code 4 hides the disclaimer.
        disclaimerText.setVisibility(SCMUtils.getStoredSettingCode() == 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Bill-lines version of the due-date line, driven by the value of row 24 of BillDetails. It
     * also resets dueDate to the tertiary value, which updateTotalAmount then reads.
     */
    private void updateDueDateView(HeaderResult details) {
        try {
            HeaderRow billingResult = findBillItem("BillDetails", "24");
            dueDate = details.getTertiaryValue();
            // A zero or negative amount, such as "0.00" or a credit, clears the date texts and
            // shows a translated no-dues label in the credit colour.
            if ((Double.parseDouble(AppUtils.extractNumeric(billingResult.getValue())) == 0d) || AppUtils.isNegativeAmount(billingResult.getValue())) {
                dueDateText.setText("");
                dateSeparatorText.setText("");
                paymentDueDateText.setTextColor(getResources().getColor(R.color.apptheme_ceditbalance_color));
                paymentDueDateText.setText(getDbHelper().translate(getResources().getString(R.string.Billing_No_Dues), getUserId()));

            } else {

                // A positive amount with a due date before today, read as MM/dd/yyyy, shows the
                // date in red; otherwise the date is shown with the colour it already has.
                if (Double.parseDouble(AppUtils.extractNumeric(billingResult.getValue())) > 0d && DateUtils.isPastDate(dueDate, "MM/dd/yyyy")) {
                    dueDateLayout.setVisibility(View.VISIBLE);
                    paymentDueDateText.setTextColor(getResources().getColor(R.color.red));
                    paymentDueDateText.setText(dueDate);
                } else {
                    dueDateLayout.setVisibility(View.VISIBLE);
                    paymentDueDateText.setText(dueDate);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updatePaymentExtensionState() {
        if (paymentExtensionDisabled) {
            paymentExtensionLayout.setEnabled(true);
        } else {
            paymentExtensionLayout.setEnabled(true);
        }
    }

    /**
     * The pay button is shown only when the Billing.PayBill feature is on, the stored setting code
     * is not 4 and the PayNowButton.EditOnly feature is on; if any of these fails it is hidden.
     */
    private void updatePayButtonVisibility() {
        if (getDbHelper().isFeatureEnabled("Billing.PayBill") && SCMUtils.getStoredSettingCode() != 4) {

            payBillButton.setVisibility(View.VISIBLE);
            if (!(GlobalAccess.getInstance().isFeatureEnabled("Billing.UtilityBill.PayNowButton.EditOnly"))) {
                payBillButton.setVisibility(View.GONE);
            }
        } else {
            payBillButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the three actions; calling it before the bill data arrives is fine, because each
     * handler checks or reads state only when clicked.
     */
    private void setClickListeners() {

        viewBillLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes the summary's PDF document id to the host activity only when the summary
                // has loaded and the activity implements PaymentCallbacks; otherwise the click
                // does nothing.
                if (billSummary != null && getActivity() instanceof PaymentCallbacks) {
                    ((PaymentCallbacks) getActivity()).onPdfDataReady(billSummary.getPdfDocId(), false);
                }
            }
        });

        payBillButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPayBillClicked();
            }
        });

        paymentExtensionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submitPaymentExtension();
            }
        });


    }

    /**
     * The module-name view belongs to the activity layout, so the title is set through the
     * activity rather than this fragment's content view.
     */
    private void setModuleTitle() {
        moduleNameText.setText(getDbHelper().translate(getString(R.string.Billing_Utility_Billing), getUserId()));
    }

    /**
     * When GlobalAccess's saved value is anything other than "1", switches the header to the
     * recharge texts and hides the due date, extension, view-bill controls. selectTab makes the
     * same check when it redraws.
     */
    private void applyRechargeLabels() {
        if (!GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("1")) {
            dueDateLayout.setVisibility(View.GONE);
            totalAmountLabel.setText(getDbHelper().translate(getString(R.string.Billing_Utility_LastRechargeDue), getUserId()));
            remainingAmountLabel.setText(getDbHelper().translate(getString(R.string.Billing_Remaining_Balance), getUserId()));
            paymentExtensionLayout.setVisibility(View.GONE);
            viewBillLayout.setVisibility(View.GONE);
            payBillButton.setText(getDbHelper().translate(getString(R.string.Billing_Utility_Recharge), getUserId()));
        }
    }

    /**
     * Summary version of the due-date line: the date is read as yyyyMMdd and shown in localeTag
     * format. Example: a balance of 250.0 with a past due date shows the date in red, exactly 0.0
     * shows the no-dues label, and a negative balance falls to the last branch, which shows the
     * date without changing its colour.
     */
    private void updateDueDateDisplay(String dueDate, double remainingBalance) {
        try {
            this.dueDate = dueDate;
            if (remainingBalance == 0.0) {
                dueDateText.setText("");
                dateSeparatorText.setText("");
                paymentDueDateText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.apptheme_ceditbalance_color, null));
                paymentDueDateText.setText(SCMUtils.translateLabel(getResources().getString(R.string.Billing_No_Dues)));
            } else if (remainingBalance > 0.0 && DateUtils.isPastDate(dueDate, dateFormat2)) {
                dueDateLayout.setVisibility(View.VISIBLE);
                paymentDueDateText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                paymentDueDateText.setText(SCMUtils.formatDate(dateFormat2, localeTag, dueDate,false));
            } else {
                dueDateLayout.setVisibility(View.VISIBLE);
                paymentDueDateText.setText(SCMUtils.formatDate(dateFormat2, localeTag, dueDate,false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tab gets the left shape, the last tab the right shape and the rest the middle
     * shape, each filled when selected. With a single tab, the first-tab branch wins. The color
     * string comes from getPrimaryColor and goes through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void highlightTab(int index) {

        // Color.parseColor throws IllegalArgumentException here if the session's primary colour
        // string cannot be parsed, and no tab is styled.
        String colorText = getSessionManager().getPrimaryColor();
        int color = Color.parseColor(colorText);
        for (int i = 0; i < tabCount; i++) {
            if (i == 0) {
                if (index == i) {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.leftfilledshape);
                } else {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.leftblankshape);
                }
            } else if (i == tabCount - 1) {
                if (index == i) {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.rightfilledshape);
                } else {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.rightblankshape);
                }
            } else {
                if (i == index) {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.middlefilledshape);
                } else {
                    tabBarLayout.getChildAt(i).findViewById(R.id.llTab).setBackgroundResource(R.drawable.middleblankshape);
                }
            }
            // Every tab gets a one-pixel stroke in the primary colour, whether it is selected or
            // not.
            SCMUtils.setGradientStrokeColor(tabBarLayout.getChildAt(i).findViewById(R.id.llTab), colorText, 1);
            // The selected tab gets white text and the other tabs get primary-colour text, so the
            // text stays readable on the filled background.
            if (i == index) {
                ((TextView) tabBarLayout.getChildAt(i).findViewById(R.id.tv_billing_tab)).setTextColor(getResources().getColor(R.color.white));

            } else {
                ((TextView) tabBarLayout.getChildAt(i).findViewById(R.id.tv_billing_tab)).setTextColor(Color.parseColor(getSessionManager().getPrimaryColor()));

            }
            if (i == index) {
                // Only the selected tab is painted with a two-stop gradient of the same colour,
                // which gives a solid fill in the primary colour.
                SCMUtils.applyGradientBackground((View) tabBarLayout.getChildAt(i).findViewById(R.id.llTab), new int[]{color, color});

            }
        }

    }


    /**
     * Redraws the highlight, the row list and the header for one tab. Which header is used depends
     * on GlobalAccess's saved value (the "1" mode or the recharge mode) and on whether the section
     * is BillDetails.
     */
    private void selectTab(int index, HeaderSection data) {
        highlightTab(index);

        showBillList(data.getRows());

        if (!(GlobalAccess.getInstance().getSavedValue()).equalsIgnoreCase("1")) {
            // In recharge mode, the BillDetails tab shows the section value as the remaining
            // amount and the last-recharge amount of row 20 as the total.
            if (data.getSection().equalsIgnoreCase("BillDetails")) {
                HeaderRow billingResult = findBillItem("BillDetails", "20");
                totalAmountLayout.setVisibility(View.VISIBLE);
                remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
                remainingAmountText.setText(data.getValue());
                totalAmountText.setText(billingResult.getLastRechargeAmount());

            } else {
                totalAmountLayout.setVisibility(View.GONE);
                updateHeaderForTab(data);

            }
        } else {
            if (data.getSection().equalsIgnoreCase("BillDetails")) {

                // The extension and view-bill controls follow their feature flags each time the
                // BillDetails tab is selected; other tabs always hide them.
                if(GlobalAccess.getInstance().isFeatureEnabled("Billing.UtilityBill.PaymentExtension.Access"))
                paymentExtensionLayout.setVisibility(View.VISIBLE);
                else paymentExtensionLayout.setVisibility(View.GONE);

                if(GlobalAccess.getInstance().isFeatureEnabled("Billing.UtilityBill.ViewBill.Access"))
                viewBillLayout.setVisibility(View.VISIBLE);
                else  viewBillLayout.setVisibility(View.GONE);

                dueDateLayout.setVisibility(View.VISIBLE);
                totalAmountLayout.setVisibility(View.VISIBLE);
                remainingAmountLabel.setText(getDbHelper().translate(getResources().getString(R.string.Billing_Utility_RemainingBal), getUserId()));
                remainingAmountText.setTextColor(getResources().getColor(R.color.gray_holo_dark));
                // Must run before updateTotalAmount and updateRemainingAmount, because it sets the
                // dueDate their colour checks compare.
                updateDueDateView(billDetails);
                // Both take the plain amount (the DBValue), as the bill summary passes it; the rows'
                // values already carry the currency.
                HeaderRow billingResult = findBillItem("BillDetails", "19");
                updateTotalAmount(billingResult.getDbValue());
                updateRemainingAmount(findBillItem("BillDetails", "24").getDbValue());

            } else {
                dueDateLayout.setVisibility(View.GONE);
                totalAmountLayout.setVisibility(View.GONE);
                paymentExtensionLayout.setVisibility(View.GONE);
                viewBillLayout.setVisibility(View.GONE);
                updateHeaderForTab(data);
            }
        }

    }


    /**
     * Shows the total charges with the currency prefix and picks their colour. An amount of
     * exactly zero shows "0.00" in grey. The middle branch runs when row 24 holds a positive
     * balance or when the due date, read as MM/dd/yyyy, is not past; its inner checks compare the
     * date as yyyyMMdd, giving grey when not past and red when past. The last branch, with no
     * balance and a past date, shows grey.
     */
    private void updateTotalAmount(String totalCurrentCharges) {
        HeaderRow billingResult = findBillItem("BillDetails", "24");

        // If extractNumeric yields text that Double.parseDouble cannot read, NumberFormatException
        // leaves this method; when this runs through handleBillDetails, that method's catch
        // absorbs it.
        if (Double.parseDouble(AppUtils.extractNumeric(totalCurrentCharges)) == 0.0) {
            totalAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_holo_dark, null));
            totalAmountText.setText(String.format("%s0.00", AppUtils.getCurrencyFormat()));

        } else if ((Double.parseDouble(AppUtils.extractNumeric(billingResult.getValue())) != 0d && !AppUtils.isNegativeAmount(billingResult.getValue())) || !DateUtils.isPastDate(dueDate, "MM/dd/yyyy")) {

            if (Double.parseDouble(AppUtils.extractNumeric(totalCurrentCharges)) > 0.0 && !DateUtils.isPastDate(dueDate, dateFormat2)) {
                totalAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_holo_dark, null));
                totalAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), totalCurrentCharges));

            } else if (Double.parseDouble(AppUtils.extractNumeric(totalCurrentCharges)) > 0.0 && DateUtils.isPastDate(dueDate, dateFormat2)) {
                totalAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                totalAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), totalCurrentCharges));

            } else totalAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), totalCurrentCharges));

        } else {
            totalAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_holo_dark, null));
            totalAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), totalCurrentCharges));
        }
    }

    /**
     * Formats the remaining balance to two decimals after the currency prefix. Example: "-45.5"
     * becomes the currency plus formatNumber("45.5", 2) and " CR" in the credit colour, while
     * "120.0" shows grey before the yyyyMMdd due date and red after it.
     */
    private void updateRemainingAmount(String remainingAmount) {
        if (Double.parseDouble(AppUtils.extractNumeric(remainingAmount)) == 0.0) {

            remainingAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_holo_dark, null));
            remainingAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("0.0", 2)));
        } else if (AppUtils.isNegativeAmount(remainingAmount)) {


            remainingAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber(remainingAmount.replace("-", ""), 2) + " CR"));
            remainingAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.apptheme_ceditbalance_color, null));

        } else if (Double.parseDouble(AppUtils.extractNumeric(remainingAmount)) > 0.0 && !DateUtils.isPastDate(dueDate, dateFormat2)) {
            remainingAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_holo_dark, null));
            remainingAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber(remainingAmount, 2)));

        } else if (Double.parseDouble(AppUtils.extractNumeric(remainingAmount)) > 0.0 && DateUtils.isPastDate(dueDate, dateFormat2)) {

            remainingAmountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            remainingAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber(remainingAmount, 2)));

        } else
            remainingAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber(remainingAmount, 2)));
    }


    /**
     * Builds one tab per section in the order given by orderTabKeys, then selects the first one.
     * tabCount is set before selectTab so that highlightTab walks exactly these tabs. With an
     * empty map, order.get fails and handleBillDetails catches the exception.
     */
    private void setupTabs(LinkedHashMap<String, HeaderSection> tabData) {
        ArrayList<String> order = orderTabKeys(tabData.keySet());

        tabCount = order.size();
        for (int i = 0; i < order.size(); i++) {
            View tabView = createTabView(i, tabData.get(order.get(i)));
            tabBarLayout.addView(tabView);
        }

        selectTab(selectedTabIndex, tabData.get(order.get(selectedTabIndex)));

    }

    /**
     * Maps a section key to its translated title, matching case exactly. An unknown key gives "",
     * and a null key or unset titles give the key back through the catch.
     */
    private String getTabTitle(String key) {
        try {
            switch (key) {
                case "BillDetails":
                    return tabTitles.get(0);
                case "Power":
                    return tabTitles.get(1);
                case "Water":
                    return tabTitles.get(2);
                case "Gas":
                    return tabTitles.get(3);

                case "SolidWaste":
                    return tabTitles.get(4);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
        return "";
    }

    // Moves the last key to the front of the tab order.
    private ArrayList<String> orderTabKeys(Set<String> tabDataTitle) {
        // Example: if the map yields Power, Water, BillDetails, the list becomes BillDetails,
        // Power, Water. A single key stays as it is, and an empty set makes get(-1) throw, so the
        // catch returns the empty list.
        ArrayList<String> order = new ArrayList<>(tabDataTitle);
        try {
            order.add(0, order.get(order.size() - 1));
            order.remove(order.size() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return order;
    }

    /**
     * Sets up a vertical list with the default animations and a divider between rows.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        billListView.setLayoutManager(layoutManager);
        billListView.setItemAnimator(new DefaultItemAnimator());
        SCMUtils.addItemDivider(getActivity(), billListView);
    }

    /**
     * Must run before setClickListeners, applyRechargeLabels and the later steps of onCreateView,
     * which all use these views.
     */
    private void bindHeaderViews(ViewGroup contentView) {
        moduleNameText = getActivity().findViewById(R.id.tv_modulename);

        disclaimerText = contentView.findViewById(R.id.tv_utility_disclaimer);
        readMoreText = contentView.findViewById(R.id.tv_read_more);
        tabBarLayout = contentView.findViewById(R.id.tabbarlayout);
        totalAmountLayout = contentView.findViewById(R.id.ll_total_amount);
        dueDateLayout = contentView.findViewById(R.id.llBillingDueDate);
        dateSeparatorText = contentView.findViewById(R.id.tv_date_seperator);
        billListView = contentView.findViewById(R.id.rv_billingList);
        totalAmountText = contentView.findViewById(R.id.tv_total_amount);
        totalAmountLabel = contentView.findViewById(R.id.tv_total_amount_label);
        remainingAmountLabel = contentView.findViewById(R.id.tv_remaining_amount_label);
        remainingAmountText = contentView.findViewById(R.id.tv_remaining_amountDue);
        paymentDueDateText = contentView.findViewById(R.id.tv_payment_duedate);
        viewBillLayout = contentView.findViewById(R.id.rel_pdfview);
        payBillButton = contentView.findViewById(R.id.bt_paybill);
        paymentExtensionLayout = contentView.findViewById(R.id.relPaymentExtension);
        dueDateText = contentView.findViewById(R.id.tv_due_date);
        contentLayout = contentView.findViewById(R.id.rlMainContentLayout);
        noBillText = contentView.findViewById(R.id.tvNoBillGenerated);

    }

    /**
     * Only a STATUS of "1" (any case) enables the extension; any other value, or a missing STATUS
     * that optString turns into "", marks it disabled.
     */
    private void handlePaymentExtensionResult(JSONObject response) {
        if (response.optString("STATUS").equalsIgnoreCase("1")) {
            paymentExtensionDisabled = false;
        } else {
            paymentExtensionDisabled = true;
        }
        updatePaymentExtensionState();
    }

    /**
     * Puts row 24's billing id into GlobalAccess.lastMessage for both extension requests; if the
     * row is missing, the exception is caught and lastMessage keeps its earlier value.
     */
    private void storeAccountNumber(HeaderResult data) {
        try {
            HeaderRow billingResult = findBillItem("BillDetails", "24");
            GlobalAccess.getInstance().lastMessage = billingResult.getBillingId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the summary reply and keeps it for the pay and view-bill actions. Each view is
     * filled only when it was found in the layout, and dates that fail hasValidDate show the
     * localized not-applicable text.
     */
    private void updateBillSummary(SapBillingSummaryData data) {
        billSummary = data;

        if (invoicePeriodText != null
                && !TextUtils.isEmpty(data.getDateFrom())
                && !TextUtils.isEmpty(data.getDateTo())) {

            String localizedTo = SCMUtils.getLocalizedString(R.string.Common_To);
            if(PaymentUtils.helper.hasValidDate(data.getDateFrom())
                    && PaymentUtils.helper.hasValidDate(data.getDateTo()))
            invoicePeriodText.setText(String.format("%s %s %s", SCMUtils.formatDate(dateFormat2, localeTag, data.getDateFrom(),false), localizedTo, SCMUtils.formatDate(dateFormat2, localeTag, data.getDateTo(),false)));
            else
                invoicePeriodText.setText(SCMUtils.getLocalizedString(R.string.Efficiency_not_applicable));
        }

        if (billAmountText != null) {
            // A negative bill total is shown as a positive amount followed by " CR"; for example
            // -30.0 becomes the currency plus formatNumber("30.0", 2) and " CR".
            if (data.getTotalBillThisPeriod() >= 0) {
                billAmountText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getTotalBillThisPeriod(),2)));
            } else {
                billAmountText.setText(String.format("%s%s CR", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + (data.getTotalBillThisPeriod() * -1.0),2)));
            }
        }

        if (invoiceDueDateText != null && !TextUtils.isEmpty(data.getDueDate())) {
            if(PaymentUtils.helper.hasValidDate(data.getDueDate()))
            invoiceDueDateText.setText(SCMUtils.formatDate(dateFormat2, localeTag, data.getDueDate(),false));
            else
            invoiceDueDateText.setText(SCMUtils.getLocalizedString(R.string.Efficiency_not_applicable));
            // The summary due date replaces dueDate before the two display updates compare it as
            // yyyyMMdd; both run only when the due date is not empty.
            dueDate = data.getDueDate();
            updateDueDateDisplay(data.getDueDate(), data.getRemainingBalanceDue());
            updateRemainingAmount(String.valueOf(data.getRemainingBalanceDue()));
        }
        if (invoiceNumberText != null && !TextUtils.isEmpty(data.getInvoiceId())) {
            invoiceNumberText.setText((data.getInvoiceId()));
        } else invoiceNumberText.setText(SCMUtils.getLocalizedString(R.string.Efficiency_not_applicable));
        if (invoiceDateText != null && !TextUtils.isEmpty(data.getInvoiceDate())) {
            if (PaymentUtils.helper.hasValidDate(data.getInvoiceDate()))
                invoiceDateText.setText(SCMUtils.formatDate(dateFormat2, localeTag, data.getInvoiceDate(),false));
            else invoiceDateText.setText(SCMUtils.getLocalizedString(R.string.Efficiency_not_applicable));

        }

        // The deposit amounts are formatted to two decimals from the numbers' default string form,
        // such as "1500.0".
        if (guestSecurityDepositText != null) {
            guestSecurityDepositText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getGasSecurityDepositPaid(),2)));
        }

        if (esdPaidText != null) {
            esdPaidText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getTotalReleasedDeposit(),2)));
        }

        if (esdPendingText != null) {
            esdPendingText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getTotalPendingDeposit(),2)));
        }

        if (equipmentSecurityDepositText != null) {
            equipmentSecurityDepositText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getEquipmentSecurityDepositPaid(),2)));
        }
        if (totalDepositText != null) {
            totalDepositText.setText(String.format("%s%s", AppUtils.getCurrencyFormat(), AppUtils.formatNumber("" + data.getTotalSecurityDeposit(),2)));
        }
    }

    /**
     * Automatic extension request fired after the billing settings; its SetPaymentExtensionMob
     * reply is read as a flat JSON object carrying STATUS.
     */
    private void requestPaymentExtension() {
        requestManager.setPaymentExtension(
                "SetPaymentExtensionMob",
                getSessionManager().getString(AppConstants.keys.getUserIdKey()),
                GlobalAccess.getInstance().lastMessage,
                getSessionManager().getString(AppConstants.keys.getPremiseKey()),
                getSessionManager().getString(AppConstants.keys.getAccountKey())
        );
    }

    /**
     * Its reply is routed to handleRatePlanData.
     */
    private void requestUsageRatePlan() {
        requestManager.getCurrentRate(
                "GetUsageRatePlanMob",
                getSessionManager().getString(AppConstants.keys.getUserIdKey()),
                getSessionManager().getString(AppConstants.keys.getPremiseKey()),
                getSessionManager().getString(AppConstants.keys.getAccountKey())
        );
    }

    /**
     * Single listener for every request this fragment makes; each callback first dismisses the
     * shared loading dialog, then reacts according to the tag.
     */
    private ResponseListener requestCallback = new ResponseListener() {

        @Override
        public void onCodeResult(String message, String tag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            if (tag == "GetBillMobNew") {
                showNoBillMessage();
            } else if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onJsonError(JSONException e, String tag) {
            ProgressDialogManager.dismissLoading();

            if (tag == "GetBillMobNew") {
                showNoBillMessage();
            }
        }

        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();

            if (tag == "GetBillMobNew") {
                showNoBillMessage();
            }
        }

        @Override
        public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
            ProgressDialogManager.dismissLoading();
            // A failed bill-lines or summary reply replaces the whole screen with the no-bill
            // message. Other failures show an alert only when an error message is present, and in
            // every failure case processing stops here.
            if (result == null || tag == null || !result.isSucceeded()) {
                if (tag != null &&
                        (tag.equalsIgnoreCase("GetBillMobNew") ||
                                tag.equalsIgnoreCase("GET_SAP_BILLING_DATA_TAG"))) {
                    showNoBillMessage();

                } else if (result != null && result.getErrorMessage() != null) {
                    AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                }
                return;
            }
            switch (tag) {
                case "GetBillMobNew": {
                    handleBillDetails(result);
                    break;
                }
                case "GET_SAP_BILLING_DATA_TAG": {
                    // Only a payload of the expected summary type is applied; anything else is
                    // ignored.
                    if (result.getData() instanceof SapBillingSummaryData) {
                        updateBillSummary((SapBillingSummaryData) result.getData());
                    }
                    break;
                }
                case "SetPaymentExtensionMobStr": {

                    try {
                        // The payload is a JSON string whose objSetPaymentExtension object carries
                        // an optional Message, shown in an OK dialog, and the STATUS. If that
                        // object is missing, the catch leaves the extension state unchanged.
                        String raw = (String) result.getData();

                        JSONObject json = new JSONObject(raw);
                        JSONObject responseResult = json.getJSONObject("objSetPaymentExtension");
                        if (responseResult.has("Message")) {
                            AppConstants.keys.showOkDialog(getActivity(), responseResult.optString("Message"));
                        }
                        handlePaymentExtensionResult(responseResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "NetConfigureBilling": {
                    handlePaymentSettings(result);
                    break;
                }
                case "SetPaymentExtensionMob": {
                    try {
                        String raw = (String) result.getData();

                        JSONObject json = new JSONObject(raw);
                        handlePaymentExtensionResult(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case "GetUsageRatePlanMob": {

                    handleRatePlanData(result);
                    break;
                }

            }
        }
    };

    @Override
    public String getTitle() {
        return SCMUtils.getLocalizedString(R.string.Billing_Utility_Billing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The steps below depend on their order: bindViews creates the service and tab titles,
        // bindHeaderViews binds the views that later steps use, and the requests go out only after
        // labels and the list are set up.
        inflateContentView(inflater, container, R.layout.fragment_utility_bill_new);

        bindViews(getContentView());
        bindHeaderViews(getContentView());

        setClickListeners();
        applyRechargeLabels();
        setupRecyclerView();
        setModuleTitle();
        showDisclaimer();
        fetchBillData();
        updatePayButtonVisibility();

        return getContentView();
    }
}
