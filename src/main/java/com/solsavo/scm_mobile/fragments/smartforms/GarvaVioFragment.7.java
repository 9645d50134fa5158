package com.solsavo.scm_mobile.fragments.smartforms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FormFieldAdapter;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.PaymentUtils;

import app.common.PermissionCallback;
import app.common.OnStateSavedListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.dcq.BillDeskResponse;
import app.model.dcq.ExtraPointChargeData;
import app.model.dcq.ExtraPointResponseData;
import app.model.dcq.Notification;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.entity.ResponseStatus;
import app.entity.UsageReport;
import app.api.service.ServiceRequestApi;
import managers.SmartFormManager;
import base.BaseActivity;
import constants.ErrorMessages;

/**
 * The type Smart form fragment.
 */
public class GarvaVioFragment extends BaseFragment implements View.OnClickListener, PermissionCallback,
        OnStateSavedListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        t4.c_2.c_3,
        t4.c_2.f_2,
        t4.e_2, ResponseListener {

    public int currentPage = 0;
    /**
     * The Longitude.
     */
    public double longitude;
    /**
     * The Latitude.
     */
    public double latitude;
    /**
     * The Location manager.
     */
    public LocationManager locationManager;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    CheckBox checkBox;
    private GarvaVioActivity activity;
    private TextView titleView;
    private TextView descriptionView;
    private TextView disclaimerText;
    private TextView reasonLabel;
    private String currentText;
    private RelativeLayout footerLayout;
    private RelativeLayout disclaimerLayout;
    private Button saveButton;
    private boolean isPreLogin;
    private String accountNumber = "";
    private RelativeLayout containerLayout;
    private boolean addressLocked;
    private boolean formSent;
    private boolean isDirty2Flag = false;
    private ArrayList<String> holidayDates;
    private UsageReport accountRecord;
    private ServiceRequestApi dataRequester;
    private Hashtable<String, Object> requestParams;
    private String reasonId = "";
    private Hashtable<String, Object> saveParams;
    private SmartFormManager garvaVioManager;
    private HashMap<String, Object> paymentInfo;
    private ExtraPointChargeData chargeDataResponse;
    public t4.c_2 apiClient;
    private ExtraPointResponseData extraPointResponse;
    private BillDeskResponse billDeskResponse;

    /**
     * The Google api client.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private View rootView;
    private RecyclerView recyclerView;
    private FormFieldAdapter adapter;
    private ArrayList<GarvaVioFieldBO> fieldList;
    /**
     * The Submit button.
     */
    public static Button submitButton;

    public FormType formType;

    /**
     * The enum Form type.
     */
    public enum FormType {
        /**
         * Service form type.
         */
        SERVICE,
        /**
         * Connect me form type.
         */
        CONNECT_ME,
        /**
         * About my home form type.
         */
        ABOUT_MY_HOME,
        /**
         * About my business form type.
         */
        ABOUT_MY_BUSINESS
    }

    private void refreshViews() {
        bindViews();
        if (formType != null){
            updateActionBarTitle();
        }
        // Connect-me and service forms never show Save. Other forms show it only when the
        // "saveoptionshow" argument is true.
        if(formType == FormType.CONNECT_ME || formType == FormType.SERVICE){
            saveButton.setVisibility(View.GONE);
        } else if (h0() != null
                && h0().containsKey("saveoptionshow")
                && h0().getBoolean("saveoptionshow", false)) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        titleView.setHint(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Place_Select)));
        // The checks run in this order, so a locked address hides the whole container even for
        // pre-login users.
        if (((formType == FormType.ABOUT_MY_HOME) || (formType == FormType.ABOUT_MY_BUSINESS)) && addressLocked) {
            containerLayout.setVisibility(View.GONE);
        } else if (((formType == FormType.ABOUT_MY_HOME) || (formType == FormType.ABOUT_MY_BUSINESS)) && isPreLogin) {
            checkBox.setVisibility(View.VISIBLE);
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Electric_Vehicle_ChargingStation_Address)));
        } else if (formType == FormType.SERVICE) {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Reason)));
            disclaimerLayout.setVisibility(View.VISIBLE);

            // Reasons "198" and "199" get the extra-point disclaimer, with built-in text used when
            // no localized string exists. All other service reasons use the general service
            // disclaimer.
            if ("198".equalsIgnoreCase(reasonId) || "199".equalsIgnoreCase(reasonId)) {

                String disclaimerTxt = SCMUtils.getLocalizedString(R.string.ML_EXTRA_POINT_DISCLAIMER);

                disclaimerTxt = SCMUtils.isNullOrNullText(disclaimerTxt)
                        ? "Physical installation is subject to adherence of Acme Energy safety processes."
                        : disclaimerTxt;

                ((GarvaVioActivity) a0())
                        .setDisclaimer(disclaimerText, descriptionView,
                                disclaimerTxt);
            } else {

                ((GarvaVioActivity) a0())
                        .setDisclaimer(disclaimerText, descriptionView,
                                SCMUtils.getLocalizedString(R.string.Service_disclaimer));
            }
        } else if (formType == FormType.CONNECT_ME) {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ConnectMe_Topic)));

            if (isPreLogin) {
                ((GarvaVioActivity) a0()).setDisclaimer(disclaimerText, descriptionView, SCMUtils.translateLabel(R0(R.string.ConnectMe_disclaimer_prelogin)));
            } else {

                ((GarvaVioActivity) a0()).setDisclaimer(disclaimerText, descriptionView, SCMUtils.translateLabel(R0(R.string.ConnectMe_disclaimer)));
            }
        } else {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Electric_Vehicle_ChargingStation_Address)));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // When saving is allowed, submit acts as "Next" through a multi-step flow instead of a
        // final submit.
        if (h0() != null
                && h0().containsKey("saveoptionshow")
                && h0().getBoolean("saveoptionshow", false)) {

            submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Next)));
        } else {
            submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Submit)));
        }
        SCMUtils.setViewBackgroundColor(submitButton, AppPreferences.getInstance(a0()).getDefaultLanguage());
        SCMUtils.setViewBackgroundColor(saveButton, AppPreferences.getInstance(a0()).getDefaultLanguage());
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields(GarvaVioFragment.this);
            }
        });
    }

    /**
     * Only fields titled "Email" with non-empty text are checked. Empty emails pass here, and a
     * failure moves focus to item i before showing the message.
     */
    private boolean validateEmail(int i, GarvaVioBO field) {
        if (field.getTitle() != null && field.getTitle().equalsIgnoreCase("Email")) {
            if (!TextUtils.isEmpty(field.getLabel())) {
                if (!isValidEmail(field.getLabel())) {
                    focusItem(i);
                    String messageTitle = getLabelHelper().getLabel("ML_CONNECTME_Txt_ReporterEmail", getLanguageCode());
                    showMessage(messageTitle);
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_STRING);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onCodeResult(String s, String tag, int length) {
        // A session expiry goes straight to the activity's session handling before any
        // tag-specific handling.
        if (s.equalsIgnoreCase(ErrorMessages.SESSION_EXPIRED)) {
            ProgressDialogManager.dismissLoading();
            ((BaseActivity) a0()).onSessionExpired(a0());
        } else {
            // A charge-data failure shows the unknown-payment-status alert without dismissing the
            // progress dialog.
            if (null != tag && tag.equalsIgnoreCase("GET_EXTRA_POINT_CHARGE_DATA")) {
                AppUtils.showAlertWithUpdate(j0(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
            } else if (null != tag && tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST")) {
                submitButton.setEnabled(true);
                // A failed extra-point request still posts SAP data for the same transaction, with
                // an empty notification number and status 2 instead of 1.
                dataRequester.updateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(j0()).getString(AppConstants.AppConstants.getAccountNumberKey()), billDeskResponse.getTransactionId(),
                        paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                        paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                        "", "", "", "", 2, 0);
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(a0(), s);
            }
        }
    }

    /**
     * Is pre login boolean.
     *
     * @return the boolean
     */
    public boolean isPreLogin() {
        return isPreLogin;
    }

    @Override
    public void onJsonError(JSONException exception, String tag) {
        ProgressDialogManager.dismissLoading();
        submitButton.setEnabled(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (googleApiClient != null) {
            if (googleApiClient.k()) {
                stopLocationUpdates();
            }
        }
    }

    @Override
    public void onStateSaved(Bundle data) {
        // Dispatches on the "action" extra. An unknown action is ignored, and a missing one
        // throws.
        String action = data.getString("action");
        if (action.equalsIgnoreCase("optionList")) {
            adapter.onOptionSelected(data);
        } else if (action.equalsIgnoreCase("templateList")) {
            String listData = data.getString("response");
            String templateTypeId = data.getString("templateTypeId", "0");
            int topicId = data.getInt("topicId", 0);
            setSelectedItem(listData, templateTypeId, topicId);
        } else if (action.equalsIgnoreCase("addressList")) {
            accountNumber = data.getString("accNo");
            currentText = data.getString("response");
            titleView.setText(currentText);
            resolveTemplate();
        }
    }

    @Override
    public void onMessage(String title, String desc) {
        ProgressDialogManager.dismissLoading();
        submitButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Also calls updateLocation with the last stored coordinates, so the map adapter is
            // refreshed on every resume.
            if (googleApiClient != null) {
                if (googleApiClient.k()) {
                    startLocationUpdates();
                }
            }
            LocationManager locationService = (LocationManager) a0().getSystemService(Context.LOCATION_SERVICE);
            updateLocation(latitude, longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.d();
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            googleApiClient.e();
        }
        super.onStop();
    }

    /**
     * Create location request.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Asks for updates about every 10 seconds, at most every 5 seconds, at high accuracy.
        locationRequest.B(10000L);
        locationRequest.z(5000L);
        locationRequest.C(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Start location updates.
     */
    protected void startLocationUpdates() {
        // Either fine or coarse permission is enough. With neither, the method returns without
        // doing anything.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No location permission granted
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Stop location updates.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onResponseParsed(ServiceResult responseBO, String tag) throws JSONException {
        if (responseBO != null && tag != null && responseBO.isSuccess()) {
            ProgressDialogManager.dismissLoading();
            switch (tag) {
                case "GET_EXTRA_POINT_CHARGE_DATA":
                    if (responseBO.getData() instanceof ExtraPointChargeData) {
                        chargeDataResponse = (ExtraPointChargeData) responseBO.getData();
                        showGatewayChargesDialog(chargeDataResponse);
                    } else {
                        AppUtils.showAlertWithUpdate(j0(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
                    }
                    break;
                case "UPDATE_SAP_POSTING_DATA_TAG":
                    // Because extraPointResponse is set just before the status 1 posting, a
                    // non-null value here means the extra-point request succeeded and a service
                    // notification must follow. A null value means the status 2 path, which goes
                    // straight to the result dialog.
                    if (null != extraPointResponse) {
                        ProgressDialogManager.showLoading(j0());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("Reason", currentText);
                        map.put("UtilityAccountNumber", paymentInfo.get("contractAccount"));
                        map.put("SAPNotificationID", extraPointResponse.getNotificationNo());
                        map.put("EmailID", paymentInfo.get("email"));
                        UsageReport accountRecord = SCMUtils.getCurrentMeter();
                        if (accountRecord != null && !SCMUtils.isNullOrNullText(accountRecord.getUserName())) {
                            map.put("UserName", accountRecord.getUserName());
                        }
                        map.put("Mobilenumber", paymentInfo.get("mobileNumber"));
                        dataRequester.postServiceNotification("SERVICE_NOTIFICATION", map);
                    } else {
                        extraPointResponse = null;
                        showResultDialog(PaymentUtils.helper.getSuccessMessage(currentText));
                    }
                    break;
                // Success runs three chained calls: POST_EXTRA_POINT_REQUEST posts the SAP data
                // with the notification number and status 1, UPDATE_SAP_POSTING_DATA_TAG then
                // sends SERVICE_NOTIFICATION, and SERVICE_NOTIFICATION clears the payment state
                // and shows the result.
                case "POST_EXTRA_POINT_REQUEST":
                    submitButton.setEnabled(true);
                    if (responseBO.getData() instanceof ExtraPointResponseData) {
                        ProgressDialogManager.showLoading(j0());
                        extraPointResponse = (ExtraPointResponseData) responseBO.getData();
                        // Reads billDeskResponse without a null check, so this branch relies on
                        // onActivityResult having already parsed a BillDesk payment response.
                        dataRequester.updateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(j0()).getString(AppConstants.AppConstants.getAccountNumberKey()), billDeskResponse.getTransactionId(),
                                paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                                paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                                "", "", "", extraPointResponse.getNotificationNo(), 1, 0);
                    }
                    break;
                // The SAP notification number must go into requestParams before submitContactUs
                // runs, so the contact-us submission carries it.
                case "POST_SAP_COMPLAINTS":
                    if (responseBO.getData() instanceof Notification) {
                        Notification response = (Notification) responseBO.getData();
                        String notificationNo = response.getNotificationNo();
                        if (requestParams != null) {
                            requestParams.put("SAPNotificationID", notificationNo);
                        }
                        submitContactUs();
                    }
                    break;
                case "POST_SAP_SERVICE_REQUEST":
                    if (responseBO.getData() instanceof Notification) {
                        Notification notification = (Notification) responseBO.getData();
                        String notificationNo = notification.getNotificationNo();
                        if (saveParams != null) {

                            // The SAP notification number is sent as Trackingid with the service
                            // request that submitServiceRequest makes next.
                            saveParams.put("Trackingid", notificationNo);
                        }
                        submitServiceRequest();
                    }
                    break;
                case "MAINTAINANCE_TAG":
                    if (responseBO.getData() instanceof ResponseStatus) {
                        ResponseStatus maintenanceData = (ResponseStatus) responseBO.getData();
                        // The login screen is opened only when maintenance is both enabled and
                        // active. finishAffinity clears the task first, so the user cannot go back
                        // to this form.
                        if (maintenanceData.isEnabled() && maintenanceData.isUnderMaintenance()) {
                            Intent intent = new Intent(j0(), SCMUtils.getLoginClass(j0()));
                            intent.putExtra("maintainanceDataEntity", maintenanceData);
                            if (null != a0())
                                a0().finishAffinity();
                            N2(intent);
                        } else {
                            launchBillDeskPayment();
                        }
                    }
                    break;
                case "SERVICE_NOTIFICATION":
                    // Clearing both payment fields ends the flow, so a later SAP response cannot
                    // reuse an old transaction or notification number.
                    billDeskResponse = null;
                    extraPointResponse = null;
                    showResultDialog(responseBO.getMessage());
                    break;
            }
        } else {
            if (tag != null && (tag.equalsIgnoreCase("POST_SAP_COMPLAINTS") || tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST"))
                    && getLabelHelper() != null) {
                submitButton.setEnabled(true);
                ProgressDialogManager.dismissLoading();
                String response = getLabelHelper().getErrorLabel(R0(R.string.Ml_SAP_Cust_Registration), getLanguageCode());
                if (SCMUtils.isNullOrNullText(response)) {
                    response = getLabelHelper().getDefaultLabel(R0(R.string.Ml_SAP_Cust_Registration), getLanguageCode());
                }
                if (SCMUtils.isNullOrNullText(response)) {
                    response = ErrorMessages.DEFAULT_ERROR;
                }
                // For a failed extra-point request the error text built above is never shown; the
                // SAP posting with status 2 runs instead, and its response ends in the result
                // dialog.
                if (tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST")) {
                    ProgressDialogManager.showLoading(j0());
                    dataRequester.updateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(j0()).getString(AppConstants.AppConstants.getAccountNumberKey()), billDeskResponse.getTransactionId(),
                            paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                            paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                            "", "", "", "", 2, 0);
                } else {
                    AppUtils.showAlertWithUpdate(a0(), response);
                }
            } else if (tag != null && tag.equalsIgnoreCase("GET_EXTRA_POINT_CHARGE_DATA")) {
                ProgressDialogManager.dismissLoading();

                AppUtils.showAlertWithUpdate(j0(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
            } else if (tag != null && tag.equalsIgnoreCase("UPDATE_SAP_POSTING_DATA_TAG")) {
                ProgressDialogManager.dismissLoading();
                extraPointResponse = null;
                showResultDialog(PaymentUtils.helper.getSuccessMessage(currentText));
            } else {
                ProgressDialogManager.dismissLoading();
                if (responseBO != null && !TextUtils.isEmpty(responseBO.getErrorMessage())) {
                    AppUtils.showAlertWithUpdate(a0(), responseBO.getErrorMessage());
                } else {
                    AppUtils.showAlertWithUpdate(a0(), ErrorMessages.DEFAULT_ERROR);
                }
            }
        }
    }

    /**
     * Update location.
     *
     * @param lat the lat
     * @param lng the lng
     */
    public void updateLocation(Double lat, Double lng) {
        if (adapter != null && adapter.getMapFragment() != null) {
            // The GPS-disabled prompt is shown only while the form has not been sent.
            if (!locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER) && !formSent) {
                adapter.onGpsDisabled();
            }
            adapter.getMapFragment().R2(this);
            // Stored coordinates are overwritten only before the map client is ready. After that,
            // the map client's own location is used.
            if (apiClient == null) {
                latitude = lat;
                longitude = lng;
            }
        }
    }

    /**
     * Gets selected options.
     *
     * @return the selected options
     */
    public ArrayList<String> getSelectedOptions() {
        return holidayDates;
    }

    @Override
    public void i(t4.c_2 apiClient) {
        this.apiClient = apiClient;
        // The flag passed to l is true only when neither location permission is granted.
        if (ContextCompat.checkSelfPermission(a0(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(a0(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            apiClient.l(true);
        } else {
            apiClient.l(false);
        }
        apiClient.n(this);
        apiClient.q(this);
        moveMapToLocation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFromArguments();
        getFontHelper().applyFont((ViewGroup) rootView);
        refreshViews();
        loadInitialData();

        if ((formType == FormType.ABOUT_MY_HOME)
                || (formType == FormType.ABOUT_MY_BUSINESS)) {
            // Forms about the home or business are read-only before login or when login is not
            // needed, so submit and the footer are hidden.
            if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.AppConstants.getPreLoginFlagKey()).equalsIgnoreCase("1") || !AppUtils.needsLogin()) {
                submitButton.setVisibility(View.GONE);
                PaymentUtils.helper.hideView(footerLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Codes 11, 22, 33 and 44 are attachment pickers, and each
        // returns its file in the "filePath" extra.
        if (resultCode == -1 && intent != null) {
            String filePath = intent.getExtras().getString("filePath");

            if (requestCode == 11 || requestCode == 22 || requestCode == 33 || requestCode == 44) {
                if (!TextUtils.isEmpty(filePath)) {
                    adapter.setAttachmentPath(filePath);
                }
            }
        }

        // Result of the BillDesk payment screen
        if (requestCode == 12201) {
            String unknownPayment = "We apologize for the inconvenience but our services are currently unavailable. Please try again after some time.";

            if (resultCode == -1) {
                boolean paymentSuccess = false;
                String billDeskMessage = "";
                if (intent != null && intent.getExtras() != null) {
                    // If the extra is missing, "{}" is used. A missing or unparseable response
                    // leaves paymentSuccess false, and the unknown-status alert is shown.
                    String result = intent.getExtras().getString("billdesk_response", "{}");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            billDeskResponse = new BillDeskResponse(object);
                            paymentSuccess = billDeskResponse.isSuccess();
                            billDeskMessage = billDeskResponse.getMessage();
                        } catch (Exception exception) {
                            // Treated as an unsuccessful payment below
                        }
                    }
                    if (paymentSuccess) {
                        // When the gateway sends no message, the generic success text for the
                        // chosen reason is shown instead.
                        if (billDeskMessage.trim().isEmpty()) {
                            showResultDialog(PaymentUtils.helper.getSuccessMessage(currentText));

                        } else {
                            showResultDialog(PaymentUtils.helper.getPaymentSuccessMessage(billDeskMessage));
                        }
                    } else {
                        String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                        if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                            unknownPaymentStatusText = unknownPayment;
                        }
                        AppUtils.showAlertWithUpdate(j0(), unknownPaymentStatusText);
                        submitButton.setEnabled(true);
                    }

                } else {
                    submitButton.setEnabled(true);
                    String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                    if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                        unknownPaymentStatusText = unknownPayment;
                    }
                    AppUtils.showAlertWithUpdate(j0(), unknownPaymentStatusText);
                }
            } else {
                submitButton.setEnabled(true);
                String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                    unknownPaymentStatusText = unknownPayment;
                }
                AppUtils.showAlertWithUpdate(j0(), unknownPaymentStatusText);
            }
        }
    }

    /**
     * Gets submit mode.
     *
     * @return the submit mode
     */
    public int getSubmitMode() {
        return currentPage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // In save-enabled mode, isDirty2Flag picks the mode: true submits as mode 0, false
                // as mode 2. Without saving, submit always uses mode 0. currentPage stores the
                // mode and is read back through getSubmitMode.
                if (h0() != null && h0().containsKey("saveoptionshow") && h0().getBoolean("saveoptionshow", false)) {
                    if (isDirty2Flag) {
                        currentPage = 0;
                        submitForm(0);
                    } else {
                        currentPage = 2;
                        submitForm(2);
                    }
                } else {
                    currentPage = 0;
                    submitForm(0);
                }
                break;
            case R.id.btn_save:
                // When isDirty2Flag is set, Save works as a reset: it restores the labels, clears
                // the flag, returns to mode 0 and resets the form. Otherwise it submits as mode 1.
                if (isDirty2Flag) {
                    saveButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Save)));
                    submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Next)));
                    isDirty2Flag = false;
                    currentPage = 0;
                    adapter.resetForm();

                } else {
                    submitForm(1);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The float cast rounds the coordinates to single precision before they are stored as
        // doubles.
        latitude = (float) location.getLatitude();
        longitude = (float) location.getLongitude();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GarvaVioActivity, otherwise the cast throws when the fragment
        // attaches.
        activity = (GarvaVioActivity) context;
    }
}
