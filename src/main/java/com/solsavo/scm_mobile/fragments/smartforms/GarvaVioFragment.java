/*
 * Drives a dynamic form screen: it picks a template, fetches its field definitions, converts each
 * field's XML to JSON, prefills and reshapes the fields, loads option lists and child forms, and
 * binds them to a RecyclerView through FormFieldAdapter. On submit it validates the fields, maps
 * their values into a FormData, uploads any attachments and sends the form to an endpoint chosen
 * by formType. Replies from ServiceRequestApi and UserServiceApi arrive in onResponseParsed or
 * onCodeResult under a string tag, and those handlers chain the charge, maintenance, payment and
 * posting steps. fieldList, childFormFields and dependentFieldIds are shared by all of these
 * steps, and activity, set in onAttach, is used throughout.
 */
package com.solsavo.scm_mobile.fragments.smartforms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.garvavio.FormFieldAdapter;

import app.async.ServiceCallTask;
import app.async.WebServiceTask;

import app.billing2.HomeProfile;

import app.callback.ResponseListener;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.Connectme_topiclist_dataset;
import com.solsavo.scm_mobile.dataset.Service_reason_detail_dataset;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioResponseBO;
import com.solsavo.scm_mobile.fragments.BillDeskWebViewActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.common.FragmentRef;
import app.common.OnStateSavedListener;
import app.common.PermissionCallback;

import app.data.AccountInfo;

import app.entity.ResponseStatus;
import app.entity.UsageReport;

import app.login.LoginResponseParser;

import app.model.dcq.BillDeskDataResponse;
import app.model.dcq.ExtraPointChargeData;
import app.model.dcq.ExtraPointResponseData;
import app.model.dcq.Notification;
import app.model.dcq.ServiceTopic;

import app.api.service.CityParser;
import app.api.service.ServiceRequestApi;

import app.service.response.ServiceResult;

import app.util.AppUtils;
import app.util.FormValidator;
import app.util.LogUtils;
import app.util.PaymentUtils;
import app.util.UrlBuilder;

import app.webservice.UserServiceApi;

import dbtasks.DbTasks;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import form.FormData;
import managers.SmartFormManager;
import app.base.BaseActivity;
import app.config.ErrorMessages;
import webservice.WebServices;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the listener for web-service replies (ResponseListener), option-picker
 * results (OnStateSavedListener), button clicks, fused location updates, the Google API client
 * connection and the map, so every one of these callbacks lands on this instance and works on its
 * fields.
 */
