/*
 * Lists the user's saved payment methods and routes a tap to whichever host activity is showing
 * this fragment. onCreateView reads the arguments, then either opens the password dialog or loads
 * the list at once. A password the server accepts also leads to loadPaymentMethods. The
 * GET_PAYMENT_DETAILS reply is filtered by kind into payments, the list that PaymentAdapter reads,
 * and a new adapter is set each time. Preferences objects carry the payment data in generically
 * named fields: getCurrency holds the kind, "1" for a card and "2" for a bank.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.models.Preferences;
import app.service.response.ServiceResult;
import app.util.AppUtils;

/**
 * The saved cards and bank accounts (payment information), behind a password check when the host
 * asks for it ("showPasswordDialog"). Arguments: DEFAULT_PAY_ID and DEFAULT_PAY_TYPE (the default
 * method), Bank and Card (which kinds to list). In My Account a tap opens the method for update;
 * in billing it becomes the method of the payment in progress. paymentMethodLayout adds one
 * (hidden when "canAdd" is false).
 */
public class MyAccount_Payment_creditandcard_details_Fragment extends BaseFragment implements ResponseListener {

    /**
     * Public field whose visibility comes from the canAdd argument; it is visible when that
     * argument is absent.
     */
    public LinearLayout paymentMethodLayout;
    private RecyclerView paymentList;
    private AccountApi accountApi;
    /**
     * Both kinds are listed unless the arguments turn one off. The flags shape both the request
     * and the local filtering of its reply.
     */
    private boolean bankEnabled = true;
    private boolean cardEnabled = true;
    private String defaultPayId = "";
    private final ArrayList<Preferences> payments = new ArrayList<>();
    /**
     * Kept in a field so that the password reply can dismiss it.
     */
    private Dialog passwordDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_creditandcard_details, container, false);
        initGlobals();
        accountApi = new AccountApi(new AccountResponseParser(), this);
        paymentList = rootView.findViewById(R.id.lv_payment_detail);
        paymentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentMethodLayout = rootView.findViewById(R.id.ll_paymentmethod);

        // Without arguments the list loads straight away, with both kinds listed and the add row
        // visible.
        boolean askPassword = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultPayId = arguments.getString("DEFAULT_PAY_ID", "");
            bankEnabled = arguments.getBoolean("Bank", true);
            cardEnabled = arguments.getBoolean("Card", true);
            askPassword = arguments.getBoolean("showPasswordDialog", false);
            paymentMethodLayout.setVisibility(arguments.getBoolean("canAdd", true) ? View.VISIBLE : View.GONE);
        }
        paymentMethodLayout.setOnClickListener(v -> {
            // The add row only acts inside My Account or Billing; in any other host the tap does
            // nothing.
            if (getActivity() instanceof Myaccount_Screen) {
                ((Myaccount_Screen) getActivity()).showAddPaymentMethod(0, bankEnabled, cardEnabled);
            } else if (getActivity() instanceof Billing_Screen) {
                ((Billing_Screen) getActivity()).openAddPaymentMethod(0, bankEnabled, cardEnabled);
            }
        });
        getGlobalAccess().translateViewGroup((ViewGroup) rootView);
        // With the check on, nothing loads until the server accepts the password.
        if (askPassword) showPasswordDialog();
        else loadPaymentMethods();
        return rootView;
    }

    private void loadPaymentMethods() {
        ProgressDialogManager.showLoading(getActivity());
        // Every identity value comes from the session manager, and the two kind flags are passed
        // on as they stand.
        accountApi.fetchBillPayMode("GET_PAYMENT_DETAILS",
                getSessionManager().getString(AppConstants.keys.ACCOUNT_NUMBER()),
                bankEnabled, cardEnabled,
                getSessionManager().getString(AppConstants.keys.CUSTOMER_NUMBER()),
                getSessionManager().getString(AppConstants.keys.LOGIN_ID()),
                getSessionManager().getString(AppConstants.keys.LOGIN_TOKEN()),
                getSessionManager().getString(AppConstants.keys.SESSION_CODE()));
    }

    private void showPasswordDialog() {
        passwordDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordDialog.setContentView(R.layout.dialog_enter_password);
        // Not cancelable: the only ways out are Submit with an accepted password, or Cancel, which
        // also leaves the screen through onBackPressed.
        passwordDialog.setCancelable(false);
        final EditText passwordField = passwordDialog.findViewById(R.id.et_password);
        Button cancelButton = passwordDialog.findViewById(R.id.bt_cancel);
        Button submitButton = passwordDialog.findViewById(R.id.bt_submit);
        TextView titleText = passwordDialog.findViewById(R.id.tv_dialog_title);
        TextView messageText = passwordDialog.findViewById(R.id.tv_enter_password);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // Each text is looked up using the resource string as a key for the current user.
        titleText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Popup_Security), getUserId()));
        messageText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Popup_EnterPassword), getUserId()));
        cancelButton.setText(getDbHelper().getTextByKey(getString(R.string.Common_Cancel), getUserId()));
        submitButton.setText(getDbHelper().getTextByKey(getString(R.string.Common_Submit), getUserId()));
        cancelButton.setOnClickListener(v -> {
            passwordDialog.dismiss();
            getActivity().onBackPressed();
        });
        submitButton.setOnClickListener(v -> {
            // An empty field is stopped locally with a translated message, and no request is sent.
            if (passwordField.getText().toString().isEmpty()) {
                AppConstants.keys.showOkDialog(getActivity(),
                        getDbHelper().getTextByKey(getString(R.string.Login_BlankPassword), getUserId()));
                return;
            }
            ProgressDialogManager.showLoading(getActivity());
            // The typed text goes through AppUtils.trimIfNotEmpty. The literal "0" and the
            // device's local IP address are sent along with the user, customer and account
            // numbers.
            accountApi.validatePassword("MYACCOUNT_VALIDATE_PASSWORD",
                    getSessionManager().getString(AppConstants.keys.userIdKey()),
                    AppUtils.trimIfNotEmpty(passwordField.getText().toString()),
                    AppConstants.keys.getLocalIpAddress(), "0",
                    getSessionManager().getString(AppConstants.keys.customerNumberKey()),
                    getSessionManager().getString(AppConstants.keys.accountNumberKey()));
        });
        passwordDialog.show();
    }

    /** A picked method: updated from My Account, used for the payment in billing. */
    private void onPaymentPicked(Preferences payment) {
        if (getActivity() instanceof Myaccount_Screen) {
            // A card (kind "1") is identified by its getTheme value and a bank by getViewMode. The
            // whole filtered list also goes to the update screen.
            String id = "1".equals(payment.getCurrency()) ? payment.getTheme() : payment.getViewMode();
            ((Myaccount_Screen) getActivity()).showPaymentInfoUpdate(payment.getCurrency(), id, payment.getPageSize(), payments);
        } else if (getActivity() instanceof Billing_Screen) {
            ((Billing_Screen) getActivity()).setPaymentDataset(payment);
            // In billing, the pick ends this screen by popping it off the back stack.
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // A failed reply shows its error. A null result or tag does nothing beyond closing the
        // spinner.
        if (result == null || tag == null || !result.isSucceeded()) {
            if (result != null) AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            return;
        }
        if (tag.equals("MYACCOUNT_VALIDATE_PASSWORD")) {
            // The password reply's data is read as a JSON array in text form, and only its first
            // object is used.
            JSONArray answer = new JSONArray(String.valueOf(result.getData()));
            String status = answer.optJSONObject(0).optString("STATUS");
            // STATUS 1 accepts the password. Otherwise an AttemptLeft of 0 logs the user out, and
            // any other value shows the server's Message and keeps the dialog open for another
            // try.
            if (status.equalsIgnoreCase("1")) {
                passwordDialog.dismiss();
                loadPaymentMethods();
            } else if (answer.optJSONObject(0).optString("AttemptLeft").equalsIgnoreCase("0")) {
                ((BaseActivity) getActivity()).logoutToLogin();
            } else {
                AppConstants.keys.showOkDialog(getActivity(), answer.optJSONObject(0).optString("Message"));
            }
        } else if (tag.equals("GET_PAYMENT_DETAILS")) {
            // The filter keeps cards only when cardEnabled and banks only when bankEnabled, and
            // drops any other kind value. For example, with Card false, a reply of two cards and
            // one bank leaves just the bank.
            payments.clear();
            @SuppressWarnings("unchecked")
            ArrayList<Preferences> all = (ArrayList<Preferences>) result.getData();
            if (all != null) {
                for (Preferences payment : all) {
                    if ((cardEnabled && "1".equals(payment.getCurrency()))
                            || (bankEnabled && "2".equals(payment.getCurrency()))) {
                        payments.add(payment);
                    }
                }
            }
            // A fresh adapter replaces any earlier one and reads the payments list that was just
            // refilled.
            paymentList.setAdapter(new PaymentAdapter());
        }
    }

    @Override
    public void onMessage(String tag, String message) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onCodeResult(String message, String tag, int code) {
        ProgressDialogManager.dismissLoading();
        // Unlike onMessage and onJsonError, a code result also shows its message.
        AppUtils.showAlertWithUpdate(getActivity(), message);
    }

    @Override
    public void onJsonError(JSONException e, String tag) {
        ProgressDialogManager.dismissLoading();
    }

    /** One row a method: name, masked number, and the expiry (card) or routing number (bank). */
    private class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lstview_payents_details, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Preferences payment = payments.get(position);
            boolean card = "1".equals(payment.getCurrency());
            // Cards mask getUnits and banks mask getSortField. lastFour keeps up to the last four
            // characters, so 1234567890 gives 7890 and 12 stays 12; a null number shows only the
            // asterisks.
            String number = card ? payment.getUnits() : payment.getSortField();
            String lastFour = number == null ? "" : number.substring(Math.max(0, number.length() - 4));
            // The name is getDateFormat for a card and getFilter for a bank. The detail line is
            // getRegion for a card and getViewMode for a bank, the same value that identifies a
            // bank in onPaymentPicked.
            holder.nameView.setText(card ? payment.getDateFormat() : payment.getFilter());
            holder.numberView.setText("************" + lastFour);
            holder.detailView.setText(card ? payment.getRegion() : payment.getViewMode());
            holder.itemView.setOnClickListener(v -> onPaymentPicked(payment));
        }

        @Override
        public int getItemCount() {
            return payments.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView nameView, numberView, detailView;

            Holder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_cardname_details);
                numberView = itemView.findViewById(R.id.tv_cardnumber_detail);
                detailView = itemView.findViewById(R.id.tv_expdate_detail);
            }
        }
    }
}
