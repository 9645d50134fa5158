/*
 * Runs every billing screen as a fragment in one container and keeps the state those screens
 * share. onCreate puts the billing menu at the bottom with no back stack entry. Each show or open
 * method builds an argument Bundle and calls push, which adds the new screen to the back stack
 * under its tag; popBackStackEntry(0) clears the stack back to the menu. Fragments reach the
 * shared lists, settings and chosen payment method through the public fields, getters and setters.
 * A PDF request goes from BillingService to pdfListener, then through PdfDownloadTask to
 * pdfDownloadListener, which opens the viewer.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.activity.openpdf.PDFViewAct;
import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;
import com.solsavo.scm_mobile.login.controller.PaymentLocationActivity;
import com.solsavo.scm_mobile.myaccount.controller.MyAccount_Add_Payment_Method_Fragment_New;
import com.solsavo.scm_mobile.myaccount.controller.MyAccount_Payment_creditandcard_details_Fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import app.billing2.ItemDetail;
import app.billing2.ServiceInfo2;
import app.billing2.UsageSeries;
import app.models.Preferences;
import payment.PaymentCallbacks;
import payment.PaymentMethodData;

/**
 * The billing module: hosts every billing screen in li_fragmentlayout. It opens on the billing
 * menu (Billing_Selection_Screen_Fragment); the fragments call back here to move to the next
 * screen and keep what the screens share (the bill cards, the rate lists, the billing settings
 * read from NetConfigureBilling and the payment method picked for the current payment).
 */
public class Billing_Screen extends BaseActivity implements PaymentCallbacks, View.OnClickListener {

    public TextView moduleNameText;
    TextView editModeView;
    TextView backView;
    FragmentManager fragmentManager;

    /** Billing settings: written by Billing_UtilityBillFragment, read by the payment screens. */
    public String billingPeriods = "";
    public String billingPeriodValue = "";
    public String maximumPaymentAmount = "";
    public String paymentExtensionDays = "";
    /**
     * The numeric settings start as "0" and the others as empty text, and they keep these values
     * until a screen writes them.
     */
    public String processingFee = "0";
    public String maxBillingAmount = "0";
    public String transactionFee = "0";
    public String transactionFeeLimit = "0";
    public String scheduleDateEnabled = "";
    public String scheduleMaxDays = "0";

    /**
     * Never null: the setter swaps a null list for an empty one.
     */
    private ArrayList<?> cardList = new ArrayList<>();
    /**
     * These three lists are final and handed out by reference, so fragments fill and clear them in
     * place and every screen sees the same contents.
     */
    private final ArrayList<Billing_ratepopup_detail_dataset> rateDetailsList = new ArrayList<>();
    private final ArrayList<Billing_ratepopup_detail_dataset> popupDetailsList = new ArrayList<>();
    private final ArrayList<Billing_ratepopup_detail_dataset> compareDetailsList = new ArrayList<>();
    /**
     * Null until a screen calls setPaymentDataset.
     */
    private Preferences paymentDataset;

    /**
     * The menu is added under this tag without a back stack entry, so a back stack count of 0
     * means the menu is showing.
     */
    private static final String SELECTION_TAG = "Billing_Selection_Screen_Fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usage);
        fragmentManager = getSupportFragmentManager();
        // A failure in this block is only logged, and the screen is still translated below.
        try {
            moduleNameText = findViewById(R.id.tv_modulename);
            editModeView = findViewById(R.id.tv_editmode);
            backView = findViewById(R.id.tv_back);
            backView.setOnClickListener(this);
            setupMicButton();
            showSlidingMenu(this);
            moduleNameText.setText(getDbHelper().getTextByKey(getString(R.string.Billing), getLanguageCode()));
            // Runs only on a fresh start: after recreation the fragment manager restores the
            // screens itself, and adding the menu again would lay a second copy over them.
            if (savedInstanceState == null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.li_fragmentlayout, new Billing_Selection_Screen_Fragment(), SELECTION_TAG)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup rootView = findViewById(android.R.id.content);
        // Runs even when the block above failed, as long as the content view was set.
        GlobalAccess.getInstance().translateViewGroup(rootView);
    }

