/*
 * Shows a customer's billing and payment history in a two-tab list, with a date-range label and a
 * link to a bill-reading guide. onCreateView builds two drawables from the session's primary
 * colour, then bindViews wires the views and tabs and asks BillingService for history. The range
 * comes from fragment arguments when a filter is applied, otherwise from fiscal-year start to
 * today. responseCallback fills billingItems and paymentItems from the parsed UsageSeries, and
 * selectTab, populateVisibleItems and refreshList then copy the selected tab's list into
 * visibleItems and attach a fresh adapter. Changing tab while a filter is active calls
 * resetToDefault, which drops the filter and reloads the default range.
 */
package com.solsavo.scm_mobile.Billing.controller;

import app.adapters.BillHistoryAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMTabLayout;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.billing2.ItemDetail;
import app.billing2.UsageSeries;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import payment.PaymentCallbacks;

import title.TitleProvider;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as its own adapter click listener, TabLayout listener and title provider, so tab changes
 * and bill taps come back into this fragment.
 */
public class BillingHistory_All_Fragment extends BaseFragment implements
        BillHistoryAdapter.OnBillClickListener, TabLayout.OnTabSelectedListener, TitleProvider {

    TextView billingTabText;
    TextView paymentTabText;
    public TextView editModeText;
    TextView moduleNameText;
    RecyclerView historyRecyclerView;
    LinearLayout paymentsAndChargesLayout;
    /**
     * Built in bindViews around responseCallback; every getBillHistory call here goes through it,
     * so it must exist before any request.
     */
    BillingService presenter;
    /**
     * Last successful history response, handed to the filter screen; resetToDefault sets it to
     * null until the next response arrives.
     */
    UsageSeries billingHistoryResponse;
    TextView billPeriodText;
    public LinearLayout billingLayout;
    public LinearLayout paymentLayout;
    View filterView;

    private SCMTabLayout tabLayout;
    private GradientDrawable paymentDrawable;
    private GradientDrawable billingDrawable;
    String billingTabTitle = "";
    /**
     * Request range in yyyyMMdd form, also shown in the period label; when both are empty,
     * updateDateRange takes them from the list itself.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Raw range taken from the arguments, in the app's display date pattern, before conversion for
     * the request.
     */
    String startDateArg = "";
    String endDateArg = "";

    /**
     * Either the fragment's own arguments or a fresh Bundle holding only "selectedTabName"; the
     * filter click adds the current tab to it before handing it on.
     */
    Bundle arguments = null;
    /**
     * True while a filtered range is shown: the response then keeps full lists, and any tab change
     * calls resetToDefault instead of switching locally.
     */
    boolean fromArguments = false;

    /**
     * Defaults to billing; replaced by the "selectedTabName" argument when a filter range is
     * passed in.
     */
    SelectedTab selectedTab = SelectedTab.BILLING;

    public enum SelectedTab {
        BILLING,
        PAYMENT
    }

    BillHistoryAdapter listAdapter = null;

    /**
     * The list the adapter is built on; populateVisibleItems refills it from billingItems or
     * paymentItems for the selected tab.
     */
    private ArrayList<ItemDetail> visibleItems = new ArrayList<>();
    private ArrayList<ItemDetail> paymentItems = new ArrayList<>();
    private ArrayList<ItemDetail> billingItems = new ArrayList<>();
    private ArrayList<ItemDetail> allItems = new ArrayList<>();
    private int selectedTabColor = 0;
    private int subheadingColor = 0;

    /**
     * Each tab carries its SelectedTab as a tag, and onTabSelected casts that tag back. The
     * stored primary colour is parsed with Color.parseColor, which throws on a string it
     * cannot parse.
     */
    private void setupTabs() {
        selectedTabColor = Color.parseColor(getSessionManager().getPrimaryColor());
        subheadingColor = ResourcesCompat.getColor(
                getResources(),
                R.color.apptheme_color_subheading, null
        );

        tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        tabLayout.setTabTextColors(subheadingColor, selectedTabColor);

        tabLayout.addTab(tabLayout.newTab()
                .setText(SCMUtils.getLocalizedString(R.string.Billing_history_tabone))
                .setTag(SelectedTab.BILLING));

        tabLayout.addTab(tabLayout.newTab()
                .setText(SCMUtils.getLocalizedString(R.string.Billing_Payments))
                .setTag(SelectedTab.PAYMENT));

        // Registered after both tabs are added, so the automatic selection of the first added tab
        // does not reach onTabSelected and trigger a reload.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.applyFontToTabs();
    }

    /**
     * Rebuilds the adapter over visibleItems and refreshes the period label. With arguments
     * present it first refills visibleItems for the selected tab and warns, with a tab-specific
     * message, when that list is empty.
     */
    private void refreshList() {
        if (arguments != null) {

            allItems.clear();
            populateVisibleItems();
            applyResults(visibleItems);

            if (visibleItems.size() <= 0) {
                // show alert
                final String alertTitle = getDbHelper().getLabel(getString(R.string.Common_Message), getUserId());
                final String alertMessage = getDbHelper().getLabel(getString(
                        selectedTab == SelectedTab.BILLING ?
                                R.string.Billing_history_Unavailable :
                                R.string.Billing_payments_Unavailable), getUserId());
                final String positiveBtnText = getDbHelper().getLabel(getString(R.string.Common_OK), getUserId());
                AppUtils.showConfirmDialog(getActivity(),
                        alertTitle, alertMessage, 1,
                        positiveBtnText, "");
            }
            listAdapter = null;
            // A new adapter is created on every refresh instead of notifying the old one, so the
            // list always reflects the current visibleItems.
            listAdapter = new BillHistoryAdapter(getActivity(), visibleItems, getUserId(), this);
            historyRecyclerView.setAdapter(listAdapter);
        } else {
            try {
                listAdapter = null;
                // Without arguments only the adapter is re-attached; visibleItems is used as it
                // stands, without refilling from the tab lists.
                listAdapter = new BillHistoryAdapter(getActivity(), visibleItems, getUserId(), this);
                historyRecyclerView.setAdapter(listAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateDateRange();
    }

    /**
     * Gives the chosen custom tab layout the filled primary drawable with white text and the other
     * the white-filled drawable with primary text, then selects the matching TabLayout tab.
     */
    private void selectTab(SelectedTab inSelectedTab) {
        selectedTab = inSelectedTab;

        switch (inSelectedTab) {
            case BILLING:
                try {
                    billingTabText.setTextColor(Color.WHITE);
                    paymentTabText.setTextColor(
                            Color.parseColor(getSessionManager().getPrimaryColor()));
                    paymentLayout.setBackground(paymentDrawable);
                    billingLayout.setBackground(billingDrawable);
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
                break;
            case PAYMENT:
                try {
                    billingTabText.setTextColor(
                            Color.parseColor(getSessionManager().getPrimaryColor()));
                    paymentTabText.setTextColor(Color.WHITE);
                    // For payments the two drawables swap, so the filled style always marks the
                    // selected side.
                    paymentLayout.setBackground(billingDrawable);
                    billingLayout.setBackground(paymentDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Select the matching tab without triggering the listener
        tabLayout.removeOnTabSelectedListener(this);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getTag() != null) {
                // Matching is by the enum tag set in setupTabs, not by position.
                if (tab.getTag().equals(inSelectedTab)) tab.select();
            }
        }
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Hands the current tab and the last response to the hosting Billing_Screen; if the host is
     * another activity the cast fails and the exception is caught.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                arguments.putSerializable("selectedTabName", selectedTab);
                Billing_Screen billingScreen = (Billing_Screen) getActivity();
                billingScreen.showBillingHistoryFilter(arguments, billingHistoryResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * selectedTab is set first so resetToDefault, which reuses it, reloads the default range for
     * the newly chosen tab.
     */
    private View.OnClickListener billingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedTab = SelectedTab.BILLING;
            if (fromArguments) resetToDefault();
            else {
                selectTab(selectedTab);
                populateVisibleItems();
                refreshList();
            }
        }
    };

    private View.OnClickListener paymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedTab = SelectedTab.PAYMENT;
            if (fromArguments) resetToDefault();
            else {
                selectTab(selectedTab);
                populateVisibleItems();
                refreshList();
            }
        }
    };

    /**
     * When both dates are empty, the first item is taken as the end date and the last as the
     * start, treating the list as newest first. On an empty list get(0) throws and the outer catch
     * leaves the label unchanged.
     */
    private void updateDateRange() {
        try {
            if (endDate.equalsIgnoreCase("") && startDate.equalsIgnoreCase("")) {
                endDate = visibleItems.get(0).getDate();
                startDate = visibleItems
                        .get(visibleItems.size() - 1)
                        .getDate();
            }

            try {
                // The label reads " <start> to <end>" with each date passed through shownDate.
                billPeriodText.setText(" " + shownDate(startDate) + " to " + shownDate(endDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A yyyyMMdd date of the request in the app's date pattern; other text as it is. */
    private static String shownDate(String date) {
        String shown = SCMUtils.formatDate("yyyyMMdd", AppUtils.getDateFormatPattern(), date, false);
        // An empty result from formatDate falls back to showing the input text unchanged.
        return shown.isEmpty() ? date : shown;
    }

    /**
     * Looks up views, wires listeners and labels, picks the two-tab or payment-only layout from
     * the saved value, then starts the first history request. Any exception is caught and printed,
     * so a failure part-way leaves the remaining setup undone.
     */
    private void bindViews() {
        try {
            billingTabText = getContentView().findViewById(R.id.tv_billing);
            paymentTabText = getContentView().findViewById(R.id.tv_payment);
            paymentLayout = getContentView().findViewById(R.id.ll_payment);
            billingLayout = getContentView().findViewById(R.id.ll_billing);
            historyRecyclerView = getContentView().findViewById(R.id.lv_histroiesResult);
            paymentsAndChargesLayout =
                    getContentView().findViewById(R.id.ll_paymentsAndcharges);
            presenter = new BillingService(new BillingResponseParser(), responseCallback);
            // These two views belong to the hosting activity's layout, not to this fragment's
            // content view.
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            billPeriodText = getContentView().findViewById(R.id.tv_billperiod_value);
            filterView = getContentView().findViewById(R.id.iv_filter);
            tabLayout = getContentView().findViewById(R.id.tl_bill_history);
            TextView tv_how_read_bill = getContentView().findViewById(R.id.tv_how_read_bill);


            billingLayout.setOnClickListener(billingClickListener);
            paymentLayout.setOnClickListener(paymentClickListener);
            filterView.setOnClickListener(filterClickListener);


            // The filter label text is still set below, but the view stays hidden.
            editModeText.setVisibility(View.GONE);

            editModeText.setText(getDbHelper().getLabel(getString(R.string.Billing_History_Filter), getUserId()));
            billingTabText
                    .setText(getDbHelper().getLabel(getString(R.string.Billing_history_tabone), getUserId()));
            paymentTabText
                    .setText(getDbHelper().getLabel(getString(R.string.Billing_Payments), getUserId()));

            // Saved value "1" shows both tabs. "0" hides the custom tab layouts and the TabLayout
            // and relabels the payment side as recharge. Any other value leaves the layout as
            // inflated.
            if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("1")) {
                moduleNameText
                        .setText(getDbHelper().getLabel(getString(R.string.Billing_History), getUserId()));
                paymentLayout.setVisibility(View.VISIBLE);
                billingLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
            } else if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
                moduleNameText
                        .setText(getDbHelper().getLabel(getString(R.string.Billing_History_New), getUserId()));

                // Weight 0 for billing and 100 for payment gives the payment side the whole row.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, (int) getResources()
                        .getDimension(R.dimen.tab_height), 0f);


                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, (int) getResources()
                        .getDimension(R.dimen.tab_height), 100);

                billingLayout.setVisibility(View.GONE);
                billingLayout.setLayoutParams(layoutParams2);

                paymentLayout.setVisibility(View.GONE);
                paymentLayout.setLayoutParams(layoutParams3);
                paymentTabText
                        .setText(getDbHelper().getLabel(getString(R.string.Billing_Utility_Recharge), getUserId()));

                // The payment side is given the filled, selected look since it is the only content
                // in this mode.
                paymentLayout.setBackground(billingDrawable);

                paymentTabText.setTextColor(getResources().getColor(R.color.white));
                tabLayout.setVisibility(View.GONE);
            }

            //// Tab Setup
            setupTabs();

            getGlobalAccess().translateViewGroup(getContentView());

            if (tv_how_read_bill != null) {
                final String scmBillUrl = GlobalAccess.getInstance().getScmSettings().getHowToReadMyBill();
                String url;
                // A null or blank setting falls back to the default guide URL from AppConstants.
                if (scmBillUrl == null || scmBillUrl.trim().isEmpty()) {
                    url = AppConstants.Companion.getDefaultBillGuideUrl();
                } else {
                    url = scmBillUrl;
                }
                tv_how_read_bill.setOnClickListener(view -> openBillWebPage(
                        url, tv_how_read_bill, view));
            }


            LinearLayoutManager llm = new LinearLayoutManager(getActivity());

            historyRecyclerView.setLayoutManager(llm);
            historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
            arguments = this.getArguments();

            // Filter path: the range and tab come from the arguments, and fromArguments makes any
            // later tab change reset to defaults.
            if (arguments != null) {
                // Filter arguments present: load the requested date range
                startDateArg = arguments.getString(AppConstants.Companion.getFromDateKey());
                endDateArg = arguments.getString(AppConstants.Companion.getToDateKey());

                visibleItems.clear();
                billingItems.clear();
                paymentItems.clear();

                // Argument dates arrive in the display pattern and are converted to yyyyMMdd for
                // the request and for the stored range.
                startDate = SCMUtils.formatDate(AppUtils.getDateFormatPattern(),
                        "yyyyMMdd", startDateArg,false);
                endDate = SCMUtils.formatDate(AppUtils.getDateFormatPattern(),
                        "yyyyMMdd", endDateArg, false);

                fromArguments = true;

                selectedTab = (SelectedTab) arguments.getSerializable("selectedTabName");

                selectTab(selectedTab);

                // The loading dialog is dismissed by responseCallback once the request ends.
                ProgressDialogManager.showLoading(getActivity());
                // This tag is one of the two that onResponseParsed accepts as a history response.
                presenter.getBillHistory("GET_SAP_BILLING_HISTORY_DATA_TAG",
                        getSessionManager().getString(AppConstants.Companion.getAccountNumberKey()),
                        getSessionManager().getString(AppConstants.Companion.getCustomerIdKey()),
                        startDate,
                        endDate);
            } else {
                // Default path: a fresh Bundle records the tab so the filter screen receives it,
                // and the range runs from fiscal-year start to today.
                arguments = new Bundle();
                arguments.putSerializable("selectedTabName", selectedTab);
                selectTab(selectedTab);
                fromArguments = false;
                startDate = PaymentUtils.helper.getFiscalYearStartDate();
                endDate = PaymentUtils.helper.getTodayDateString();
                ProgressDialogManager.showLoading(getActivity());
                presenter.getBillHistory("GET_SAP_BILLING_HISTORY_DATA_TAG",
                        getSessionManager().getString(AppConstants.Companion.getAccountNumberKey()),
                        getSessionManager().getString(AppConstants.Companion.getCustomerIdKey()),
                        startDate,
                        endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide page opens with the link's visible text as its title.
     */
    private void openBillWebPage(final String url, TextView tv_how_read_bill, View view) {
        startActivity(WebView_Activity.createIntent(
                getContext(), url, tv_how_read_bill.getText().toString()));
    }


    /**
     * Clears the filter, every item list and the cached response, then reloads the default range
     * for the current selectedTab with a new Bundle that holds only the tab.
     */
    private void resetToDefault() {

        arguments = null;

        visibleItems.clear();
        billingItems.clear();
        paymentItems.clear();
        allItems.clear();

        billingHistoryResponse = null;
        startDateArg = "";

        startDate = PaymentUtils.helper.getFiscalYearStartDate();
        endDate = PaymentUtils.helper.getTodayDateString();
        endDateArg = "";
        fromArguments = false;
        arguments = new Bundle();
        arguments.putSerializable("selectedTabName", selectedTab);
        selectTab(selectedTab);

        ProgressDialogManager.showLoading(getActivity());
        presenter.getBillHistory("GET_SAP_BILLING_HISTORY_DATA_TAG",
                getSessionManager().getString(AppConstants.Companion.getAccountNumberKey()),
                getSessionManager().getString(AppConstants.Companion.getCustomerIdKey()),
                startDate,
                endDate);
    }

    /**
     * Tapped bills reach the host only when it implements PaymentCallbacks; otherwise the tap does
     * nothing.
     */
    @Override
    public void onBillSelected(ItemDetail billItem) {
        if (getActivity() instanceof PaymentCallbacks) {
            ((PaymentCallbacks) getActivity()).onPaymentStatus(billItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        // Same saved-value rule as bindViews: "1" gives the history title, every other value the
        // alternative one.
        if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("1")) {
            return SCMUtils.getLocalizedString(R.string.Billing_History);
        }
        return SCMUtils.getLocalizedString(R.string.Billing_History_New);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The content view must exist before bindViews, which finds every view through
        // getContentView.
        inflateContentView(inflater, container, R.layout.fragment_history_findresult);
        initGlobals();

        try {
            // The drawables are built before bindViews because the payment-only branch and
            // selectTab use them; if the colour cannot be parsed they stay null and setBackground
            // clears the background.
            final int primaryColor =
                    Color.parseColor(getSessionManager().getPrimaryColor());
            billingDrawable = SCMUtils.createStrokedGradient(1, primaryColor,
                    primaryColor);
            paymentDrawable = SCMUtils.createStrokedGradient(1, primaryColor, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindViews();
        return getContentView();
    }

    /**
     * Copies the selected tab's list into visibleItems, replacing what was there.
     */
    public void populateVisibleItems() {
        try {
            visibleItems.clear();
            if (selectedTab == SelectedTab.BILLING) {
                visibleItems.addAll(billingItems);
            } else if (selectedTab == SelectedTab.PAYMENT) {
                visibleItems.addAll(paymentItems);
            }
        } catch (Exception e) {
        }
    }

    private void applyResults(ArrayList<ItemDetail> results) {

    }

    /**
     * Receives service results: a successful history result fills the item lists and the view, and
     * every other outcome dismisses the loading dialog and may show an alert.
     */
    private ResponseListener responseCallback = new ResponseListener() {

        @Override
        public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
            // A null result, null tag or unsuccessful result drops to the error branch below.
            if (result != null && tag != null && result.isSucceeded()) {
                if (tag.equals("GetBillingHistoryList")
                        || tag.equals("GET_SAP_BILLING_HISTORY_DATA_TAG")) {
                    ProgressDialogManager.dismissLoading();
                    billingHistoryResponse = (UsageSeries) result.getData();
                    visibleItems.clear();
                    billingItems.clear();
                    paymentItems.clear();

                    try {
                        // Filtered requests keep whole lists; otherwise only the first six entries
                        // of each list are kept, so 10 bills and 3 payments become 6 and 3.
                        if (fromArguments) {
                            billingItems = billingHistoryResponse.getBillingList();
                            paymentItems = billingHistoryResponse.getPaymentList();
                        } else {
                            // Without a filter, keep at most six entries of each list
                            if (billingHistoryResponse.getBillingList().size() > 0) {
                                // The loop visits the whole list, but the size check stops
                                // additions once six are held.
                                for (int i = 0; i < billingHistoryResponse.getBillingList().size(); i++) {
                                    if (billingItems.size() < 6)
                                        billingItems.add(billingHistoryResponse.getBillingList().get(i));
                                }
                            }
                            if (billingHistoryResponse.getPaymentList().size() > 0) {
                                for (int i = 0; i < billingHistoryResponse.getPaymentList().size(); i++){
                                    if (paymentItems.size() < 6)
                                        paymentItems.add(billingHistoryResponse.getPaymentList()
                                            .get(i));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both lists are combined here only to decide whether anything arrived; 0
                    // bills and 2 payments still count as non-empty.
                    visibleItems.addAll(billingItems);
                    visibleItems.addAll(paymentItems);

                    applyResults(visibleItems);

                    if (visibleItems.size() > 0) {
                        LogUtils.error("billing size", billingItems.size() + "");
                        LogUtils.error("payment size", paymentItems.size() + "");
                        LogUtils.error("Service all list size", visibleItems.size() + "");
                        paymentsAndChargesLayout.setVisibility(View.VISIBLE);
                        // Runs while visibleItems still holds both lists, before it is narrowed to
                        // one tab.
                        updateDateRange();
                        if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("1")) {
                            selectTab(selectedTab);
                            populateVisibleItems();
                            refreshList();
                        } else {
                            // Payment-only mode forces the payment tab, empties the billing list
                            // and binds the adapter straight to paymentItems.
                            selectedTab = SelectedTab.PAYMENT;
                            billingItems.clear();
                            selectTab(selectedTab);
                            listAdapter = new BillHistoryAdapter(getActivity(), paymentItems,
                                    getUserId(), BillingHistory_All_Fragment.this);
                            historyRecyclerView.setAdapter(listAdapter);
                        }

                    } else {
                        // With nothing returned, an adapter over the empty billing list clears the
                        // screen, and the billing-unavailable message is shown whichever tab is
                        // selected.
                        listAdapter =
                                new BillHistoryAdapter(getActivity(), billingItems, getUserId(),
                                        BillingHistory_All_Fragment.this);
                        historyRecyclerView.setAdapter(listAdapter);
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getDbHelper()
                                        .getLabel(getString(R.string.Common_Message), getUserId()))
                                .setMessage(getDbHelper()
                                        .getLabel(getString(R.string.Billing_history_Unavailable),
                                                getUserId()))
                                .setPositiveButton(getDbHelper()
                                        .getLabel(getString(R.string.Common_OK), getUserId()),
                                        new DialogInterface.OnClickListener() {
                                            // The OK button only closes the dialog.
                                            @Override
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                            }
                                        })
                                .show();
                    }
                }
            } else {
                ProgressDialogManager.dismissLoading();
                // Uses the result's own error text when there is a result, else a generic
                // service-unavailable label from the database.
                AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
            }
        }

        @Override
        public void onMessage(String message, String tag) {
            // Messages only end the loading state; nothing is shown.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String tag, int code) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback message shows the network error through the host, which
            // must be a BaseActivity for the cast to succeed.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onJsonError(JSONException exception, String tag) {
            // JSON errors only end the loading state, leaving the list as it was.
            ProgressDialogManager.dismissLoading();
        }

    };

    /**
     * Behaves like the custom tab click listeners, with the tab read back from the enum tag set in
     * setupTabs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            selectedTab = (SelectedTab) tab.getTag();
            if (fromArguments) resetToDefault();
            else {
                selectTab(selectedTab);
                populateVisibleItems();
                refreshList();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the current tab again reloads nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
