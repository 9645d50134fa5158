package com.solsavo.scm_mobile.fragments.smartforms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FormFieldAdapter;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioResponseBO;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import app.common.PermissionCallback;
import app.common.OnStateSavedListener;
import app.callback.ResponseListener;
import app.webservice.UserServiceApi;
import app.async.WebServiceTask;

import dbtasks.DbTasks;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GarvaVioFragment extends BaseFragment implements
        View.OnClickListener, PermissionCallback, OnStateSavedListener, s4.f_2, c_2.b_2, t4.c_2.c_3, t4.c_2.f_2, t4.e_2, ResponseListener

{

    public static Button submitButton;
    public t4.c_2 apiClient;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    HashMap<String, String> attachmentPaths;
    HashMap<String, ArrayList<Integer>> dependentFieldIds;
    private RecyclerView recyclerView;
    private FormFieldAdapter adapter;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private ArrayList<GarvaVioFieldBO> displayFields;
    private GarvaVioActivity activity;
    private RelativeLayout footerLayout;
    private boolean isPreLogin;
    private TextView titleView;
    private TextView projectTitle;
    private boolean formSent;
    private RelativeLayout reasonsLayout;
    private String encSaveId;
    /** The request parameters for submitContactUs. */
    private Hashtable<String, Object> requestParams;
    /** The request parameters for submitServiceRequest. */
    private Hashtable<String, Object> saveParams;
    private DialogInterface pendingDialog;
    private UserServiceApi currentFormKey;
    public FormType formType;
    public int currentPage = 0;
    /** The reason identifier. */
    private String reasonId = "";

    private void submitContactUs() {

        new WebServiceTask<String>(j0(), new WebServiceTask.WebServiceListener<String>() {
            @Override
            protected void onError(String errorMessage) {
                ProgressDialogManager.dismissLoading();
                // Alert user
                String title = getDbHelper().getLabel(R0(R.string.Common_Message), getLanguageCode());
                String btnTitle = getDbHelper().getLabel(R0(R.string.Common_OK), getLanguageCode());
                SCMUtils.showAlertDialog(a0(), title, errorMessage, 1, btnTitle, null);
            }

            @Override
            protected void onDataLoaded(String data) {
                LogUtils.debug("GarvaVioFragment", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String Message = "";

                    // "Table" can come back either as a single object or as an array; only the
                    // first array element is read.
                    if (jsonObject.has("Table")) {
                        Object json = new JSONTokener(jsonObject.getString("Table")).nextValue();
                        if (json instanceof JSONObject)
                            Message = jsonObject.getJSONObject("Table").getString("Message");
                        else if (json instanceof JSONArray)
                            Message = jsonObject.getJSONArray("Table").getJSONObject(0).getString("Message");
                    } else {
                        // Without a "Table", the server's exception message is shown, or a local
                        // error text if there is none.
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
                            // topic saves the header locally with the promotion, user and account
                            // taken from the request params.
                            if (jsonObject.getJSONObject("Table").getString("Status").equalsIgnoreCase("1")) {
                                strResult = jsonObject.getJSONObject("Table").getString("Message");
                                if (jsonObject.getJSONObject("Table").has("TopicName")) {
                                    if (jsonObject.getJSONObject("Table").getString("TopicName").equalsIgnoreCase("Rebates")) {
                                        String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                        String userId = "" + getParamsTable(GarvaVioFragment.this).get("UserID");
                                        String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                        DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "REBATE");
                                    } else if (jsonObject.getJSONObject("Table").getString("TopicName").equalsIgnoreCase("Programs")) {
                                        String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                        String userId = "" + getParamsTable(GarvaVioFragment.this).get("UserID");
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
                                    String userId = "" + getParamsTable(GarvaVioFragment.this).get("UserID");
                                    String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                    DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "REBATE");
                                }
                                if (jsonObject.getJSONArray("Table").getJSONObject(0).getString("TopicName").equalsIgnoreCase("Programs")) {
                                    String accountNumber = "" + getParamsTable(GarvaVioFragment.this).get("AccountNumber");
                                    String userId = "" + getParamsTable(GarvaVioFragment.this).get("UserID");
                                    String promotionId = "" + getParamsTable(GarvaVioFragment.this).get("PromotionId");
                                    DbTasks.saveHeaders(getDbHelper(), promotionId, "1", userId, accountNumber, "PROGRAM");
                                }
                            }
                        }
                        // Success is taken as a non-empty message. If the status is not "1" in the
                        // Table branch, nothing is shown to the user.
                        if (!strResult.isEmpty()) {
                            if ((h0() != null) && (h0().containsKey("saveoptionshow") && (h0().getBoolean("saveoptionshow", false)))) {
                                setDirty(GarvaVioFragment.this, false);
                                submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                                getSubmitButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            }
                            updateTitle(GarvaVioFragment.this, strResult);
                        }
                    } else {
                        showMessage(GarvaVioFragment.this, Message);
                        if ((h0() != null) && (h0().containsKey("saveoptionshow") && (h0().getBoolean("saveoptionshow", false)))) {
                            setDirty(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSubmitButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            // On failure with the save option shown, the form goes back to the
                            // first page and the adapter is notified.
                            currentPage = 0;
                            getAdapter(GarvaVioFragment.this).o();
                        }

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

        }, "ContactUs", "SetConnectMeRequest", "Table", requestParams, isPreLogin, null);


    }

    private void submitServiceRequest() {

        new WebServiceTask<String>(j0(), new WebServiceTask.WebServiceListener<String>() {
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
                    // Here success needs both a "Table" and status "1" in its first row; this call
                    // expects "Table" to be an array.
                    if (jsonObject.has("Table") && jsonObject.getJSONArray("Table").getJSONObject(0).getString("Status").equals("1")) {
                        updateTitle(GarvaVioFragment.this, Message);
                        if ((h0() != null) && (h0().containsKey("saveoptionshow")) && h0().getBoolean("saveoptionshow", false)) {
                            setDirty(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSubmitButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                        }
                    } else {
                        showMessage(GarvaVioFragment.this, Message);
                        if ((h0() != null) && (h0().containsKey("saveoptionshow")) && h0().getBoolean("saveoptionshow", false)) {
                            setDirty(GarvaVioFragment.this, false);
                            submitButton.setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Next)));
                            getSubmitButton(GarvaVioFragment.this).setText(ScmDBHelper.lookupTextOrDefault(getActivity(GarvaVioFragment.this), getActivity(GarvaVioFragment.this).getResources().getString(R.string.Common_Save)));
                            currentPage = 0;
                            getAdapter(GarvaVioFragment.this).o();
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

        for (int i = 0; i < fieldList.size(); i++) {
            GarvaVioFieldBO currField = fieldList.get(i);
            // Only fields with a saved response get a defaultValue; the others keep whatever is
            // already in their JSON.
            if (responsesMap.containsKey(currField.getTCollectionId())) {

                try {
                    JSONObject json = new JSONObject(currField.getField());
                    JSONObject fieldJson = json.getJSONObject("field");
                    if (fieldJson != null) {
                        currField.getControlId();
                        // Appending "" turns the saved value into a string, so a null value
                        // becomes the text "null".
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

        // The list is refilled in place, so anything holding fieldList, such as the adapter, sees
        // the deduplicated contents.
        fieldList.clear();
        fieldList.addAll(copyList);
        copyList.clear();
        return fieldList;
    }

    /** Expands the child forms if there are any, then builds the form or loads the saved template. */
    private void loadFormFields() throws JSONException {
        // Child forms are expanded before the build, so buildForm or loadSavedTemplate sees the
        // full field list; about-my-home and about-my-business forms always take the
        // saved-template path.
        if ((childFormFields == null) || (childFormFields.size() == 0)) {
            if (formType != FormType.ABOUT_MY_HOME && formType != FormType.ABOUT_MY_BUSINESS) {
                buildForm();
            } else {
                loadSavedTemplate();
            }

        } else {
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

        attachmentPaths = null;
        displayFields = null;
        childFormFields = null;
        // dependentFieldIds is cleared rather than set to null, so it must not be null when this
        // method is called.
        dependentFieldIds.clear();
        apiClient = null;

    }

    /** Shows a message dialog that closes the activity once it is confirmed. */
    private void showErrorDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        View dialogTitleView = AppUtils.createTitleView(a0(), ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message)));
        alert.setCustomTitle(dialogTitleView);

        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setPositiveButton(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_OK)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    // The host activity is closed when the dialog is confirmed; the dialog cannot
                    // be cancelled, so this is the only way out of it.
                    a0().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The message view is looked up only after show, because the dialog's views do not exist
        // before it is shown.
        AlertDialog alertDialog = alert.show();
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageView.setTextIsSelectable(true);
        messageView.setGravity(Gravity.CENTER);
    }



    /**
     * Loads the saved template responses when a saved id is set; otherwise adds the extra fields
     * for the form type and binds the fields to the list.
     */
    private void buildForm() {
        // A saved id of null, a null-text value, or "0" means there is nothing saved, so the form
        // is built fresh.
        if (encSaveId != null && !SCMUtils.isNullOrNullText(encSaveId) && !encSaveId.equalsIgnoreCase("0")) {
            Hashtable<String, Object> requestParams = new Hashtable<>();
            if (formType == FormType.SERVICE)
                requestParams.put("RequestTypeId", "1");
            else if (formType == FormType.CONNECT_ME)
                requestParams.put("RequestTypeId", "2");
            requestParams.put("EncSaveID", encSaveId);
            // "0" is sent as the account number when none is stored in preferences, as before
            // login.
            requestParams.put("AccountNumber", (SCMUtils.isNullOrNullText(AppPreferences.getInstance(a0()).getString(AppConstants.keys.getAccountNumberKey())) ? "0" : AppPreferences.getInstance(a0()).getString(AppConstants.keys.getAccountNumberKey())));
            new WebServiceTask<ArrayList<GarvaVioResponseBO>>(activity, new WebServiceTask.WebServiceListener<ArrayList<GarvaVioResponseBO>>() {
                @Override
                protected void onError(String errorMessage) {
                    ProgressDialogManager.dismissLoading();
                    GarvaVioFragment.setCurrentSectionName(GarvaVioFragment.this, null);
                    // A failed saved-response fetch still builds the form, passing an empty
                    // response map so every field keeps its own default.
                    HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();
                    bindFieldValues(GarvaVioFragment.this, getFormFields(GarvaVioFragment.this), map);
                    try {
                        populateFields(GarvaVioFragment.this, map);
                        refreshForm(GarvaVioFragment.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onDataLoaded(ArrayList<GarvaVioResponseBO> results) {
                    GarvaVioFragment.setCurrentSectionName(GarvaVioFragment.this, null);
                    HashMap<Integer, GarvaVioResponseBO> map = new HashMap<>();
                    // Responses are keyed by collection id; if two share an id, the later one in
                    // the list wins.
                    for (GarvaVioResponseBO element : results) {
                        map.put(element.getTCollectionId(), element);
                    }
                    bindFieldValues(GarvaVioFragment.this, getFormFields(GarvaVioFragment.this), map);
                    try {
                        populateFields(GarvaVioFragment.this, map);
                        refreshForm(GarvaVioFragment.this);
                    } catch (JSONException e) {
                        // Any JSON error while filling the saved answers is only logged, and the
                        // form is then left unrefreshed.
                        e.printStackTrace();
                    }
                }
            }, "AboutMyHome", "GetSavedTemplateResponse", "Table1", requestParams, new TypeToken<ArrayList<GarvaVioResponseBO>>(){}.e());

            // With a saved id the steps below are skipped entirely, so the extra City and CNG
            // Station fields are never added for a saved form.
            return;
        }
        // Connect-me forms ask for the city first only when no city is stored; the City and CNG
        // Station fields are put at positions 0 and 1 so they come before all the server fields.
        if (TextUtils.isEmpty(getPreferences().getString(AppConstants.keys.getCityKey())) && formType == FormType.CONNECT_ME) {
            GarvaVioFieldBO cityField = new GarvaVioFieldBO();
            cityField.setControlId(40);
            cityField.setIsMandatory(true);
            // The city field is marked as having a dependant, so choosing a city can drive the CNG
            // Station dropdown built next.
            cityField.setHasDependant(true);
            String cityText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><Option_State>Dropdown</Option_State><ColumnName>CityName</ColumnName><items /><PreLogin>true</PreLogin><required>true</required><enabled>true</enabled><rowno>1</rowno><txtFieldType>City</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "City", R0(R.string.Setting_City));
            cityField.setField(xmlToJsonString(cityText));

            GarvaVioFieldBO cngRegion = new GarvaVioFieldBO();
            cngRegion.setControlId(41);
            cngRegion.setIsMandatory(true);
            String cngText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><Option_State>Dropdown</Option_State><ColumnName>CityName</ColumnName><items /><PreLogin>true</PreLogin><required>true</required><enabled>true</enabled><rowno>1</rowno><txtFieldType>CNG_STATION</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "CNG Station", R0(R.string.Setting_CNG_Stations));
            cngRegion.setField(xmlToJsonString(cngText));

            fieldList.add(0, cityField);
            fieldList.add(1, cngRegion);
        } else if (formType == FormType.SERVICE && (reasonId.equalsIgnoreCase("198") || reasonId.equalsIgnoreCase("199"))) {
            // For service reasons 198 and 199 a locked quantity field with default 1 is built, but
            // it is never added to fieldList, so it does not appear in the form.
            GarvaVioFieldBO quantityField = new GarvaVioFieldBO();
            quantityField.setControlId(2);
            quantityField.setIsMandatory(true);
            quantityField.setLabelName("Quantity");
            String cityText = String.format("<field><label>%s</label><LABELML_Key>%s</LABELML_Key><PreLogin>true</PreLogin><required>true</required><enabled>false</enabled><defaultValue>1</defaultValue><rowno>1</rowno><txtFieldType>TextField</txtFieldType><columnno>1</columnno><isRegField>false</isRegField></field>", "Quantity", "ML_QUANTITY");
            quantityField.setField(xmlToJsonString(cityText));
        }
        adapter = new FormFieldAdapter(j0(), fieldList, this);
        adapter.setFormType(formType);
        recyclerView.setAdapter(adapter);
        // The list first scrolls to the last position and, after the 500 ms delay, to position 1,
        // with the loading dialog dismissed only at that point.
        recyclerView.A1(fieldList.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(GarvaVioFragment.this).r1(1);
                ProgressDialogManager.dismissLoading();
                if (!AppUtils.needsLogin())
                    PaymentUtils.helper.attachTo(getFooterLayout(GarvaVioFragment.this));
            }
        }, 500);
    }

    /**
     * Sets the checked items of a radio, check box or dropdown field as its default value.
     */
    private void applyCheckedItemsDefault(GarvaVioFieldBO currFormField, JSONObject fieldObject) {
        try {
            // A default is taken from the checked items only for control 8 with a Radio, CheckBox
            // or Dropdown option state, and only when no defaultValue is already set, so a saved
            // value is never overwritten.
            if ((currFormField.getControlId() == 8) && (!fieldObject.has("defaultValue"))
                    && fieldObject.has("Option_State")
                    && (fieldObject.getString("Option_State").equalsIgnoreCase("Radio")
                    || fieldObject.getString("Option_State").equalsIgnoreCase("CheckBox")
                    || fieldObject.getString("Option_State").equalsIgnoreCase("Dropdown"))
                    && (fieldObject.has("items")) && ((fieldObject.get("items")) instanceof JSONObject)) {
                JSONArray optionsArray = null;

                try {
                    // A single option can come as one object under "item" instead of an array; the
                    // fallback below wraps it in a one-element array.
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
                        if (optionObj.has("checked") && optionObj.getBoolean("checked")) {
                            // Each checked label is looked up by its ML_KEY, URL-decoded and
                            // joined with commas. For example, checked items "Gas" and "Water"
                            // give "Gas,Water" once the trailing comma is removed.
                            optionStrBuffer.append(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(a0(), (optionObj.getString("ML_KEY"))), "UTF-8") + ",");
                        }
                    }
                    if (optionStrBuffer.length() > 0)
                        optionStrBuffer.deleteCharAt(optionStrBuffer.length() - 1);

                    // If nothing is checked the field is left unchanged.
                    if (!SCMUtils.isEmptyString(optionStrBuffer.toString())) {
                        fieldObject.put("defaultValue", optionStrBuffer.toString());
                        // The updated field object is written back under "field" in the whole
                        // field JSON, so any other keys kept there stay as they were.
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
        SERVICE,
        CONNECT_ME,
        ABOUT_MY_HOME,
        ABOUT_MY_BUSINESS
    }

}
