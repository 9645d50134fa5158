package com.solsavo.scm_mobile.fragments.smartforms;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import app.async.WebServiceTask;
import app.callback.ResponseListener;
import callbacks.FormCallbacks;
import callbacks.FormFieldCallback;
import app.common.OnStateSavedListener;
import app.common.PermissionCallback;
import app.entity.UsageReport;
import listeners.FormFieldListener;
import app.util.LogUtils;
import app.webservice.UserServiceApi;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GarvaVioFragment extends BaseFragment implements View.OnClickListener, PermissionCallback, OnStateSavedListener, FormFieldListener, c_2.b_2, FormCallbacks.FieldChangeListener, FormCallbacks.FieldValidator, FormFieldCallback, ResponseListener {

    private RelativeLayout containerLayout,footerLayout;
    private boolean isDirty2=false;
    private GarvaVioActivity activity;

    private String  templateTypeId;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private UserServiceApi currentFormKey;
    private Hashtable<String, Object> requestParams;
    private boolean isDirty,isPreLogin;
    private boolean formSent,addressLocked;
    private UsageReport accountRecord;
    public FormType formType;
    public LocationManager locationManager;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    HashMap<String, ArrayList<Integer>> dependentFieldIds;
    private static String blankMessage;
    private String reasonId="";

    public enum  FormType{
        SERVICE,
        CONNECT_ME,
        ABOUT_MY_HOME,
        ABOUT_MY_BUSINESS;

    }

    private void loadFields() {
        // This map is recreated on every load, so dependency data from a previous form is
        // discarded before any fields are read.
        dependentFieldIds = new HashMap<>();
        // Fields passed in the arguments are used as they are; only when none are given is the
        // template fetched from the server.
        if(getArguments() != null && (fieldList = getArguments().getParcelableArrayList("fieldList")) != null) {
            loadForm();
        } else {
            Hashtable<String, Object> requestParams1 = new Hashtable<>();
            requestParams1.put("TemplateTypeId", templateTypeId);
            new WebServiceTask<>(activity, new WebServiceTask.WebServiceListener<ArrayList<GarvaVioFieldBO>>() {
                @Override
                protected void onError(String error) {
                    SCMUtils.showAlertDialog(GarvaVioFragment.this.getActivity(), "Message", error, 1, "OK", null);
                    // The loading dialog is dismissed here after the error alert; on success,
                    // dismissing it is left to what follows.
                    ProgressDialogManager.dismissLoading();
                }

                @Override
                protected void onSuccess(ArrayList<GarvaVioFieldBO> response) {
                    GarvaVioFragment.setFormFields(GarvaVioFragment.this, response);
                    // The returned form is registered with no dependent positions before the form
                    // is reset and drawn.
                    dependentFieldIds.put(getFormId(GarvaVioFragment.this), null);
                    resetForm(GarvaVioFragment.this);
                }
            }, "Dynamic", "GetControlDetailsByTemplate", "Table1", requestParams1, true, isPreLogin(), new TypeToken<ArrayList<GarvaVioFieldBO>>() {
            }.getType());
        }
    }

    private void prepareFields(ArrayList<GarvaVioFieldBO> sfl, String formId) {

        // accountRecord is loaded only when a group key is stored; without one it keeps its
        // previous value, which may be null.
        String groupKey = AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getGroupIdKey());
        if (!SCMUtils.isNullOrNullText(groupKey)) {
            accountRecord = ScmDBHelper.getInstance(getActivity()).getGroupOrFirst(groupKey);
        }

        for (int i = 0; i < sfl.size(); i++) {

            // Each field is handled on its own; a parse or decode failure is printed and the loop
            // moves on, leaving that field in the list in whatever state it had reached.
            try {
                GarvaVioFieldBO garvaVioFieldBO = sfl.get(i);
                LogUtils.error("GarvaVioFragment","fields start "+i);
                if(garvaVioFieldBO.getControlId()==12){
                    // Removing the element shifts the rest left, so the index is stepped back to
                    // make the next pass read the item that moved into this slot; the same applies
                    // to the other removal below.
                    sfl.remove(i--);

                }
                else {
                    LogUtils.error("FormFragment", "Init field extraction" + garvaVioFieldBO.getField());
                    garvaVioFieldBO.setField(xmlToJsonString(garvaVioFieldBO.getField()));
                    // A field counts as a child when it belongs to any form other than the
                    // template this fragment opened.
                    garvaVioFieldBO.setChild(!formId.equals(templateTypeId));
                    if (isDirty) {
                        // formId has to be numeric here, or the exception drops into the catch for
                        // this field.
                        garvaVioFieldBO.setTemplateTypeId(Integer.parseInt(formId));
                    }

                    JSONObject jsonObject = new JSONObject(garvaVioFieldBO.getField()).getJSONObject("field");
                    // fields not meant for the current login state are dropped
                    if ((isPreLogin && jsonObject.optBoolean("PreLogin", false)) || (!isPreLogin && jsonObject.optBoolean("PostLogin", false))) {

                        if (jsonObject.has("label")) {
                            garvaVioFieldBO.setLabelName(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(activity, jsonObject.optString("label")), "UTF-8"));
                        }
                        if (jsonObject.has("LABELML_Key")) {
                            // The key is percent-decoded twice, with "%25" first collapsed to "%",
                            // so text that was encoded twice still resolves to a lookup key.
                            garvaVioFieldBO.setLabelName(URLDecoder.decode(ScmDBHelper.lookupTextOrDefault(activity, URLDecoder.decode(jsonObject.optString("LABELML_Key").replaceAll("%25", "%"), "UTF-8")), "UTF-8"));
                        }
                        if (garvaVioFieldBO.getControlId() == 1 && jsonObject.has("txtFieldType")
                                && (jsonObject.getString("txtFieldType").equalsIgnoreCase("Account") || jsonObject.getString("txtFieldType").equalsIgnoreCase("Email") ||
                                jsonObject.getString("txtFieldType").equalsIgnoreCase("ZipCode") || jsonObject.getString("txtFieldType").equalsIgnoreCase("UserID")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("MeterNumber") || jsonObject.getString("txtFieldType").equalsIgnoreCase("SSN")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("DL") || jsonObject.getString("txtFieldType").equalsIgnoreCase("Phone")
                                || jsonObject.getString("txtFieldType").equalsIgnoreCase("CustomerNo") || jsonObject.getString("txtFieldType").equalsIgnoreCase("StreetNo"))) {

                            garvaVioFieldBO.setIsRegistrationField(true);
                            String value = ScmDBHelper.getInstance(activity).getType(jsonObject.getString("txtFieldType"));
                            // A lookup result of "2" or empty keeps free text with per-type extra
                            // characters, "0" turns the field numeric (controlId 2), and any other
                            // value only maps Phone to controlId 19.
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
                                        // SSN and Phone get no extra characters; an empty string
                                        // is stored and only the control type changes.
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
                            String allowedSplChar = jsonObject.optString("specialChars");
                            if (!SCMUtils.isNullOrNullText(allowedSplChar)) {
                                allowedSplChar = allowedSplChar.replaceAll("NA", "");
                            }
                            garvaVioFieldBO.setAllowedSpecialCharacters(URLDecoder.decode(allowedSplChar, "UTF-8"));
                        }

                        // This runs after the registration block, so a control type changed there
                        // (for example Phone to 19, SSN to 2) no longer matches the controlId 1
                        // tests below.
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
                            garvaVioFieldBO.setControlId(29);
                        } else if (garvaVioFieldBO.getControlId() == 1 && jsonObject.has("txtFieldType") && (jsonObject.getString("txtFieldType").equalsIgnoreCase("PaymentMode"))) {
                            garvaVioFieldBO.setControlId(27);
                            garvaVioFieldBO.setIsFixed(true);
                        } else if (garvaVioFieldBO.getControlId() == 1 && jsonObject.optBoolean("numeric")) {
                            garvaVioFieldBO.setControlId(2);
                            garvaVioFieldBO.setIsFixed(true);
                        } else if (garvaVioFieldBO.getControlId() == 11) {
                            // The Comment flag is moved into txtFieldType on the in-memory object
                            // only; it reaches the stored field string only if a later branch
                            // writes jsonObject back.
                            if (jsonObject.has("Comment") && jsonObject.getString("Comment").equalsIgnoreCase("true")) {
                                garvaVioFieldBO.setIsFixed(true);
                                jsonObject.remove("Comment");
                                jsonObject.put("txtFieldType", "Comment");
                                garvaVioFieldBO.setAllowedSpecialCharacters("+,-,.,,,/,\\,*,%,#,=,?,<,>");
                            }
                        }

                        ///multi select child form
                        if (formId.equals(templateTypeId)) {
                            if (garvaVioFieldBO.getControlId() == 8 &&
                                    jsonObject.optString("ReadFromDatabase").equalsIgnoreCase("no") &&
                                    (jsonObject.optString("Option_State").equalsIgnoreCase("Radio") ||
                                            jsonObject.optBoolean("allowMultiSelect"))) {
                                try {
                                    Object itemsData = jsonObject.getJSONObject("items").get("item");
                                    if (childFormFields == null) {
                                        childFormFields = new HashMap<>();
                                    }
                                    // "item" can be a single object or an array, depending on how
                                    // many choices there are.
                                    if (itemsData instanceof JSONObject) {
                                        childFormFields.put(((JSONObject) itemsData).getInt("ChildFormID"), null);
                                        dependentFieldIds.put(((JSONObject) itemsData).getInt("ChildFormID") + "", null);
                                    } else {
                                        JSONArray jsonArray = (JSONArray) itemsData;
                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            // An item without ChildFormID is registered under 0.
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
                            // For these form types the field is prefilled from account data;
                            // otherwise only a Subject field takes the subject passed in the
                            // arguments.
                            if (formType == FormType.SERVICE || formType == FormType.CONNECT_ME || formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS) {
                                prefillField(garvaVioFieldBO, jsonObject);

                            } else if (jsonObject.optString("txtFieldType").equals("Subject")) {
                                if (getArguments() != null && getArguments().getString("subject") != null) {
                                    // The new default is written into jsonObject and then copied
                                    // back into the stored field string, because later steps read
                                    // that string again.
                                    jsonObject.put("defaultValue", getArguments().getString("subject"));
                                    JSONObject object1 = new JSONObject(garvaVioFieldBO.getField());
                                    object1.put("field", jsonObject);
                                    garvaVioFieldBO.setField(object1.toString());

                                }
                            }
                        } else {
                            if (jsonObject.optString("txtFieldType").equals("Subject")) {
                                if (getArguments() != null && getArguments().getString("subject") != null) {
                                    jsonObject.put("defaultValue", getArguments().getString("subject"));
                                    JSONObject object1 = new JSONObject(garvaVioFieldBO.getField());
                                    object1.put("field", jsonObject);
                                    garvaVioFieldBO.setField(object1.toString());

                                }
                            }
                        }
                        if (garvaVioFieldBO.getControlId() == 8) {
                            // Fields whose options come from the database become controlId 29
                            // after login and 40 before login.
                            if (jsonObject.optString("ReadFromDatabase").equalsIgnoreCase("Yes")) {

                                if (!isPreLogin) {
                                    garvaVioFieldBO.setControlId(29);
                                } else {
                                    garvaVioFieldBO.setControlId(40);
                                }
                            } else {
                                // The field JSON is parsed again from the stored string rather
                                // than reusing jsonObject, so any defaultValue written by the
                                // Subject prefill above is part of what is read.
                                JSONObject jsonObjectData = new JSONObject(garvaVioFieldBO.getField()).getJSONObject("field");

                                String tableName = jsonObjectData.getString("TableName");
                                String columnName = jsonObjectData.getString("ColumnName");
                                // A TableName or ColumnName of exactly "0" skips the dependency
                                // bookkeeping for this field. The field itself stays in the list,
                                // because continue comes before any removal.
                                if ((tableName != null && !tableName.equalsIgnoreCase("null") && !tableName.isEmpty() && tableName.equalsIgnoreCase("0")) || (columnName != null && !columnName.equalsIgnoreCase("null") && !columnName.isEmpty() && columnName.equalsIgnoreCase("0"))) {
                                    // Skipping here also skips the closing log line for this
                                    // field.
                                    continue;
                                }
                                ArrayList<Integer> multiChoiceFindId = dependentFieldIds.get(formId);
                                if (multiChoiceFindId == null) {
                                    multiChoiceFindId = new ArrayList<>();
                                }
                                // This records the field's position in sfl at this moment. Since
                                // earlier removals have already stepped the index back, the stored
                                // number matches the trimmed list as it stands, not the server's
                                // original order.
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
                e.printStackTrace();
            }

        }
    }

    private void initFromArguments() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Login state defaults to post-login when the flag is missing, and it decides which fields
        // prepareFields keeps.
        isPreLogin = getArguments().getBoolean("IS_FROM_PRE_LOGIN", false);
        addressLocked = getArguments().getBoolean("isFromMyAccount");
        // reasonId stays "" unless the arguments carry one.
        if(getArguments().containsKey("reasonId"))
            reasonId = getArguments().getString("reasonId", "");
        System.out.println("nextButtonClick state===" + isDirty2);
        setupButtons();
        // blankMessage is static, so every instance of this fragment shares the last value loaded.
        blankMessage = ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_All_Blank_Message));
    }


}