    /** Replaces the current screen and puts it on the back stack under its tag. */
    private void push(Fragment fragment, Bundle arguments, String tag) {
        // Any exception is logged and the current screen stays, for example the
        // IllegalStateException a commit throws after the activity state is saved.
        try {
            AppConstants.Companion.hideKeyboard(this);
            // A null Bundle leaves any arguments the fragment already has.
            if (arguments != null) fragment.setArguments(arguments);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.li_fragmentlayout, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The tag also names the back stack entry, so the entry can be found by name.
            transaction.addToBackStack(tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit-mode marker shows only when editMode is true; onBackPressed hides it again and
     * restores the billing title.
     */
    public void setModuleTitle(boolean editMode, String title) {
        editModeView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        moduleNameText.setText(title);
    }

    public ArrayList<?> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<?> cardList) {
        this.cardList = cardList != null ? cardList : new ArrayList<>();
    }

    public ArrayList<Billing_ratepopup_detail_dataset> getRateDetailsList() {
        return rateDetailsList;
    }

    public ArrayList<Billing_ratepopup_detail_dataset> getPopupDetailsList() {
        return popupDetailsList;
    }

    public ArrayList<Billing_ratepopup_detail_dataset> getCompareDetailsList() {
        return compareDetailsList;
    }

    public Preferences getPaymentDataset() {
        return paymentDataset;
    }

    public void setPaymentDataset(Preferences paymentDataset) {
        this.paymentDataset = paymentDataset;
    }

    /** The index argument of the show* methods is the entry point the menu passes (always 0). */
    public void showUtilityBill(int index) {
        push(new Billing_UtilityBillFragment(), null, "Billing_UtilityBillFragment");
    }

    public void showBillingHistoryAll(int index) {
        push(new BillingHistory_All_Fragment(), null, "billingHistory_All_Fragment");
    }

    public void showBillingHistoryFilter(Bundle arguments, UsageSeries billingHistory) {
        // The caller's Bundle is copied so that adding the history entry does not change it; a
        // null Bundle starts empty.
        Bundle bundle = arguments != null ? new Bundle(arguments) : new Bundle();
        // UsageSeries must be Serializable for putSerializable.
        bundle.putSerializable("billhistorydataset", billingHistory);
        push(new BillingHistory_Filter_Fragment(), bundle, "BillingHistory_Filter_Fragment");
    }

    public void showBudgetMonthlyGoal(int index) {
        push(new Budgetmybill_MonthlyGoalFragment(), null, "Budgetmybill_MonthlyGoalFragment");
    }

    /** Auto-pay: the screen asks the server for the current enrolment. */
    public void showRecurringBill() {
        push(new Billing_RecurringBill_Fragment(), null, "Billing_RecurringBill_Fragment");
    }

    /** An enrolled account: shows the enrolment (card or bank) with edit and delete. */
    public void showRecurringPaymentDetails(boolean card, boolean bank, ArrayList<ServiceInfo2> recurringList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card", card);
        bundle.putBoolean("bank", bank);
        bundle.putParcelableArrayList("recurringlist", recurringList);
        // The stack is cleared to the menu first, so back from the enrolled screen returns to the
        // menu and not to the auto-pay screen that opened it.
        popBackStackEntry(0);
        push(new BillingRecurringBillEnrolledFragment(), bundle, "BillingRecurringBillEnrolledFragment");
    }

    /** Edits an enrolment: the auto-pay form filled from the enrolled entry. */
    public void showRecurringBillFragment(boolean card, boolean bank, ArrayList<? extends Parcelable> recurringList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card", card);
        bundle.putBoolean("bank", bank);
        bundle.putBoolean("authorizestate", true);
        // Only the first entry is read, and it must be a ServiceInfo2 or the cast fails. Its
        // country, email and state carry the card number, date and pay id into the form. An empty
        // or null list gives an empty form in authorize state.
        if (recurringList != null && !recurringList.isEmpty()) {
            ServiceInfo2 enrolled = (ServiceInfo2) recurringList.get(0);
            bundle.putString("cardnumber", enrolled.getCountry());
            bundle.putString("recurringdate", enrolled.getEmail());
            bundle.putString("payid", enrolled.getState());
        } else {
            bundle.putString("cardnumber", "");
            bundle.putString("recurringdate", "");
            bundle.putString("payid", "");
        }
        push(new Billing_RecurringBill_Fragment(), bundle, "Billing_RecurringBill_Fragment");
    }

    /** The saved cards or bank accounts to pick the auto-pay method from. */
    public void openPaymentMethodSelection(boolean card, boolean bank, String recurringDate, boolean authorizeState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card", card);
        bundle.putBoolean("bank", bank);
        bundle.putString("recurringdate", recurringDate);
        bundle.putBoolean("authorizestate", authorizeState);
        push(new Billing_RecurringBill_Payment_details_Fragment(), bundle, "Billing_RecurringBill_Payment_details_Fragment");
    }

    /** Back from the method list to the auto-pay form with the picked method. */
    public void selectRecurringPaymentMethod(String cardNumber, String payId, boolean bank, boolean card,
                                             String recurringDate, boolean authorizeState) {
        // Pops both the method list and the form below it, so the fresh form pushed next replaces
        // both. This assumes openPaymentMethodSelection opened the list from the form.
        fragmentManager.popBackStackImmediate();
        fragmentManager.popBackStackImmediate();
        Bundle bundle = new Bundle();
        bundle.putBoolean("card", card);
        bundle.putBoolean("bank", bank);
        bundle.putString("cardnumber", cardNumber);
        bundle.putString("recurringdate", recurringDate);
        bundle.putBoolean("authorizestate", authorizeState);
        bundle.putString("payid", payId);
        push(new Billing_RecurringBill_Fragment(), bundle, "Billing_RecurringBill_Fragment");
    }

    /** After an enrolment is saved or deleted the auto-pay screen is opened afresh from the menu. */
    public void onRecurringPaymentSaved() {
        // Clearing to the menu and pushing a new auto-pay screen makes it fetch the enrolment
        // again rather than show the old one.
        popBackStackEntry(0);
        showRecurringBill();
    }

    public void showLevelPayment(int index) {
        push(new Billing_Level_Payment_Fragment(), null, "Billing_Level_Payment_Fragment");
    }

    public void showRateAnalysis(int index) {
        push(new Billing_Rate_Analysis_Fragment(), null, "Billing_Rate_Analysis_Fragment");
    }

    public void showRateCompare(JSONObject plan) {
        Bundle bundle = new Bundle();
        // String.valueOf turns a null plan into the text "null" instead of throwing.
        bundle.putString("compareObject", String.valueOf(plan));
        push(new Billing_Rate_Compare_Fragment(), bundle, "Billing_Rate_Compare_Fragment");
    }

    public void showUtilityBillPayStep2(String amountAuthorised, String totalPayable, Preferences paymentMethod) {
        Bundle bundle = new Bundle();
        bundle.putString("Amount_Authorised", amountAuthorised);
        bundle.putString("totalPayable", totalPayable);
        // The payment method travels as a Serializable in the arguments; this does not set the
        // paymentDataset field.
        bundle.putSerializable("payment_dataset", paymentMethod);
        push(new Billing_UtilityBillPayBillFragment_step2(), bundle, "Billing_UtilityBillPayBillFragment_step2");
    }

    public void showChooseNewPaymentMethod(PaymentMethodData paymentData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arguments", paymentData);
        push(new ChooseNewPaymentMethodFragment(), bundle, "ChooseNewPaymentMethodFragment");
    }

    public void showUtilityPrePayment(int index) {
        // The screen opens on top of the menu, so back from pre-payment always lands there.
        popBackStackEntry(0);
        push(new BillingUtilityPrePaymentFragment(), null, "BillingUtilityPrePaymentFragment");
    }

    /** The rate rows of one utility ("Power Icon", "Water Icon", "Gas Icon") in a pop-up. */
    public void showTotalChargesInfo(String iconValue) {
        Billing_Popup_Fragment popup = new Billing_Popup_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("icon value", iconValue);
        popup.setArguments(bundle);
        // Shown as a dialog rather than pushed, so it gets no back stack entry of its own and the
        // keyboard is not hidden.
        popup.show(fragmentManager, "Billing_Popup_Fragment");
    }

    /**
     * The saved cards and bank accounts; the one picked is kept as the payment dataset for the
     * payment in progress.
     */
    public void showCreditCardDetails(int index, String defaultPayId, String defaultPayType, Boolean bank, Boolean card) {
        showPaymentMethods(defaultPayId, defaultPayType, bank, card, true);
    }

    /** The same list without the row that adds a method (the pay-bill step picks a saved one). */
    public void showCreditCardDetailsNoAdd(int index, String defaultPayId, String defaultPayType, Boolean bank, Boolean card) {
        showPaymentMethods(defaultPayId, defaultPayType, bank, card, false);
    }

    private void showPaymentMethods(String defaultPayId, String defaultPayType, Boolean bank, Boolean card, boolean canAdd) {
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_PAY_ID", defaultPayId);
        bundle.putString("DEFAULT_PAY_TYPE", defaultPayType);
        // putBoolean unboxes bank and card, so a null Boolean throws here, outside push's try.
        bundle.putBoolean("Bank", bank);
        bundle.putBoolean("Card", card);
        bundle.putBoolean("showPasswordDialog", false);
        bundle.putBoolean("canAdd", canAdd);
        push(new MyAccount_Payment_creditandcard_details_Fragment(), bundle,
                "MyAccount_Payment_creditandcard_details_Fragment");
    }

    public void openAddPaymentMethod(int index, Boolean bank, Boolean card) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("Bank", bank);
        bundle.putBoolean("Card", card);
        push(new MyAccount_Add_Payment_Method_Fragment_New(), bundle, "MyAccount_Add_Payment_Method_Fragment");
    }

    /** A payment method was added: back to the list it was added from. */
    public void showPaymentMethodUpdate() {
        // Asynchronous: the list comes back once the pending transactions run, not before this
        // method returns.
        fragmentManager.popBackStack();
    }

    /**
     * Pops the back stack down to the entry at the given position (0: back to the billing menu).
     */
    public void popBackStackEntry(int position) {
        try {
            // Pops the entry at position and everything above it: with entries A, B, C, position 1
            // leaves only A, and position 0 leaves the menu. A position at or past the count does
            // nothing, and a failure such as popping after the state is saved is only logged.
            if (fragmentManager.getBackStackEntryCount() > position) {
                fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(position).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPaymentLocation() {
        startActivity(new Intent(this, PaymentLocationActivity.class));
    }

    @Override
    public void openBillingQueries() {
        startActivity(new Intent(this, BillingQueriesActivity.class));
    }

    /** The payment gateways (utility page, Paytm, Bharat BillPay). */
    @Override
    public void openWebView() {
        new PaymentOptionDialogFragment().show(fragmentManager, "PaymentOptionDialogFragment");
    }

    /** A bill or payment of the history: its bill (or receipt) PDF. */
    @Override
    public void onPaymentStatus(ItemDetail item) {
        // A payment opens its receipt PDF and a bill opens its bill PDF; a missing or empty id
        // opens nothing.
        String document = item.isPayment() ? item.getReceiptPdf() : item.getPdfFileId();
        if (document != null && !document.isEmpty()) {
            onPdfDataReady(document, item.isPayment());
        }
    }

    /** A bill PDF by its document id: GetBillPDF answers it in Base64, shown once written out. */
    @Override
    public void onPdfDataReady(String documentId, boolean isReceipt) {
        // Every pdfListener callback dismisses this loader, whatever the outcome.
        ProgressDialogManager.showLoading(this);
        new BillingService(new BillingResponseParser(), pdfListener).getBillPdf("GET_SAP_BILL_PDF_DATA_TAG", documentId);
    }

    /** Held by the screen, as the download task holds its listener weakly. */
    private final PdfDownloadTask.DownloadListener pdfDownloadListener = success -> {
        // On success the viewer gets the path of download.pdf in the cache directory and the
        // current module title; a failed download opens nothing.
        if (success) {
            Intent intent = new Intent(this, PDFViewAct.class);
            intent.putExtra(AppConstants.keys.getFilePathKey(),
                    new File(getCacheDir(), "/download.pdf").getAbsolutePath());
            intent.putExtra(AppConstants.keys.getModuleNameKey(), moduleNameText.getText().toString());
            startActivity(intent);
        }
    };

    private void showPdf(String base64Pdf) {
        new PdfDownloadTask(pdfDownloadListener).execute(base64Pdf);
    }

    private final ResponseListener pdfListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
            ProgressDialogManager.dismissLoading();
            // Only a succeeded result with non-empty String data is decoded. A failed result shows
            // its error, and a null result only closes the loader.
            if (result != null && result.isSucceeded() && result.getData() instanceof String
                    && !((String) result.getData()).isEmpty()) {
                showPdf((String) result.getData());
            } else if (result != null) {
                AppUtils.showAlertWithUpdate(Billing_Screen.this, result.getErrorMessage());
            }
        }

        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            AppUtils.showAlertWithUpdate(Billing_Screen.this, message);
        }

        @Override
        public void onJsonError(JSONException e, String tag) {
            // A JSON error or a plain message only closes the loader, with no alert.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back label is handled; any other view passed here is ignored.
        if (v == backView) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            AppConstants.Companion.hideKeyboard(this);
            // The marker and title are reset because the screen being left may have changed them
            // through setModuleTitle.
            editModeView.setVisibility(View.GONE);
            // An empty back stack means the menu is showing, so back leaves the billing module.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // popBackStack is asynchronous, so the title is set before the previous screen is
                // back on view.
                fragmentManager.popBackStack();
                moduleNameText.setText(getDbHelper().getTextByKey(getString(R.string.Billing), getLanguageCode()));
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