public class GarvaVioFragment extends BaseFragment
        implements View.OnClickListener,
        PermissionCallback,
        OnStateSavedListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback,
        ResponseListener {
    /**
     * The form type indicator which can be one of:
     * <ul>
     * <li>A service request</li>
     * <li>A connect me request</li>
     * <li>About my home</li>
     * <li>About my business</li>
     * </ul>
     */
    public enum FormType {
        /**
         * Wherever the code branches on form type, ABOUT_MY_HOME and ABOUT_MY_BUSINESS are tested
         * together: both pick an address, both go through loadSavedTemplate before the list is
         * bound, and both submit to SubmitAboutMyHomeOrBusiness. SERVICE and CONNECT_ME each have
         * their own topic list, request builders and payment or complaint steps.
         */
        SERVICE,
        CONNECT_ME,
        ABOUT_MY_HOME,
        ABOUT_MY_BUSINESS
    }


    /**
     * Inflated in onCreateView; bindViews looks up every child view from it, so it must exist
     * before onActivityCreated runs initFromArguments.
     */
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Numeric id of the selected reason or topic, set by setSelectedItem and sent as TopicId by
     * buildSubmitRequest.
     */
    private int pageIndex;
    /**
     * The form's fields in display order. It is replaced by the fetched template or by the
     * fieldList argument, sorted by row, filtered in place by prepareFields and grown by
     * expandChildForms; validation, submission, attachment handling and the adapter all index into
     * this one list.
     */
    private ArrayList<GarvaVioFieldBO> fieldList;
    private Button saveButton;
    /**
     * Created in buildForm, so it is null until the first form is bound; it holds the user's
     * input, the chosen dates, the map fragment and the coordinates read by the request builders.
     */
    private FormFieldAdapter adapter;
    /** This instance's submit button, found by bindViews(). */
    public Button submitButton;

    private RelativeLayout disclaimerLayout;
    private TextView reasonLabel;
    CheckBox checkBox;
    private TextView disclaimerText;
    private GarvaVioActivity activity;
    private RelativeLayout footerLayout;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Display text of the chosen reason, topic or address. It is sent as Reason, used as the
     * Subject when the form has none, and put into the pending-payment message.
     */
    private String currentText;
    /**
     * Id of the parent template. prepareFields marks fields loaded for any other id as child
     * fields, and buildResponseXml writes this id in the block with IsParent 1.
     */
    private String templateTypeId;
    /**
     * Only meaningful in save-enabled mode: true after a passing mode-2 check, when Submit really
     * sends (mode 0) and Save acts as a back button that restores the first step.
     */
    private boolean isSubmitStep = false;
    /**
     * Encrypted id of a saved draft. When it is set and not "0", buildForm and loadSavedTemplate
     * first fetch that draft's answers; buildForm's callbacks clear it so the next buildForm call
     * goes on to bind the list instead of fetching again.
     */
    private String encSaveId;
    /**
     * Usage report for the stored group id, loaded in prepareFields; prefillField falls back to it
     * for phone numbers and first and last names.
     */
    private UsageReport accountRecord;
    /**
     * Created in onCreate with this fragment as listener; each call passes a tag string, and the
     * reply comes back to onResponseParsed or onCodeResult under that same tag.
     */
    private ServiceRequestApi dataRequester;
    /**
     * CONNECT_ME submit parameters. sendGarvaVio builds them, the POST_SAP_COMPLAINTS success
     * handler adds SAPNotificationID, and submitContactUs sends them and reads AccountNumber and
     * PromotionId back from them.
     */
    private Hashtable<String, Object> requestParams;
    /**
     * The charges dialog that was confirmed with OK; launchBillDeskPayment dismisses it once the
     * maintenance check has passed.
     */
    private DialogInterface pendingDialog;
    /**
     * SERVICE parameters built by sendGarvaVio; the POST_SAP_SERVICE_REQUEST success handler adds
     * Trackingid before submitServiceRequest sends them.
     */
    private Hashtable<String, Object> saveParams;
    /**
     * Utility account of the address chosen in the picker for the home and business forms;
     * prefillField and buildSaveRequest use it ahead of the stored account when it is set.
     */
    private String accountNumber = "";
    public GoogleMap googleMap;
    /**
     * Static, so one value is shared by every instance; initFromArguments sets it from the
     * Common_All_Blank_Message label, and the required-field checks show it when no single field
     * can be named.
     */
    private static String blankMessage;
    /**
     * When true, prepareFields stamps each field with the numeric id of the template it was loaded
     * for.
     */
    private boolean isDirty;
    private String reasonText = "";
    /**
     * Read from the isFromMyAccount argument. When set, the home and business forms hide the
     * picker and take their template straight from the current meter instead of from an address
     * list.
     */
    private boolean addressLocked;
    /**
     * Set when a form is handed to sending; updateLocation stops showing the GPS-disabled prompt
     * once it is true, and the result dialog resets it before finishing.
     */
    private boolean formSent;
    public FormType formType;
    /**
     * Holds the mode last passed to submitForm by the button handlers, not a page index;
     * getSubmitMode returns it, and the result dialog resubmits with it after payment.
     */
    public int currentPage = 0;
    /**
     * Maps a field's position in fieldList, as a string, to the local path of the file chosen for
     * an upload field (control 5); the upload task later replaces that field's label with the
     * server's file name.
     */
    HashMap<String, String> attachmentPaths;
    /**
     * Built by buildAttachmentXml after all uploads succeed; each request builder adds it as
     * AttachmentXML when it is not empty.
     */
    String attachmentXml;
    private RelativeLayout containerLayout;
    /**
     * Read from IS_FROM_PRE_LOGIN. It decides which fields survive prepareFields (PreLogin or
     * PostLogin flag), whether fields are prefilled from account data, and which account and user
     * values go into each request.
     */
    private boolean isPreLogin;
    /**
     * Reply to POST_EXTRA_POINT_REQUEST. When it is non-null, a successful
     * UPDATE_SAP_POSTING_DATA_TAG reply sends SERVICE_NOTIFICATION; when null, that reply shows
     * the pending message instead.
     */
    private ExtraPointResponseData extraPointResponse;
    /**
     * Parsed result of the payment screen. With a true status, the next mode-0 SERVICE submit
     * posts the extra point request instead of asking for the charge again, and the result
     * dialog's OK triggers that submit.
     */
    private BillDeskDataResponse billDeskResponse;
    private UserServiceApi userServiceApi;
    /**
     * Built by sendGarvaVio for mode-0 SERVICE submits; the payment, posting and notification
     * steps read cityName, process, contractAccount, email and mobileNumber from it, so they can
     * only run after such a submit.
     */
    private HashMap<String, Object> paymentInfo;
    /**
     * Charge returned for GET_EXTRA_POINT_CHARGE_DATA; its price is shown in the dialog, sent as
     * the payment amount, and later sent as pmtAmount with the extra point request.
     */
    private ExtraPointChargeData chargeDataResponse;
    /**
     * Choices for the reason, topic or address picker; each list callback rebuilds it, and
     * markSelectedOptions ticks the current choice just before the picker opens.
     */
    private ArrayList<GarvaVioOptionBO> options;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    public LocationManager locationManager;
    /**
     * Last known position. onLocationChanged stores it, updateLocation overwrites it while no map
     * is ready, and moveMapToLocation centers the map on it.
     */
    public double latitude;
    public double longitude;
    /**
     * Keyed by child template id (ChildFormID). prepareFields adds each key with a null value,
     * loadFieldDetails replaces the value with the fetched fields, and expandChildForms inserts
     * the list for the selected option into fieldList.
     */
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    /**
     * Keyed by template id as text. Each list holds positions, within that template's own field
     * list, of option fields whose choices still have to be fetched by TableName and ColumnName;
     * positions are removed as their lists arrive, and an empty list moves the flow on.
     */
    HashMap<String, ArrayList<Integer>> dependentFieldIds;
    /**
     * Number of child template requests still outstanding in loadFieldDetails; the response that
     * brings it to zero continues the flow.
     */
    int pendingRequests;
    /**
     * HolidayDate strings read from Table1 of the ServiceTopics reply and returned by
     * getHolidayDates.
     */
    private ArrayList<String> holidayDates;
    /**
     * When it holds fields at submit time, submitForm opens a new instance of this fragment with
     * them instead of sending.
     */
    private ArrayList<GarvaVioFieldBO> displayFields;

    /**
     * Service reason id from the arguments. 198 and 199 pick the extra point disclaimer in
     * refreshViews, and 198 through 201 send mode-0 SERVICE submits through the charge, payment
     * and extra point steps.
     */
    private String reasonId = "";
    private TextView projectTitle;
    private RelativeLayout reasonsLayout;
    private RelativeLayout rootLayout;
    private TextView infoTextView;
    private String encFormId;
    private SmartFormManager garvaVioManager;


    // Returns true when a mandatory field is empty; the field is named only when it is the only one missing.
    private boolean validateRequiredField() {
        // A form whose fields have not loaded yet counts as having no missing field.
        if (fieldList == null) {
            return false;
        }

        // missingIndex records the first missing field. A second one breaks out of the loop,
        // leaving index below fieldList.size(); that is how the check below tells one missing
        // field from several.
        int missingIndex = -1;
        boolean hasError = false;
        int index = 0;

        for (; index < fieldList.size(); index++) {
            GarvaVioFieldBO field = fieldList.get(index);

            // A mandatory field is missing when it has no GarvaVioBO or the label of that
            // GarvaVioBO, which holds the entered value, is empty; fields with control id 15 or 26
            // are never reported here.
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
            // True only when the loop ran to the end, i.e. exactly one field was missing. Example:
            // with only field 3 missing, index ends at size and field 3 is named and focused; with
            // fields 3 and 5 missing, the loop breaks at 5 and the generic blank message shows.
            if (index == fieldList.size()) {
                try {
                    // The field is named through its LABELML_Key, translated for the current
                    // language; an empty translation uses blankMessage, and any parse or lookup
                    // failure shows blankMessage without focusing.
                    JSONObject root = new JSONObject(fieldList.get(missingIndex).getField());
                    String key = root.getJSONObject("field").getString("LABELML_Key");
                    String message = getLabelProvider().getTextByKey(key, getLanguageCode());

                    if (message.isEmpty()) {
                        message = blankMessage;
                    }

                    showMessage(message);
                    // The field is scrolled into view and focused after the dialog is shown, and
                    // true tells submitForm to stop.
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
     * Checks one field's value against its minimum length (bo.getCount()) and, for control 19, a
     * three-digit prefix rule. Returns true when the value passes; otherwise it focuses the field,
     * shows a message chosen by field kind and returns false.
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

            // Fewer than three characters left after FormValidator.removeNonWordChars leaves
            // segment at 0, which is below 200 and so invalid. Example: a value starting "199"
            // gives 199 and is rejected; one starting "200" gives 200 and passes this rule.
            if (!TextUtils.isEmpty(digits) && digits.length() >= 3) {
                segment = Integer.parseInt(digits.substring(0, 3));
            }

            if (segment < 200) {
                invalidPrefix = true;
            }
        }

        // With a valid prefix the value passes when no minimum is set (count 0 or less), when its
        // length reaches the minimum, or when it is empty, since emptiness is left to
        // validateRequiredField. Example: count 10 rejects "12345" and accepts "1234567890".
        if (!invalidPrefix
                && (bo.getCount() <= 0
                || bo.getLabel().length() >= bo.getCount()
                || TextUtils.isEmpty(bo.getLabel()))) {
            return true;
        }

        focusItem(fieldIndex);

        // Registration fields name the problem by their translated txtFieldType, or by their
        // translated LABELML_Key when txtFieldType is null or the text "null".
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
            // Control 19 fields that are not registration fields get an English message built from
            // the field's label name.
            showMessage("Please enter valid " + fieldList.get(fieldIndex).getLabelName());

        } else {
            // Every other field gets the localized minimum-length message with {x} replaced by the
            // count; a count of 10 puts 10 in its place.
            String message = getLabelProvider().getLabel(getString(R.string.ConnectMe_minimum_length), getLanguageCode())
                    .replace("{x}", "" + bo.getCount());
            showMessage(message);
        }

        return false;
    }

    private boolean validateAllFields() throws JSONException {
        // Nothing to check means success. Otherwise the loop returns false at the first failing
        // field, after the failing check has already shown its message.
        if (fieldList == null) {
            return true;
        }

        for (int index = 0; index < fieldList.size(); index++) {

            GarvaVioBO formBo = fieldList.get(index).getGarvaVioBO();

            // The length and email checks run only for fields that carry a GarvaVioBO.
            if (formBo != null) {

                if (!validateFieldLength(index, formBo) ||
                        !validateEmail(index, formBo)) {
                    return false;
                }
            }

            // For control 29 fields that are not ZipCode fields, the value must start with "c_",
            // or "s_" when the field's table is StateMaster; the matching ML_ValidCity or
            // ML_ValidState message shows otherwise. Example: a value "c_12" passes, a typed town
            // name does not.
            if (fieldList.get(index).getControlId() == 29
                    && formBo != null
                    && !SCMUtils.isEmptyString(formBo.getLabel())) {

                FormFieldAdapter adapterHelper = new FormFieldAdapter();
                FormFieldAdapter.FieldMetadata meta =
                        adapterHelper.parseFieldInfo(fieldList.get(index).getField());

                if (meta.getFieldType() == null
                        || !meta.getFieldType().equalsIgnoreCase("ZipCode")) {

                    String message = getLabelProvider().getLabel(getString(R.string.ML_ValidCity), getLanguageCode());
                    String rule = "c_";

                    if (meta.getTableName().equalsIgnoreCase("StateMaster")) {
                        message = getLabelProvider().getLabel(getString(R.string.ML_ValidState), getLanguageCode());
                        rule = "s_";
                    }

                    if (!formBo.getLabel().startsWith(rule)) {
                        showMessage(message);
                        return false;
                    }
                }
            }

            // A field whose JSON sets allzero to "true" is rejected when AppConstants.isAllZeros
            // reports its value as all zeros; the field is focused and No_ZERO_Allowed is shown.
            try {
                JSONObject json = new JSONObject(fieldList.get(index).getField())
                        .getJSONObject("field");

                if (json.has("allzero")
                        && json.optString("allzero").equalsIgnoreCase("true")
                        && AppConstants.Companion.isAllZeros(formBo.getLabel())) {

                    String message = getLabelProvider().getLabel(getString(R.string.No_ZERO_Allowed), getLanguageCode());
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
     * OK on the charges dialog: the dialog is kept so launchBillDeskPayment can dismiss it later,
     * and the site maintenance status is checked first; the MAINTAINANCE_TAG reply in
     * onResponseParsed decides whether the payment screen opens.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        pendingDialog = dialog;
        sendMaintenanceRequest();
    }


    private void loadSavedTemplate() {
        String accNo;

        // Without a usable saved id the template's stored answers are fetched for the stored
        // account (GetTemplateResponse); with one, the draft's answers are fetched
        // (GetSavedTemplateResponse) with a RequestTypeId. Both branches then run the same steps
        // on success and on error.
        if (encSaveId == null
                || SCMUtils.isNullOrNullText(encSaveId)
                || encSaveId.equalsIgnoreCase("0")) {

            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put(
                    "AccountNumber",
                    AppPreferences.getInstance(getActivity())
                            .getString(AppConstants.Companion.getAccountNumberKey())
            );

            new WebServiceTask<ArrayList<GarvaVioResponseBO>>(
                    activity,
                    new WebServiceTask.WebServiceListener<ArrayList<GarvaVioResponseBO>>() {

                        @Override
                        protected void onSuccess(ArrayList<GarvaVioResponseBO> data) {
                            // Answers are keyed by TCollectionId so applyDefaultValues can match
                            // them to fields; when two answers share an id, the later one wins.
                            HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();

                            for (GarvaVioResponseBO item : data) {
                                map.put(item.getTCollectionId(), item);
                            }

                            // Defaults go into fieldList first, then expandChildForms inserts the
                            // selected child forms with the same map applied to them, and
                            // buildForm binds the result; a JSON failure in the expansion skips
                            // buildForm.
                            GarvaVioFragment.applyDefaultValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), map);

                            try {
                                GarvaVioFragment.expandChildForms(GarvaVioFragment.this, map);
                                GarvaVioFragment.buildForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(String error) {
                            // A failed fetch still builds the form, with an empty answer map, so
                            // the user gets a blank form rather than none.
                            ProgressDialogManager.dismissLoading();

                            HashMap<Integer, GarvaVioResponseBO> empty =
                                    new HashMap<>();

                            GarvaVioFragment.applyDefaultValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), empty);

                            try {
                                GarvaVioFragment.expandChildForms(GarvaVioFragment.this, empty);
                                GarvaVioFragment.buildForm(GarvaVioFragment.this);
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
                    }.getType()
            );

        } else {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put("EncSaveID", encSaveId);

            if (formType == FormType.SERVICE) {
                // RequestTypeId is 1 for SERVICE and 2 for CONNECT_ME; the home and business forms
                // send none.
                params.put("RequestTypeId", "1");
            } else if (formType == FormType.CONNECT_ME) {
                params.put("RequestTypeId", "2");
            }

            // An account number that is null or the text "null" is sent as "0".
            accNo = !SCMUtils.isNullOrNullText(
                    AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getAccountNumberKey())
            )
                    ? AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getAccountNumberKey())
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

                            GarvaVioFragment.applyDefaultValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), map);

                            try {
                                GarvaVioFragment.expandChildForms(GarvaVioFragment.this, map);
                                GarvaVioFragment.buildForm(GarvaVioFragment.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(String error) {
                            ProgressDialogManager.dismissLoading();

                            HashMap<Integer, GarvaVioResponseBO> empty =
                                    new HashMap<>();

                            GarvaVioFragment.applyDefaultValues(GarvaVioFragment.this,
                                    GarvaVioFragment.getFormFields(GarvaVioFragment.this), empty);

                            try {
                                GarvaVioFragment.expandChildForms(GarvaVioFragment.this, empty);
                                GarvaVioFragment.buildForm(GarvaVioFragment.this);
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
                    }.getType()
            );
        }
    }
    private void loadFieldDetails() throws JSONException {
        // Key 0 comes from options without a ChildFormID (the optInt default in prepareFields) and
        // is dropped before any request is made.
        if (childFormFields != null) {
            childFormFields.remove(Integer.valueOf(0));
        }

        // With no child templates left, the flow goes straight on to loadFormFields.
        if (childFormFields == null || childFormFields.size() == 0) {

            loadFormFields();

        } else {

            // The counter is set to the full number of requests before any is sent, so it can only
            // reach zero once every response has arrived.
            pendingRequests = childFormFields.size();

            // One request per child template; the last response to arrive continues the flow
            for (Map.Entry<Integer, ArrayList<GarvaVioFieldBO>> entry
                    : childFormFields.entrySet()) {

                Hashtable<String, Object> params = new Hashtable<String, Object>();

                params.put("isAdmin", "1");
                params.put("TemplateTypeId", "" + entry.getKey());

                // One request per child template, with isAdmin 1; the template id is passed as the
                // task's tag so onSuccessWithTag knows which template the fields belong to.
                new WebServiceTask<ArrayList<GarvaVioFieldBO>>(
                        activity,

                        new WebServiceTask.WebServiceListener<ArrayList<GarvaVioFieldBO>>() {

                            @Override
                            protected void onError(String error) {
                                ProgressDialogManager.dismissLoading();

                                SCMUtils.showAlertDialog(
                                        getActivity(),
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

                                // Each response is counted, stored under its template id, sorted
                                // by row and prepared like the parent list, which also records
                                // that template's option fields in dependentFieldIds.
                                pendingRequests--;

                                childFormFields.put(
                                        Integer.parseInt(tag),
                                        data
                                );

                                GarvaVioFragment.sortFields(GarvaVioFragment.this, data);

                                GarvaVioFragment.prepareFields(GarvaVioFragment.this, data, tag);

                                // The check after the count reaches zero uses the tag of that last
                                // response: when its template has option fields waiting, their
                                // lists load first and loadOptionLists moves on after the last
                                // one; otherwise loadFormFields runs now.
                                if (pendingRequests <= 0) {
                                    try {
                                        if (dependentFieldIds.get(tag) != null
                                                && dependentFieldIds.get(tag).size() > 0) {

                                            GarvaVioFragment.loadOptionLists(GarvaVioFragment.this, tag);

                                        } else {
                                            GarvaVioFragment.loadFormFields(GarvaVioFragment.this);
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
                        }.getType(),
                        "" + entry.getKey()
                );
            }
        }
    }


    /**
     * Called when a reason, topic or template is picked; it records the label, template id and
     * numeric id, shows the label in the picker row, and reloads the fields for that template.
     */
    private void setSelectedItem(String label, String templateId, int position) {
        currentText = label;
        titleView.setText(label);

        templateTypeId = templateId;
        pageIndex = position;

        loadFields();
    }

    /**
     * Sends paymentInfo under POST_SAP_SERVICE_REQUEST; on success onResponseParsed adds the
     * returned notification number as Trackingid and calls submitServiceRequest.
     */
    private void submitSapRequest() {
        ProgressDialogManager.showLoading(getContext());
        dataRequester.submitService("POST_SAP_SERVICE_REQUEST", paymentInfo);
    }


    /**
     * formType is set directly on the new instance and is not written into the arguments Bundle;
     * the fieldList argument, when present, makes loadFields skip fetching.
     */
    public static GarvaVioFragment newInstance(Bundle args, FormType type) {
        GarvaVioFragment fragment = new GarvaVioFragment();

        fragment.formType = type;
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Handles the ServiceTopics reply for SERVICE forms: onMessage receives the reply's JSON text
     * and reads holiday dates from its Table1, and onSuccess receives the parsed Table2 rows as
     * the reason list.
     */
    private WebServiceTask.WebServiceListener<ArrayList<Service_reason_detail_dataset>> serviceReasonCallback =
            new WebServiceTask.WebServiceListener<ArrayList<Service_reason_detail_dataset>>() {

                @Override
                protected void onError(String msg) {
                    ProgressDialogManager.dismissLoading();

                    SCMUtils.showAlertDialog(
                            getActivity(),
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
                        // Every Table1 row adds its HolidayDate; if Table1 is missing, the
                        // exception is logged and holidayDates keeps its earlier value.
                        JSONArray dates = json.getJSONArray("Table1");

                        GarvaVioFragment.setHolidayDates(GarvaVioFragment.this,
                                new ArrayList<String>(dates.length()));

                        for (int i = 0; i < dates.length(); i++) {
                            GarvaVioFragment.getHolidayDates(GarvaVioFragment.this).add(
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

                    // options is reset before the empty check, so an empty reply leaves an empty
                    // list and no reason selected.
                    GarvaVioFragment.setOptions(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                    if (data == null || data.size() == 0) return;

                    for (Service_reason_detail_dataset d : data) {

                        String img = AppUtils.buildImageUrl(
                                d.getImageUrl(),
                                "ConnectMe"
                        );

                        // Each option gets the reason name, template id, an image URL built under
                        // "ConnectMe", and the reason id, stored as -1 when it does not parse.
                        GarvaVioFragment.getOptions(GarvaVioFragment.this).add(new GarvaVioOptionBO(
                                d.getReasonName(),
                                d.getTemplateID(),
                                img,
                                FormFieldAdapter.parseIntOr(d.getReasonId(), -1)
                        ));
                    }

                    // The first reason is selected by default, which loads its template right
                    // away.
                    GarvaVioFragment.setSelectedItem(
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
                            getActivity(),
                            getLabelProvider().getLabel(getString(R.string.Common_Message), getLanguageCode()),
                            msg,
                            1,
                            getLabelProvider().getLabel(getString(R.string.Common_OK), getLanguageCode()),
                            null
                    );
                }

                @Override
                protected void onSuccess(ArrayList<Connectme_topiclist_dataset> data) {

                    super.onSuccess(data);

                    try {

                        GarvaVioFragment.setOptions(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                        for (Connectme_topiclist_dataset d : data) {

                            // Before login, topics whose type is "N" are left out of the list.
                            if (GarvaVioFragment.isPreLogin(GarvaVioFragment.this)
                                    && d.getTopicType().equalsIgnoreCase("N")) {
                                continue;
                            }

                            String img = AppUtils.buildImageUrl(
                                    d.getImageUrl(),
                                    "ConnectMe"
                            );

                            GarvaVioFragment.getOptions(GarvaVioFragment.this).add(new GarvaVioOptionBO(
                                            d.getTopicName(),
                                            d.getTemplateId(),
                                            img,
                                            Integer.parseInt(d.getTopicID())
                                    )
                            );
                        }

                        // The first remaining topic is selected by default; with none left, no
                        // template loads. A topic id that does not parse stops the loop with the
                        // options added so far and nothing selected.
                        if (GarvaVioFragment.getOptions(GarvaVioFragment.this).size() > 0) {
                            GarvaVioFragment.setSelectedItem(
                                    GarvaVioFragment.this,
                                    ((GarvaVioOptionBO) GarvaVioFragment.getOptions(GarvaVioFragment.this)
                                            .get(0)).getName(),
                                    ((GarvaVioOptionBO) GarvaVioFragment.getOptions(GarvaVioFragment.this)
                                            .get(0)).getValue(),
                                    ((GarvaVioOptionBO) GarvaVioFragment.getOptions(GarvaVioFragment.this)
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

                    // For the home and business forms that pick an address, a failed address list
                    // finishes this screen and opens the dashboard; the other cases show the error
                    // in a dialog.
                    if (!GarvaVioFragment.isAddressLocked(GarvaVioFragment.this)
                            && (formType == FormType.ABOUT_MY_HOME
                            || formType == FormType.ABOUT_MY_BUSINESS)) {

                        getActivity().finish();

                        Intent intent = new Intent(
                                getActivity(),
                                SCMUtils.getDashboardClass(getActivity())
                        );

                        startActivity(intent);

                    } else {

                        SCMUtils.showAlertDialog(
                                getActivity(),
                                getLabelProvider().getLabel(getString(R.string.Common_Message), getLanguageCode()),
                                msg,
                                1,
                                getLabelProvider().getLabel(getString(R.string.Common_OK), getLanguageCode()),
                                null
                        );
                    }
                }

                @Override
                protected void onSuccess(ArrayList<HomeProfile> data) {
                    super.onSuccess(data);

                    GarvaVioFragment.setOptions(GarvaVioFragment.this, new ArrayList<GarvaVioOptionBO>());

                    for (HomeProfile d : data) {

                        GarvaVioOptionBO bo = new GarvaVioOptionBO();

                        // Each option takes its name from the address and its value from the
                        // utility account number; the first entry becomes the pending key and the
                        // title.
                        bo.setName(d.getAddress());
                        bo.setValue(d.getUtilityAccountNumber());

                        GarvaVioFragment.getOptions(GarvaVioFragment.this).add(bo);
                    }

                    if (data.size() > 0) {

                        GarvaVioFragment.setAccountNumber(GarvaVioFragment.this, data.get(0).getUtilityAccountNumber());

                        GarvaVioFragment.setCurrentText(GarvaVioFragment.this, data.get(0).getAddress());

                        GarvaVioFragment.getTitleView(GarvaVioFragment.this)
                                .setText(GarvaVioFragment.getCurrentText(GarvaVioFragment.this));
                    }

                    // The template is then chosen from the current meter's rate category, as
                    // resolveTemplate does for every address flow.
                    GarvaVioFragment.resolveTemplate(GarvaVioFragment.this);
                }
            };

    private void submitContactUs() {

        // Sends requestParams to SetConnectMeRequest. The reply's Table may be a single object or
        // an array, so every read first parses it with JSONTokener to see which shape arrived.
        new WebServiceTask<String>(getContext(), new WebServiceTask.WebServiceListener<String>() {
            @Override
            protected void onError(String errorMessage) {
                ProgressDialogManager.dismissLoading();
                // Alert user
                String title = getDbHelper().getLabel(getString(R.string.Common_Message), getLanguageCode());
                String btnTitle = getDbHelper().getLabel(getString(R.string.Common_OK), getLanguageCode());
                SCMUtils.showAlertDialog(getActivity(), title, errorMessage, 1, btnTitle, null);
            }

            @Override
            protected void onDataLoaded(String data) {
                LogUtils.debug("GarvaVioFragment", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String Message = "";

                    // Message comes from Table, else from dtException.MessageInformation, else
                    // from a localized fallback; it is shown below only when the reply has no
                    // Table.
                    if (jsonObject.has("Table")) {
                        Object json = new JSONTokener(jsonObject.getString("Table")).nextValue();
                        if (json instanceof JSONObject)
                            Message = jsonObject.getJSONObject("Table").getString("Message");
                        else if (json instanceof JSONArray)
                            Message = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                    } else {
                        if (jsonObject.has("dtException"))
                            Message = jsonObject.getJSONObject("dtException").getString("MessageInformation");
                        else
                            Message = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.SmartHome_Appliance_Detail_Error));
                    }

                    if (jsonObject.has("Table")) {
                        String strResult = "";
                        Object json = new JSONTokener(jsonObject.getString("Table")).nextValue();
                        if (json instanceof JSONObject) {
                            // Only status "1" counts as success; a matching Rebates or Programs
                            // topic saves the header locally with the promotion and account taken
                            // from the request params, under the user the efficiency lists keep (the userId setting).
                            if (jsonObject.getJSONObject("Table").getString("Status").equalsIgnoreCase("1")) {
                                strResult = jsonObject.getJSONObject("Table").getString("Message");
                                if (jsonObject.getJSONObject("Table").has("TopicName")) {
                                    if (jsonObject.getJSONObject("Table").getString("TopicName").equalsIgnoreCase("Rebates")) {
                                        String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                        String userId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey());
                                        String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                        DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "REBATE");
                                    } else if (jsonObject.getJSONObject("Table").getString("TopicName").equalsIgnoreCase("Programs")) {
                                        String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                        String userId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey());
                                        String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                        DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "PROGRAM");
                                    }
                                }
                            }
                        } else if (json instanceof JSONArray) {
                            String status = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Status");
                            if (status.equalsIgnoreCase("1")) {
                                strResult = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                                if (jsonObject.getJSONArray("Table").getJSONObject(0).getString("TopicName").equalsIgnoreCase("Rebates")) {
                                    String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                    String userId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey());
                                    String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                    DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "REBATE");
                                }
                                if (jsonObject.getJSONArray("Table").getJSONObject(0).getString("TopicName").equalsIgnoreCase("Programs")) {
                                    String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                    String userId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey());
                                    String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                    DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "PROGRAM");
                                }
                            }
                        }
                        // strResult is non-empty only when Status was "1". The result dialog then
                        // shows it; in save-enabled mode the buttons first return to Next and
                        // Save. With a Table and any other Status, no dialog appears.
                        if (!strResult.isEmpty()) {
                            if ((getArguments() != null) && (getArguments().containsKey("saveoptionshow") && (getArguments().getBoolean("saveoptionshow", false)))) {
                                setSubmitStep(GarvaVioFragment.this, false);
                                submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                                getSaveButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            }
                            showResultDialog(GarvaVioFragment.this, strResult);
                        }
                    } else {
                        // A reply without Table is shown as a failure, and in save-enabled mode
                        // the form returns to its first step with mode 0 and the list redrawn.
                        showMessage(GarvaVioFragment.this, Message);
                        if ((getArguments() != null) && (getArguments().containsKey("saveoptionshow") && (getArguments().getBoolean("saveoptionshow", false)))) {
                            setSubmitStep(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSaveButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            currentPage = 0;
                            getAdapter(GarvaVioFragment.this).notifyDataSetChanged();
                        }

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

        }, "ContactUs", "SetConnectMeRequest", "Table", requestParams, isPreLogin, null);


    }

    private void submitServiceRequest() {

        // Sends saveParams, which by now include Trackingid, to SubmitServiceRequest; unlike
        // submitContactUs, Table is read only as an array here.
        new WebServiceTask<String>(getContext(), new WebServiceTask.WebServiceListener<String>() {
            @Override
            protected void onError(String errorMessage) {
                ProgressDialogManager.dismissLoading();
                showMessage(GarvaVioFragment.this, errorMessage);
            }

            @Override
            protected void onDataLoaded(String data) {
                LogUtils.debug("GarvaVioFragment", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String Message = "";
                    if (jsonObject.has("Table"))
                        Message = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                    else {
                        if (jsonObject.has("dtException"))
                            Message = jsonObject.getJSONObject("dtException").getString("MessageInformation");
                        else
                            Message = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.SmartHome_Appliance_Detail_Error));
                    }
                    // Success needs a Table whose first row has Status exactly "1" (case-sensitive
                    // equals); anything else shows the message and, in save-enabled mode, resets
                    // to the first step.
                    if (jsonObject.has("Table") && jsonObject.getJSONArray("Table").getJSONObject(0).getString("Status").equals("1")) {
                        showResultDialog(GarvaVioFragment.this, Message);
                        if ((getArguments() != null) && (getArguments().containsKey("saveoptionshow")) && getArguments().getBoolean("saveoptionshow", false)) {
                            setSubmitStep(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSaveButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                        }
                    } else {
                        showMessage(GarvaVioFragment.this, Message);
                        if ((getArguments() != null) && (getArguments().containsKey("saveoptionshow")) && getArguments().getBoolean("saveoptionshow", false)) {
                            setSubmitStep(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSaveButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            currentPage = 0;
                            getAdapter(GarvaVioFragment.this).notifyDataSetChanged();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


            }

        }, "service", "SubmitServiceRequest", "", saveParams, isPreLogin, null);
    }

    /** Pre-fills the form fields with the saved response values as their default values. */
    private void applyDefaultValues(ArrayList<GarvaVioFieldBO> fieldList, HashMap<Integer, GarvaVioResponseBO> responsesMap) {

        // Fields are matched by TCollectionId; the stored TCollectionValue is written as text into
        // the field JSON's defaultValue and the field's JSON text is replaced, which is the value
        // expandChildForms later compares option names against. Unmatched fields are left as they
        // are.
        for (int i = 0; i < fieldList.size(); i++) {
            GarvaVioFieldBO currField = fieldList.get(i);
            if (responsesMap.containsKey(currField.getTCollectionId())) {

                try {
                    // A field whose JSON cannot be read or has no field object is logged and
                    // skipped; the remaining fields are still processed.
                    JSONObject json = new JSONObject(currField.getField());
                    JSONObject fieldJson = json.getJSONObject("field");
                    if (fieldJson != null) {
                        currField.getControlId();
                        fieldJson.put("defaultValue", responsesMap.get(currField.getTCollectionId()).getTCollectionValue() + "");
                        json.put("field", fieldJson);
                        currField.setField(json.toString());
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /** Removes duplicate fields from the field list. */
    private ArrayList<GarvaVioFieldBO> removeDuplicateFields() {
        ArrayList<GarvaVioFieldBO> copyList = new ArrayList<>();
        for (GarvaVioFieldBO element : fieldList) {
            // Duplicates are found with contains, that is by GarvaVioFieldBO equals, and the
            // first copy is kept in its original order.
            if (!copyList.contains(element)) {
                copyList.add(element);
            }
        }

        // The same list object is refilled in place, so every holder of the fieldList reference
        // sees the deduplicated order.
        fieldList.clear();
        fieldList.addAll(copyList);
        copyList.clear();
        return fieldList;
    }

    /** Expands the child forms if there are any, then builds the form or loads the saved template. */
    private void loadFormFields() throws JSONException {
        // Both branches end alike: the home and business forms go through loadSavedTemplate, which
        // applies stored answers before building, while the other types call buildForm directly.
        // When child templates are loaded, they are first inserted into fieldList.
        if ((childFormFields == null) || (childFormFields.size() == 0)) {
            if (formType != FormType.ABOUT_MY_HOME && formType != FormType.ABOUT_MY_BUSINESS) {
                buildForm();
            } else {
                loadSavedTemplate();
            }

        } else {
            // null applies no stored answers to the inserted child fields. loadSavedTemplate
            // expands again with its answer map, and because each expansion ends in
            // removeDuplicateFields, the second run does not leave duplicate children.
            expandChildForms(null);
            if (formType != FormType.ABOUT_MY_HOME && formType != FormType.ABOUT_MY_BUSINESS) {
                buildForm();
            } else {
                loadSavedTemplate();
            }
        }

    }

    /** Clears the form state. */
    private void clearFormData() {

        // Resets the state derived from a template before it is prepared again; prepareFields
        // rebuilds childFormFields and the dependent positions. dependentFieldIds must already
        // exist here, which loadFields ensures by creating it first.
        attachmentPaths = null;
        displayFields = null;
        childFormFields = null;
        dependentFieldIds.clear();
        googleMap = null;

    }

    /** Shows a message dialog that closes the activity once it is confirmed. */
    private void showErrorDialog(String message) {
        // Used for the draft-saved confirmations in sendGarvaVio; the dialog is not cancelable, so
        // OK is the only way out and it finishes the host activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        View dialogTitleView = AppUtils.createTitleView(getActivity(), ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message)));
        alert.setCustomTitle(dialogTitleView);

        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setPositiveButton(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_OK)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        AlertDialog alertDialog = alert.show();
        // The message is made selectable so its text, such as a returned draft id, can be copied.
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        messageView.setTextIsSelectable(true);
        messageView.setGravity(Gravity.CENTER);
    }



    /**
     * Loads the saved template responses when a saved id is set; otherwise adds the extra fields
     * for the form type and binds the fields to the list.
     */
    private void buildForm() {
        // With a saved id pending, this call only fetches the saved answers. Both callbacks clear
        // encSaveId and call buildForm again, so the second pass skips this branch and binds the
        // list.
        if (encSaveId != null && !SCMUtils.isNullOrNullText(encSaveId) && !encSaveId.equalsIgnoreCase("0")) {
            Hashtable<String, Object> requestParams = new Hashtable<>();
            if (formType == FormType.SERVICE)
                requestParams.put("RequestTypeId", "1");
            else if (formType == FormType.CONNECT_ME)
                requestParams.put("RequestTypeId", "2");
            requestParams.put("EncSaveID", encSaveId);
            requestParams.put("AccountNumber", (SCMUtils.isNullOrNullText(AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getAccountNumberKey())) ? "0" : AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getAccountNumberKey())));
            new WebServiceTask<ArrayList<GarvaVioResponseBO>>(activity, new WebServiceTask.WebServiceListener<ArrayList<GarvaVioResponseBO>>() {
                @Override
                protected void onError(String errorMessage) {
                    ProgressDialogManager.dismissLoading();
                    // The id is cleared even on error, so the rebuild after a failed fetch does
                    // not fetch again.
                    GarvaVioFragment.setEncSaveId(GarvaVioFragment.this, null);
                    HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();
                    applyDefaultValues(GarvaVioFragment.this, getFormFields(GarvaVioFragment.this), map);
                    try {
                        expandChildForms(GarvaVioFragment.this, map);
                        buildForm(GarvaVioFragment.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<GarvaVioResponseBO> results) {
                    GarvaVioFragment.setEncSaveId(GarvaVioFragment.this, null);
                    HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();
                    for (GarvaVioResponseBO element : results) {
                        map.put(element.getTCollectionId(), element);
                    }
                    applyDefaultValues(GarvaVioFragment.this, getFormFields(GarvaVioFragment.this), map);
                    try {
                        expandChildForms(GarvaVioFragment.this, map);
                        buildForm(GarvaVioFragment.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "AboutMyHome", "GetSavedTemplateResponse", "Table1", requestParams, new TypeToken<ArrayList<GarvaVioResponseBO>>(){}.getType());

            return;
        }
        // CONNECT_ME forms with no stored city get two mandatory fields inserted at the top: a
        // city field (control 40) and a CNG station field (control 41), each defined by inline XML
        // and converted to JSON like fetched fields.
        if (TextUtils.isEmpty(getPreferences().getString(AppConstants.keys.getCityKey())) && formType == FormType.CONNECT_ME) {
            GarvaVioFieldBO cityField = new GarvaVioFieldBO();
            cityField.setControlId(40);
            cityField.setIsMandatory(true);
            cityField.setHasDependant(true);
            // The literal "City" fills the label element and the Setting_City resource string
            // fills LABELML_Key; prepareFields is not run for these two, so their JSON is used as
            // built here.
            String cityText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><Option_State>Dropdown</Option_State><ColumnName>CityName</ColumnName><items /><PreLogin>true</PreLogin><required>true</required><enabled>true</enabled><rowno>1</rowno><txtFieldType>City</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "City", getString(R.string.Setting_City));
            cityField.setField(xmlToJsonString(cityText));

            GarvaVioFieldBO cngRegion = new GarvaVioFieldBO();
            cngRegion.setControlId(41);
            cngRegion.setIsMandatory(true);
            String cngText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><Option_State>Dropdown</Option_State><ColumnName>CityName</ColumnName><items /><PreLogin>true</PreLogin><required>true</required><enabled>true</enabled><rowno>1</rowno><txtFieldType>CNG_STATION</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "CNG Station", getString(R.string.Setting_CNG_Stations));
            cngRegion.setField(xmlToJsonString(cngText));

            fieldList.add(0, cityField);
            fieldList.add(1, cngRegion);
        } else if (formType == FormType.SERVICE && (reasonId.equalsIgnoreCase("198") || reasonId.equalsIgnoreCase("199"))) {
            GarvaVioFieldBO quantityField = new GarvaVioFieldBO();
            quantityField.setControlId(2);
            quantityField.setIsMandatory(true);
            quantityField.setLabelName("Quantity");
            String cityText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><PreLogin>true</PreLogin><required>true</required><enabled>false</enabled><defaultValue>1</defaultValue><rowno>1</rowno><txtFieldType>TextField</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "Quantity", "ML_QUANTITY");
            quantityField.setField(xmlToJsonString(cityText));
        }
        // A new adapter is created on every pass, bound to fieldList and this fragment, and given
        // the form type before it is attached to the list.
        adapter = new FormFieldAdapter(getContext(), fieldList, this);
        adapter.setFragmentMode(formType);
        recyclerView.setAdapter(adapter);
        // The list scrolls toward its end, and 500 ms later jumps back to position 1 and dismisses
        // the loading dialog; when AppUtils.needsLogin() is false, the footer is disabled at that
        // point too.
        recyclerView.smoothScrollToPosition(fieldList.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(GarvaVioFragment.this).scrollToPosition(1);
                ProgressDialogManager.dismissLoading();
                if (!AppUtils.needsLogin())
                    PaymentUtils.helper.disableView(getFooterLayout(GarvaVioFragment.this));
            }
        }, 500);
    }

    /**
     * Sets the checked items of a radio, check box or dropdown field as its default value.
     */
    private void applyCheckedItemsDefault(GarvaVioFieldBO currFormField, JSONObject fieldObject) {
        try {
            // Applies only to control 8 fields that have no defaultValue yet, whose Option_State
            // is Radio, CheckBox or Dropdown, and whose items value is an object.
            if ((currFormField.getControlId() == 8) && (!fieldObject.has("defaultValue"))
                    && fieldObject.has("Option_State")
                    && (fieldObject.getString("Option_State").equalsIgnoreCase("Radio")
                    || fieldObject.getString("Option_State").equalsIgnoreCase("CheckBox")
                    || fieldObject.getString("Option_State").equalsIgnoreCase("Dropdown"))
                    && (fieldObject.has("items")) && ((fieldObject.get("items")) instanceof JSONObject)) {
                JSONArray optionsArray = null;

                try {
                    // items.item is an array when there are several options and a single object
                    // when there is one; the fallback wraps that object in an array so both shapes
                    // are handled alike.
                    optionsArray = fieldObject.getJSONObject("items").getJSONArray("item");
                } catch (JSONException e) {
                    e.printStackTrace();

                    try {
                        if (fieldObject.getJSONObject("items").has("item")) {
                            optionsArray = new JSONArray();
                            optionsArray.put(fieldObject.getJSONObject("items").getJSONObject("item"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                if (optionsArray != null && optionsArray.length() > 0) {
                    StringBuffer optionStrBuffer = new StringBuffer("");
                    for (int j = 0; j < optionsArray.length(); j++) {
                        JSONObject optionObj = optionsArray.getJSONObject(j);
                        // Checked options are translated through their ML_KEY, URL-decoded and
                        // joined with commas, and the trailing comma is removed. Example: options
                        // A (checked), B and C (checked) give the defaultValue "A,C".
                        if (optionObj.has("checked") && optionObj.getBoolean("checked")) {
                            optionStrBuffer.append(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(getActivity(), (optionObj.getString("ML_KEY"))), "UTF-8") + ",");
                        }
                    }
                    if (optionStrBuffer.length() > 0)
                        optionStrBuffer.deleteCharAt(optionStrBuffer.length() - 1);

                    if (!SCMUtils.isEmptyString(optionStrBuffer.toString())) {
                        fieldObject.put("defaultValue", optionStrBuffer.toString());
                        JSONObject jsonObject = new JSONObject(currFormField.getField());
                        jsonObject.put("field", fieldObject);
                        currFormField.setField(jsonObject.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Prefills known field types from the account details and stored preferences.
    private void prefillField(GarvaVioFieldBO fieldBO, JSONObject fieldJson) throws JSONException {
        // Fills defaultValue by txtFieldType. FirstName, LastName, NAccount, Account, CustomerNo
        // and UserName fields are also disabled so the user cannot edit them. Fields without a
        // txtFieldType are prefilled only when their LABELML_Key is ML_DynamicForm_DynamicKey_221.
        if (!TextUtils.isEmpty(fieldJson.optString("txtFieldType"))) {
            AccountInfo accountInfo = PaymentUtils.Companion.loadSavedData();
            String txtFieldType = fieldJson.optString("txtFieldType");
            switch (txtFieldType) {
                case "Email":
                    // Email prefers the saved account info; when it has none, the stored email
                    // preferences are used.
                    if (accountInfo != null && !SCMUtils.isNullOrNullText(accountInfo.getEmail())) {
                        fieldJson.put("defaultValue", accountInfo.getEmail());
                    } else {
                        if (!SCMUtils.isNullOrNullText(AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.primaryEmailKey()))) {
                            fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.emailKey()));
                        }
                    }
                    break;
                case "Phone":
                    // Fields labelled ML_SrvcRqust_txtbx_BP or ML_CustomerRistration_AlternateNum
                    // get the alternate number and all other phone fields the main one. Saved
                    // account info is used when it has either number; accountRecord is the
                    // fallback.
                    if (accountInfo != null && (!SCMUtils.isNullOrNullText(accountInfo.getPhone()) || !SCMUtils.isNullOrNullText(accountInfo.getAlternatePhone()))) {
                        if (fieldJson.optString("LABELML_Key").equalsIgnoreCase("ML_SrvcRqust_txtbx_BP") ||
                                fieldJson.optString("LABELML_Key").equalsIgnoreCase("ML_CustomerRistration_AlternateNum")) {
                            fieldJson.put("defaultValue", accountInfo.getAlternatePhone());
                        } else {
                            fieldJson.put("defaultValue", accountInfo.getPhone());
                        }
                    } else if (accountRecord != null) {
                        if (fieldJson.optString("LABELML_Key").equalsIgnoreCase("ML_SrvcRqust_txtbx_BP") ||
                                fieldJson.optString("LABELML_Key").equalsIgnoreCase("ML_CustomerRistration_AlternateNum")) {
                            fieldJson.put("defaultValue", accountRecord.getAlternatePhone());
                        } else {
                            fieldJson.put("defaultValue", accountRecord.getPhone());
                        }
                    }
                    break;
                case "ZipCode":
                    fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.zipCodeKey()));
                    break;
                case "FirstName":
                    if (accountRecord != null) {
                        fieldJson.put("defaultValue", accountRecord.getFirstName());
                    }
                    fieldJson.put("enabled", false);
                    break;
                case "LastName":
                    if (accountRecord != null) {
                        fieldJson.put("defaultValue", accountRecord.getLastName());
                    }
                    fieldJson.put("enabled", false);
                    break;
                case "Address":
                    fieldJson.put("defaultValue", SCMUtils.getCurrentMeter().getAddress());
                    break;
                case "City":
                    fieldJson.put("defaultValue", SCMUtils.getCurrentMeter().getCityName());
                    break;
                case "Subject":
                    if (getArguments() != null) {
                        fieldJson.put("defaultValue", getArguments().getString("subject", ""));
                    }
                    break;
                case "NAccount":
                    // Home and business forms that picked an address use that address's account;
                    // otherwise the stored utility account is used, and before login NAccount is
                    // left without a default.
                    if (!addressLocked && (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS)) {
                        fieldJson.put("defaultValue", accountNumber);
                    } else if (!isPreLogin) {
                        fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.utilityAccountKey()));
                    }
                    fieldJson.put("enabled", false);
                    break;
                case "Account":
                    if (!addressLocked && (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS)) {
                        fieldJson.put("defaultValue", accountNumber);
                    } else {
                        fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.utilityAccountKey()));
                    }
                    fieldJson.put("enabled", false);
                    break;
                case "CustomerNo":
                    fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.customerNoKey()));
                    fieldJson.put("enabled", false);
                    break;
                case "UserName":
                    fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.userNameKey()));
                    fieldJson.put("enabled", false);
                    break;
            }
        } else {
            if (fieldJson.optString("LABELML_Key").equalsIgnoreCase("ML_DynamicForm_DynamicKey_221")) {
                if (!addressLocked && (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS)) {
                    fieldJson.put("defaultValue", accountNumber);
                } else {
                    fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.utilityAccountKey()));
                }
                // The account field stays editable only when no value could be filled into it.
                fieldJson.put("enabled", TextUtils.isEmpty(fieldJson.optString("defaultValue")));
            }
        }

        // The edited field object is written back into the field's JSON wrapper, so the defaults
        // and the enabled flags persist in the field's stored text.
        JSONObject field = new JSONObject(fieldBO.getField());
        field.put("field", fieldJson);
        fieldBO.setField(field.toString());
    }

    // Inserts the child form fields of the selected option right after their parent field.
    private void expandChildForms(HashMap<Integer, GarvaVioResponseBO> defaultValues) throws JSONException {
        // Only control 8 fields with ReadFromDatabase "no" that are radios or allow multi-select
        // can own child forms, and a child form is inserted only when the field already has a
        // defaultValue.
        for (int i = 0; i < fieldList.size(); i++) {
            GarvaVioFieldBO fieldBO = fieldList.get(i);
            if (fieldBO.getControlId() == 8) {
                JSONObject fieldJson = new JSONObject(fieldBO.getField()).getJSONObject("field");
                if (fieldJson.optString("ReadFromDatabase").equalsIgnoreCase("no")
                        && (fieldJson.optString("Option_State").equalsIgnoreCase("Radio")
                        || fieldJson.optBoolean("allowMultiSelect"))) {
                    try {
                        int selectedIndex = -1;
                        ArrayList<GarvaVioFieldBO> childFields = null;
                        Object items = fieldJson.getJSONObject("items").get("item");
                        // A single option stored as one object: its ChildFormID is used as soon as
                        // the field has a default, without comparing names.
                        if (items instanceof JSONObject) {
                            if (fieldJson.has("defaultValue")) {
                                if (childFormFields != null) {
                                    childFields = childFormFields.get(((JSONObject) items).getInt("ChildFormID"));
                                }
                            }
                        } else {
                            if (fieldJson.has("defaultValue")) {
                                JSONArray array = fieldJson.getJSONObject("items").getJSONArray("item");
                                ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                                for (int j = 0; j < array.length(); j++) {
                                    list.add(array.getJSONObject(j));
                                }
                                // Options are sorted by their order attribute, where a missing or
                                // unreadable order counts as 1. The sorted array then replaces
                                // items, so selectedIndex below is a position in the sorted order.
                                Collections.sort(list, new Comparator<JSONObject>() {
                                    @Override
                                    public int compare(JSONObject a, JSONObject b) {
                                        int valA = FormFieldAdapter.parseIntOr(a.optString("order"), 1);
                                        int valB = FormFieldAdapter.parseIntOr(b.optString("order"), 1);

                                        return valA - valB;
                                    }
                                });
                                array = new JSONArray(list);
                                items = array;
                                ArrayList<GarvaVioOptionBO> optionList = FormFieldAdapter.parseOptionList(activity, array.toString());
                                for (int j = 0; j < optionList.size(); j++) {
                                    // selectedIndex is the first option whose parsed name equals
                                    // defaultValue exactly; the ChildFormID at that position of
                                    // the sorted JSON array picks the child list.
                                    if (optionList.get(j).getName().equals(fieldJson.getString("defaultValue"))) {
                                        selectedIndex = j;
                                        break;
                                    }
                                }
                            }

                            if (selectedIndex != -1) {
                                childFields = childFormFields.get((((JSONArray) items).getJSONObject(selectedIndex).getInt("ChildFormID")));
                            }
                        }
                        if (childFields != null) {
                            if (defaultValues != null) {
                                applyDefaultValues(childFields, defaultValues);
                            }
                            // Children go right after their parent, so the loop visits them next,
                            // and a child that can own child forms is expanded in turn.
                            fieldList.addAll(i + 1, childFields);
                        }
                        // Deduplication runs for every candidate field, so re-expanding an already
                        // expanded form keeps only the first copy of each child.
                        removeDuplicateFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * The order matters here. Data is cleared, fields are sorted by row, and fields are prepared
     * before option lists or field details load, because those steps walk fieldList by the
     * positions recorded during preparation.
     */
    private void loadForm() {
        try {
            // When the loading dialog cannot be shown, it is dismissed instead and loading
            // continues.
            ProgressDialogManager.showLoading(activity);
        } catch (Exception e) {
            ProgressDialogManager.dismissLoading();
        }

        clearFormData();

        sortFields(fieldList);

        prepareFields(fieldList, templateTypeId);

        try {
            // Option lists for the parent template load first when it has any, and their
            // completion calls loadFieldDetails; with none, loadFieldDetails runs now.
            if (dependentFieldIds.get(templateTypeId) != null && dependentFieldIds.get(templateTypeId).size() > 0) {
                loadOptionLists(templateTypeId);
            } else {
                loadFieldDetails();
            }

            // The dialog is dismissed once the requests are sent; buildForm dismisses it again
            // after the list is bound.
            ProgressDialogManager.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a one-button alert on the host activity with the localized Message title and OK
     * button.
     */
    private void showMessage(String message) {
        SCMUtils.showAlertDialog(activity,
                ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message)), message,
                1,
                (ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_OK))),
                "");
    }

    private void sendMaintenanceRequest() {
        // The API object is created on first use and then reused. The MAINTAINANCE_TAG reply
        // either sends the user to the login screen with the maintenance data or opens the payment
        // screen.
        if (userServiceApi == null)
            userServiceApi = new UserServiceApi(new LoginResponseParser(), this);

        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        ProgressDialogManager.showLoading(getContext());

        userServiceApi.getSiteStatus(
                "MAINTAINANCE_TAG",
                appPreferences.getString(AppConstants.keys.maintenanceUrlKey()),
                appPreferences.getString(AppConstants.keys.maintenanceAuthKey())
        );
    }

    private void requestExtraPointCharge(String gatewayCharges, String extraPointAmount) {
        // The reason id is turned into a service short code with ServiceTopic.getShortCode and
        // sent with the request.
        String topicId = ServiceTopic.Companion.getShortCode(reasonId);

        // An earlier request under the same GET_EXTRA_POINT_CHARGE_DATA tag is cancelled before
        // the new one is sent.
        dataRequester.cancel(ServiceRequestApi.getTagMap().get("GET_EXTRA_POINT_CHARGE_DATA"));

        ProgressDialogManager.showLoading(getContext());

        UsageReport account = SCMUtils.getCurrentMeter();

        // Sends the current meter's utility account, the gatewayCharges argument (sendGarvaVio
        // passes the form's city name there) and the short code; the reply arrives in
        // onResponseParsed or onCodeResult under the same tag.
        dataRequester.fetchExtraPointRequest(
                "GET_EXTRA_POINT_CHARGE_DATA",
                account.getUtilityAccountNumber(),
                gatewayCharges,
                topicId
        );
    }


    /**
     * Builds the charge message from the localized template or the bundled fallback, replacing
     * [AMOUNT] with the currency prefix and the price formatted to two decimals (59 gives 59.00
     * after the prefix), and [LINKGATWAYCHARGES] with the localized link text.
     */
    private void showGatewayChargesDialog(ExtraPointChargeData chargeData) {
        chargeDataResponse = chargeData;

        String chargeAmount = String.format(
                "%s%s",
                AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(String.valueOf(chargeData.getPrice()), 2)
        );

        String mlMessage = SCMUtils.getLocalizedString(R.string.ML_DISCONNECTION_EXTRA_POINT_AMOUNT_TEMPLATE);
        String defaultString = TextUtils.isEmpty(mlMessage) ? getString(R.string.disconnection_extra_point_amount_template) : mlMessage;

        defaultString = defaultString.replace("[AMOUNT]", chargeAmount);

        final String GATEWAY_CHARGES_URL_PLACEHOLDER = "[LINKGATWAYCHARGES]";

        String clickableLink = SCMUtils.getLocalizedString(R.string.ML_Payment_Gateway_Charges);

        defaultString = defaultString.replace(
                GATEWAY_CHARGES_URL_PLACEHOLDER,
                clickableLink
        );

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        dialogBuilder.setCustomTitle(
                AppUtils.createTitleView(
                        getActivity(),
                        ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message))
                )
        );

        dialogBuilder.setMessage(defaultString);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton(
                ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ML_OK)),
                (dialogInterface, i) -> onDialogConfirm(dialogInterface, i)
        );

        dialogBuilder.setNegativeButton(
                SCMUtils.getLocalizedString(R.string.ML_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        AlertDialog dialog = dialogBuilder.show();
        TextView messageView = dialog.findViewById(android.R.id.message);

        // The link text is made clickable, bold and colored only when it appears in the message
        // and the dialog's message view exists; the spans cover its first occurrence.
        if (defaultString.contains(clickableLink) && messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            int startIndex = defaultString.indexOf(clickableLink);
            int endIndex = startIndex + clickableLink.length();

            Spannable spannable = (Spannable) messageView.getText();
            if (spannable != null) {

                // Tapping the link opens the in-app web view on the payment charges URL with the
                // parameter Flag set to A.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        UrlBuilder builder = UrlBuilder.create(PaymentUtils.Companion.getPaymentChargesUrl());
                        builder.addParam("Flag", "A");

                        Fragment fragment = GarvaVioFragment.this;
                        Intent intent = WebView_Activity.createIntent(
                                fragment.getContext(),
                                builder.buildString(),
                                SCMUtils.getLocalizedString(R.string.ML_ViewGatewayCharges)
                        );

                        fragment.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        super.updateDrawState(textPaint);

                        // The link is drawn in the app's stored primary color and underlined.
                        textPaint.setColor(
                                Color.parseColor(
                                        AppPreferences.getInstance(
                                                GlobalAccess.getInstance().getApplicationContext()
                                        ).getPrimaryColor()
                                )
                        );
                        textPaint.setUnderlineText(true);
                    }
                }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );

                messageView.setText(spannable);
            }
        }

        if (messageView != null)
            messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Hides both buttons and disables the footer when AppUtils.needsLogin() is false; for SERVICE
     * forms both buttons are also hidden when SCMUtils.isFeatureEnabled() is true.
     */
    private void updateButtonVisibility() {
        if (!AppUtils.needsLogin()) {
            PaymentUtils.Companion.disableView(footerLayout);
            submitButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else if (SCMUtils.isFeatureEnabled() && formType == FormType.SERVICE) {
            submitButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog that ends a request; its OK handler picks the next step from the payment state, the
     * form type and the TopicType argument.
     */
    private void showResultDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setCustomTitle(
                AppUtils.createTitleView(
                        getActivity(), ScmDBHelper
                                .lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message))
                )
        );

        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_OK)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();

                            // Charges paid for a request not filed yet: OK files it (SbmitExtraPoint, its
                            // posting and notification), whose result comes back in this dialog.
                            if (billDeskResponse != null && billDeskResponse.getStatus() && extraPointResponse == null) {
                                submitForm(currentPage);
                                return;
                            }

                            // Home and business forms that picked an address go back one step in
                            // the host activity.
                            if (!isAddressLocked(GarvaVioFragment.this) && (formType == FormType.ABOUT_MY_HOME
                                    || formType == FormType.ABOUT_MY_BUSINESS)) {
                                GarvaVioFragment.getActivity(GarvaVioFragment.this).onBackPressed();
                                return;
                            }

                            // Without a TopicType argument the draft id argument is removed,
                            // formSent is reset and the activity finishes; with one, the host goes
                            // back one step.
                            String topicType = getArguments().getString("TopicType");

                            if (topicType == null) {
                                try {
                                    getArguments().remove("EncSaveID");
                                } catch (Exception ignored) {
                                }

                                setFormSent(GarvaVioFragment.this, false);
                                getActivity().finish();
                            } else {
                                GarvaVioFragment.getActivity(GarvaVioFragment.this).onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        AlertDialog dialog = builder.show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextIsSelectable(true);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Fails when both dates are set and the start is not strictly before the end, so equal start
     * and end times are rejected; unset dates always pass.
     */
    private boolean isDateValid() {
        if (adapter != null && adapter.getStartDate() != null && adapter.getEndDate() != null) {
            if (adapter.getStartDate().getTime() >= adapter.getEndDate().getTime()) {
                showMessage(ScmDBHelper.lookupTextOrDefault(activity, "ML_service_request_ErrMsg_FutureDate"));
                return false;
            }
        }
        return true;
    }


    /**
     * Orders fields by row number ascending; Collections.sort is stable, so fields on the same row
     * keep their fetched order.
     */
    private void sortFields(ArrayList<GarvaVioFieldBO> fieldList) {
        Collections.sort(fieldList, new Comparator<GarvaVioFieldBO>() {
            @Override
            public int compare(GarvaVioFieldBO o1, GarvaVioFieldBO o2) {
                return o1.getRowNo() - o2.getRowNo();
            }
        });
    }

    /**
     * Converts one field's XML definition to JSON text indented by 4 spaces. The root element
     * becomes the top-level key, which is why every reader unwraps getJSONObject("field"). A
     * conversion failure returns an empty string.
     */
    public static String xmlToJsonString(String garvaVioXml) {
        String jsonArray = "";
        try {
            XmlToJson.Builder xmlToJSONObj = new XmlToJson.Builder(garvaVioXml);
            JSONObject jResult = xmlToJSONObj.build().toJson();
            LogUtils.error("FieldsXML", "" + garvaVioXml);
            LogUtils.error("FieldsJSON", "" + jResult.toString());
            jsonArray = jResult.toString(4);
            LogUtils.debug("GarvaVioFragment", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug("GarvaVioFragment", e.toString());
        }
        return jsonArray;
    }

    /**
     * Builds the payment post from the charge price, the stored utility account and city code, and
     * paymentInfo's city and process, disables Submit, and starts the payment screen through the
     * host activity with request code 12201, which onActivityResult here handles.
     */
    private void launchBillDeskPayment() {
        if (pendingDialog != null)
            pendingDialog.dismiss();

        if (getContext() != null) {
            HashMap<String, Object> postParams = new HashMap<String, Object>();
            postParams.put("amount", chargeDataResponse.getPrice());
            postParams.put("utilityAccountNumber", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.utilityAccountKey()));
            postParams.put("customercitycode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.cityCodeKey()));
            postParams.put("customercity", paymentInfo.get("cityName"));
            postParams.put("servicetype", paymentInfo.get("process"));
            postParams.put("uptodays", "");
            postParams.put("ordertype", "");
            postParams.put("isMobile", true);

            if (getActivity() != null) {
                submitButton.setEnabled(false);
                getActivity().startActivityForResult(
                        BillDeskWebViewActivity.Companion.createIntent(getContext(), postParams),
                        12201);
            }
        }
    }

    // Parent fields go into the first template; child-form fields are grouped per template into non-parent templates.
    private String buildResponseXml() {
        // Example output:
        // <TemplateResponse><Template><TemplateTypeID>311</TemplateTypeID><IsParent>1</IsParent><ResponseDetail><Response><TCollectionID>5</TCollectionID><TCollectionValue>abc</TCollectionValue></Response></ResponseDetail></Template>,
        // followed by one Template block with IsParent 0 for each child template id.
        StringBuilder responseXmlBuilder = new StringBuilder();
        HashMap<String, ArrayList<GarvaVioFieldBO>> formResponseMap = new HashMap<String, ArrayList<GarvaVioFieldBO>>();
        responseXmlBuilder.append("<TemplateResponse>");
        responseXmlBuilder.append("<Template>");
        responseXmlBuilder.append("<TemplateTypeID>");
        responseXmlBuilder.append(this.templateTypeId);
        responseXmlBuilder.append("</TemplateTypeID>");
        responseXmlBuilder.append("<IsParent>1</IsParent>");
        responseXmlBuilder.append("<ResponseDetail>");

        try {
            for (int i = 0; i < fieldList.size(); i++) {
                GarvaVioFieldBO garvaVioFieldBO = fieldList.get(i);
                GarvaVioBO garvaVioBO = garvaVioFieldBO.getGarvaVioBO();

                if (garvaVioFieldBO.isChild()) {
                    ArrayList<GarvaVioFieldBO> responseDetails = formResponseMap.get(String.valueOf(garvaVioFieldBO.getTemplateTypeId()));
                    if (responseDetails == null) {
                        responseDetails = new ArrayList<GarvaVioFieldBO>();
                    }
                    responseDetails.add(garvaVioFieldBO);
                    formResponseMap.put(String.valueOf(garvaVioFieldBO.getTemplateTypeId()), responseDetails);
                } else {
                    // Parent fields with a GarvaVioBO are written even when their value is empty;
                    // child fields below are written only with a non-empty value.
                    if (garvaVioBO != null) {
                        responseXmlBuilder.append("<Response>");
                        responseXmlBuilder.append("<TCollectionID>");
                        responseXmlBuilder.append(garvaVioFieldBO.getTCollectionId());
                        responseXmlBuilder.append("</TCollectionID>");
                        responseXmlBuilder.append("<TCollectionValue>");

                        // Values are HTML-encoded so characters such as <, > and & in user input
                        // cannot break the XML.
                        responseXmlBuilder.append(encodeXmlText(garvaVioBO.getLabel()));

                        responseXmlBuilder.append("</TCollectionValue>");
                        responseXmlBuilder.append("</Response>");
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        responseXmlBuilder.append("</ResponseDetail>");
        responseXmlBuilder.append("</Template>");

        // Child templates follow in HashMap iteration order, which need not match their order on
        // screen.
        Iterator<Map.Entry<String, ArrayList<GarvaVioFieldBO>>> iterator = formResponseMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<GarvaVioFieldBO>> item = iterator.next();
            ArrayList<GarvaVioFieldBO> fieldsBO = item.getValue();

            responseXmlBuilder.append("<Template>");
            responseXmlBuilder.append("<TemplateTypeID>");
            responseXmlBuilder.append(item.getKey());
            responseXmlBuilder.append("</TemplateTypeID>");
            responseXmlBuilder.append("<IsParent>0</IsParent>");
            responseXmlBuilder.append("<ResponseDetail>");

            for (GarvaVioFieldBO fieldBO : fieldsBO) {
                GarvaVioBO garvaVioBO = fieldBO.getGarvaVioBO();
                if (garvaVioBO != null && !TextUtils.isEmpty(garvaVioBO.getLabel())) {
                    responseXmlBuilder.append("<Response>");
                    responseXmlBuilder.append("<TCollectionID>");
                    responseXmlBuilder.append(fieldBO.getTCollectionId());
                    responseXmlBuilder.append("</TCollectionID>");
                    responseXmlBuilder.append("<TCollectionValue>");
                    responseXmlBuilder.append(encodeXmlText(garvaVioBO.getLabel()));
                    responseXmlBuilder.append("</TCollectionValue>");
                    responseXmlBuilder.append("</Response>");
                }
            }

            responseXmlBuilder.append("</ResponseDetail>");
            responseXmlBuilder.append("</Template>");
        }
        responseXmlBuilder.append("</TemplateResponse>");

        return responseXmlBuilder.toString();
    }

    /**
     * Escapes <, >, &, quotes and apostrophes through TextUtils.htmlEncode; null is returned
     * unchanged.
     */
    private static String encodeXmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * method selects the flow. 0 validates and submits. 2 validates and then only refreshes the
     * list, switching to submit mode if save is offered. Any other value skips validation and goes
     * to the save request in sendGarvaVio. Any exception, including one from sendGarvaVio, is
     * printed and swallowed, so the caller gets no failure signal.
     */
    private void submitForm(int method) {
        try {

            // Modes 0 and 2 validate in order: required fields, then the per-field rules, then the
            // dates; the first failure leaves the form in its first step with mode 0. Mode 1 skips
            // all checks.
            if ((method == 0 || method == 2) && (validateRequiredField() || !validateAllFields() || !isDateValid())) {
                this.isSubmitStep = false;
                currentPage = 0;
                return;
            }

            // In save-enabled mode a passing mode-2 check moves to the submit step: Submit now
            // reads Submit and Save reads Back.
            if (getArguments() != null && getArguments().containsKey("saveoptionshow")) {
                if (getArguments().getBoolean("saveoptionshow", false)) {
                    if (method == 2) {
                        this.isSubmitStep = true;
                        submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Submit)));
                        saveButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ML_Common_Navigation_back)));
                    }
                }
            }


            // When displayFields holds fields, the form continues in a new instance stacked on
            // top; this one is hidden and comes back on back navigation.
            if (displayFields != null && displayFields.size() > 0) {
                Bundle formBundle = new Bundle();
                formBundle.putParcelableArrayList("fieldList", displayFields);
                activity.getSupportFragmentManager().beginTransaction().hide(this)
                        .add(R.id.li_fragmentlayout, newInstance(formBundle, formType))
                        .addToBackStack(GarvaVioFragment.class.getName())
                        .commit();
                return;
            }

            FormData formData = new FormData();
            try {
                for (int i = 0; i < fieldList.size(); i++) {

                    GarvaVioBO bo = fieldList.get(i).getGarvaVioBO();
                    // Fields without a GarvaVioBO carry no value and are skipped. They are not
                    // even checked for attachments.
                    if (bo == null) {
                        continue;
                    }

                    // Fixed fields are mapped by txtFieldType through ecType codes; fixed fields
                    // without a txtFieldType fall back to their English label name or a known
                    // collection id.
                    if (fieldList.get(i).isFixed()) {

                        int ecType = -1;

                        JSONObject ecfieldObject = new JSONObject(fieldList.get(i).getField());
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
                            switch (ecType) {
                                case 12:
                                    formData.setCityName(bo.getLabel());
                                    // City fields store the displayed name from the label and the
                                    // city code from the hint.
                                    formData.setCityCode(bo.getHint());
                                    break;

                                case 0:
                                    formData.setEmail(bo.getLabel());
                                    break;
                                case 5:
                                    formData.setPaymentMode(bo.getLabel());
                                    break;

                                case 4:
                                    formData.setComments(bo.getLabel());
                                    break;

                                case 13:
                                    formData.setSociety(bo.getLabel());
                                    break;

                                case 2:
                                    formData.setSubject(bo.getLabel());
                                    break;

                                case 1:
                                    formData.setUserName(bo.getLabel());
                                    break;

                                case 7:
                                    formData.setMobileNumber(bo.getLabel());
                                    break;

                                case 3:
                                    formData.setContractAccount(bo.getLabel());
                                    break;
                            }
                        } else {
                            if (fieldList.get(i).getLabelName().equalsIgnoreCase("Comments") || fieldList.get(i).getCollectionId() == 211) {
                                formData.setComments(bo.getLabel());
                            } else {
                                if (fieldList.get(i).getLabelName().equalsIgnoreCase("Customer ID") && bo.getValue().equalsIgnoreCase("single_line_text")) {
                                    formData.setContractAccount(bo.getLabel());
                                } else {
                                    if (fieldList.get(i).getLabelName().equalsIgnoreCase("City") || fieldList.get(i).getCollectionId() == 616) {
                                        formData.setCityName(bo.getLabel());
                                        formData.setCityCode(bo.getHint());
                                    } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Society/Area") || fieldList.get(i).getLabelName().equalsIgnoreCase("Address") || fieldList.get(i).getCollectionId() == 935) {
                                        formData.setSociety(bo.getLabel());
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-fixed fields use their own, smaller set of codes, and CNG_STATION
                        // fields are mapped only here, with the station code taken from the hint.
                        try {
                            int ecType = -1;
                            JSONObject ecfieldObject = new JSONObject(fieldList.get(i).getField());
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
                                        formData.setCityName(bo.getLabel());
                                        formData.setCityCode(bo.getHint());

                                        break;
                                    case 0:
                                        formData.setEmail(bo.getLabel());
                                        break;
                                    case 1:
                                        formData.setMobileNumber(bo.getLabel());

                                        break;
                                    case 5:
                                        formData.setSubject(bo.getLabel());
                                        break;
                                    case 4:
                                        formData.setUserName(bo.getLabel());
                                        break;
                                    case 3:
                                        formData.setCngStation(bo.getLabel());
                                        formData.setCngStationCode(bo.getHint());
                                        break;
                                }
                            } else {

                                // Without a txtFieldType, the English label name or a known
                                // collection id decides which FormData value the field fills.
                                if (fieldList.get(i).getLabelName().equalsIgnoreCase("Customer ID") || fieldList.get(i).getCollectionId() == 776) {
                                    formData.setContractAccount(bo.getLabel());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("City") || fieldList.get(i).getCollectionId() == 616) {
                                    formData.setCityName(bo.getLabel());
                                    formData.setCityCode(bo.getHint());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Society/Area") || fieldList.get(i).getCollectionId() == 935) {
                                    formData.setSociety(bo.getLabel());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Mobile Number") || fieldList.get(i).getCollectionId() == 581) {
                                    formData.setMobileNumber(bo.getLabel());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Email Address") || fieldList.get(i).getCollectionId() == 550) {
                                    formData.setEmail(bo.getLabel());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Vehicle Number") || fieldList.get(i).getCollectionId() == 937) {
                                    formData.setVehicleNumber(bo.getLabel());
                                } else if (fieldList.get(i).getLabelName().equalsIgnoreCase("Comments") || fieldList.get(i).getCollectionId() == 211) {
                                    formData.setComments(bo.getLabel());
                                }
                            }
                        } catch (Exception e) {
                            // A field whose definition cannot be read is left out of the form data.
                        }
                    }

                    // Upload fields: remember the chosen file so it is sent before the form
                    if (fieldList.get(i).getControlId() == 5) {
                        // The key is the field's position in fieldList; the upload task and
                        // buildAttachmentXml index fieldList with it, so the list must keep its
                        // order until the form is sent.
                        if (attachmentPaths == null) {
                            attachmentPaths = new HashMap<>();
                        }

                        if (!TextUtils.isEmpty(bo.getLabel())) {
                            attachmentPaths.put(i + "", bo.getLabel());
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Mode 2 stops after collecting: the fields were validated and are redrawn, but
            // nothing is sent.
            if (method == 2) {
                adapter.notifyDataSetChanged();
                return;
            }

            // Set before sending starts, which stops the GPS-disabled prompt in updateLocation.
            formSent = true;

            // With attachments, the files are uploaded in the background first, and the task calls
            // sendGarvaVio only if every upload succeeds.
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
     * Called from both initFromArguments and refreshViews, so the lookups run twice;
     * updateButtonVisibility needs submitButton and saveButton bound, so it comes last.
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
     * Sends the collected form by formType and mode. For SERVICE and CONNECT_ME, mode 0 submits
     * and any other mode saves a draft; the home and business forms submit whatever the mode.
     */
    private void sendGarvaVio(FormData formData, int method) throws UnsupportedEncodingException {
        switch (formType) {

            case SERVICE:
                // The EncSaveID argument becomes SaveId, and an empty id is sent when there is
                // none.
                if (getArguments().containsKey("EncSaveID")) {
                    encSaveId = getArguments().getString("EncSaveID");
                } else {
                    encSaveId = "";
                }
                // saveParams, including the response XML, is built before the mode check, so a
                // draft save sends the same fields a submit would.
                saveParams = buildMessageRequest(formData);
                saveParams.put("SaveId", encSaveId);
                if (isPreLogin)
                    saveParams.put("IsPreLogin", 1);
                else
                    saveParams.put("IsPreLogin", 0);
                saveParams.put("ResponseXML", buildResponseXml());

                // Mode 0 builds paymentInfo for the later steps. The contract account comes from
                // the form or, when that is empty, the default stored account, and it is left out
                // before login or when no preference storage is available.
                if (method == 0) {
                    paymentInfo = new HashMap<>();
                    paymentInfo.put("customerName", formData.getUserName());
                    if (getPrefStorage() != null) {
                        if (!isPreLogin)
                            paymentInfo.put("contractAccount", TextUtils.isEmpty(formData.getContractAccount())
                                    ? getPrefStorage().getPreference(AppConstants.DEFAULTACCOUNTNUMBER)
                                    : formData.getContractAccount());
                    }
                    paymentInfo.put("society", formData.getSociety());
                    paymentInfo.put("cityName", formData.getCityName());
                    paymentInfo.put("mobileNumber", formData.getMobileNumber());
                    paymentInfo.put("email", formData.getEmail());
                    paymentInfo.put("flag", PaymentUtils.helper.getCardCode(getContext(), isPreLogin));
                    paymentInfo.put("effect", "M");
                    paymentInfo.put("process", ServiceTopic.Companion.getShortCode(reasonId));
                    LogUtils.error("GarvaVio", "SAP Service Request: \n" + paymentInfo.toString());
                    if (getArguments().containsKey("reasonId")) {
                        reasonId = getArguments().getString("reasonId", "");
                        // Reasons 198 to 201 need a paid charge. Without a successful payment the
                        // charge is fetched, which starts the dialog, maintenance check and
                        // payment steps; after payment the extra point request is posted with the
                        // payment reference, the charge amount and today's date.
                        if (reasonId.equalsIgnoreCase("198") || reasonId.equalsIgnoreCase("199") || reasonId.equalsIgnoreCase("200") || reasonId.equalsIgnoreCase("201")) {
                            if (billDeskResponse == null || !billDeskResponse.getStatus()) {
                                requestExtraPointCharge(formData.getCityName(), formData.getCityCode());
                            } else {
                                com.solsavo.scm_mobile.utilities.ProgressDialogManager.showLoading(getContext());
                                HashMap<String, Object> options = new HashMap<>();
                                options.put("contractAccount", paymentInfo.get("contractAccount"));
                                options.put("customerCity", formData.getCityName());
                                options.put("effect", "M");
                                options.put("serviceType", paymentInfo.get("process"));
                                options.put("pmtRefno", billDeskResponse.getReferenceNumber());
                                if (chargeDataResponse != null)
                                    options.put("pmtAmount", chargeDataResponse.getPrice());
                                options.put("pmtDate", PaymentUtils.helper.getTodayDateString());
                                dataRequester.submitExtraPoint("POST_EXTRA_POINT_REQUEST", options);
                            }
                        } else {
                            // Other reasons, or no reason argument, go straight to
                            // POST_SAP_SERVICE_REQUEST.
                            submitSapRequest();
                        }
                    } else {
                        submitSapRequest();
                    }
                } else {
                    if (getArguments().containsKey("EncSaveID")) {
                        encSaveId = getArguments().getString("EncSaveID");
                    } else {
                        encSaveId = "";
                    }
                    saveParams.put("SaveId", encSaveId);
                    // Draft save: the raw reply is shown after the localized saved label, in the
                    // form "<saved label> :<reply>", and OK closes the screen.
                    new WebServiceTask<String>(getContext(), new WebServiceTask.WebServiceListener<String>() {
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
                                showErrorDialog(GarvaVioFragment.this, String.format("%s :%s", textSaved, result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, "Service", "SaveServiceRequest", "", saveParams, isPreLogin, null);
                }

                break;

            case CONNECT_ME:
                requestParams = buildSubmitRequest(formData);
                // The response XML is built twice, once for the log and once for the request;
                // nothing changes in between, so both are identical.
                com.solsavo.scm_mobile.utilities.SCMUtils.logError("GarvaVioFragment", "XML Param " + buildResponseXml());
                requestParams.put("ResponseXML", buildResponseXml());
                // IsUpdate is 1 when an EncSaveID argument exists, else 0.
                int i = 0;
                if (getArguments().containsKey("EncSaveID")) {
                    encSaveId = getArguments().getString("EncSaveID");
                    i = 1;
                } else {
                    encSaveId = "";
                }
                requestParams.put("SaveId", encSaveId);
                requestParams.put("IsUpdate", i);
                // Mode 0 sends the complaint fields under POST_SAP_COMPLAINTS; on success
                // onResponseParsed adds the returned notification number to requestParams and
                // calls submitContactUs.
                if (method == 0) {
                    HashMap<String, Object> options = new HashMap<>();
                    options.put("name", formData.getUserName());
                    options.put("contractAccount", formData.getContractAccount());
                    options.put("longText", formData.getComments());
                    options.put("shortText", formData.getSubject());
                    options.put("compCategory", ServiceTopic.Companion.getShortCode(reasonId));
                    options.put("postalCode", "");
                    options.put("society", formData.getSociety());
                    options.put("email", formData.getEmail());
                    options.put("cityCode", "");
                    options.put("cityName", formData.getCityName());
                    options.put("cngStation", formData.getCngStation());
                    options.put("vehicleNo", formData.getVehicleNumber());
                    options.put("mobileNumber", formData.getMobileNumber());
                    options.put("flag", PaymentUtils.helper.getPaymentCode(getContext(), isPreLogin));
                    options.put("effect", "M");
                    LogUtils.error("GarvaVio", "SAP Complaint Request: \n" + options.toString());
                    com.solsavo.scm_mobile.utilities.ProgressDialogManager.showLoading(getContext());
                    dataRequester.submitComplaint("POST_SAP_COMPLAINTS", options);
                } else {
                    // Draft save through SaveInboxConnectMe; the EncSaveID from the first Table
                    // row is shown after the saved label, and OK closes the screen.
                    new WebServiceTask<String>(getContext(), new WebServiceTask.WebServiceListener<String>() {
                        @Override
                        protected void onError(String errorMessage) {
                            com.solsavo.scm_mobile.utilities.ProgressDialogManager.dismissLoading();
                            com.solsavo.scm_mobile.utilities.SCMUtils.showAlertDialog(getActivity(), getDbHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), getLanguageCode()),
                                    errorMessage, 1, getDbHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), getLanguageCode()), null);
                        }

                        @Override
                        protected void onDataLoaded(String result) {
                            LogUtils.debug("GarvaVioFragment", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                jsonObject = jsonArray.getJSONObject(0);
                                String encSaveID = jsonObject.optString("EncSaveID");
                                String textSaved = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this),
                                        getActivity(GarvaVioFragment.this).getResources().getString(R.string.ML_Form_saved));
                                showErrorDialog(GarvaVioFragment.this, String.format("%s :%s", textSaved, encSaveID));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "ContactUs", "SaveInboxConnectMe", "Table", requestParams, isPreLogin, null);
                }
                break;

            case ABOUT_MY_HOME:
            case ABOUT_MY_BUSINESS:
                // HomeInfoStatus is sent only before login and carries the check box state as
                // "true" or "false"; the response XML is URL-encoded here, unlike for the other
                // form types.
                Hashtable<String, Object> requestParams = buildSaveRequest(formData);
                if (isPreLogin) {
                    requestParams.put("HomeInfoStatus", checkBox.isChecked() ? "true" : "false");
                }
                requestParams.put("ResponseXML", URLEncoder.encode(buildResponseXml(), "UTF-8"));

                new WebServiceTask<String>(getContext(), new WebServiceTask.WebServiceListener<String>() {
                    @Override
                    protected void onError(String errorMessage) {
                        com.solsavo.scm_mobile.utilities.ProgressDialogManager.dismissLoading();
                        com.solsavo.scm_mobile.utilities.SCMUtils.showAlertDialog(getActivity(), getDbHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), getLanguageCode()),
                                errorMessage, 1, getDbHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), getLanguageCode()), null);
                    }

                    @Override
                    protected void onDataLoaded(String result) {
                        LogUtils.debug("GarvaVioFragment", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = "";
                            if (jsonObject.has("Table")) {
                                message = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                            } else if (jsonObject.has("dtException")) {
                                message = jsonObject.getJSONObject("dtException").getString("MessageInformation");
                            } else {
                                message = ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this),
                                        getActivity(GarvaVioFragment.this).getResources().getString(R.string.SmartHome_Appliance_Detail_Error));
                            }
                            // Status "1" shows the result dialog; any other status, or a reply
                            // without Table, shows the message.
                            String status = jsonObject.has("Table") ? jsonObject.getJSONArray("Table").getJSONObject(0).getString("Status") : "";
                            if (status.equals("1")) {
                                showResultDialog(GarvaVioFragment.this, message);
                            } else {
                                showMessage(GarvaVioFragment.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "AboutMyHome", "SubmitAboutMyHomeOrBusiness", "Table", requestParams, isPreLogin, null);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request parameters from the given form data
     *
     * @param applicantFormData the applicant form data
     * @return the request parameters
     */
    private Hashtable<String, Object> buildSaveRequest(FormData applicantFormData) {
        // UtilityId, NoOfResidents, AreaDefined and HomeType are sent as fixed zeros.
        // UtilityAccountNumber is the chosen address's account when set, otherwise the form
        // data's, which after login is the stored utility account.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("ModuleID", AppConstants.keys.getModuleId());
        params.put("UtilityId", 0);
        params.put("TemplateTypeId", templateTypeId);

        params.put("SessionCode",
                AppPreferences.getInstance(getContext()).getString("sessioncode"));


        if (!TextUtils.isEmpty(attachmentXml)) {
            params.put("AttachmentXML", attachmentXml);
        }
        params.put("LanguageCode",
                AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));

        if (!isPreLogin) {
            applicantFormData.setUtilityAccountNumber(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }

        params.put("NoOfResidents", 0);
        params.put("AreaDefined", 0);
        params.put("UserID", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        params.put("HomeType", 0);

        if(TextUtils.isEmpty(accountNumber)) {
            params.put("UtilityAccountNumber", applicantFormData.getUtilityAccountNumber());
        } else {
            params.put("UtilityAccountNumber", accountNumber);
        }

        return params;

    }

    private Hashtable<String, Object> buildSubmitRequest(FormData applicantFormData) {
        // After login an empty mobile number is filled from the current meter's phone before it is
        // sent.
        if (SCMUtils.isLoggedIn()) {
            if (TextUtils.isEmpty(applicantFormData.getMobileNumber())) {
                applicantFormData.setMobileNumber(SCMUtils.getCurrentMeter().getPhone());
            }
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("Subject", applicantFormData.getSubject());
        // Integer.parseInt requires templateTypeId to be numeric here.
        params.put("TemplateTypeId", Integer.parseInt(templateTypeId));
        params.put("TopicId", pageIndex);
        String TopicType = getArguments().getString("TopicType", "");
        params.put("UserSignature", "");
        if (!isPreLogin) {
            applicantFormData.setUtilityAccountNumber(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }
        params.put("IsShow", false);
        params.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
        // Latitude and Longitude come from the adapter, so the form must have been bound before
        // this builder runs.
        params.put("Latitude", adapter.getLatitude());
        params.put("Longitude", adapter.getLongitude());
        params.put("MessageBody", applicantFormData.getMessageBody());
        // Offset is SCMUtils.getTimeZoneOffset() parsed as an int.
        params.put("Offset", Integer.parseInt(SCMUtils.getTimeZoneOffset()));
        // A promotionId argument, when present, must be numeric; without one PromotionId is 0.
        if (getArguments().getString("promotionId") != null)
            params.put("PromotionId", Integer.parseInt(getArguments().getString("promotionId")));
        else
            params.put("PromotionId", 0);
        // A stored account number is sent as a long; when none is stored, 0 is sent.
        if (AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey()).length() > 0)
            params.put("AccountNumber", Long.parseLong(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey())));
        else
            params.put("AccountNumber", 0);
        params.put("Reason", currentText);
        params.put("MobileNumber", applicantFormData.getMobileNumber());
        // A TopicType argument of "3" or "4" sets IsDrMode to 1; every other value sends 0.
        if (TopicType.equals("3") || TopicType.equals("4")) {
            params.put("IsDrMode", 1);
        } else {
            params.put("IsDrMode", 0);
        }
        params.put("CustomerName", applicantFormData.getCustomerName());
        params.put("IsRequestForSubmit", true);
        try {
            UsageReport usageReport = SCMUtils.getCurrentMeter();
            // After login an empty form email falls back to the current meter's email; if that
            // read throws, the exception is logged and FromEMail is left out.
            if ((SCMUtils.isNullOrEmpty(applicantFormData.getEmail()) && !isPreLogin))
                params.put("FromEMail", usageReport.getEmail());
            else
                params.put("FromEMail", applicantFormData.getEmail());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(attachmentXml)) {
            params.put("AttachmentXML", attachmentXml);
        }

        // Before login, the account number comes from the form. After login, the stored account is
        // used with the numeric user id of the saved login (the "userId" setting holds the login name).
        if (isPreLogin) {
            params.put("IsPreLogin", true);
            params.put("UtilityAccountNumber", applicantFormData.getUtilityAccountNumber());
        } else {
            params.put("IsPreLogin", false);
            params.put("IsBillingQuery", 0);
            params.put("UserID", Integer.parseInt(SCMUtils.getCurrentMeter().getUserId()));
            params.put("UtilityAccountNumber", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }

        return params;
    }

    private void updateActionBarTitle() {
        // refreshViews calls this only when formType is set, since a switch on a null enum throws.
        String title = "";
        switch (formType) {
            case SERVICE:
                title = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Service_Dashboard_Label));
                break;
            case CONNECT_ME:
                title = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ConnectMe_Dashbord_level));
                break;
            case ABOUT_MY_HOME:
                title = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.AboutMyHome_Header_Label));
                break;
            case ABOUT_MY_BUSINESS:
                title = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.MyAccount_AboutMyBusiness));
                break;
            default:
                break;
        }
        activity.setTitleText(title);
    }

    private void moveMapToLocation() {
        // Centers the map on the stored coordinates at zoom 15; googleMap must be set, which
        // onMapReady does right before calling this.
        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));

    }

    /**
     * Fetches the option lists of the dependent fields of the given form and
     * writes them into the field definitions.
     *
     * @param fieldId id of the form whose dependent fields are loaded
     */
    private void loadOptionLists(final String fieldId) {
        // One request per waiting option field of the given template. Positions refer to that
        // template's list in childFormFields when it is there, and to fieldList otherwise, which
        // is the case for the parent template.
        for (int i = 0; i < dependentFieldIds.get(fieldId).size(); i++) {
            int relativeFieldId = dependentFieldIds.get(fieldId).get(i);
            Hashtable<String, String> params;
            try {

                ArrayList<GarvaVioFieldBO> fieldBOList = null;
                if (childFormFields != null)
                    fieldBOList = childFormFields.get(Integer.parseInt(fieldId));
                if (fieldBOList == null) {
                    fieldBOList = fieldList;
                }
                JSONObject field = new JSONObject(fieldBOList.get(relativeFieldId).getField())
                        .getJSONObject("field");
                // TableName and ColumnName from the field JSON select the server-side list; fields
                // whose JSON cannot be read get no request.
                params = buildTableColumnParams(field.optString("TableName"), field.optString("ColumnName"));
            } catch (JSONException jsonException) {
                params = null;
                jsonException.printStackTrace();
            }
            if (params != null) {
                new ServiceCallTask<ArrayList<GarvaVioOptionBO>>(activity, new ServiceCallTask.ServiceCallback<ArrayList<GarvaVioOptionBO>>() {
                    @Override
                    protected void onError(String errorMessage) {
                        ProgressDialogManager.dismissLoading();

                        SCMUtils.showAlertDialog(GarvaVioFragment.this.getContext(), "Message", errorMessage, 1, "OK", null);
                    }

                    @Override
                    protected void onSuccessWithTag(ArrayList<GarvaVioOptionBO> result, String tag) {
                        try {
                            // The tag has the form "<formId>_<fieldPosition>"
                            String[] params = tag.split("_");
                            String fieldId = params[0];
                            int position = Integer.parseInt(params[1]);
                            ArrayList<GarvaVioFieldBO> field = null;
                            if (childFormFields != null)
                                field = childFormFields.get(Integer.parseInt(fieldId));
                            if (field == null) field = getFormFields(GarvaVioFragment.this);


                            // The fetched names replace the field's items as objects holding only
                            // ML_KEY, so three fetched options give an items.item array of three
                            // such objects; the field JSON is rewritten with just the field key.
                            GarvaVioFieldBO fieldBO = field.get(position);

                            JSONObject fieldStructure = new JSONObject(fieldBO.getField())
                                     .getJSONObject("field");
                            JSONObject items = new JSONObject();
                            JSONArray options = new JSONArray();
                            for (GarvaVioOptionBO option : result) {
                                JSONObject optionObject = new JSONObject();
                                optionObject.put("ML_KEY", option.getName());
                                options.put(optionObject);
                            }
                            items.put("item", options);
                            fieldStructure.put("items", items);
                            JSONObject fieldObject = new JSONObject();
                            fieldObject.put("field", fieldStructure);

                            fieldBO.setField(fieldObject.toString());

                            // The cast to Object makes remove delete the position value from the
                            // list rather than the element at that index. When the template's last
                            // list has arrived, the parent template continues with
                            // loadFieldDetails and a child template with loadFormFields.
                            dependentFieldIds.get(fieldId).remove((Object)position);
                            if(dependentFieldIds.get(fieldId).size() == 0) {
                                if(getTemplateTypeId(GarvaVioFragment.this).equals(fieldId)) {
                                    loadFieldDetails(GarvaVioFragment.this);
                                } else {
                                    loadFormFields(GarvaVioFragment.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "TemplateCreator", "GetOptionListDataMob", "Table", params, false, null, new TypeToken<ArrayList<GarvaVioOptionBO>>() {
                }.getType(), fieldId + "_" + relativeFieldId);
            } else {
                Log.e("Error", "No table/column name found");
            }

        }
    }

    /**
     * Ticks the option matching the current choice: by account number for the home and business
     * address list, by display name for the reason and topic lists.
     */
    private void markSelectedOptions() {
        if (!addressLocked && (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS)) {
            if (accountNumber == null) return;
            for (GarvaVioOptionBO optionBO : options) {
                optionBO.setChecked(optionBO.getValue().equals(accountNumber));
            }
        } else {
            if (currentText == null) return;
            for (GarvaVioOptionBO optionBO : options) {
                optionBO.setChecked(optionBO.getName().equals(currentText));
            }
        }
    }

    /**
     * Parameters for GetUserSetting, which returns the address list: only the stored user id.
     */
    private Hashtable<String, Object> buildUserIdParams() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("UserId", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        return params;
    }

    /**
     * Returns null when either name is null; loadOptionLists logs that and skips the field.
     */
    private Hashtable<String, String> buildTableColumnParams(String tableName, String columnName) {
        if (tableName == null || columnName == null) {
            return null;
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("TableName", tableName);
        params.put("ColumnName", columnName);
        return params;
    }

    private Hashtable<String, Object> buildServiceTopicsParams() {
        // Before login only the language and IsPreLogin 1 are sent; after login the stored user id
        // and account number are added.
        Hashtable<String, Object> serviceTopicsParams = new Hashtable<>();
        if (isPreLogin()) {
            serviceTopicsParams.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
            serviceTopicsParams.put("IsPreLogin", 1);
        } else {
            serviceTopicsParams.put("IsPreLogin", 0);
            serviceTopicsParams.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
            serviceTopicsParams.put("UserID", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
            serviceTopicsParams.put("AccountNumber", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey()));
        }
        return serviceTopicsParams;
    }

    private Hashtable<String, Object> buildConnectMeTopicsParams() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
        // TopicType defaults to "0" when the argument is missing.
        if (getArguments().getString("TopicType") != null)
            params.put("TopicType", getArguments().getString("TopicType"));
        else
            params.put("TopicType", "0");
        return params;
    }

    private Hashtable<String, Object> buildMessageRequest(FormData applicantFormData) {
        // Builds the SERVICE parameters. After login the form's utility account is replaced by the
        // current meter's, and SessionCode, UserID and AccountNumber come from stored preferences.
        if (SCMUtils.isLoggedIn()) {
            if (TextUtils.isEmpty(applicantFormData.getMobileNumber())) {
                applicantFormData.setMobileNumber(SCMUtils.getCurrentMeter().getPhone());
            }
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("Reason", currentText);
        params.put("TemplateTypeId", templateTypeId);
        if (isPreLogin) {
            params.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
        } else {
            applicantFormData.setUtilityAccountNumber(SCMUtils.getCurrentMeter().getUtilityAccountNumber());
            params.put("AccountNumber", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey()));
            params.put("SessionCode", AppPreferences.getInstance(getContext()).getString("sessioncode"));
            params.put("UserID", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        }
        // Missing coordinates are sent as "0".
        params.put("Longitude", adapter.getLongitude() != null ? adapter.getLongitude() : "0");
        params.put("Latitude", adapter.getLatitude() != null ? adapter.getLatitude() : "0");
        params.put("PlaceHolderID", "3");
        // An empty Subject falls back to the selected reason text.
        if (SCMUtils.isNullOrEmpty(applicantFormData.getSubject())) {
            params.put("Subject", currentText);
        } else {
            params.put("Subject", applicantFormData.getSubject());
        }
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        // The usage report is looked up by the form's utility account, which was just replaced by
        // the saved login's one for logged-in users (the "accountNumber" setting holds its account number). Its email is read only after login.
        UsageReport usageReport=dbHelper.getUsageReport(applicantFormData.getUtilityAccountNumber());
        if (SCMUtils.isNullOrEmpty(applicantFormData.getEmail()) && !isPreLogin ) {
            params.put("FromEMail", usageReport.getEmail());
        } else {
            params.put("FromEMail", applicantFormData.getEmail());
        }
        params.put("UtilityId", "0");
        params.put("UtilityAccountNumber", applicantFormData.getUtilityAccountNumber());
        params.put("IsShow", "0");
        params.put("MobileNumber", applicantFormData.getMobileNumber());
        // After login ZipCode and City come from stored preferences; before login ZipCode is "0"
        // and City is taken from the form data.
        if (SCMUtils.isLoggedIn() ) {
            params.put("ZipCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getZipCodeKey()));
            params.put("City", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getCityKey()));
        } else {
            params.put("ZipCode", "0");
            params.put("City", applicantFormData.getCity());
        }

        if (!TextUtils.isEmpty(attachmentXml)) {
            params.put("AttachmentXML", attachmentXml);
        }
        params.put("MessageBody", applicantFormData.getMessageBody());
        return params;
    }

    /**
     * Scrolls first; an off-screen position may have no view holder yet, and then nothing is
     * focused. Only single-line location, single-line numeric and multi-line holders take focus.
     */
    private void focusItem(int pos) {
        recyclerView.scrollToPosition(pos);
        FormFieldAdapter.BaseFieldHolder holder = ((FormFieldAdapter.BaseFieldHolder) recyclerView.findViewHolderForAdapterPosition(pos));
        if (holder == null) return;
        if((holder instanceof FormFieldAdapter.SingleLineLocationHolder) || (holder instanceof FormFieldAdapter.SingleLineNumericHolder) || (holder instanceof FormFieldAdapter.MultiLineHolder)) {
            holder.getInputView().requestFocus();
        }
    }

    /**
     * Does nothing until options are loaded. The picker's result returns to onStateSaved with the
     * action set here, addressList or templateList.
     */
    private void openTemplateList() {
        if (options==null ||options.size() == 0) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowMultiSelect", false);
        bundle.putParcelableArrayList("list", options);
        markSelectedOptions();
        if (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS) {
            bundle.putString("action", "addressList");
        } else {
            bundle.putString("action", "templateList");
        }
        activity.showOptionList(bundle, this);
    }

    /**
     * Picks the template from SCMUtils.getRateCategory(): 2, 3 and 5 give 312, 4 gives 342 and
     * anything else 311, so rate category 4 loads template 342. Without a current meter the stored
     * template id is used, and an empty id shows the no-rate message instead of loading.
     */
    private void resolveTemplate() {
        AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey());
        UsageReport usageReport = SCMUtils.getCurrentMeter();
        int rateCategory;
        if (usageReport != null) {
            rateCategory = SCMUtils.getRateCategory();

            switch (rateCategory) {
                case 2:
                case 3:
                    templateTypeId = "312";
                    break;
                case 4:
                    templateTypeId = "342";
                    break;
                case 5:
                    templateTypeId = "312";
                    break;
                default:
                    templateTypeId = "311";
                    break;
            }
            // The current meter's data is saved through AppUtils.saveLoginData before the fields
            // load.
            AppUtils.saveLoginData(usageReport);
        } else {
            templateTypeId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getTemplateTypeIdKey());
        }
        LogUtils.error("GarvaVioFragment", "templete tag " + templateTypeId);
        if (TextUtils.isEmpty(templateTypeId)) {
            showMessage(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Billing_NoRateInfo)));
        } else {
            loadFields();
        }
    }

    /**
     * Each uploaded field adds an Attachment with its server file name, taken from the label the
     * upload task set, and its collection id; path and type stay empty. One file gives
     * <DynamicAttachments><Attachment>...</Attachment></DynamicAttachments>.
     */
    private void buildAttachmentXml() {
        switch (formType) {
            case SERVICE:
            case CONNECT_ME:
            case ABOUT_MY_HOME:
            case ABOUT_MY_BUSINESS:
                StringBuilder sb = new StringBuilder();
                sb.append("<DynamicAttachments>");
                for (Map.Entry<String,String> entry : attachmentPaths.entrySet()) {
                    sb.append("<Attachment><AttachmentPath></AttachmentPath><AttachmentName>");
                    sb.append(fieldList.get(Integer.parseInt(entry.getKey())).getGarvaVioBO().getLabel());
                    sb.append("</AttachmentName><AttachmentType>");
                    sb.append("</AttachmentType>");
                    sb.append("<TCollectionID>");
                    sb.append(fieldList.get(Integer.parseInt(entry.getKey())).getCollectionId());
                    sb.append("</TCollectionID></Attachment>");
                }

                sb.append("</DynamicAttachments>");
                attachmentXml = sb.toString();
                break;
        }
    }

    /**
     * Decides how the template is chosen: a templateTypeId argument loads it directly and hides
     * the picker; otherwise SERVICE fetches reasons, CONNECT_ME fetches topics, any other type
     * fetches the user's addresses, or with addressLocked the template comes from the current
     * meter.
     */
    private void loadInitialData() {
        if (getArguments() != null && getArguments().getString("templateTypeId") != null) {
            if (getArguments().containsKey("templateTypeId")) {
                templateTypeId = getArguments().getString("templateTypeId");
            }
            if (getArguments().containsKey("templateName")) {
                currentText = getArguments().getString("templateName");
            }
            if (getArguments().containsKey("EncSaveID")) {
                encSaveId = getArguments().getString("EncSaveID");
            }
            containerLayout.setVisibility(View.GONE);
            loadFields();
        } else if (formType == FormType.SERVICE) {
            new WebServiceTask<>(activity, serviceReasonCallback, "Service", "ServiceTopics", "Table2", buildServiceTopicsParams(), isPreLogin, new TypeToken<ArrayList<Service_reason_detail_dataset>>() {
            }.getType());
        } else if (formType == FormType.CONNECT_ME) {
            new WebServiceTask<>(activity, topicListCallback, "ContactUs", "GetAllTopics", "", buildConnectMeTopicsParams(), isPreLogin, new TypeToken<ArrayList<Connectme_topiclist_dataset>>() {
            }.getType());
        } else if (!addressLocked) {
            LogUtils.error("GarvaVioFragment", "Chaecking my form");
            new WebServiceTask<>(activity, formTemplateCallback, "UserLogin", "GetUserSetting", "addressList", buildUserIdParams(), isPreLogin, new TypeToken<ArrayList<HomeProfile>>() {
            }.getType());
        } else {
            resolveTemplate();
        }
    }

    /**
     * dependentFieldIds is recreated for every load. Fields passed in the fieldList argument, as a
     * stacked follow-on form receives them, are used directly; otherwise the template's fields are
     * fetched.
     */
    private void loadFields() {
        dependentFieldIds = new HashMap<>();
        if(getArguments() != null && (fieldList = getArguments().getParcelableArrayList("fieldList")) != null) {
            loadForm();
        } else {
            Hashtable<String, Object> templateParams = new Hashtable<>();
            templateParams.put("TemplateTypeId", templateTypeId);
            new WebServiceTask<>(activity, new WebServiceTask.WebServiceListener<ArrayList<GarvaVioFieldBO>>() {
                @Override
                protected void onError(String error) {
                    SCMUtils.showAlertDialog(GarvaVioFragment.this.getActivity(), "Message", error, 1, "OK", null);
                    ProgressDialogManager.dismissLoading();
                }

                @Override
                protected void onSuccess(ArrayList<GarvaVioFieldBO> response) {
                    GarvaVioFragment.setFormFields(GarvaVioFragment.this, response);
                    // A null entry for the parent template is registered before preparing;
                    // prepareFields replaces it with a list when option fields need their choices
                    // loaded.
                    dependentFieldIds.put(getTemplateTypeId(GarvaVioFragment.this), null);
                    loadForm(GarvaVioFragment.this);
                }
            }, "Dynamic", "GetControlDetailsByTemplate", "Table1", templateParams, true, isPreLogin(), new TypeToken<ArrayList<GarvaVioFieldBO>>() {
            }.getType());
        }
    }

    /**
     * Works in place on one fetched list, parent or child: drops control 12 fields and fields not
     * meant for the login state, converts XML to JSON, sets labels and allowed characters, remaps
     * control ids, records child templates and option fields, and prefills. Removals use
     * remove(i--) so the next field is not skipped.
     */
    private void prepareFields(ArrayList<GarvaVioFieldBO> sfl, String formId) {

        String groupKey = AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getGroupIdKey());
        if (!SCMUtils.isNullOrNullText(groupKey)) {
            // accountRecord is loaded from the stored group id, or the first record as
            // ScmDBHelper.getGroupOrFirst decides, for prefillField to use.
            accountRecord = ScmDBHelper.getInstance(getActivity()).getGroupOrFirst(groupKey);
        }

        for (int i = 0; i < sfl.size(); i++) {

            try {
                GarvaVioFieldBO garvaVioFieldBO = sfl.get(i);
                LogUtils.error("GarvaVioFragment","fields start "+i);
                if(garvaVioFieldBO.getControlId()==12){
                    sfl.remove(i--);

                }
                else {
                    LogUtils.error("FormFragment", "Init field extraction" + garvaVioFieldBO.getField());
                    garvaVioFieldBO.setField(xmlToJsonString(garvaVioFieldBO.getField()));
                    // Fields are child fields when this list is not for the parent template;
                    // buildResponseXml groups them by template.
                    garvaVioFieldBO.setChild(!formId.equals(templateTypeId));
                    if (isDirty) {
                        garvaVioFieldBO.setTemplateTypeId(Integer.parseInt(formId));
                    }

                    JSONObject jsonObject = new JSONObject(garvaVioFieldBO.getField()).getJSONObject("field");
                    // fields not meant for the current login state are dropped
                    if ((isPreLogin && jsonObject.optBoolean("PreLogin", false)) || (!isPreLogin && jsonObject.optBoolean("PostLogin", false))) {

                        if (jsonObject.has("label")) {
                            // LABELML_Key, when present, replaces the label name; %25 is turned
                            // back into % before the key is decoded, looked up and decoded again.
                            garvaVioFieldBO.setLabelName(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(activity, jsonObject.optString("label")), "UTF-8"));
                        }
                        if (jsonObject.has("LABELML_Key")) {
                            garvaVioFieldBO.setLabelName(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(activity, URLDecoder.decode(jsonObject.optString("LABELML_Key").replaceAll("%25", "%"), "UTF-8")), "UTF-8"));
                        }
                        if (garvaVioFieldBO.getControlId() == 1 && jsonObject.has("txtFieldType")
                                && (jsonObject.getString("txtFieldType").equalsIgnoreCase("Account") || jsonObject.getString("txtFieldType").equalsIgnoreCase("Email") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("ZipCode") || jsonObject.getString("txtFieldType").equalsIgnoreCase("UserID")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("MeterNumber") || jsonObject.getString("txtFieldType").equalsIgnoreCase("SSN")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("DL") || jsonObject.getString("txtFieldType").equalsIgnoreCase("Phone")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("CustomerNo") || jsonObject.getString("txtFieldType").equalsIgnoreCase("StreetNo"))) {

                            garvaVioFieldBO.setIsRegistrationField(true);
                            // Registration-style fields get a type from the local database. "2" or
                            // no value keeps the field and sets per-type allowed characters, with
                            // SSN and Phone changing control instead; "0" turns it into control 2;
                            // any other value turns a Phone field into control 19.
                            String value = ScmDBHelper.getInstance(activity).getType(jsonObject.getString("txtFieldType"));
                            if (value.equals("2") || value.equals("")) {
                                String allowedCharaters = "";
                                switch (jsonObject.getString("txtFieldType")) {

                                    case "Account":
                                        allowedCharaters = "/,-";
                                        break;
                                    case "Email":
                                        allowedCharaters = "@,!,#,$,%,&,',*,+,-,/,=,?,^,_,`,{,|,},~,.";
                                        break;
                                    case "ZipCode":
                                        allowedCharaters = "-";
                                        break;
                                    case "UserID":
                                        allowedCharaters = "@,#,$,&,%,*,!,_,-,.";
                                        break;
                                    case "MeterNumber":
                                        allowedCharaters = "/,-";
                                        break;
                                    case "CustomerNo":
                                        allowedCharaters = "/,-";
                                        break;
                                    case "DL":
                                        allowedCharaters = "/,-";
                                        break;
                                    case "SSN":
                                        garvaVioFieldBO.setControlId(2);
                                        break;
                                    case "Phone":
                                        garvaVioFieldBO.setControlId(19);
                                        break;
                                }
                                garvaVioFieldBO.setAllowedSpecialCharacters(allowedCharaters);
                            } else if (value.equals("0")) {
                                garvaVioFieldBO.setControlId(2);
                            }
                            else {
                                if (jsonObject.getString("txtFieldType").equalsIgnoreCase("Phone")) {
                                    garvaVioFieldBO.setControlId(19);
                                    garvaVioFieldBO.setIsRegistrationField(true);
                                }
                            }

                        } else {
                            // Other fields take allowed characters from specialChars with "NA"
                            // removed, URL-decoded before use.
                            String allowedSplChar = jsonObject.optString("specialChars");
                            if (!SCMUtils.isNullOrNullText(allowedSplChar)) {
                                allowedSplChar = allowedSplChar.replaceAll("NA", "");
                            }
                            garvaVioFieldBO.setAllowedSpecialCharacters(URLDecoder.decode(allowedSplChar, "UTF-8"));
                        }

                        // Fixed fields are the ones submitForm maps into FormData by txtFieldType;
                        // an IsLocation field with IsShowMap becomes control 28.
                        if (garvaVioFieldBO.getControlId() == 1 && jsonObject.has("txtFieldType") && (jsonObject.getString("txtFieldType").equalsIgnoreCase("UserName") ||
                                (jsonObject.optBoolean("IsCustomerEmail") && jsonObject.getString("txtFieldType").equalsIgnoreCase("Email")) ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("Subject") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("IsLocation") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("Phone") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("SSN") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("Account") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("Card") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("CVV") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("Routing"))) {
                            garvaVioFieldBO.setIsFixed(true);
                            boolean isShowMap = jsonObject.optBoolean("IsShowMap");
                            if (jsonObject.getString("txtFieldType").equalsIgnoreCase("IsLocation") && isShowMap) {
                                garvaVioFieldBO.setControlId(28);
                            }
                        } else if (garvaVioFieldBO.getControlId() == 2 && jsonObject.has("txtFieldType") && (jsonObject.getString("txtFieldType").equalsIgnoreCase("ZipCode"))) {
                            // Numeric ZipCode fields become control 29, PaymentMode fields become
                            // fixed control 27, and other numeric text fields become fixed control
                            // 2.
                            garvaVioFieldBO.setControlId(29);
                        } else if (garvaVioFieldBO.getControlId() == 1 && jsonObject.has("txtFieldType") && (jsonObject.getString("txtFieldType").equalsIgnoreCase("PaymentMode"))) {
                            garvaVioFieldBO.setControlId(27);
                            garvaVioFieldBO.setIsFixed(true);
                        } else if (garvaVioFieldBO.getControlId() == 1 && jsonObject.optBoolean("numeric")) {
                            garvaVioFieldBO.setControlId(2);
                            garvaVioFieldBO.setIsFixed(true);
                        } else if (garvaVioFieldBO.getControlId() == 11) {
                            // Control 11 fields with Comment "true" become fixed Comment fields
                            // with their own set of allowed characters.
                            if (jsonObject.has("Comment") && jsonObject.getString("Comment").equalsIgnoreCase("true")) {
                                garvaVioFieldBO.setIsFixed(true);
                                jsonObject.remove("Comment");
                                jsonObject.put("txtFieldType", "Comment");
                                garvaVioFieldBO.setAllowedSpecialCharacters("+,-,.,,,/,\\,*,%,#,=,?,<,>");
                            }
                        }

                        ///multi select child form
                        if (formId.equals(templateTypeId)) {
                            // Only fields of the parent template can own child forms; every
                            // option's ChildFormID is registered with a null value in both maps so
                            // loadFieldDetails fetches it.
                            if (garvaVioFieldBO.getControlId() == 8 &&
                                    jsonObject.optString("ReadFromDatabase").equalsIgnoreCase("no") &&
                                    (jsonObject.optString("Option_State").equalsIgnoreCase("Radio") ||
                                            jsonObject.optBoolean("allowMultiSelect"))) {
                                try {
                                    Object itemsData = jsonObject.getJSONObject("items").get("item");
                                    if (childFormFields == null) {
                                        childFormFields = new HashMap<>();
                                    }
                                    if (itemsData instanceof JSONObject) {
                                        childFormFields.put(((JSONObject) itemsData).getInt("ChildFormID"), null);
                                        dependentFieldIds.put(((JSONObject) itemsData).getInt("ChildFormID") + "", null);
                                    } else {
                                        JSONArray jsonArray = (JSONArray) itemsData;
                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            // Options without a ChildFormID register key 0, which
                                            // loadFieldDetails removes before fetching.
                                            childFormFields.put(jsonArray.getJSONObject(x).optInt("ChildFormID", 0), null);
                                            dependentFieldIds.put(jsonArray.getJSONObject(x).optInt("ChildFormID", 0) + "", null);
                                        }
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }

                        applyCheckedItemsDefault(garvaVioFieldBO, jsonObject);

                        /*Smart Form Prefilling*/
                        if (!isPreLogin) { // Checking post login
                            // After login all four form types are prefilled from account data, so
                            // the Subject branch here applies only when formType is none of them.
                            if (formType == FormType.SERVICE || formType == FormType.CONNECT_ME || formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS) {
                                prefillField(garvaVioFieldBO, jsonObject);

                            } else if (jsonObject.optString("txtFieldType").equals("Subject")) {
                                if (getArguments() != null && getArguments().getString("subject") != null) {
                                    jsonObject.put("defaultValue", getArguments().getString("subject"));
                                    JSONObject fieldWrapper = new JSONObject(garvaVioFieldBO.getField());
                                    fieldWrapper.put("field", jsonObject);
                                    garvaVioFieldBO.setField(fieldWrapper.toString());

                                }
                            }
                        } else {
                            // Before login only the Subject field is prefilled, from the subject
                            // argument.
                            if (jsonObject.optString("txtFieldType").equals("Subject")) {
                                if (getArguments() != null && getArguments().getString("subject") != null) {
                                    jsonObject.put("defaultValue", getArguments().getString("subject"));
                                    JSONObject fieldWrapper = new JSONObject(garvaVioFieldBO.getField());
                                    fieldWrapper.put("field", jsonObject);
                                    garvaVioFieldBO.setField(fieldWrapper.toString());

                                }
                            }
                        }
                        if (garvaVioFieldBO.getControlId() == 8) {
                            // ReadFromDatabase "Yes" turns the field into control 29 after login
                            // and control 40 before it.
                            if (jsonObject.optString("ReadFromDatabase").equalsIgnoreCase("Yes")) {

                                if (!isPreLogin) {
                                    garvaVioFieldBO.setControlId(29);
                                } else {
                                    garvaVioFieldBO.setControlId(40);
                                }
                            } else {
                                JSONObject jsonObjectData = new JSONObject(garvaVioFieldBO.getField()).getJSONObject("field");

                                String tableName = jsonObjectData.getString("TableName");
                                String columnName = jsonObjectData.getString("ColumnName");
                                // A TableName or ColumnName of "0" means there is no list to load,
                                // so the field is not recorded; continue also skips the log line
                                // below.
                                if ((tableName != null && !tableName.equalsIgnoreCase("null") && !tableName.isEmpty() && tableName.equalsIgnoreCase("0")) || (columnName != null && !columnName.equalsIgnoreCase("null") && !columnName.isEmpty() && columnName.equalsIgnoreCase("0"))) {
                                    continue;
                                }
                                ArrayList<Integer> multiChoiceFindId = dependentFieldIds.get(formId);
                                if (multiChoiceFindId == null) {
                                    multiChoiceFindId = new ArrayList<>();
                                }
                                // Earlier removals have already happened and later ones only touch
                                // positions after i, so i is the field's final index in sfl, which
                                // loadOptionLists later reads.
                                multiChoiceFindId.add(i);
                                dependentFieldIds.put(formId, multiChoiceFindId);


                            }
                        }
                        LogUtils.error("GarvaVioFragment", "fields finished.,... " + i);
                    } else {
                        sfl.remove(i--);
                    }
                }
            }catch (Exception e){
                // A field that throws is logged and stays in the list in whatever state it
                // reached.
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the login state, address lock and reason from the arguments, binds the views and sets
     * the shared blank message; getArguments() must not be null here.
     */
    private void initFromArguments() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        isPreLogin = getArguments().getBoolean("IS_FROM_PRE_LOGIN", false);
        addressLocked = getArguments().getBoolean("isFromMyAccount");
        if(getArguments().containsKey("reasonId"))
            reasonId = getArguments().getString("reasonId", "");
        System.out.println("nextButtonClick state===" + isSubmitStep);
        bindViews();
        blankMessage = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_All_Blank_Message));
    }

    private void refreshViews() {
        // Configures the screen for the form type: Save shows only for home and business forms
        // with saveoptionshow, the picker row hides for address-locked forms, and SERVICE and
        // CONNECT_ME get their reason label and disclaimer.
        bindViews();
        if (formType != null){
            updateActionBarTitle();
        }
        if(formType == FormType.CONNECT_ME || formType == FormType.SERVICE){
            saveButton.setVisibility(View.GONE);
        } else if (getArguments() != null
                && getArguments().containsKey("saveoptionshow")
                && getArguments().getBoolean("saveoptionshow", false)) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        titleView.setHint(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Place_Select)));
        if (((formType == FormType.ABOUT_MY_HOME) || (formType == FormType.ABOUT_MY_BUSINESS)) && addressLocked) {
            containerLayout.setVisibility(View.GONE);
        } else if (((formType == FormType.ABOUT_MY_HOME) || (formType == FormType.ABOUT_MY_BUSINESS)) && isPreLogin) {
            checkBox.setVisibility(View.VISIBLE);
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Electric_Vehicle_ChargingStation_Address)));
        } else if (formType == FormType.SERVICE) {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Reason)));
            disclaimerLayout.setVisibility(View.VISIBLE);

            // Reasons 198 and 199 show the extra point disclaimer, using a built-in English text
            // when no translation exists.
            if ("198".equalsIgnoreCase(reasonId) || "199".equalsIgnoreCase(reasonId)) {

                String disclaimerTxt = SCMUtils.getLocalizedString(R.string.ML_EXTRA_POINT_DISCLAIMER);

                disclaimerTxt = SCMUtils.isNullOrNullText(disclaimerTxt)
                        ? "Physical installation is subject to adherence of Acme Energy safety processes."
                        : disclaimerTxt;

                ((GarvaVioActivity) getActivity())
                        .setupDisclaimer(disclaimerText, descriptionView,
                                disclaimerTxt);
            } else {

                ((GarvaVioActivity) getActivity())
                        .setupDisclaimer(disclaimerText, descriptionView,
                                SCMUtils.getLocalizedString(R.string.Service_disclaimer));
            }
        } else if (formType == FormType.CONNECT_ME) {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.ConnectMe_Topic)));

            if (isPreLogin) {
                ((GarvaVioActivity) getActivity()).setupDisclaimer(disclaimerText, descriptionView, SCMUtils.translateLabel(getString(R.string.ConnectMe_disclaimer_prelogin)));
            } else {

                ((GarvaVioActivity) getActivity()).setupDisclaimer(disclaimerText, descriptionView, SCMUtils.translateLabel(getString(R.string.ConnectMe_disclaimer)));
            }
        } else {
            reasonLabel.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Electric_Vehicle_ChargingStation_Address)));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Submit starts as Next in save-enabled mode and as Submit otherwise; both buttons get the
        // primary color and this fragment as click listener.
        if (getArguments() != null
                && getArguments().containsKey("saveoptionshow")
                && getArguments().getBoolean("saveoptionshow", false)) {

            submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Next)));
        } else {
            submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Submit)));
        }
        SCMUtils.setViewBackgroundColor(submitButton, AppPreferences.getInstance(getActivity()).getPrimaryColor());
        SCMUtils.setViewBackgroundColor(saveButton, AppPreferences.getInstance(getActivity()).getPrimaryColor());
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTemplateList(GarvaVioFragment.this);
            }
        });
    }

    /**
     * Checks only fields whose GarvaVioBO title is Email and whose value is not empty; a failing
     * value is focused and the ML_CONNECTME_Txt_ReporterEmail text is shown.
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

    /**
     * The part before @ allows letters, digits, underscores and hyphens in dot-separated pieces;
     * the part after @ allows only letters and digits between dots and must end in a dot followed
     * by at least two letters, so a domain with a hyphen or no dot fails.
     */
    private static boolean isValidEmail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_STRING);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onCodeResult(String message, String tag, int code) {
        // The message is compared with ErrorMessages.SESSION_EXPIRED ignoring case; a match sends
        // the user to login through the host activity.
        if (message.equalsIgnoreCase(ErrorMessages.SESSION_EXPIRED)) {
            ProgressDialogManager.dismissLoading();
            ((BaseActivity) getActivity()).navigateToLogin(getActivity());
        } else {
            // A charge-data failure dismisses the progress dialog and shows the
            // unknown-payment-status alert.
            if (null != tag && tag.equalsIgnoreCase("GET_EXTRA_POINT_CHARGE_DATA")) {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getContext(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
            } else if (null != tag && tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST")) {
                submitButton.setEnabled(true);
                dataRequester.insertUpdateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(getContext()).getString(AppConstants.Companion.getAccountNumberKey()), billDeskResponse.getTransactionID(),
                        paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                        paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                        "", "", "", "", 2, 0);
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), message);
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
        // A malformed reply ends the current step: the loader is dismissed and Submit is enabled
        // again.
        ProgressDialogManager.dismissLoading();
        submitButton.setEnabled(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Location updates start once the Google API client connects, which onStart requests.
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                stopLocationUpdates();
            }
        }
    }

    @Override
    public void onStateSaved(Bundle data) {
        // Handles the option picker's result by action: optionList goes to the adapter,
        // templateList reloads the form for the picked topic (template id "0" and topic 0 when
        // missing), and addressList stores the account and address text and resolves the template.
        String action = data.getString("action");
        if (action.equalsIgnoreCase("optionList")) {
            adapter.applyResponse(data);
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
    public void onMessage(String message, String requestTag) {
        // Message-only replies also end the current step: the loader is dismissed and Submit is
        // enabled again.
        ProgressDialogManager.dismissLoading();
        submitButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Restarts location updates when the client is still connected, then passes the stored
            // coordinates to updateLocation; any exception is logged.
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    startLocationUpdates();
                }
            }
            LocationManager locationService = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            updateLocation(latitude, longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // The client connects while the screen is visible and disconnects in onStop before the
        // superclass call.
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Create location request.
     */
    protected void createLocationRequest() {
        // Requests updates every 10 seconds and accepts them as often as every 5 seconds, at high
        // accuracy.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Start location updates.
     */
    protected void startLocationUpdates() {
        // Either fine or coarse location permission is enough; with neither, no updates are
        // requested.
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
        // Successful replies, routed by tag. The paid path runs GET_EXTRA_POINT_CHARGE_DATA, then
        // the charges dialog, MAINTAINANCE_TAG, the payment screen, POST_EXTRA_POINT_REQUEST,
        // UPDATE_SAP_POSTING_DATA_TAG and SERVICE_NOTIFICATION; the other paths are
        // POST_SAP_SERVICE_REQUEST to submitServiceRequest and POST_SAP_COMPLAINTS to
        // submitContactUs.
        if (responseBO != null && tag != null && responseBO.isSucceeded()) {
            ProgressDialogManager.dismissLoading();
            switch (tag) {
                case "GET_EXTRA_POINT_CHARGE_DATA":
                    if (responseBO.getData() instanceof ExtraPointChargeData) {
                        chargeDataResponse = (ExtraPointChargeData) responseBO.getData();
                        showGatewayChargesDialog(chargeDataResponse);
                    } else {
                        AppUtils.showAlertWithUpdate(getContext(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
                    }
                    break;
                case "UPDATE_SAP_POSTING_DATA_TAG":
                    // With an extra point reply, SERVICE_NOTIFICATION is sent with the reason,
                    // account, notification number, email, mobile and, when known, the current
                    // meter's user name; without one, the pending message is shown.
                    if (null != extraPointResponse) {
                        ProgressDialogManager.showLoading(getContext());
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
                        dataRequester.sendContactEmailSms("SERVICE_NOTIFICATION", map);
                    } else {
                        extraPointResponse = null;
                        showResultDialog(PaymentUtils.helper.buildPendingMessage(currentText));
                    }
                    break;
                case "POST_EXTRA_POINT_REQUEST":
                    submitButton.setEnabled(true);
                    if (responseBO.getData() instanceof ExtraPointResponseData) {
                        ProgressDialogManager.showLoading(getContext());
                        extraPointResponse = (ExtraPointResponseData) responseBO.getData();
                        // Records the successful posting with the payment transaction id and the
                        // returned notification number, passing 1 where the failure paths pass 2.
                        dataRequester.insertUpdateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(getContext()).getString(AppConstants.Companion.getAccountNumberKey()), billDeskResponse.getTransactionID(),
                                paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                                paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                                "", "", "", extraPointResponse.getNotificationNo(), 1, 0);
                    }
                    break;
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

                            saveParams.put("Trackingid", notificationNo);
                        }
                        submitServiceRequest();
                    }
                    break;
                case "MAINTAINANCE_TAG":
                    if (responseBO.getData() instanceof ResponseStatus) {
                        ResponseStatus maintenanceData = (ResponseStatus) responseBO.getData();
                        // A successful reply flagged as a warning means maintenance: all
                        // activities finish and the login screen opens with the maintenance data;
                        // otherwise the payment screen opens.
                        if (maintenanceData.isSuccess() && maintenanceData.isWarning()) {
                            Intent intent = new Intent(getContext(), SCMUtils.getLoginClass(getContext()));
                            intent.putExtra("maintainanceDataEntity", maintenanceData);
                            if (null != getActivity())
                                getActivity().finishAffinity();
                            startActivity(intent);
                        } else {
                            launchBillDeskPayment();
                        }
                    }
                    break;
                case "SERVICE_NOTIFICATION":
                    // Clearing both responses ends the payment cycle, so the next SERVICE submit
                    // with a paid reason starts with a new charge request.
                    billDeskResponse = null;
                    extraPointResponse = null;
                    showResultDialog(responseBO.getMessage());
                    break;
            }
        } else {
            // Failed POST_SAP_COMPLAINTS or POST_EXTRA_POINT_REQUEST replies re-enable Submit; a
            // complaint failure shows the registration error text, or the default error when that
            // text is empty.
            if (tag != null && (tag.equalsIgnoreCase("POST_SAP_COMPLAINTS") || tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST"))
                    && getLabelHelper() != null) {
                submitButton.setEnabled(true);
                ProgressDialogManager.dismissLoading();
                String response = getLabelHelper().getTextByKey(getString(R.string.Ml_SAP_Cust_Registration), getLanguageCode());
                if (SCMUtils.isNullOrNullText(response)) {
                    response = getLabelHelper().getTextByKey(getString(R.string.Ml_SAP_Cust_Registration), getLanguageCode());
                }
                if (SCMUtils.isNullOrNullText(response)) {
                    response = ErrorMessages.DEFAULT_ERROR;
                }
                if (tag.equalsIgnoreCase("POST_EXTRA_POINT_REQUEST")) {
                    ProgressDialogManager.showLoading(getContext());
                    dataRequester.insertUpdateSapPostingData("UPDATE_SAP_POSTING_DATA_TAG", AppPreferences.getInstance(getContext()).getString(AppConstants.Companion.getAccountNumberKey()), billDeskResponse.getTransactionID(),
                            paymentInfo.containsKey("cityName") ? (String) paymentInfo.get("cityName") : "",
                            paymentInfo.containsKey("process") ? (String) paymentInfo.get("process") : "",
                            "", "", "", "", 2, 0);
                    // The paid request was not filed: the result dialog's OK ends the form
                    billDeskResponse = null;
                } else {
                    AppUtils.showAlertWithUpdate(getActivity(), response);
                }
            } else if (tag != null && tag.equalsIgnoreCase("GET_EXTRA_POINT_CHARGE_DATA")) {
                ProgressDialogManager.dismissLoading();

                AppUtils.showAlertWithUpdate(getContext(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS));
            } else if (tag != null && tag.equalsIgnoreCase("UPDATE_SAP_POSTING_DATA_TAG")) {
                ProgressDialogManager.dismissLoading();
                extraPointResponse = null;
                showResultDialog(PaymentUtils.helper.buildPendingMessage(currentText));
            } else {
                ProgressDialogManager.dismissLoading();
                if (responseBO != null && !TextUtils.isEmpty(responseBO.getErrorMessage())) {
                    AppUtils.showAlertWithUpdate(getActivity(), responseBO.getErrorMessage());
                } else {
                    AppUtils.showAlertWithUpdate(getActivity(), ErrorMessages.DEFAULT_ERROR);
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
        // Acts only when the form has a map field: it shows the GPS-disabled prompt while the form
        // is not yet sent, asks for the map, whose onMapReady centers it, and stores the
        // coordinates only while no map is ready.
        if (adapter != null && adapter.getMapFragment() != null) {
            if (!locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER) && !formSent) {
                adapter.showGpsDisabledDialog();
            }
            adapter.getMapFragment().getMapAsync(this);
            if (googleMap == null) {
                latitude = lat;
                longitude = lng;
            }
        }
    }

    /**
     * Gets the holiday dates.
     *
     * @return the holiday dates
     */
    public ArrayList<String> getHolidayDates() {
        return holidayDates;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The flag passed to setMyLocationEnabled is false only when neither location
        // permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
        } else {
            googleMap.setMyLocationEnabled(true);
        }
        // Map clicks and marker drags are sent to this fragment, then the camera moves to the
        // stored coordinates.
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMarkerDragListener(this);
        moveMapToLocation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: arguments and views first, then the font, then view setup, and data
        // loading last, since it uses the bound views and the values read from the arguments.
        super.onActivityCreated(savedInstanceState);
        initFromArguments();
        getFontHelper().applyFont((ViewGroup) rootView);
        refreshViews();
        loadInitialData();

        // Home and business forms hide Submit and disable the footer when the stored pre-login
        // flag is "1" or when no login is needed.
        if ((formType == FormType.ABOUT_MY_HOME)
                || (formType == FormType.ABOUT_MY_BUSINESS)) {
            if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getPreLoginFlagKey()).equalsIgnoreCase("1") || !AppUtils.needsLogin()) {
                submitButton.setVisibility(View.GONE);
                PaymentUtils.helper.disableView(footerLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 11, 22, 33 and 44 are attachment pickers, and each
        // returns its file in the "filePath" extra.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            String filePath = intent.getExtras().getString("filePath");

            if (requestCode == 11 || requestCode == 22 || requestCode == 33 || requestCode == 44) {
                if (!TextUtils.isEmpty(filePath)) {
                    adapter.setImagePath(filePath);
                }
            }
        }

        // Result of the BillDesk payment screen
        if (requestCode == 12201) {
            String unknownPayment = "We apologize for the inconvenience but our services are currently unavailable. Please try again after some time.";

            // Only RESULT_OK with a readable billdesk_response whose status is true counts as
            // paid; every other outcome enables Submit again and shows the unknown-status message,
            // or the built-in text when no translation exists.
            if (resultCode == Activity.RESULT_OK) {
                boolean paymentSuccess = false;
                String billDeskMessage = "";
                if (intent != null && intent.getExtras() != null) {
                    String result = intent.getExtras().getString("billdesk_response", "{}");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            billDeskResponse = new BillDeskDataResponse(object);
                            paymentSuccess = billDeskResponse.getStatus();
                            billDeskMessage = billDeskResponse.getMessage();
                        } catch (Exception exception) {
                            // Treated as an unsuccessful payment below
                        }
                    }
                    // A paid result shows the pending message when the payment message is blank,
                    // else the tracking message; OK on that dialog then files the request.
                    if (paymentSuccess) {
                        if (billDeskMessage.trim().isEmpty()) {
                            showResultDialog(PaymentUtils.helper.buildPendingMessage(currentText));

                        } else {
                            showResultDialog(PaymentUtils.helper.buildTrackingMessage(billDeskMessage));
                        }
                    } else {
                        String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                        if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                            unknownPaymentStatusText = unknownPayment;
                        }
                        AppUtils.showAlertWithUpdate(getContext(), unknownPaymentStatusText);
                        submitButton.setEnabled(true);
                    }

                } else {
                    submitButton.setEnabled(true);
                    String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                    if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                        unknownPaymentStatusText = unknownPayment;
                    }
                    AppUtils.showAlertWithUpdate(getContext(), unknownPaymentStatusText);
                }
            } else {
                submitButton.setEnabled(true);
                String unknownPaymentStatusText = SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS);
                if (SCMUtils.isNullOrNullText(unknownPaymentStatusText)) {
                    unknownPaymentStatusText = unknownPayment;
                }
                AppUtils.showAlertWithUpdate(getContext(), unknownPaymentStatusText);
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
                // In save-enabled mode, isSubmitStep picks the mode: true submits as mode 0, false
                // as mode 2. Without saving, submit always uses mode 0. currentPage stores the
                // mode and is read back through getSubmitMode.
                if (getArguments() != null && getArguments().containsKey("saveoptionshow") && getArguments().getBoolean("saveoptionshow", false)) {
                    if (isSubmitStep) {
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
                // When isSubmitStep is set, Save works as a reset: it restores the labels, clears
                // the flag, returns to mode 0 and resets the form. Otherwise it submits as mode 1.
                if (isSubmitStep) {
                    saveButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Save)));
                    submitButton.setText(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Next)));
                    isSubmitStep = false;
                    currentPage = 0;
                    adapter.notifyDataSetChanged();

                } else {
                    submitForm(1);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The values are cast to float before storing, so only about seven significant digits are
        // kept.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location request is built before the client so onConnected can use it; the client
        // itself connects in onStart, and dataRequester reports to this fragment.
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        dataRequester = new ServiceRequestApi(new CityParser(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.ggl.gujaratgas.R.layout.activity_smart_form, container, false);
        return rootView;
    }



    @Override
    public void onPermissionGranted(FragmentRef fragment) {

    }

    @Override
    public void onPermissionDenied(FragmentRef fragment) {

    }

    @Override
    public void onSettingsOpen(FragmentRef fragment) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // Uploads every attachment, stores the returned file name in its field and then sends the form.
    private class AttachmentUploadTask extends AsyncTask<String, String, Boolean> {
        FormData formData;
        int index;
        ProgressDialog progressDialog;
        /**
         * The constructor starts the task itself, so creating it, as submitForm does, is enough to
         * run it.
         */
        AttachmentUploadTask(FormData formData, int index) {
            this.formData = formData;
            this.index = index;
            this.execute();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = SCMUtils.showLoader(activity);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Runs off the main thread; each file is uploaded under a name built by
                // AppUtils.buildEncryptedImageUrl, and the file name the server returns replaces
                // the field's label.
                for (Map.Entry<String, String> field : attachmentPaths.entrySet()) {
                    File file = new File(field.getValue());
                    String fileName = file.getName();
                    String cipherText = AppUtils.buildEncryptedImageUrl(file.getName(), "Notification");
                    try {
                        // If the upload throws, the task ends with false and the form is not sent.
                        fileName = WebServices.uploadImage(cipherText, field.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    // The map key is the field's fieldList position, as recorded in submitForm.
                    fieldList.get(Integer.parseInt(field.getKey())).getGarvaVioBO().setLabel(fileName);
                }

                // The attachment XML is built only after every label holds the server file name,
                // since it reads those labels.
                buildAttachmentXml();



            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            super.onPostExecute(isSuccessful);

            try {
                SCMUtils.hideLoader(progressDialog);
                if (isSuccessful) {
                    // Back on the main thread the form is sent in the mode captured at
                    // construction; a failed upload shows the generic error instead.
                    sendGarvaVio(formData, index);
                } else {
                    SCMUtils.showAlertDialog(activity, ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.Common_Message)), ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.SmartHome_Appliance_Detail_Error)), 1, ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(com.ggl.gujaratgas.R.string.Common_OK)), null);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    // Accepts letters, digits, whitespace and the extra characters given as a comma-separated list;
    // a space typed into an empty field is rejected.
    public static class AlphanumericInputFilter implements InputFilter {

        private String pattern;
        private boolean checkPattern = false;
        public AlphanumericInputFilter(String allowedCharacters) {

            // Builds a character class of letters, digits, whitespace and the listed characters.
            // Example: "/,-" gives [0-9a-zA-Z/\-\s]+; an empty piece between two commas adds a
            // literal comma, a hyphen is escaped and a backslash is doubled.
            if (TextUtils.isEmpty(allowedCharacters)) {
                pattern = "[0-9a-zA-Z\\s]+";
            } else {
                String[] chars = allowedCharacters.split(",");
                StringBuilder sBuild = new StringBuilder();
                sBuild.append("[0-9a-zA-Z");
                for (String c : chars) {
                    if (c.equals("")) {
                        sBuild.append(",");
                    } else if (c.equals("-")) {
                        sBuild.append("\\-");
                    } else if (c.equals("\\")) {
                        sBuild.append("\\\\");
                    } else {
                        sBuild.append(c);
                    }
                }
                sBuild.append("\\s]+");
                pattern = sBuild.toString();
            }
        }

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            // A space typed into an empty field fails checkPattern, and empty input such as a
            // deletion passes through. Any other insertion is kept only when all of it matches,
            // otherwise it is dropped whole; with "/,-", typing "A-1" is kept and "A#1" is
            // dropped.
            checkPattern = !charSequence.equals(" ") || dest.toString().length() != 0;
            if (charSequence.equals("")) {
                return charSequence;
            }
            boolean keepOriginal;
            try {
                keepOriginal = checkPattern && charSequence.toString().matches(pattern);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            if (keepOriginal) {
                checkPattern = false;
                return charSequence;
            } else {
                return "";
            }
        }

    }

    /**
     * Static helpers that the anonymous listeners call with GarvaVioFragment.this to reach private
     * state; each forwards to the field or method of the same name.
     */
    private static GarvaVioActivity getActivity(GarvaVioFragment fragment) {
        return fragment.activity;
    }

    private static Hashtable<String, Object> getParamsTable(GarvaVioFragment fragment) {
        return fragment.requestParams;
    }

    private static void setSubmitStep(GarvaVioFragment fragment, boolean submitStep) {
        fragment.isSubmitStep = submitStep;
    }

    private static Button getSaveButton(GarvaVioFragment fragment) {
        return fragment.saveButton;
    }

    private static void showResultDialog(GarvaVioFragment fragment, String message) {
        fragment.showResultDialog(message);
    }

    private static void showMessage(GarvaVioFragment fragment, String message) {
        fragment.showMessage(message);
    }

    private static void showErrorDialog(GarvaVioFragment fragment, String message) {
        fragment.showErrorDialog(message);
    }

    private static FormFieldAdapter getAdapter(GarvaVioFragment fragment) {
        return fragment.adapter;
    }

    private static RecyclerView getRecyclerView(GarvaVioFragment fragment) {
        return fragment.recyclerView;
    }

    private static RelativeLayout getFooterLayout(GarvaVioFragment fragment) {
        return fragment.footerLayout;
    }

    private static void setEncSaveId(GarvaVioFragment fragment, String encSaveId) {
        fragment.encSaveId = encSaveId;
    }

    private static void applyDefaultValues(GarvaVioFragment fragment, ArrayList<GarvaVioFieldBO> fields, HashMap<Integer, GarvaVioResponseBO> responses) {
        fragment.applyDefaultValues(fields, responses);
    }

    private static ArrayList<GarvaVioFieldBO> getFormFields(GarvaVioFragment fragment) {
        return fragment.fieldList;
    }

    private static void setFormFields(GarvaVioFragment fragment, ArrayList<GarvaVioFieldBO> fields) {
        fragment.fieldList = fields;
    }

    private static void expandChildForms(GarvaVioFragment fragment, HashMap<Integer, GarvaVioResponseBO> responses) throws JSONException {
        fragment.expandChildForms(responses);
    }

    private static void buildForm(GarvaVioFragment fragment) {
        fragment.buildForm();
    }

    private static void prepareFields(GarvaVioFragment fragment, ArrayList<GarvaVioFieldBO> fields, String formId) {
        fragment.prepareFields(fields, formId);
    }

    private static void sortFields(GarvaVioFragment fragment, ArrayList<GarvaVioFieldBO> fields) {
        fragment.sortFields(fields);
    }

    private static void loadOptionLists(GarvaVioFragment fragment, String formId) {
        fragment.loadOptionLists(formId);
    }

    private static void loadFormFields(GarvaVioFragment fragment) throws JSONException {
        fragment.loadFormFields();
    }

    private static void loadFieldDetails(GarvaVioFragment fragment) throws JSONException {
        fragment.loadFieldDetails();
    }

    private static String getTemplateTypeId(GarvaVioFragment fragment) {
        return fragment.templateTypeId;
    }

    private static void loadForm(GarvaVioFragment fragment) {
        fragment.loadForm();
    }

    private static void setHolidayDates(GarvaVioFragment fragment, ArrayList<String> holidayDates) {
        fragment.holidayDates = holidayDates;
    }

    private static ArrayList<String> getHolidayDates(GarvaVioFragment fragment) {
        return fragment.holidayDates;
    }

    private static void setOptions(GarvaVioFragment fragment, ArrayList<GarvaVioOptionBO> options) {
        fragment.options = options;
    }

    private static ArrayList<GarvaVioOptionBO> getOptions(GarvaVioFragment fragment) {
        return fragment.options;
    }

    private static void setSelectedItem(GarvaVioFragment fragment, String label, String templateId, int position) {
        fragment.setSelectedItem(label, templateId, position);
    }

    private static boolean isPreLogin(GarvaVioFragment fragment) {
        return fragment.isPreLogin;
    }

    private static boolean isAddressLocked(GarvaVioFragment fragment) {
        return fragment.addressLocked;
    }

    private static void setAccountNumber(GarvaVioFragment fragment, String accountNumber) {
        fragment.accountNumber = accountNumber;
    }

    private static void setCurrentText(GarvaVioFragment fragment, String text) {
        fragment.currentText = text;
    }

    private static String getCurrentText(GarvaVioFragment fragment) {
        return fragment.currentText;
    }

    private static TextView getTitleView(GarvaVioFragment fragment) {
        return fragment.titleView;
    }

    private static void resolveTemplate(GarvaVioFragment fragment) {
        fragment.resolveTemplate();
    }

    private static void setFormSent(GarvaVioFragment fragment, boolean sent) {
        fragment.formSent = sent;
    }

    private static void openTemplateList(GarvaVioFragment fragment) {
        fragment.openTemplateList();
    }
}
