package com.solsavo.scm_mobile.fragments.smartforms;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FormFieldAdapter;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.dataset.Connectme_topiclist_dataset;
import com.solsavo.scm_mobile.dataset.Service_reason_detail_dataset;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioFieldBO;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.common.PermissionCallback;
import app.common.OnStateSavedListener;
import app.callback.ResponseListener;
import app.entity.UsageReport;
import app.async.ServiceCallTask;
import app.async.WebServiceTask;
import app.billing2.HomeProfile;
import form.FormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarvaVioFragment extends BaseFragment implements View.OnClickListener, PermissionCallback,
        OnStateSavedListener, s4.f_2, c_2.b_2, t4.c_2.c_3, t4.c_2.f_2, t4.e_2, ResponseListener {

    private RecyclerView recyclerView;
    private FormFieldAdapter adapter;
    private ArrayList<GarvaVioFieldBO> fieldList;
    private GarvaVioActivity activity;
    public t4.c_2 apiClient;
    private boolean isPreLogin;
    private boolean formSent;
    private String templateTypeId;
    private String accountNumber = "";
    private String currentText;
    private int pageIndex;
    private boolean addressLocked;
    private String encSaveId;
    public FormType formType;
    private ArrayList<GarvaVioOptionBO> options;
    HashMap<String,String> attachmentPaths;
    String attachmentXml;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    HashMap<String, ArrayList<Integer>> dependentFieldIds;

    public double latitude, longitude;

    private TextView disclaimerText;
    private RelativeLayout footerLayout;
    private RelativeLayout containerLayout;

    public enum FormType {
        SERVICE, CONNECT_ME, ABOUT_MY_HOME, ABOUT_MY_BUSINESS
    }


    /**
     * Builds the request parameters from the given form data
     *
     * @param applicantFormData the applicant form data
     * @return the request parameters
     */
    private Hashtable<String, Object> buildSaveRequest(FormData applicantFormData) {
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

        // Logged-in users always send the stored utility account, overwriting whatever the form
        // held.
        if (!isPreLogin) {
            applicantFormData.setUtilityAccountNumber(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }

        params.put("NoOfResidents", 0);
        params.put("AreaDefined", 0);
        params.put("UserID", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        params.put("HomeType", 0);

        // A selected account number overrides the one stored on the form data.
        if(TextUtils.isEmpty(accountNumber)) {
            params.put("UtilityAccountNumber", applicantFormData.getUtilityAccountNumber());
        } else {
            params.put("UtilityAccountNumber", accountNumber);
        }

        return params;

    }

    private Hashtable<String, Object> buildSubmitRequest(FormData applicantFormData) {
        if (SCMUtils.isLoggedIn()) {
            if (TextUtils.isEmpty(applicantFormData.getMobileNumber())) {
                applicantFormData.setMobileNumber(SCMUtils.getCurrentMeter().getMobileNumber());
            }
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("Subject", applicantFormData.getSubject());
        // The template id must be numeric here, or parseInt throws. The save request sends it as
        // the raw string.
        params.put("TemplateTypeId", Integer.parseInt(templateTypeId));
        params.put("TopicId", pageIndex);
        String TopicType = getArguments().getString("TopicType", "");
        params.put("UserSignature", "");
        if (!isPreLogin) {
            applicantFormData.setUtilityAccountNumber(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }
        params.put("IsShow", false);
        params.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
        params.put("Latitude", adapter.getLatitude());
        params.put("Longitude", adapter.getLongitude());
        params.put("MessageBody", applicantFormData.getMessageBody());
        // The time zone offset must be an integer string, or parseInt throws.
        params.put("Offset", Integer.parseInt(SCMUtils.getTimeZoneOffset()));
        if (getArguments().getString("promotionId") != null)
            params.put("PromotionId", Integer.parseInt(getArguments().getString("promotionId")));
        else
            params.put("PromotionId", 0);
        // A stored account number that is not empty must be numeric to fit in a long, or parseLong
        // throws. An empty one is sent as 0.
        if (AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey()).length() > 0)
            params.put("AccountNumber", Long.parseLong(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey())));
        else
            params.put("AccountNumber", 0);
        params.put("Reason", currentText);
        params.put("MobileNumber", applicantFormData.getMobileNumber());
        // Topic types "3" and "4" are sent with the DR mode flag set to 1.
        if (TopicType.equals("3") || TopicType.equals("4")) {
            params.put("IsDrMode", 1);
        } else {
            params.put("IsDrMode", 0);
        }
        params.put("CustomerName", applicantFormData.getCustomerName());
        params.put("IsRequestForSubmit", true);
        // If reading the current meter or its email fails, the request is sent without FromEMail
        // instead of aborting.
        try {
            UsageReport usageReport = SCMUtils.getCurrentMeter();
            // A logged-in user with no email on the form falls back to the meter's email. Before
            // login, the form's value is sent as is, even when empty.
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
        // used and the user id must parse as an integer.
        if (isPreLogin) {
            params.put("IsPreLogin", true);
            params.put("UtilityAccountNumber", applicantFormData.getUtilityAccountNumber());
        } else {
            params.put("IsPreLogin", false);
            params.put("IsBillingQuery", 0);
            params.put("UserID", Integer.parseInt(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey())));
            params.put("UtilityAccountNumber", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
        }

        return params;
    }

    private void updateActionBarTitle() {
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
        activity.setHeaderTitle(title);
    }

    private void moveMapToLocation() {
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom level 15 is used when centring on the stored coordinates.
        apiClient.i(t4.b_2.b(latLng, 15.0F));

    }

    /**
     * Fetches the option lists of the dependent fields of the given form and
     * writes them into the field definitions.
     *
     * @param fieldId id of the form whose dependent fields are loaded
     */
    private void loadOptionLists(final String fieldId) {
        // Each index listed for fieldId starts its own request. dependentFieldIds must hold an
        // entry for fieldId, or the lookup here throws.
        for (int i = 0; i < dependentFieldIds.get(fieldId).size(); i++) {
            int relativeFieldId = dependentFieldIds.get(fieldId).get(i);
            Hashtable<String, String> params;
            try {

                ArrayList<GarvaVioFieldBO> fieldBOList = null;
                // A child form's own field list takes priority, and the main fieldList is used
                // when the id has no child entry. A fieldId that does not parse as an integer
                // makes parseInt throw here.
                if (childFormFields != null)
                    fieldBOList = childFormFields.get(Integer.parseInt(fieldId));
                if (fieldBOList == null) {
                    fieldBOList = fieldList;
                }
                JSONObject field = new JSONObject(fieldBOList.get(relativeFieldId).getFieldJson())
                        .getJSONObject("field");
                // Both names fall back to an empty string when missing, so only a null argument
                // from elsewhere makes the builder return null and skip the request.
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


                            GarvaVioFieldBO fieldBO = field.get(position);

                            // The field JSON is rebuilt as {"field": {..., "items": {"item":
                            // [{"ML_KEY": title}, ...]}}}, replacing any earlier items with the
                            // titles that were returned.
                            JSONObject fieldStructure = new JSONObject(fieldBO.getFieldJson())
                                     .getJSONObject("field");
                            JSONObject items = new JSONObject();
                            JSONArray options = new JSONArray();
                            for (GarvaVioOptionBO option : result) {
                                JSONObject optionObject = new JSONObject();
                                optionObject.put("ML_KEY", option.getTitle());
                                options.put(optionObject);
                            }
                            items.put("item", options);
                            fieldStructure.put("items", items);
                            JSONObject fieldObject = new JSONObject();
                            fieldObject.put("field", fieldStructure);

                            fieldBO.setFieldJson(fieldObject.toString());

                            // Passing the boxed position makes this remove the matching field
                            // index by value, not the element at that list index. Once every index
                            // listed for the form has been removed, the load below runs a single
                            // time.
                            dependentFieldIds.get(fieldId).remove((Object)position);
                            // Results come back one call at a time, in any order, so the form is
                            // loaded only after the last dependent option list has been written
                            // in. An error response never removes its index, so the count never
                            // reaches zero in that case.
                            if(dependentFieldIds.get(fieldId).size() == 0) {
                                if(getFormId(GarvaVioFragment.this).equals(fieldId)) {
                                    loadFormData(GarvaVioFragment.this);
                                } else {
                                    loadSectionData(GarvaVioFragment.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "TemplateCreator", "GetOptionListDataMob", "Table", params, false, null, new TypeToken<ArrayList<GarvaVioOptionBO>>() {
                }.e(), fieldId + "_" + relativeFieldId);
            } else {
                Log.e("Error", "No table/column name found");
            }

        }
    }

    private void markSelectedOptions() {
        // Home and business address lists are matched on option value against the account number,
        // and all other lists on title against the current template text. A null key leaves the
        // selection flags as they are.
        if (!addressLocked && (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS)) {
            if (accountNumber == null) return;
            for (GarvaVioOptionBO optionBO : options) {
                optionBO.setSelected(optionBO.getValue().equals(accountNumber));
            }
        } else {
            if (currentText == null) return;
            for (GarvaVioOptionBO optionBO : options) {
                optionBO.setSelected(optionBO.getTitle().equals(currentText));
            }
        }
    }

    private Hashtable<String, Object> buildUserIdParams() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("UserId", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        return params;
    }

    private Hashtable<String, String> buildTableColumnParams(String tableName, String columnName) {
        // A null name means no request can be made, and the caller logs this and skips the field.
        if (tableName == null || columnName == null) {
            return null;
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("TableName", tableName);
        params.put("ColumnName", columnName);
        return params;
    }

    private Hashtable<String, Object> buildServiceTopicsParams() {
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
        // A missing topic type is sent as "0".
        if (getArguments().getString("TopicType") != null)
            params.put("TopicType", getArguments().getString("TopicType"));
        else
            params.put("TopicType", "0");
        return params;
    }

    private Hashtable<String, Object> buildMessageRequest(FormData applicantFormData) {
        if (SCMUtils.isLoggedIn()) {
            if (TextUtils.isEmpty(applicantFormData.getMobileNumber())) {
                applicantFormData.setMobileNumber(SCMUtils.getCurrentMeter().getMobileNumber());
            }
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("Reason", currentText);
        params.put("TemplateTypeId", templateTypeId);
        if (isPreLogin) {
            params.put("LanguageCode", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getLanguageCodeKey()));
        } else {
            applicantFormData.setUtilityAccountNumber(AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey()));
            params.put("AccountNumber", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getAccountNumberKey()));
            params.put("SessionCode", AppPreferences.getInstance(getContext()).getString("sessioncode"));
            params.put("UserID", AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUserIdKey()));
        }
        // Missing coordinates are sent as "0" so that both keys are always present.
        params.put("Longitude", adapter.getLongitude() != null ? adapter.getLongitude() : "0");
        params.put("Latitude", adapter.getLatitude() != null ? adapter.getLatitude() : "0");
        params.put("PlaceHolderID", "3");
        // With no subject on the form, the chosen template text is used as the subject.
        if (SCMUtils.isNullOrEmpty(applicantFormData.getSubject())) {
            params.put("Subject", currentText);
        } else {
            params.put("Subject", applicantFormData.getSubject());
        }
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        // The usage report is looked up by the form's utility account, which was just replaced by
        // the stored one for logged-in users. Its email is read only after login.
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
        // Logged-in users send the stored zip code and city. Otherwise the zip code is "0" and the
        // city comes from the form.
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

    private void focusItem(int pos) {
        recyclerView.r1(pos);
        FormFieldAdapter.BaseHolder holder1 = ((FormFieldAdapter.BaseHolder) recyclerView.c0(pos));
        if (holder1 == null) return;
        if((holder1 instanceof FormFieldAdapter.TextHolder) || (holder1 instanceof FormFieldAdapter.SpinnerHolder) || (holder1 instanceof FormFieldAdapter.CheckHolder)) {
            holder1.getInputView().requestFocus();
        }
    }

    private void openTemplateList() {
        // With nothing to show, no picker is opened.
        if (options==null ||options.size() == 0) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowMultiSelect", false);
        bundle.putParcelableArrayList("list", options);
        // This runs after the list is put in the bundle, so it relies on the bundle sharing the
        // same option objects for the selection flags to show up.
        markSelectedOptions();
        if (formType == FormType.ABOUT_MY_HOME || formType == FormType.ABOUT_MY_BUSINESS) {
            bundle.putString("action", "addressList");
        } else {
            bundle.putString("action", "templateList");
        }
        activity.showOptionList(bundle, this);
    }

    private void resolveTemplate() {
        AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getUtilityAccountNumberKey());
        UsageReport usageReport = SCMUtils.getCurrentMeter();
        int rateCategory;
        // For a current meter, the template id comes from its rate category: 2, 3 and 5 map to
        // "312", 4 to "342", and any other value to "311". With no meter, the stored template id
        // is used instead.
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
            AppUtils.saveLoginData(usageReport);
        } else {
            templateTypeId = AppPreferences.getInstance(getContext()).getString(AppConstants.keys.getTemplateTypeIdKey());
        }
        LogUtils.error("GarvaVioFragment", "templete tag " + templateTypeId);
        // Only the stored-preference path can leave this empty, and then a no-rate message is
        // shown in place of the form.
        if (TextUtils.isEmpty(templateTypeId)) {
            showMessage(ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Billing_NoRateInfo)));
        } else {
            loadFields();
        }
    }

    private void buildAttachmentXml() {
        switch (formType) {
            case SERVICE:
            case CONNECT_ME:
            case ABOUT_MY_HOME:
            case ABOUT_MY_BUSINESS:
                StringBuilder sb = new StringBuilder();
                sb.append("<DynamicAttachments>");
                // An empty attachment map still yields a wrapper with no children, which is
                // non-empty, so AttachmentXML is still sent.
                for (Map.Entry<String,String> entry : attachmentPaths.entrySet()) {
                    sb.append("<Attachment><AttachmentPath></AttachmentPath><AttachmentName>");
                    // Attachment map keys are field positions in the main fieldList, written as
                    // strings. A key that is not numeric, or is out of range, throws.
                    sb.append(fieldList.get(Integer.parseInt(entry.getKey())).getAttachment().getFileName());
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

    private void loadInitialData() {
        // A passed template id skips topic and address lookups entirely and loads the fields
        // directly, with the selector container hidden.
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
            }.e());
        } else if (formType == FormType.CONNECT_ME) {
            new WebServiceTask<>(activity, topicListCallback, "ContactUs", "GetAllTopics", "", buildConnectMeTopicsParams(), isPreLogin, new TypeToken<ArrayList<Connectme_topiclist_dataset>>() {
            }.e());
        } else if (!addressLocked) {
            LogUtils.error("GarvaVioFragment", "Chaecking my form");
            new WebServiceTask<>(activity, formTemplateCallback, "UserLogin", "GetUserSetting", "addressList", buildUserIdParams(), isPreLogin, new TypeToken<ArrayList<HomeProfile>>() {
            }.e());
        } else {
            resolveTemplate();
        }
    }
}
