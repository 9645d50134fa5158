package com.solsavo.scm_mobile.fragments.smartforms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FormFieldAdapter;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;

import app.util.LogUtils;
import app.util.PaymentUtils;

import app.common.OnStateSavedListener;
import app.common.PermissionCallback;
import app.model.dcq.BillDeskResponse;
import app.model.dcq.ExtraPointChargeData;
import app.model.dcq.ServiceTopic;
import app.webservice.UserServiceApi;
import app.api.service.ServiceRequestApi;
import app.async.WebServiceTask;
import app.callback.ResponseListener;
import listener.FormFieldListener;
import form.FormData;
import callback.FormCallbacks;
import callback.FormFieldCallback;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that renders a dynamic smart form, gathers its answers into FormData and sends them
 * according to formType. It can also push a follow-up page of fields onto the back stack.
 */
public class GarvaVioFragment extends BaseFragment implements View.OnClickListener, PermissionCallback,
        OnStateSavedListener, FormFieldListener, c_2.b_2, FormCallbacks.FieldChangeListener, FormCallbacks.FieldValidator, FormFieldCallback, ResponseListener {

    public int currentPage = 0;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    /**
     * Static, so every instance shares one button. bindViews() points it at whichever instance's
     * view was bound last.
     */
    public static Button submitButton;
    public FormCallbacks apiClient;
    HashMap<String, String> attachmentPaths;
    CheckBox checkBox;
    private RecyclerView recyclerView;
    private FormFieldAdapter adapter;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private ArrayList<GarvaVioFieldBO> displayFields;
    private View rootView;
    private GarvaVioActivity activity;
    private RelativeLayout containerLayout;
    private RelativeLayout disclaimerLayout;
    private boolean isPreLogin;
    private TextView titleView;
    private TextView reasonLabel;
    private TextView descriptionView;
    private TextView disclaimerText;
    private boolean formSent;
    private RelativeLayout footerLayout;
    private Button saveButton;
    private String encSaveId;
    private ServiceRequestApi dataRequester;
    private Hashtable<String, Object> requestParams;
    private Hashtable<String, Object> saveParams;
    private BillDeskResponse billDeskResponse;
    private UserServiceApi currentFormKey;
    private HashMap<String, Object> paymentInfo;
    public FormType formType;
    private ExtraPointChargeData chargeDataResponse;

    private String accountNumber = "";
    private boolean submitModeEnabled = false;
    private String reasonId = "";

    /**
     * method selects the flow. 0 validates and submits. 2 validates and then only refreshes the
     * list, switching to submit mode if save is offered. Any other value skips validation and goes
     * to the save request in sendGarvaVio. Any exception, including one from sendGarvaVio, is
     * printed and swallowed, so the caller gets no failure signal.
     */
    private void submitForm(int method) {
        try {

            // validateRequiredField() returning true means a required field is missing, so it
            // aborts here. The other two checks abort when they return false. On failure the form
            // goes back to page 0 and leaves submit mode.
            if ((method == 0 || method == 2) && (validateRequiredField() || !validateAllFields() || !isDateValid())) {
                this.submitModeEnabled = false;
                currentPage = 0;
                return;
            }

            // Only when the caller asked for the save option does a method 2 pass relabel the
            // buttons. The submit button becomes "Submit" and the save button becomes "Back", both
            // looked up as localized text with the resource string as fallback.
            if (getArguments() != null && getArguments().containsKey("saveoptionshow")) {
                if (getArguments().getBoolean("saveoptionshow", false)) {
                    if (method == 2) {
                        this.submitModeEnabled = true;
                        submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Submit)));
                        saveButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ML_Common_Navigation_back)));
                    }
                }
            }


            // A non-empty displayFields means another page of fields follows. A new instance
            // holding those fields replaces this one and is added to the back stack under this
            // class name. Nothing is sent on this pass.
            if (displayFields != null && displayFields.size() > 0) {
                Bundle formBundle = new Bundle();
                formBundle.putParcelableArrayList("fieldList", displayFields);
                activity.f1().n().p(this)
                        .b(R.id.li_fragmentlayout, newInstance(formBundle, formType))
                        .g(GarvaVioFragment.class.getName())
                        .i();
                return;
            }

            // FormData starts empty. Each recognised field overwrites its slot, so if two fields
            // map to the same slot, the later field in fieldList wins.
            FormData formData = new FormData();
            try {
                for (int i = 0; i < fieldList.size(); i++) {

                    GarvaVioBO bo = fieldList.get(i).getGarvaVioBO();
                    // Fields without a GarvaVioBO carry no value and are skipped. They are not
                    // even checked for attachments.
                    if (bo == null) {
                        continue;
                    }

                    // Service fields and other fields use different index tables for the same
                    // txtFieldType names. For example, "Phone" is 7 here but 1 in the other
                    // branch, and "City" is 12 here but 2 there. Keep each table paired with the
                    // switch directly below it.
                    if (fieldList.get(i).isServiceField()) {

                        int ecType = -1;

                        // A JSON error here is not caught per field. It ends the whole loop
                        // through the outer catch. Later fields and their attachments are then
                        // left out, and the form is still sent with whatever was gathered so far.
                        JSONObject ecfieldObject = new JSONObject(fieldList.get(i).getFieldJson());
                        ecfieldObject = ecfieldObject.getJSONObject("field");


                        if (ecfieldObject.has("txtFieldType")) {
                            // Map the field type to an index, then copy the value into the matching form data entry
                            switch (ecfieldObject.getString("txtFieldType")) {
                                case "Email":
                                    ecType = 0;

                                    break;
                                case "Phone":
                                    ecType = 7;

                                    break;
                                case "City":
                                    ecType = 12;

                                    break;
                                case "Address":
                                    ecType = 13;

                                    break;
                                case "Account":
                                    ecType = 3;

                                    break;
                                case "Subject":
                                    ecType = 2;

                                    break;
                                case "PaymentMode":
                                    ecType = 5;

                                    break;

                                case "UserName":
                                    ecType = 1;

                                    break;
                                case "ZipCode":
                                    ecType = 8;

                                    break;
                                case "IsLocation":
                                    ecType = 6;

                                    break;
                                case "Comment":
                                    ecType = 4;

                                    break;
                                case "Card":
                                    ecType = 10;

                                    break;
                                case "CVV":
                                    ecType = 11;

                                    break;
                                case "Routing":
                                    ecType = 9;

                                    break;
                            }
                            // Only these indices are copied. ZipCode (8), IsLocation (6), Card
                            // (10), CVV (11), Routing (9) and unknown types (-1) get an index but
                            // put nothing into FormData.
                            switch (ecType) {
                                case 12:
                                    formData.setCityName(bo.getValue());
                                    formData.setCityCode(bo.getValueCode());
                                    break;

                                case 0:
                                    formData.setEmail(bo.getValue());
                                    break;
                                case 5:
                                    formData.setPaymentMode(bo.getValue());
                                    break;

                                case 4:
                                    formData.setComments(bo.getValue());
                                    break;

                                case 13:
                                    formData.setSociety(bo.getValue());
                                    break;

                                case 2:
                                    formData.setSubject(bo.getValue());
                                    break;

                                case 1:
                                    formData.setUserName(bo.getValue());
                                    break;

                                case 7:
                                    formData.setMobileNumber(bo.getValue());
                                    break;

                                case 3:
                                    formData.setContractAccount(bo.getValue());
                                    break;
                            }
                        } else {
                            // With no txtFieldType, the field is matched by label
                            // (case-insensitive) or by design type number, and the first match in
                            // this chain wins. Here "Customer ID" counts only when its field type
                            // is single_line_text.
                            if (fieldList.get(i).getLabel().equalsIgnoreCase("Comments") || fieldList.get(i).getDesignType() == 211) {
                                formData.setComments(bo.getValue());
                            } else {
                                if (fieldList.get(i).getLabel().equalsIgnoreCase("Customer ID") && bo.getFieldType().equalsIgnoreCase("single_line_text")) {
                                    formData.setContractAccount(bo.getValue());
                                } else {
                                    if (fieldList.get(i).getLabel().equalsIgnoreCase("City") || fieldList.get(i).getDesignType() == 616) {
                                        formData.setCityName(bo.getValue());
                                        formData.setCityCode(bo.getValueCode());
                                    } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Society/Area") || fieldList.get(i).getLabel().equalsIgnoreCase("Address") || fieldList.get(i).getDesignType() == 935) {
                                        formData.setSociety(bo.getValue());
                                    }
                                }
                            }
                        }
                    } else {
                        // Unlike the service branch, a field that cannot be parsed is dropped on
                        // its own and the loop continues.
                        try {
                            int ecType = -1;
                            JSONObject ecfieldObject = new JSONObject(fieldList.get(i).getFieldJson());
                            ecfieldObject = ecfieldObject.getJSONObject("field");
                            if (ecfieldObject.has("txtFieldType")) {
                                switch (ecfieldObject.getString("txtFieldType")) {
                                    case "Email":
                                        ecType = 0;

                                        break;
                                    case "Phone":
                                        ecType = 1;

                                        break;
                                    case "City":
                                        ecType = 2;

                                        break;
                                    case "CNG_STATION":
                                        ecType = 3;
                                        break;

                                    case "Subject":
                                        ecType = 5;

                                        break;

                                    case "UserName":
                                        ecType = 4;

                                        break;

                                }

                                switch (ecType) {
                                    case 2:
                                        formData.setCityName(bo.getValue());
                                        formData.setCityCode(bo.getValueCode());

                                        break;
                                    case 0:
                                        formData.setEmail(bo.getValue());
                                        break;
                                    case 1:
                                        formData.setMobileNumber(bo.getValue());

                                        break;
                                    case 5:
                                        formData.setSubject(bo.getValue());
                                        break;
                                    case 4:
                                        formData.setUserName(bo.getValue());
                                        break;
                                    case 3:
                                        formData.setCngStation(bo.getValue());
                                        formData.setCngStationCode(bo.getValueCode());
                                        break;
                                }
                            } else {

                                // In this branch "Customer ID" (or design type 776) is taken
                                // whatever its field type. Mobile, email and vehicle number are
                                // also recognised here by label or design type, which the service
                                // fallback does not do.
                                if (fieldList.get(i).getLabel().equalsIgnoreCase("Customer ID") || fieldList.get(i).getDesignType() == 776) {
                                    formData.setContractAccount(bo.getValue());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("City") || fieldList.get(i).getDesignType() == 616) {
                                    formData.setCityName(bo.getValue());
                                    formData.setCityCode(bo.getValueCode());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Society/Area") || fieldList.get(i).getDesignType() == 935) {
                                    formData.setSociety(bo.getValue());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Mobile Number") || fieldList.get(i).getDesignType() == 581) {
                                    formData.setMobileNumber(bo.getValue());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Email Address") || fieldList.get(i).getDesignType() == 550) {
                                    formData.setEmail(bo.getValue());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Vehicle Number") || fieldList.get(i).getDesignType() == 937) {
                                    formData.setVehicleNumber(bo.getValue());
                                } else if (fieldList.get(i).getLabel().equalsIgnoreCase("Comments") || fieldList.get(i).getDesignType() == 211) {
                                    formData.setComments(bo.getValue());
                                }
                            }
                        } catch (Exception e) {
                            // A field whose definition cannot be read is left out of the form data.
                        }
                    }

                    // Upload fields: remember the chosen file so it is sent before the form
                    if (fieldList.get(i).getControlType() == 5) {
                        if (attachmentPaths == null) {
                            attachmentPaths = new HashMap<>();
                        }

                        if (!TextUtils.isEmpty(bo.getValue())) {
                            attachmentPaths.put(i + "", bo.getValue());
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The method 2 pass stops here after refreshing the list. formSent stays unchanged and
            // nothing goes over the network.
            if (method == 2) {
                adapter.refresh();
                return;
            }

            formSent = true;

            // Without any stored file the form is sent right away. Otherwise AttachmentUploadTask
            // is constructed with the same data and method.
            if (attachmentPaths == null || attachmentPaths.size() == 0) {
                sendGarvaVio(formData, method);
            } else {
                new AttachmentUploadTask(formData, method);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after rootView is inflated. It ends by updating button visibility, which uses the
     * views just found.
     */
    private void bindViews() {
        containerLayout = rootView.findViewById(R.id.rel_reason);
        recyclerView = rootView.findViewById(R.id.rv_smart_form);
        checkBox = rootView.findViewById(R.id.chkProvideInfo);
        saveButton = rootView.findViewById(R.id.btn_save);
        submitButton = rootView.findViewById(R.id.btn_submit);
        titleView = rootView.findViewById(R.id.tv_reason);
        reasonLabel = rootView.findViewById(R.id.tv_label_reason);
        disclaimerLayout = rootView.findViewById(R.id.disclaimer);
        disclaimerText = rootView.findViewById(R.id.tv_disclaimer);
        descriptionView = rootView.findViewById(R.id.tv_read_more);
        footerLayout = rootView.findViewById(R.id.rl_parentView);
        updateButtonVisibility();
    }

    /**
     * Builds and sends the request for the current formType. Arguments must be set, since
     * getArguments() is dereferenced without a null check. A null formType throws in the switch,
     * and submitForm then swallows that exception.
     */
    private void sendGarvaVio(FormData formData, int method) throws UnsupportedEncodingException {
        switch (formType) {

            case SERVICE:
                // A missing EncSaveID is sent as an empty SaveId.
                if (getArguments().containsKey("EncSaveID")) {
                    encSaveId = getArguments().getString("EncSaveID");
                } else {
                    encSaveId = "";
                }
                saveParams = buildMessageRequest(formData);
                saveParams.put("SaveId", encSaveId);
                // The server expects IsPreLogin as an integer, 1 or 0, not a boolean.
                if (isPreLogin)
                    saveParams.put("IsPreLogin", 1);
                else
                    saveParams.put("IsPreLogin", 0);
                saveParams.put("ResponseXML", buildResponseXml());

                // method 0 submits the service request upstream. Any other method only saves the
                // form through SaveServiceRequest.
                if (method == 0) {
                    paymentInfo = new HashMap<>();
                    paymentInfo.put("customerName", formData.getUserName());
                    if (getPrefStorage() != null) {
                        // contractAccount is set only when logged in, so pre-login requests leave
                        // it out. When the form has no account value, the stored default account
                        // is used instead.
                        if (!isPreLogin)
                            paymentInfo.put("contractAccount", TextUtils.isEmpty(formData.getContractAccount())
                                    ? getPrefStorage().getPreference(com.solsavo.scm_mobile.utilities.PreferenceKeys.Companion.getDefaultAccountNumberKey())
                                    : formData.getContractAccount());
                    }
                    paymentInfo.put("society", formData.getSociety());
                    paymentInfo.put("cityName", formData.getCityName());
                    paymentInfo.put("mobileNumber", formData.getMobileNumber());
                    paymentInfo.put("email", formData.getEmail());
                    paymentInfo.put("flag", PaymentUtils.helper.getCardCode(j0(), isPreLogin));
                    paymentInfo.put("effect", "M");
                    // "process" is derived from reasonId as it stands before this call. reasonId
                    // is only reloaded from the arguments a few lines below, so the first submit
                    // after the fragment opens uses the initial empty value.
                    paymentInfo.put("process", ServiceTopic.Companion.toCategoryCode(reasonId));
                    LogUtils.error("GarvaVio", "SAP Service Request: \n" + paymentInfo.toString());
                    if (getArguments().containsKey("reasonId")) {
                        reasonId = getArguments().getString("reasonId", "");
                        // Reason ids 198 to 201 need an extra point charge and go through a
                        // payment step first. All other reasons, and a missing reasonId, go
                        // straight to submitSapRequest().
                        if (reasonId.equalsIgnoreCase("198") || reasonId.equalsIgnoreCase("199") || reasonId.equalsIgnoreCase("200") || reasonId.equalsIgnoreCase("201")) {
                            // With no valid payment response yet, the charge for the chosen city
                            // is requested first. Only once a valid response is held is the extra
                            // point request posted with its payment reference.
                            if (billDeskResponse == null || !billDeskResponse.isValid()) {
                                requestExtraPointCharge(formData.getCityName(), formData.getCityCode());
                            } else {
                                com.solsavo.scm_mobile.utilities.ProgressDialogManager.showLoading(j0());
                                HashMap<String, Object> options = new HashMap<>();
                                options.put("contractAccount", paymentInfo.get("contractAccount"));
                                options.put("customerCity", formData.getCityName());
                                options.put("effect", "M");
                                options.put("serviceType", paymentInfo.get("process"));
                                options.put("pmtRefno", billDeskResponse.getRefNo());
                                // pmtAmount is included only when a charge response is held.
                                // Without one, the request goes out with no amount.
                                if (chargeDataResponse != null)
                                    options.put("pmtAmount", chargeDataResponse.getPrice());
                                options.put("pmtDate", PaymentUtils.helper.getTodayDateString());
                                dataRequester.submitExtraPoint("POST_EXTRA_POINT_REQUEST", options);
                            }
                        } else {
                            submitSapRequest();
                        }
                    } else {
                        submitSapRequest();
                    }
                } else {
                    // EncSaveID is read again here because saveParams is reused from above. SaveId
                    // ends up with the same value either way.
                    if (getArguments().containsKey("EncSaveID")) {
                        encSaveId = getArguments().getString("EncSaveID");
                    } else {
                        encSaveId = "";
                    }
                    saveParams.put("SaveId", encSaveId);
                    new WebServiceTask<String>(j0(), new WebServiceTask.WebServiceListener<String>() {
                        @Override
                        protected void onError(String errorMessage) {
                            com.solsavo.scm_mobile.utilities.ProgressDialogManager.dismissLoading();
                            showMessage(GarvaVioFragment.this, errorMessage);
                        }

                        @Override
                        protected void onDataLoaded(String result) {
                            LogUtils.debug("GarvaVioFragment", result);
                            try {
                                String textSaved = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this),
                                        getActivity(GarvaVioFragment.this).getResources().getString(R.string.ML_Form_saved));
                                // The reply is shown after the localized "saved" text. For
                                // example, "Form saved" with result "A12" shows "Form saved :A12".
                                showFieldError(GarvaVioFragment.this, String.format("%s :%s", textSaved, result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, "Service", "SaveServiceRequest", "", saveParams, isPreLogin, null);
                }

                break;

            case CONNECT_ME:
                requestParams = buildSubmitRequest(formData);
                com.solsavo.scm_mobile.utilities.SCMUtils.logError("GarvaVioFragment", "XML Param " + buildResponseXml());
                requestParams.put("ResponseXML", buildResponseXml());
                // IsUpdate is 1 when an EncSaveID was passed in, which means an existing save is
                // being updated. Otherwise it is 0 with an empty SaveId.
                int i = 0;
                if (getArguments().containsKey("EncSaveID")) {
                    encSaveId = getArguments().getString("EncSaveID");
                    i = 1;
                } else {
                    encSaveId = "";
                }
                requestParams.put("SaveId", encSaveId);
                requestParams.put("IsUpdate", i);
                if (method == 0) {
                    HashMap<String, Object> options = new HashMap<>();
                    options.put("name", formData.getUserName());
                    options.put("contractAccount", formData.getContractAccount());
                    options.put("longText", formData.getComments());
                    options.put("shortText", formData.getSubject());
                    options.put("compCategory", ServiceTopic.Companion.toCategoryCode(reasonId));
                    // postalCode and cityCode are always sent as empty strings. Only cityName
                    // carries the city.
                    options.put("postalCode", "");
                    options.put("society", formData.getSociety());
                    options.put("email", formData.getEmail());
                    options.put("cityCode", "");
                    options.put("cityName", formData.getCityName());
                    options.put("cngStation", formData.getCngStation());
                    options.put("vehicleNo", formData.getVehicleNumber());
                    options.put("mobileNumber", formData.getMobileNumber());
                    options.put("flag", PaymentUtils.helper.getPaymentCode(j0(), isPreLogin));
                    options.put("effect", "M");
                    LogUtils.error("GarvaVio", "SAP Complaint Request: \n" + options.toString());
                    com.solsavo.scm_mobile.utilities.ProgressDialogManager.showLoading(j0());
                    dataRequester.submitComplaint("POST_SAP_COMPLAINTS", options);
                } else {
                    new WebServiceTask<String>(j0(), new WebServiceTask.WebServiceListener<String>() {
                        @Override
                        protected void onError(String errorMessage) {
                            com.solsavo.scm_mobile.utilities.ProgressDialogManager.dismissLoading();
                            com.solsavo.scm_mobile.utilities.SCMUtils.showAlertDialog(a0(), getDbHelper().getLabelText(R0(com.ggl.gujaratgas.R.string.Common_Message), getLanguageCode()),
                                    errorMessage, 1, getDbHelper().getLabelText(R0(com.ggl.gujaratgas.R.string.Common_OK), getLanguageCode()), null);
                        }

                        @Override
                        protected void onDataLoaded(String result) {
                            LogUtils.debug("GarvaVioFragment", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                // Only the first row of Table is read. optString gives an empty
                                // string when that row has no EncSaveID, so the message then ends
                                // in " :".
                                jsonObject = jsonArray.getJSONObject(0);
                                String encSaveID = jsonObject.optString("EncSaveID");
                                String textSaved = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this),
                                        getActivity(GarvaVioFragment.this).getResources().getString(R.string.ML_Form_saved));
                                showFieldError(GarvaVioFragment.this, String.format("%s :%s", textSaved, encSaveID));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "ContactUs", "SaveInboxConnectMe", "Table", requestParams, isPreLogin, null);
                }
                break;

            case ABOUT_MY_HOME:
            case ABOUT_MY_BUSINESS:
                Hashtable<String, Object> requestParams = buildSaveRequest(formData);
                if (isPreLogin) {
                    // HomeInfoStatus is sent only before login, as the text "true" or "false"
                    // taken from the checkbox.
                    requestParams.put("HomeInfoStatus", checkBox.isChecked() ? "true" : "false");
                }
                // Only this flow URL-encodes ResponseXML, as UTF-8. The other flows pass the raw
                // XML. encode can throw UnsupportedEncodingException, which is declared on this
                // method.
                requestParams.put("ResponseXML", URLEncoder.encode(buildResponseXml(), "UTF-8"));

                new WebServiceTask<String>(j0(), new WebServiceTask.WebServiceListener<String>() {
                    @Override
                    protected void onError(String errorMessage) {
                        com.solsavo.scm_mobile.utilities.ProgressDialogManager.dismissLoading();
                        com.solsavo.scm_mobile.utilities.SCMUtils.showAlertDialog(a0(), getDbHelper().getLabelText(R0(com.ggl.gujaratgas.R.string.Common_Message), getLanguageCode()),
                                errorMessage, 1, getDbHelper().getLabelText(R0(com.ggl.gujaratgas.R.string.Common_OK), getLanguageCode()), null);
                    }

                    @Override
                    protected void onDataLoaded(String result) {
                        LogUtils.debug("GarvaVioFragment", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The message comes from the first source present: Table[0].Message,
                            // then dtException.MessageInformation, then a localized generic error.
                            String message = "";
                            if (jsonObject.has("Table")) {
                                message = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                            } else if (jsonObject.has("dtException")) {
                                message = jsonObject.getJSONObject("dtException").getString("MessageInformation");
                            } else {
                                message = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this),
                                        getActivity(GarvaVioFragment.this).getResources().getString(R.string.SmartHome_Appliance_Detail_Error));
                            }
                            // Only a Table status of exactly "1" counts as success and updates the
                            // title. Every other status, or no Table at all, shows the message
                            // instead.
                            String status = jsonObject.has("Table") ? jsonObject.getJSONArray("Table").getJSONObject(0).getString("Status") : "";
                            if (status.equals("1")) {
                                updateTitle(GarvaVioFragment.this, message);
                            } else {
                                showMessage(GarvaVioFragment.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "AboutMyHome", "SubmitAboutMyHomeOrBusiness", "Table", requestParams, isPreLogin, null);
                break;

            // Other form types send nothing and give no feedback.
            default:
                break;
        }
    }
}
