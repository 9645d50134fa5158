package com.solsavo.scm_mobile.fragments.smartforms;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FormFieldAdapter;

import app.async.WebServiceTask;

import app.billing2.HomeProfile;

import app.callback.ResponseListener;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.Connectme_topiclist_dataset;
import com.solsavo.scm_mobile.dataset.Service_reason_detail_dataset;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioResponseBO;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.common.OnStateSavedListener;
import app.common.PermissionCallback;

import app.entity.UsageReport;

import forms.FormCallbacks;
import forms.FormFieldCallback;

import listener.FormFieldListener;

import app.model.dcq.BillDeskResponse;
import app.model.dcq.ExtraPointChargeData;
import app.model.dcq.ExtraPointResponseData;

import app.api.service.ServiceRequestApi;

import app.util.AppUtils;
import app.util.FormValidator;

import app.webservice.UserServiceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarvaVioFragment extends BaseFragment
        implements View.OnClickListener,
        PermissionCallback,
        OnStateSavedListener,
        FormFieldListener,
        c_2.b_2,
        FormCallbacks.FieldChangeListener,
        FormCallbacks.FieldValidator,
        FormFieldCallback,
        ResponseListener {
    public enum FormType {
        SERVICE,
        CONNECT_ME,
        ABOUT_MY_HOME,
        ABOUT_MY_BUSINESS
    }


    private View rootView;
    private RecyclerView recyclerView;

    private int pageIndex;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private Button saveButton;
    private FormFieldAdapter adapter;
    public static Button submitButton;

    private RelativeLayout disclaimerLayout;
    private TextView reasonLabel;
    CheckBox checkBox;
    private TextView disclaimerText;
    private GarvaVioActivity activity;
    private RelativeLayout footerLayout;
    private TextView titleView;
    private TextView descriptionView;
    private String currentText;
    private String templateTypeId;
    private boolean isDirty2 = false;
    private String encSaveId;
    private UsageReport accountRecord;
    private ServiceRequestApi dataRequester;
    private Hashtable<String, Object> requestParams;
    private DialogInterface pendingDialog;
    private Hashtable<String, Object> saveParams;
    private String accountNumber = "";
    public FormCallbacks apiClient;
    private static String blankMessage;
    private boolean isDirty;
    private String reasonText = "";
    private boolean addressLocked;
    private boolean formSent;
    public FormType formType;
    public int currentPage = 0;
    HashMap<String, String> attachmentPaths;
    String attachmentXml;
    private RelativeLayout containerLayout;
    private boolean isPreLogin;
    private ExtraPointResponseData extraPointResponse;
    private BillDeskResponse billDeskResponse;
    private UserServiceApi currentFormKey;
    private HashMap<String, Object> paymentInfo;
    private ExtraPointChargeData chargeDataResponse;
    private ArrayList<GarvaVioOptionBO> options;
    private c_2 googleApiClient;
    private LocationRequest locationRequest;
    public LocationManager locationManager;
    public double latitude;
    public double longitude;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    HashMap<String, ArrayList<Integer>> dependentFieldIds;
    int pendingRequests;
    private ArrayList<String> holidayDates;
    private ArrayList<GarvaVioFieldBO> displayFields;


    // Returns true when a mandatory field is empty; the field is named only when it is the only one missing.
    private boolean validateRequiredField() {
        if (fieldList == null) {
            return false;
        }

        int missingIndex = -1;
        boolean hasError = false;
        int index = 0;

        // The loop stops at the second missing mandatory field, so after it "index" equals the
        // list size only when exactly one field was missing. Controls 15 and 26 are never treated
        // as missing here.
        for (; index < fieldList.size(); index++) {
            GarvaVioFieldBO field = fieldList.get(index);

            if (field.isMandatory()
                    && (field.getGarvaVioBO() == null || TextUtils.isEmpty(field.getGarvaVioBO().getLabel()))
                    && field.getControlId() != 15
                    && field.getControlId() != 26) {

                if (missingIndex != -1) {
                    hasError = true;
                    break;
                }

                missingIndex = index;
                hasError = true;
            }
        }

        if (hasError) {
            // Only a single missing field gets its own label and focus; two or more fall through
            // to the generic blank message. For example, with one gap at position 4 the loop runs
            // to the end and position 4 is named, but with gaps at 4 and 7 it breaks at 7.
            if (index == fieldList.size()) {
                try {
                    JSONObject root = new JSONObject(fieldList.get(missingIndex).getField());
                    String key = root.getJSONObject("field").getString("LABELML_Key");
                    String message = getLabelProvider().getLabelByKey(key, getLanguageCode());

                    // An empty translation for the field's key falls back to the generic blank
                    // message, so the user always sees some text.
                    if (message.isEmpty()) {
                        message = blankMessage;
                    }

                    showMessage(message);
                    focusItem(missingIndex);
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(blankMessage);
                    return true;
                }
            }

            showMessage(blankMessage);
            return true;
        }

        return false;
    }

    /**
     * Returns true when the value passes, and false after focusing the field and showing a
     * message. The control 19 prefix rule is checked first and overrides the length rule.
     */
    private boolean validateFieldLength(int fieldIndex, GarvaVioBO bo) throws JSONException {
        boolean invalidPrefix = false;

        int segment = 0;
        GarvaVioFieldBO field = fieldList.get(fieldIndex);

        // For control 19 a leading three-digit number below 200 makes the value invalid
        if (field.getControlId() == 19
                && field.getGarvaVioBO() != null
                && !TextUtils.isEmpty(field.getGarvaVioBO().getLabel())) {

            String digits = FormValidator.removeNonWordChars(
                    fieldList.get(fieldIndex).getGarvaVioBO().getLabel()
            );

            // With fewer than three digits, "segment" stays 0 and the value fails as below 200.
            // For example, "19912345" gives 199 and fails, while "25012345" gives 250 and passes
            // on to the length check.
            if (!TextUtils.isEmpty(digits) && digits.length() >= 3) {
                segment = Integer.parseInt(digits.substring(0, 3));
            }

            if (segment < 200) {
                invalidPrefix = true;
            }
        }

        // The value passes when there is no minimum (count zero or less), when it reaches the
        // minimum, or when it is empty; empty mandatory values are left to the required-field
        // check. For example, count 6 accepts "123456" but rejects "12345".
        if (!invalidPrefix
                && (bo.getCount() <= 0
                || bo.getLabel().length() >= bo.getCount()
                || TextUtils.isEmpty(bo.getLabel()))) {
            return true;
        }

        focusItem(fieldIndex);

        // Registration fields prefer their translated "txtFieldType" text as the message and fall
        // back to the translated label key when it is absent.
        if (fieldList.get(fieldIndex).isRegistrationField()) {
            JSONObject obj = new JSONObject(fieldList.get(fieldIndex).getField())
                    .getJSONObject("field");

            String text = obj.optString("txtFieldType");

            if (!SCMUtils.isNullOrNullText(text)) {
                text = SCMUtils.translateKey(text);
            }

            String labelKey = new JSONObject(fieldList.get(fieldIndex).getField())
                    .getJSONObject("field")
                    .getString("LABELML_Key");

            showMessage(
                    SCMUtils.isNullOrNullText(text)
                            ? SCMUtils.translateText(labelKey)
                            : text
            );

        } else if (fieldList.get(fieldIndex).getControlId() == 19) {
            showMessage("Please enter valid " + fieldList.get(fieldIndex).getLabelName());

        } else {
            // The "{x}" placeholder in the minimum-length message is replaced with the required
            // count, so a count of 6 shows "6".
            String message = getLabelProvider().getLabel(R0(R.string.ConnectMe_minimum_length), getLanguageCode())
                    .replace("{x}", "" + bo.getCount());
            showMessage(message);
        }

        return false;
    }

    /**
     * The checks run field by field in list order and stop at the first failing field. Each
     * failure shows its own message, so at most one message appears per call. A null field list
     * counts as valid.
     */
    private boolean validateAllFields() throws JSONException {
        if (fieldList == null) {
            return true;
        }

        for (int index = 0; index < fieldList.size(); index++) {

            GarvaVioBO formBo = fieldList.get(index).getGarvaVioBO();

            if (formBo != null) {

                if (!validateFieldLength(index, formBo) ||
                        !validateEmail(index, formBo)) {
                    return false;
                }
            }

            // Control 29 values picked from a city or state list must carry the list's prefix
            // ("c_" for cities, "s_" for StateMaster entries). Text typed freely lacks the prefix
            // and is rejected. ZipCode fields are exempt from this rule.
            if (fieldList.get(index).getControlId() == 29
                    && formBo != null
                    && SCMUtils.isEmptyString(formBo.getLabel())) {

                FormFieldAdapter adapterHelper = new FormFieldAdapter();
                FormFieldAdapter.FieldMetadata meta =
                        adapterHelper.parseFieldMetadata(fieldList.get(index).getField());

                if (meta.getFieldType() == null
                        || !meta.getFieldType().equalsIgnoreCase("ZipCode")) {

                    String message = getLabelProvider().getLabel(R0(R.string.ML_ValidCity), getLanguageCode());
                    String rule = "c_";

                    if (meta.getMasterTable().equalsIgnoreCase("StateMaster")) {
                        message = getLabelProvider().getLabel(R0(R.string.ML_ValidState), getLanguageCode());
                        rule = "s_";
                    }

                    if (!formBo.getLabel().startsWith(rule)) {
                        showMessage(message);
                        return false;
                    }
                }
            }

            try {
                JSONObject json = new JSONObject(fieldList.get(index).getField())
                        .getJSONObject("field");

                // Fields whose JSON sets "allzero" to "true" reject a value made only of zeros.
                if (json.has("allzero")
                        && json.optString("allzero").equalsIgnoreCase("true")
                        && AppConstants.Companion.isAllZeros(formBo.getLabel())) {

                    String message = getLabelProvider().getLabel(R0(R.string.No_ZERO_Allowed), getLanguageCode());
                    focusItem(index);
                    showMessage(message);
                    return false;
                }

            } catch (Exception ignored) {
                // a field whose JSON cannot be read ends the checks
                break;
            }
        }

        return true;
    }

    /**
     * The dialog is kept before the request is sent so that later steps can use it.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        pendingDialog = dialog;
        sendMaintenanceRequest();
    }


    /**
     * A missing, "null"-text or "0" save id loads the blank template for the account; any other id
     * loads the saved responses for that id.
     */
    private void loadSavedTemplate() {
        String accNo;

        if (encSaveId == null
                || SCMUtils.isNullOrNullText(encSaveId)
                || encSaveId.equalsIgnoreCase("0")) {

            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put(
                    "AccountNumber",
                    AppPreferences.getInstance(a0())
                            .getString(AppConstants.Companion.getAccountNumberKey())
            );

            new WebServiceTask<ArrayList<GarvaVioResponseBO>>(
                    activity,
                    new WebServiceTask.WebServiceListener<ArrayList<GarvaVioResponseBO>>() {

                        @Override
                        protected void onSuccess(ArrayList<GarvaVioResponseBO> data) {
                            // Responses are keyed by collection id; if an id repeats, the later
                            // item replaces the earlier one.
                            HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();

                            for (GarvaVioResponseBO item : data) {
                                map.put(item.getTCollectionId(), item);
                            }

                            GarvaVioFragment.bindFieldValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), map);

                            try {
                                GarvaVioFragment.populateFields(GarvaVioFragment.this, map);
                                GarvaVioFragment.refreshForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(String error) {
                            ProgressDialogManager.dismissLoading();

                            // On error the form is still bound and drawn, with an empty response
                            // map, so the fields appear unfilled instead of not at all.
                            HashMap<Integer, GarvaVioResponseBO> empty =
                                    new HashMap<>();

                            GarvaVioFragment.bindFieldValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), empty);

                            try {
                                GarvaVioFragment.populateFields(GarvaVioFragment.this, empty);
                                GarvaVioFragment.refreshForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    "AboutMyHome",
                    "GetTemplateResponse",
                    "Table1",
                    params,
                    new TypeToken<ArrayList<GarvaVioResponseBO>>() {
                    }.e()
            );

        } else {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put("EncSaveID", encSaveId);

            // Only SERVICE and CONNECT_ME send a request type (1 and 2); the other form types send
            // none.
            if (formType == FormType.SERVICE) {
                params.put("RequestTypeId", "1");
            } else if (formType == FormType.CONNECT_ME) {
                params.put("RequestTypeId", "2");
            }

            // With no stored account number, "0" is sent in its place.
            accNo = !SCMUtils.isNullOrNullText(
                    AppPreferences.getInstance(a0()).getString(AppConstants.Companion.getAccountNumberKey())
            )
                    ? AppPreferences.getInstance(a0()).getString(AppConstants.Companion.getAccountNumberKey())
                    : "0";

            params.put("AccountNumber", accNo);

            new WebServiceTask<ArrayList<GarvaVioResponseBO>>(
                    activity,
                    new WebServiceTask.WebServiceListener<ArrayList<GarvaVioResponseBO>>() {

                        @Override
                        protected void onSuccess(ArrayList<GarvaVioResponseBO> data) {
                            HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();

                            for (GarvaVioResponseBO item : data) {
                                map.put(item.getTCollectionId(), item);
                            }

                            GarvaVioFragment.bindFieldValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), map);

                            try {
                                GarvaVioFragment.populateFields(GarvaVioFragment.this, map);
                                GarvaVioFragment.refreshForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(String error) {
                            ProgressDialogManager.dismissLoading();

                            HashMap<Integer, GarvaVioResponseBO> empty =
                                    new HashMap<>();

                            GarvaVioFragment.bindFieldValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), empty);

                            try {
                                GarvaVioFragment.populateFields(GarvaVioFragment.this, empty);
                                GarvaVioFragment.refreshForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    "AboutMyHome",
                    "GetSavedTemplateResponse",
                    "Table1",
                    params,
                    new TypeToken<ArrayList<GarvaVioResponseBO>>() {
                    }.e()
            );
        }
    }
    /**
     * Child template 0 is dropped first. If no child templates remain, the main field list loads
     * directly; otherwise one request is made per child.
     */
    private void loadFieldDetails() throws JSONException {
        if (childFormFields != null) {
            childFormFields.remove(Integer.valueOf(0));
        }

        if (childFormFields == null || childFormFields.size() == 0) {

            loadFormFields();

        } else {

            // This counter tracks outstanding child requests. Only successful responses decrement
            // it, so the flow continues once every child has answered successfully.
            pendingRequests = childFormFields.size();

            // One request per child template; the last response to arrive continues the flow
            for (Map.Entry<Integer, ArrayList<GarvaVioFieldBO>> entry
                    : childFormFields.entrySet()) {

                Hashtable<String, Object> params = new Hashtable<String, Object>();

                params.put("isAdmin", "1");
                params.put("TemplateTypeId", "" + entry.getKey());

                new WebServiceTask<ArrayList<GarvaVioFieldBO>>(
                        activity,

                        new WebServiceTask.WebServiceListener<ArrayList<GarvaVioFieldBO>>() {

                            @Override
                            protected void onError(String error) {
                                ProgressDialogManager.dismissLoading();

                                SCMUtils.showAlertDialog(
                                        a0(),
                                        "Message",
                                        error,
                                        1,
                                        "OK",
                                        null
                                );
                            }

                            @Override
                            protected void onSuccessWithTag(
                                    ArrayList<GarvaVioFieldBO> data,
                                    String tag) {

                                // The tag is the child template id sent as a string, which is why
                                // it is parsed back to an integer to key the map.
                                pendingRequests--;

                                childFormFields.put(
                                        Integer.parseInt(tag),
                                        data
                                );

                                GarvaVioFragment.showSection(GarvaVioFragment.this, data, tag);

                                GarvaVioFragment.validateFields(GarvaVioFragment.this, data);

                                if (pendingRequests <= 0) {
                                    try {
                                        // The dependent-field lookup uses the tag of whichever
                                        // response happened to arrive last.
                                        if (dependentFieldIds.get(tag) != null
                                                && dependentFieldIds.get(tag).size() > 0) {

                                            GarvaVioFragment.showAlert(GarvaVioFragment.this, tag);

                                        } else {
                                            GarvaVioFragment.loadSectionData(GarvaVioFragment.this);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },

                        "Dynamic",
                        "GetControlDetailsByTemplate",
                        "Table1",
                        params,
                        false,
                        null,
                        new TypeToken<ArrayList<GarvaVioFieldBO>>() {
                        }.e(),
                        "" + entry.getKey()
                );
            }
        }
    }


    /**
     * The title, template id and page must be set before loadFields runs, because loading reads
     * them.
     */
    private void setSelectedItem(String label, String templateId, int position) {
        currentText = label;
        titleView.setText(label);

        templateTypeId = templateId;
        pageIndex = position;

        loadFields();
    }

    private void submitSapRequest() {
        ProgressDialogManager.showLoading(j0());
        dataRequester.submitService("POST_SAP_SERVICE_REQUEST", paymentInfo);
    }


    /**
     * The form type is assigned before the arguments are attached, so it is already available once
     * the fragment uses its arguments.
     */
    public static GarvaVioFragment newInstance(Bundle args, FormType type) {
        GarvaVioFragment fragment = new GarvaVioFragment();

        fragment.formType = type;
        fragment.B2(args);

        return fragment;
    }

    private WebServiceTask.WebServiceListener<ArrayList<Service_reason_detail_dataset>> serviceReasonCallback =
            new WebServiceTask.WebServiceListener<ArrayList<Service_reason_detail_dataset>>() {

                @Override
                protected void onError(String msg) {
                    ProgressDialogManager.dismissLoading();

                    SCMUtils.showAlertDialog(
                            a0(),
                            "Message",
                            msg,
                            1,
                            "OK",
                            null
                    );
                }

                @Override
                protected void onMessage(String msg) {
                    super.onMessage(msg);

                    try {
                        JSONObject json = new JSONObject(msg);
                        JSONArray dates = json.getJSONArray("Table1");

                        GarvaVioFragment.setValidationErrors(GarvaVioFragment.this,
                                new ArrayList<String>(dates.length()));

                        for (int i = 0; i < dates.length(); i++) {
                            GarvaVioFragment.getValidationErrors(GarvaVioFragment.this).add(
                                    dates.getJSONObject(i).getString("HolidayDate")
                            );
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<Service_reason_detail_dataset> data) {
                    super.onSuccess(data);

                    // The option list is reset before the empty check, so an empty reply leaves an
                    // empty list rather than stale options.
                    GarvaVioFragment.setSectionList(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                    if (data == null || data.size() == 0) return;

                    for (Service_reason_detail_dataset d : data) {

                        String img = AppUtils.buildImageUrl(
                                d.getImageUrl(),
                                "ConnectMe"
                        );

                        GarvaVioFragment.getSectionList(GarvaVioFragment.this).add(new GarvaVioOptionBO(
                                d.getReasonName(),
                                d.getTemplateID(),
                                img,
                                FormFieldAdapter.parseIntOrDefault(d.getReasonId(), -1)
                        ));
                    }

                    // The first reason is selected automatically, and its id is parsed strictly
                    // here.
                    GarvaVioFragment.saveField(
                            GarvaVioFragment.this,
                            data.get(0).getReasonName(),
                            data.get(0).getTemplateID(),
                            Integer.parseInt(data.get(0).getReasonId())
                    );
                }
            };

    private WebServiceTask.WebServiceListener<ArrayList<Connectme_topiclist_dataset>> topicListCallback =
            new WebServiceTask.WebServiceListener<ArrayList<Connectme_topiclist_dataset>>() {

                @Override
                protected void onError(String msg) {
                    ProgressDialogManager.dismissLoading();

                    SCMUtils.showAlertDialog(
                            a0(),
                            getLabelProvider().getLabel(R0(R.string.Common_Message), getLanguageCode()),
                            msg,
                            1,
                            getLabelProvider().getLabel(R0(R.string.Common_OK), getLanguageCode()),
                            null
                    );
                }

                @Override
                protected void onSuccess(ArrayList<Connectme_topiclist_dataset> data) {

                    super.onSuccess(data);

                    try {

                        GarvaVioFragment.setSectionList(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                        for (Connectme_topiclist_dataset d : data) {

                            // In read-only mode, topics of type "N" are left out of the list.
                            if (GarvaVioFragment.isReadOnly(GarvaVioFragment.this)
                                    && d.getTopicType().equalsIgnoreCase("N")) {
                                continue;
                            }

                            String img = AppUtils.buildImageUrl(
                                    d.getImageUrl(),
                                    "ConnectMe"
                            );

                            // A topic id that is not a number throws, and the catch below abandons
                            // the rest of the list; topics added before it stay.
                            GarvaVioFragment.getSectionList(GarvaVioFragment.this).add(new GarvaVioOptionBO(
                                            d.getTopicName(),
                                            d.getTemplateId(),
                                            img,
                                            Integer.parseInt(d.getTopicID())
                                    )
                            );
                        }

                        // The first remaining topic is selected automatically; if every topic was
                        // filtered out, nothing is selected.
                        if (GarvaVioFragment.getSectionList(GarvaVioFragment.this).size() > 0) {
                            GarvaVioFragment.saveField(
                                    GarvaVioFragment.this,
                                    ((GarvaVioOptionBO) GarvaVioFragment.getSectionList(GarvaVioFragment.this)
                                            .get(0)).getName(),
                                    ((GarvaVioOptionBO) GarvaVioFragment.getSectionList(GarvaVioFragment.this)
                                            .get(0)).getValue(),
                                    ((GarvaVioOptionBO) GarvaVioFragment.getSectionList(GarvaVioFragment.this)
                                            .get(0)).getOrder()
                            );
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
    private WebServiceTask.WebServiceListener<ArrayList<HomeProfile>> formTemplateCallback =
            new WebServiceTask.WebServiceListener<ArrayList<HomeProfile>>() {

                @Override
                protected void onError(String msg) {
                    ProgressDialogManager.dismissLoading();

                    // For read-only home or business forms, a failed load closes this screen and
                    // opens the dashboard; every other case only shows the error.
                    if (!GarvaVioFragment.isEditable(GarvaVioFragment.this)
                            && (formType == FormType.ABOUT_MY_HOME
                            || formType == FormType.ABOUT_MY_BUSINESS)) {

                        a0().finish();

                        Intent intent = new Intent(
                                a0(),
                                SCMUtils.getDashboardClass(a0())
                        );

                        N2(intent);

                    } else {

                        SCMUtils.showAlertDialog(
                                a0(),
                                getLabelProvider().getLabel(R0(R.string.Common_Message), getLanguageCode()),
                                msg,
                                1,
                                getLabelProvider().getLabel(R0(R.string.Common_OK), getLanguageCode()),
                                null
                        );
                    }
                }

                @Override
                protected void onSuccess(ArrayList<HomeProfile> data) {
                    super.onSuccess(data);

                    GarvaVioFragment.setSectionList(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                    for (HomeProfile d : data) {

                        GarvaVioOptionBO bo = new GarvaVioOptionBO();

                        // Each option takes its name from the error code and its value from the
                        // utility account number; the first entry becomes the pending key and the
                        // title.
                        bo.setName(d.getErrorCode());
                        bo.setValue(d.getUtilityAccountNumber());

                        GarvaVioFragment.getSectionList(GarvaVioFragment.this).add(bo);
                    }

                    if (data.size() > 0) {

                        GarvaVioFragment.setPendingKey(GarvaVioFragment.this, data.get(0).getUtilityAccountNumber());

                        GarvaVioFragment.setCurrentText(GarvaVioFragment.this, data.get(0).getErrorCode());

                        GarvaVioFragment.getTitleView(GarvaVioFragment.this)
                                .setText(GarvaVioFragment.getCurrentText(GarvaVioFragment.this));
                    }

                    // State is reset even when the reply is empty.
                    GarvaVioFragment.resetState(GarvaVioFragment.this);
                }
            };
}
