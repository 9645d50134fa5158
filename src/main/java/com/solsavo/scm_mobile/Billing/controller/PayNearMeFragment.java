/*
 * Searches for payment retailers by city or ZIP code. Each non-empty text change in the search
 * view sends a getRetailers request. The fragment is the BillingService listener, so it gets the
 * reply and fills the RecyclerView with a PayNearMeAdapter. onCreateView sets up the helpers, the
 * service and the search field; setupSearchView needs citySearchView and dbHelper to be assigned
 * first. Every error callback dismisses the loading dialog that each search shows.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import payment.PayNearMeAdapter;

import java.util.List;

import org.json.JSONException;

public class PayNearMeFragment extends Fragment implements ResponseListener, SearchView.OnQueryTextListener {

    private View rootView;
    private GlobalAccess globalAccess;
    private AppPreferences userSession;
    private ScmDBHelper dbHelper;
    private TextView moduleNameText;
    private TextView editModeText;
    private BillingService requestHelper;
    private RecyclerView payNearMeList;
    private SearchView citySearchView;
    /**
     * Read from the session's ZIP key and passed as the second argument of getTextByKey when the
     * search hint is built.
     */
    private String customerZip;

    /**
     * The query reaching here is already trimmed and non-empty. The "PAY_NEAR_ME_TAG" tag must
     * match the case in onResponseParsed, or the dialog shown here stays open.
     */
    private void sendSearchRequest(String query) {
        AppConstants.AppConstantKeys.hideKeyboard(getActivity());
        ProgressDialogManager.showLoading(getActivity());

        requestHelper.getRetailers("PAY_NEAR_ME_TAG",query);
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        // A failed result shows its message. A null result or null tag only dismisses the dialog.
        if (result != null && tag != null && result.isSucceeded()) {
            switch (tag) {
                case "PAY_NEAR_ME_TAG":
                    ProgressDialogManager.dismissLoading();
                    citySearchView.clearFocus();
                    List retailers = (List) result.getData();
                    // A new layout manager is set on each reply before the adapter is chosen.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    payNearMeList.setLayoutManager(layoutManager);
                    // A null or empty result clears the previous adapter, so earlier results are
                    // removed from the screen.
                    if(retailers != null && retailers.size() > 0){
                        PayNearMeAdapter adapter = new PayNearMeAdapter(getActivity(), retailers);
                        payNearMeList.setAdapter(adapter);
                    } else {
                        payNearMeList.setAdapter(null);
                    }
                    break;
            }
        } else {
            ProgressDialogManager.dismissLoading();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(),result.getMessage());
            }
        }
    }

    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();

        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {

            ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
        }else{
            AppUtils.showAlertWithUpdate(getActivity(),message);
        }
    }

    @Override
    public void onJsonError(JSONException e, String tag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_paynear_me, container, false);
        // The cast requires the app's Application object to be a GlobalAccess.
        globalAccess = (GlobalAccess)getActivity().getApplicationContext();
        userSession = AppPreferences.getInstance(getActivity());
        dbHelper = ScmDBHelper.getInstance(getActivity());
        requestHelper = new BillingService(new BillingResponseParser(),this);
        customerZip = userSession.getString(AppConstants.AppConstantKeys.getCustomerZipKey());

        moduleNameText = getActivity().findViewById(R.id.tv_modulename);
        editModeText = getActivity().findViewById(R.id.tv_editmode);
        editModeText.setVisibility(View.GONE);
        payNearMeList = rootView.findViewById(R.id.rv_pay_near_me);
        citySearchView = rootView.findViewById(R.id.sv_search_cityZip);

        setupSearchView();

        globalAccess.translateViewGroup((ViewGroup) rootView);
        return rootView;
    }

    private void setupSearchView(){
        try{
            // The SearchView's inner text field is found by its framework resource name so that
            // input can be capped at 35 characters. If it is not found, the exception is caught
            // and the rest of the setup, including the query listener, is skipped.
            int searchViewId = citySearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = citySearchView.findViewById(searchViewId);
            textView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(35)});
            citySearchView.setIconifiedByDefault(false); // keep the search field expanded instead of iconified
            citySearchView.setOnQueryTextListener(this);
            citySearchView.setSubmitButtonEnabled(true); // show the submit button
            citySearchView.setQueryHint(dbHelper.getTextByKey(getString(R.string.Footprint_SearchZipCity), customerZip));
            citySearchView.clearFocus();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes submit without sending a request, because requests already go out on
     * each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each edit that leaves non-empty text sends a new request. For example, " 380 " is sent
        // as "380". Clearing the field sends nothing, so the last results stay on screen.
        if(newText != null && !newText.equalsIgnoreCase("")){
            sendSearchRequest(newText.trim());
        }
        return false;
    }
}
