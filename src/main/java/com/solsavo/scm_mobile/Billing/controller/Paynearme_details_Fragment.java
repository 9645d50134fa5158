/*
 * Sets up the pay-near-me details screen. onCreateView inflates the layout, hides the host's
 * edit-mode label and creates a BillingService that reports back to this fragment. A successful
 * reply under the barcode tag, or any other tag, takes no action. A failed result dismisses the
 * loading dialog and shows its message, and a coded error either raises the host's network error
 * or shows an alert.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

public class Paynearme_details_Fragment extends Fragment implements ResponseListener {

    private View rootView;
    private GlobalAccess globalAccess;
    private AppPreferences userSession;
    private ScmDBHelper dbHelper;
    private TextView editModeText;
    private BillingService requestHelper;

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        // A successful reply does not dismiss the loading dialog here, so whatever shows the
        // dialog must dismiss it elsewhere.
        if (result != null && tag != null && result.isSucceeded()) {
            switch (tag) {
                case "PAY_NEAR_ME_GENERATE_BARCODE_TAG":
                    break;
            }

        } else {
            ProgressDialogManager.dismissLoading();
            AppUtils.showAlertWithUpdate(getActivity(),result.getMessage());
        }
    }

    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();

        // The no-internet message needs a BaseActivity host. Other messages are shown as the alert text.
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {

            ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
        }else{
            AppUtils.showAlertWithUpdate(getActivity(),message);
        }
    }

    /**
     * JSON errors and plain messages are ignored, and the loading dialog is left as it is.
     */
    @Override
    public void onJsonError(JSONException e, String tag) {

    }

    @Override
    public void onMessage(String message, String requestTag) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_paynear_me_details, container, false);
        // The cast requires the app's Application object to be a GlobalAccess.
        globalAccess = (GlobalAccess)getActivity().getApplicationContext();
        userSession = AppPreferences.getInstance(getActivity());
        dbHelper = ScmDBHelper.getInstance(getActivity());
        editModeText = getActivity().findViewById(R.id.tv_editmode);
        // The fragment is both the caller and the listener, so replies to requests sent through
        // requestHelper come back to onResponseParsed and the other callbacks above.
        requestHelper = new BillingService(new BillingResponseParser(),this);
        editModeText.setVisibility(View.GONE);

        return rootView;
    }
}
