/*
 * Lists an account's payments and credits in a RecyclerView. onCreateView builds a BillingService
 * wired to responseCallback and, when the network is available, requests
 * "GetTransactionDetailsMob" for the session's login id. The callback stores the returned list of
 * SwappedPair in the static billItems and attaches a CreditsAdapter over it, or shows a
 * service-unavailable dialog when the list is empty. Each row shows an item's second value as the
 * date and its first value as a dollar amount.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.SwappedPair;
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
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <h>Billing_Paybill_payments_credits_Fragment</h> This class is used for display paybill
 * payments/credits
 * <br>
 */
public class Billing_Paybill_payments_credits_Fragment extends BaseFragment {

    /**
     * Because this field is static, the last fetched list is shared by every instance of this
     * fragment and outlives it. Each successful reply replaces it.
     */
    public static ArrayList<SwappedPair> billItems = new ArrayList<>();
    /**
     * The adapter writes this on every bind, so it holds the most recently bound row.
     */
    SwappedPair selectedItem;
    BillingService serviceRequester;
    TextView editModeView;
    String accountNumber = "";
    RecyclerView recyclerView;
    private CreditsAdapter adapter;

    public Billing_Paybill_payments_credits_Fragment() {
    }

    private ResponseListener responseCallback = new ResponseListener() {

        @Override
        public void onResponseParsed(ServiceResult result, String key) throws JSONException {
            if (result == null || key == null || !result.isSucceeded()) {
                ProgressDialogManager.dismissLoading();
                // When the result itself is null, the translated service-unavailable text is shown
                // instead of the server's error.
                AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
                return;
            }
            if (key.equals("GetTransactionDetailsMob")) {
                billItems = (ArrayList<SwappedPair>) result.getData();
                try {
                    ProgressDialogManager.dismissLoading();
                    // Rows are shown only for a non-empty list whose text form is not "null";
                    // otherwise the service-unavailable dialog appears.
                    if (billItems.size() > 0 && !(billItems.toString().equalsIgnoreCase("null"))) {
                        for (int i = 0; i < billItems.size(); i++) {
                            // The adapter keeps a reference to billItems itself, so its rows come
                            // from that list.
                            adapter = new CreditsAdapter(getActivity(), billItems);
                            recyclerView.setAdapter(adapter);
                            recyclerView.invalidate();
                        }

                    } else {
                        AppConstants.constantKeys.showOkDialog(getActivity(),getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));

                    }
                    // Logs the first item's second value for debugging.
                    LogUtils.debug("Billing_Paybill_payments_credits_Fragment", "Data from array  : " + billItems.get(0).getSecond());
                } catch (Exception e) {
                }

            }
        }

        @Override
        public void onJsonError(JSONException error, String key) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String key, int code) {
            ProgressDialogManager.dismissLoading();

            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onMessage(String message, String key) {
            ProgressDialogManager.dismissLoading();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paybill_payments_credit, container, false);
        try {

            serviceRequester = new BillingService(new BillingResponseParser(), responseCallback);
            this.initGlobals();
            recyclerView = rootView.findViewById(R.id.lv_payments_credit_detail);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            // Hides the edit-mode indicator in the host activity's layout while this list is
            // shown.
            editModeView.setVisibility(View.GONE);
            // The login id from the session is what the request below sends as the account number.
            accountNumber = getSessionManager().getString(AppConstants.constantKeys.getLoginId());
            // Without a connection, no request is made and the activity's network error display is
            // shown instead.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                ProgressDialogManager.showLoading(getActivity());
                // Besides the login id, the request carries GlobalAccess.lastMessage and the
                // session's service key and secondary id values.
                serviceRequester.getTransactionDetails("GetTransactionDetailsMob", accountNumber, GlobalAccess.getInstance().lastMessage, getSessionManager().getString(AppConstants.constantKeys.getServiceKey()), getSessionManager().getString(AppConstants.constantKeys.getSecondaryIdKey()));
            } else {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            }
            getGlobalAccess().translateViewGroup((ViewGroup) rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.DetailViewHolder> {

        private Context context;
        int selectedIndex = 0;
        private ArrayList<SwappedPair> items = new ArrayList<>();

        public CreditsAdapter(Context context, ArrayList<SwappedPair> items) {
            this.context = context;
            this.items = items;

        }

        public SwappedPair getItem(int i) {
            return items.get(i);
        }


        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            try {
                selectedItem = getItem(position);
                if (selectedItem != null) {
                    // String concatenation turns the second value into text, so a null shows as
                    // "null".
                    holder.dateView.setText(selectedItem.getSecond() + "");
                    // The first value gets a literal "$" prefix; for example, 25.00 becomes
                    // "$25.00".
                    holder.valueView.setText("$" + selectedItem.getFirst());
                } else {
                    // A null entry shows the service-unavailable dialog instead of filling the
                    // row.
                    AppConstants.constantKeys.showOkDialog(getActivity(),getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Inflate the layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_paybill_payment_credits, parent, false);
            return new DetailViewHolder(view);
        }

        @Override
        public int getItemCount() {

            // A null or empty list yields zero rows.
            if (items != null && items.size() > 0)
                return items.size();
            else
                return 0;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions.
            return position;
        }

        /**
         * Finds the date and amount views once per inflated row, so binding only sets their text.
         */
        public class DetailViewHolder extends RecyclerView.ViewHolder {

            TextView dateView;
            TextView valueView;

            public DetailViewHolder(View itemView) {
                super(itemView);
                dateView = itemView.findViewById(R.id.tv_payments_date);
                valueView = itemView.findViewById(R.id.tv_payments_value);

            }
        }
    }

}
