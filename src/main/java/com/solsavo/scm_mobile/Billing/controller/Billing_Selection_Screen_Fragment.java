/*
 * Builds the billing menu. It finds the option cards and dividers, shows or hides them from
 * feature flags, access rights, the postpaid flag and login state, and sends each card's tap to
 * the host activity. onCreateView runs bindViews, then applyInitialVisibility, then
 * applyModuleVisibility, so the second pass decides every card it touches. It then shows a loading
 * dialog and requests the bill summary under the "GetBillMob" tag. responseListener takes that
 * reply, passes the list to the Billing_Screen host and fills the due-date or balance line. A
 * failed reply sets noBillThisPeriod, which the utility card's tap checks.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.base.BaseActivity;
import app.billing.response.BillSummary;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;

import payment.PaymentCallbacks;

import org.json.JSONException;

import java.util.ArrayList;

public class Billing_Selection_Screen_Fragment extends BaseFragment {

    /**
     * Created in bindViews with responseListener, so every getBill reply from this fragment
     * arrives in that listener.
     */
    private BillingService billRequester;
    /**
     * These cards are assigned in bindViews and read by both visibility passes and the listener
     * wiring. cardBillAlert is null-checked before use because findViewById returns null when the
     * layout has no such view.
     */
    public RelativeLayout cardUtility;
    public RelativeLayout cardBudget;
    public RelativeLayout cardPayment;
    public RelativeLayout cardRecurringBill;
    public RelativeLayout cardLevelPayment;
    public RelativeLayout cardRateAnalysis;
    public RelativeLayout cardPaymentLocation;
    public RelativeLayout cardBillingQueries;
    public RelativeLayout cardBillAlert;
    private View paymentOptionsCard;
    private TextView moduleNameText;
    private TextView paymentHistoryDetailsText;
    private TextView dueDateLabelText;
    private TextView dueDateValueText;
    private TextView editModeText;
    private View levelPayDivider;
    private View recurringLineDivider;
    private View paymentHistoryDivider;
    private View budgetsDivider;
    private View rateAnalysisDivider;
    /**
     * Read from the session's customer ID key in onCreateView and sent as the account argument of
     * getBill. It stays empty until then.
     */
    private String contractAccountId = "";
    private String pendingRequestTag = "";
    /**
     * False until a bill request fails. Each successful GetBillMob reply that arrives while the
     * fragment is attached resets it to false. While true, tapping the utility card shows an alert
     * instead of opening the bill.
     */
    private boolean noBillThisPeriod = false;

    /**
     * Must run before either visibility pass and before the listeners are set, because those
     * dereference every field assigned here. The edit-mode and module-name labels come from the
     * host activity's layout, not from rootView, so they are the shared header views.
     */
    private void bindViews(View rootView) {
        // responseListener is a field initializer, so it is already set when the service is built
        // here.
        billRequester = new BillingService(new BillingResponseParser(), responseListener);
        dueDateLabelText = rootView.findViewById(R.id.tv_due_date_label);
        dueDateValueText = rootView.findViewById(R.id.tv_due_date_value);
        cardUtility = rootView.findViewById(R.id.cv_utility);
        cardPayment = rootView.findViewById(R.id.cv_payment);
        cardBudget = rootView.findViewById(R.id.cv_budget);
        cardRecurringBill = rootView.findViewById(R.id.cv_recurring_bill);
        cardLevelPayment = rootView.findViewById(R.id.cv_level_payment);
        cardRateAnalysis = rootView.findViewById(R.id.cv_rate_analysis);
        paymentOptionsCard = rootView.findViewById(R.id.cv_payment_options);
        cardBillAlert = rootView.findViewById(R.id.cv_bill_alert);
        editModeText = getActivity().findViewById(R.id.tv_editmode);
        editModeText.setVisibility(View.GONE);
        moduleNameText = getActivity().findViewById(R.id.tv_modulename);
        moduleNameText.setText(getDbHelper().getTextByKey(getString(R.string.Billing), getUserId()));
        paymentHistoryDetailsText = rootView.findViewById(R.id.tv_payment_history_details);
        // A postpaid flag of "1" picks the billing-history label. Any other value, including "0",
        // picks the recharge-history label.
        if (GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1"))
            paymentHistoryDetailsText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_History_Detail), getUserId()));
        else
            paymentHistoryDetailsText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Recharge_History_Detail), getUserId()));

        recurringLineDivider = rootView.findViewById(R.id.recurringLineDivider);
        paymentHistoryDivider = rootView.findViewById(R.id.paymentHistoryLineDivider);
        budgetsDivider = rootView.findViewById(R.id.budgetsLineDivider);
        rateAnalysisDivider = rootView.findViewById(R.id.rateAnalysisDivider);
        levelPayDivider = rootView.findViewById(R.id.levelPayDivider);
        cardPaymentLocation = rootView.findViewById(R.id.cv_payment_location);
        cardBillingQueries = rootView.findViewById(R.id.cv_BillingQueries);
        billingQueriesDivider = rootView.findViewById(R.id.divider_billing_queries);
        paymentLocationDivider = rootView.findViewById(R.id.paymentLocationDivider);
    }

    /**
     * Each open* helper forwards to the host only when it implements PaymentCallbacks. Otherwise
     * the tap does nothing.
     */
    private void openPaymentLocation(View view) {
        if (getActivity() instanceof PaymentCallbacks)
            ((PaymentCallbacks) getActivity()).openPaymentLocation();
    }

    private void openBillingQueries(View view) {
        if (getActivity() instanceof PaymentCallbacks)
            ((PaymentCallbacks) getActivity()).openBillingQueries();
    }

    private void openPaymentOptions(View view) {
        if (getActivity() instanceof PaymentCallbacks)
            ((PaymentCallbacks) getActivity()).openWebView();
    }

    /**
     * Finishing the host after starting the preferences screen removes this screen from the back
     * stack, so Back from preferences does not return here.
     */
    private void openNotificationPreferences(View view) {
        Intent intent = new Intent(getContext(), Notification_Prefernce_Activity.class);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Used only for accounts that are not postpaid. The value comes from the getPaymentsDb string.
     * An empty string shows the currency and "0.00". A value that starts with "-" after trimming,
     * or that contains "CR", is shown as a credit: the numeric part from AppUtils.extractNumeric,
     * the " CR" suffix and the secondary color. For example, "-125.50" takes the second branch and
     * shows with " CR" instead of a minus sign. Any other value shows only the extracted number.
     */
    private void showRemainingBalance(BillSummary billSummary) {
        dueDateLabelText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Utility_RemainingBalance), getUserId()));
        String paymentsDb = billSummary.getPaymentsDb();
        if (paymentsDb.equalsIgnoreCase("")) {
            dueDateValueText.setText(AppUtils.getCurrencyFormat() + "0.00");
        } else if (paymentsDb.trim().startsWith("-")) {
            dueDateValueText.setText(AppUtils.getCurrencyFormat() + AppUtils.extractNumeric(paymentsDb) + " CR");
            dueDateValueText.setTextColor(getResources().getColor(R.color.apptheme_secondary_color));
        } else if (paymentsDb.trim().contains("CR")) {
            dueDateValueText.setText(AppUtils.getCurrencyFormat() + AppUtils.extractNumeric(paymentsDb) + " CR");
            dueDateValueText.setTextColor(getResources().getColor(R.color.apptheme_secondary_color));
        } else {
            dueDateValueText.setText(AppUtils.getCurrencyFormat() + AppUtils.extractNumeric(paymentsDb));
        }
    }

    /**
     * Second pass; it overrides applyInitialVisibility for the five cards it handles. Each card,
     * with its divider, shows only when both its feature flag and its access right hold. Rate
     * analysis also needs postpaid "1". Level pay, budget and recurring bill also need postpaid
     * "1" and AppUtils.needsLogin(). The utility card has no divider and no postpaid condition.
     * Here the recurring-bill card follows the "Billing.AutoPay" flag.
     */
    private void applyModuleVisibility() {
        if (getDbHelper().getFlag("Billing.UtilityBill") && GlobalAccess.getInstance().hasAccess("Billing.UtilityBill.Access")) {
            cardUtility.setVisibility(View.VISIBLE);
        } else {
            cardUtility.setVisibility(View.GONE);
        }
        if (getDbHelper().getFlag("Billing.RateAnalysis") && GlobalAccess.getInstance().hasAccess("Billing.RAteAnalysis.Access") && GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1")) {
            cardRateAnalysis.setVisibility(View.VISIBLE);
            rateAnalysisDivider.setVisibility(View.VISIBLE);
        } else {
            cardRateAnalysis.setVisibility(View.GONE);
            rateAnalysisDivider.setVisibility(View.GONE);
        }
        if (getDbHelper().getFlag("Billing.LevelPay") && GlobalAccess.getInstance().hasAccess("Billing.LevelPay.Access") && GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1") && AppUtils.needsLogin()) {
            cardLevelPayment.setVisibility(View.VISIBLE);
            levelPayDivider.setVisibility(View.VISIBLE);
        } else {
            cardLevelPayment.setVisibility(View.GONE);
            levelPayDivider.setVisibility(View.GONE);
        }
        if (getDbHelper().getFlag("Billing.BudgetMyBill") && GlobalAccess.getInstance().hasAccess("Billing.BudgetMyBill.Access") && GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1") && AppUtils.needsLogin()) {
            cardBudget.setVisibility(View.VISIBLE);
            budgetsDivider.setVisibility(View.VISIBLE);
        } else {
            cardBudget.setVisibility(View.GONE);
            budgetsDivider.setVisibility(View.GONE);
        }
        if (getDbHelper().getFlag("Billing.AutoPay") && GlobalAccess.getInstance().hasAccess("Billing.AutoPay.Access") && GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1") && AppUtils.needsLogin()) {
            cardRecurringBill.setVisibility(View.VISIBLE);
            recurringLineDivider.setVisibility(View.VISIBLE);
        } else {
            cardRecurringBill.setVisibility(View.GONE);
            recurringLineDivider.setVisibility(View.GONE);
        }
    }

    /**
     * First pass. It mostly turns cards on, so the layout defaults hold for anything it skips. It
     * alone decides the payment-history and billing-queries cards, because applyModuleVisibility
     * does not touch them. An exception is caught and printed, so the steps after the failing one
     * are skipped but view creation goes on.
     */
    private void applyInitialVisibility() {
        try {
            if (getDbHelper().getFlag("Billing.UtilityBill")) {
                cardUtility.setVisibility(View.VISIBLE);
            }
            if (getDbHelper().getFlag("Billing.History")) {
                cardPayment.setVisibility(View.VISIBLE);
                paymentHistoryDivider.setVisibility(View.VISIBLE);
            }
            // Only a flag of exactly "1" (ignoring case) turns on the postpaid-only cards. Only
            // "0" hides them below. Any other value leaves them at their current state.
            if (GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1")) {
                if (getDbHelper().getFlag("Billing.BudgetMyBill")) {
                    cardBudget.setVisibility(View.VISIBLE);
                    budgetsDivider.setVisibility(View.VISIBLE);
                }
                if (getDbHelper().getFlag("Billing.RecurringBill")) {
                    cardRecurringBill.setVisibility(View.VISIBLE);
                    recurringLineDivider.setVisibility(View.VISIBLE);
                }
                if (getDbHelper().getFlag("Billing.RateAnalysis")) {
                    cardRateAnalysis.setVisibility(View.VISIBLE);
                    rateAnalysisDivider.setVisibility(View.VISIBLE);
                }
                if (getDbHelper().getFlag("Billing.LevelPay")) {
                    cardLevelPayment.setVisibility(View.VISIBLE);
                    levelPayDivider.setVisibility(View.VISIBLE);
                }
            }
            // The bill alert card is hidden whenever it exists, though onCreateView still gives it
            // a click listener.
            View billAlertCard = this.cardBillAlert;
            if (billAlertCard != null) {
                billAlertCard.setVisibility(View.GONE);
            }
            // Billing queries are hidden when login is not needed. This pass never makes them
            // visible, so otherwise the layout's setting stands.
            if (!AppUtils.needsLogin()) {
                cardBillingQueries.setVisibility(View.GONE);
                billingQueriesDivider.setVisibility(View.GONE);
            }
            if (GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("0")) {
                cardLevelPayment.setVisibility(View.GONE);
                cardRateAnalysis.setVisibility(View.GONE);
                cardBudget.setVisibility(View.GONE);
                cardRecurringBill.setVisibility(View.GONE);
                recurringLineDivider.setVisibility(View.GONE);
                budgetsDivider.setVisibility(View.GONE);
                rateAnalysisDivider.setVisibility(View.GONE);
                levelPayDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View billingQueriesDivider;
    private View paymentLocationDivider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * initGlobals and the session manager must be set before the customer ID is read and before
     * getDbHelper or getUserId are used. Translation runs on the whole root before binding. All
     * later steps share one try, so an exception in binding skips the listeners and the bill
     * request, but the root view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_billing_selection_screen, container, false);
        initGlobals();
        setSessionManager(AppPreferences.getInstance(getActivity()));
        contractAccountId = getSessionManager().getString(AppConstants.AppConstantKeys.getCustomerIdKey());
        getGlobalAccess().translateViewGroup((ViewGroup) rootView);
        try {
            bindViews(rootView);
            applyInitialVisibility();
            applyModuleVisibility();
            cardUtility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // noBillThisPeriod only turns true after a failed GetBillMob reply. Before any
                    // reply it is false, so the utility bill opens.
                    if (isNoBillThisPeriod()) {
                        AppUtils.showAlertWithUpdate(getActivity(), getDbHelper().getTextByKey(getString(R.string.No_bill_this_period), getUserId()));
                        return;
                    }
                    ((Billing_Screen) getActivity()).showUtilityBill(0);
                }
            });
            // The host casts assume a Billing_Screen activity. Every show method gets 0 except
            // showRecurringBill, which takes no argument.
            cardPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Billing_Screen) getActivity()).showBillingHistoryAll(0);
                }
            });
            cardBudget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Billing_Screen) getActivity()).showBudgetMonthlyGoal(0);
                }
            });
            cardRecurringBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Billing_Screen) getActivity()).showRecurringBill();
                }
            });
            cardLevelPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Billing_Screen) getActivity()).showLevelPayment(0);
                }
            });
            cardRateAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Billing_Screen) getActivity()).showRateAnalysis(0);
                }
            });
            // These three cards go through the PaymentCallbacks helpers instead of Billing_Screen,
            // so they work under any host that implements that interface.
            cardPaymentLocation.setOnClickListener(v -> openPaymentLocation(v));
            cardBillingQueries.setOnClickListener(v -> openBillingQueries(v));
            paymentOptionsCard.setOnClickListener(v -> openPaymentOptions(v));
            if (cardBillAlert != null) {
                cardBillAlert.setOnClickListener(v -> openNotificationPreferences(v));
            }
            // The dialog shown here is dismissed by each error callback. On success it is
            // dismissed only inside the GetBillMob branch, and only when the fragment is still
            // attached.
            ProgressDialogManager.showLoading(getActivity());
            // The "GetBillMob" tag here must match the string compared in onResponseParsed, or the
            // reply is ignored.
            billRequester.getBill("GetBillMob", contractAccountId, "0", getUserId(), getSessionManager().getString(AppConstants.AppConstantKeys.getDefaultSessionKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
            // A null result, a null tag or an unsuccessful result all count as no bill for this
            // period.
            if (result != null && tag != null && result.isSucceeded()) {
                if (tag.equals("GetBillMob")) {
                    // Unchecked cast: for this tag the parsed data is expected to be a list of
                    // BillSummary.
                    ArrayList<BillSummary> summaryList = (ArrayList<BillSummary>) result.getData();
                    // The reply can arrive after the fragment is detached. Then nothing is
                    // updated, including the no-bill flag.
                    if (getActivity() != null) {
                        ProgressDialogManager.dismissLoading();
                        ((Billing_Screen) getActivity()).setCardList(summaryList);
                        setNoBillThisPeriod(false);

                        if (summaryList != null) {
                            try {
                                // Only the first summary fills the due-date line. An empty list
                                // leaves the label and value as they were in the layout.
                                if (summaryList.size() > 0) {
                                    BillSummary billSummary = summaryList.get(0);
                                    // Postpaid ("1") shows the bill's due date; otherwise the
                                    // remaining balance.
                                    if (GlobalAccess.getInstance().getPostpaidFlag().equalsIgnoreCase("1")) {
                                        dueDateLabelText.setText(getDbHelper().getTextByKey(getString(R.string.ML_Billing_DueDate), getUserId()));
                                        dueDateValueText.setText(billSummary.getDueDate());
                                    } else {
                                        showRemainingBalance(billSummary);
                                    }
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                ProgressDialogManager.dismissLoading();
                setNoBillThisPeriod(true);
            }
        }

        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();

            // The no-internet message goes to the host's network error, which requires a BaseActivity
            // host. Any other message is shown as the alert text.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {

                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        // JSON errors and plain messages only dismiss the dialog. No alert is shown and
        // noBillThisPeriod keeps its previous value.
        @Override
        public void onJsonError(JSONException e, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }
    };


    private boolean isNoBillThisPeriod() {
        return noBillThisPeriod;
    }

    private void setNoBillThisPeriod(boolean noBillThisPeriod) {
        this.noBillThisPeriod = noBillThisPeriod;
    }


}
