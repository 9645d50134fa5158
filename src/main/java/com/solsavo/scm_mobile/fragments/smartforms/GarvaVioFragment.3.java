package com.solsavo.scm_mobile.fragments.smartforms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.callback.ResponseListener;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.api.c_2;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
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

import app.common.OnStateSavedListener;
import app.common.PermissionCallback;

import app.data.AccountInfo;

import app.model.dcq.ExtraPointChargeData;
import app.model.dcq.ServiceTopic;

import app.entity.UsageReport;

import forms.FormFieldAdapter;

import app.login.LoginResponseParser;

import app.api.service.ServiceRequestApi;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;
import app.util.UrlBuilder;

import vd.b_2;

import app.webservice.UserServiceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a dynamic "smart form" whose fields come from template JSON. It prefills them from account
 * data, expands child forms under selected options, and serializes the answers back into
 * TemplateResponse XML. It also drives the extra-point charge and payment flow for service
 * requests.
 */
public class GarvaVioFragment extends BaseFragment implements View.OnClickListener,
        PermissionCallback, OnStateSavedListener, s4.f_2, c_2.b_2,
        t4.c_2.c_3, t4.c_2.f_2, t4.e_2, ResponseListener {

    public enum FormType {
        SERVICE, CONNECT_ME, ABOUT_MY_HOME, ABOUT_MY_BUSINESS
    }

    private ServiceRequestApi dataRequester;

    private GarvaVioActivity activity;
    private String templateTypeId;
    public FormType formType;

    public static Button submitButton;
    private Button saveButton;

    private RelativeLayout rootLayout;
    private RelativeLayout footerLayout;
    private TextView infoTextView;

    private ArrayList<GarvaVioFieldBO> fieldList;
    public HashMap<Integer, ArrayList<GarvaVioFieldBO>> childFormFields;
    HashMap<String, ArrayList<Integer>> dependentFieldIds;
    private String accountNumber = "";
    private FormFieldAdapter adapter;

    private boolean isDirty2 = false;
    private boolean formSent;

    private DialogInterface pendingDialog;
    private Hashtable<String, Object> requestParams;
    private String reasonId = "";

    private UsageReport accountRecord;

    private HashMap<String, Object> paymentInfo;
    private ExtraPointChargeData extraPointChargeData;

    private boolean isPreLogin;
    private boolean addressLocked;

    private UserServiceApi userServiceApi;


    // Prefills known field types from the account details and stored preferences.
    private void prefillField(GarvaVioFieldBO fieldBO, JSONObject fieldJson) throws JSONException {
        // Fields with a txtFieldType are prefilled by that type. Fields without one are only
        // handled when they carry the special account label key.
        if (!TextUtils.isEmpty(fieldJson.optString("txtFieldType"))) {
            AccountInfo accountInfo = PaymentUtils.Companion.getAccountInfo();
            String txtFieldType = fieldJson.optString("txtFieldType");
            switch (txtFieldType) {
                case "Email":
                    if (accountInfo != null && !SCMUtils.isNullOrNullText(accountInfo.getEmail())) {
                        fieldJson.put("defaultValue", accountInfo.getEmail());
                    } else {
                        if (!SCMUtils.isNullOrNullText(AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.primaryEmailKey()))) {
                            fieldJson.put("defaultValue", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.emailKey()));
                        }
                    }
                    break;
                case "Phone":
                    if (accountInfo != null && (!SCMUtils.isNullOrNullText(accountInfo.getPhone()) || !SCMUtils.isNullOrNullText(accountInfo.getAlternatePhone()))) {
                        // These two label keys mark alternate-number fields. Every other Phone
                        // field gets the primary number.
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
                    // Name, account, customer and user fields are locked once prefilled, even when
                    // no value was found.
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
                    fieldJson.put("defaultValue", SCMUtils.getCurrentMeter().getCity());
                    break;
                case "Subject":
                    if (getArguments() != null) {
                        fieldJson.put("defaultValue", getArguments().getString("subject", ""));
                    }
                    break;
                case "NAccount":
                    // For home/business profile forms whose address is not locked, the account
                    // number given to this fragment wins over the stored one.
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
                // The account field stays editable only when no account number could be filled in.
                fieldJson.put("enabled", TextUtils.isEmpty(fieldJson.optString("defaultValue")));
            }
        }

        // Changes made to fieldJson are only kept once the wrapper is rebuilt and written back
        // into the field BO.
        JSONObject field = new JSONObject(fieldBO.getField());
        field.put("field", fieldJson);
        fieldBO.setField(field.toString());
    }

    // Inserts the child form fields of the selected option right after their parent field.
    private void expandChildForms(HashMap<Integer, GarvaVioResponseBO> defaultValues) throws JSONException {
        // The loop bound is re-read every pass, so child fields inserted at i + 1 are visited
        // next. That lets nested option fields expand their own children in the same pass.
        for (int i = 0; i < fieldList.size(); i++) {
            GarvaVioFieldBO fieldBO = fieldList.get(i);
            // Only control type 8 carries options that can open child forms. Other controls are
            // left untouched here.
            if (fieldBO.getControlId() == 8) {
                JSONObject fieldJson = new JSONObject(fieldBO.getField()).getJSONObject("field");
                // Options loaded from the database are skipped, as are plain single-choice
                // controls. Only static radio or multi-select lists are looked up in
                // childFormFields.
                if (fieldJson.optString("ReadFromDatabase").equalsIgnoreCase("no")
                        && (fieldJson.optString("Option_State").equalsIgnoreCase("Radio")
                        || fieldJson.optBoolean("allowMultiSelect"))) {
                    try {
                        int selectedIndex = -1;
                        ArrayList<GarvaVioFieldBO> childFields = null;
                        Object items = fieldJson.getJSONObject("items").get("item");
                        // A single option arrives as a JSONObject rather than an array. Its
                        // ChildFormID is used as soon as any defaultValue exists, without matching
                        // the value against the option name.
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
                                // Options are sorted by "order" so that selectedIndex points at
                                // the same position in the sorted array below. A missing or
                                // unparsable order counts as 1, and ties keep their incoming order
                                // because the sort is stable. For example, orders 3, "", 2 sort to
                                // "", 2, 3.
                                Collections.sort(list, new Comparator<JSONObject>() {
                                    @Override
                                    public int compare(JSONObject a, JSONObject b) {
                                        int valA = FormFieldAdapter.parseIntOrDefault(a.optString("order"), 1);
                                        int valB = FormFieldAdapter.parseIntOrDefault(b.optString("order"), 1);

                                        return valA - valB;
                                    }
                                });
                                // items is replaced with the sorted array because selectedIndex
                                // refers to that order, not the original one.
                                array = new JSONArray(list);
                                items = array;
                                ArrayList<GarvaVioOptionBO> optionList = FormFieldAdapter.buildOptions(activity, array.toString());
                                for (int j = 0; j < optionList.size(); j++) {
                                    // The match is exact and case-sensitive on the option name. If
                                    // nothing matches, selectedIndex stays -1 and no child form is
                                    // inserted.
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
                            // Saved answers are applied to the child fields before insertion, so
                            // they show up already filled in.
                            if (defaultValues != null) {
                                applyDefaultValues(childFields, defaultValues);
                            }
                            // Children go directly after their parent, keeping them grouped with
                            // it in the displayed order.
                            fieldList.addAll(i + 1, childFields);
                        }
                        // Runs after every expansion. A child form reached from more than one
                        // parent would otherwise appear twice.
                        removeDuplicateFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * The order matters here. Data is cleared, fields are prepared, and fields are sorted by row
     * before option lists or field details load, because those steps walk fieldList.
     */
    private void loadForm() {
        try {
            ProgressDialogManager.showLoading(activity);
        } catch (Exception e) {
            ProgressDialogManager.dismissLoading();
        }

        clearFormData();

        prepareFields(fieldList, templateTypeId);

        sortFields(fieldList);

        try {
            // Templates with dependent fields first load their option lists. Others go straight to
            // field details.
            if (dependentFieldIds.get(templateTypeId) != null && dependentFieldIds.get(templateTypeId).size() > 0) {
                loadOptionLists(templateTypeId);
            } else {
                loadFieldDetails();
            }

            // Dismissed only on success. If the try block throws, the loading dialog is left to
            // whoever handles the later callbacks.
            ProgressDialogManager.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showMessage(String message) {
        SCMUtils.showAlertDialog(activity,
                ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_Message)), message,
                1,
                (ScmDBHelper.lookupTextOrDefault(activity, activity.getResources().getString(R.string.Common_OK))),
                "");
    }

    /**
     * Asks the server for site status under MAINTAINANCE_TAG. The response comes back through this
     * fragment's ResponseListener callback with that tag.
     */
    private void sendMaintenanceRequest() {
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

    /**
     * The topic is derived from the reason chosen on the form. The charge is requested for the
     * premise of the currently selected meter.
     */
    private void requestExtraPointCharge(String gatewayCharges, String extraPointAmount) {
        String topicId = ServiceTopic.Companion.getTopicIdForReason(reasonId);

        dataRequester.startRequest("GET_EXTRA_POINT_CHARGE_DATA");

        ProgressDialogManager.showLoading(getContext());

        UsageReport account = SCMUtils.getCurrentMeter();

        dataRequester.fetchExtraPointRequest(
                "GET_EXTRA_POINT_CHARGE_DATA",
                account.getPremiseId(),
                gatewayCharges,
                topicId
        );
    }


    /**
     * Keeps chargeData so the later payment step can read the price from it.
     */
    private void showGatewayChargesDialog(ExtraPointChargeData chargeData) {
        extraPointChargeData = chargeData;

        // Builds the amount as currency symbol plus price with two decimals, for example a price
        // of 150 becomes the currency symbol followed by 150.00.
        String chargeAmount = String.format(
                "%s%s",
                AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(String.valueOf(chargeData.getPrice()), 2)
        );

        String mlMessage = SCMUtils.getLocalizedString(R.string.ML_DISCONNECTION_EXTRA_POINT_AMOUNT_TEMPLATE);
        // Falls back to the bundled template when no localized text exists.
        String defaultString = TextUtils.isEmpty(mlMessage) ? getString(R.string.disconnection_extra_point_amount_template) : mlMessage;

        defaultString = defaultString.replace("[AMOUNT]", chargeAmount);

        final String GATEWAY_CHARGES_URL_PLACEHOLDER = "[LINKGATWAYCHARGES]";

        String clickableLink = SCMUtils.getLocalizedString(R.string.ML_Payment_Gateway_Charges);

        // The placeholder is swapped for the link caption. That caption is later located by
        // indexOf to make it clickable.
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
        // Not cancelable, so the user has to choose either OK or Cancel.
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
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);

        // Span offsets come from defaultString, which is the exact text passed to setMessage, so
        // both strings share the same indices. Only the first occurrence of the caption is linked.
        if (defaultString.contains(clickableLink) && messageView != null) {
            // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            int startIndex = defaultString.indexOf(clickableLink);
            int endIndex = startIndex + clickableLink.length();

            Spannable spannable = (Spannable) messageView.getText();
            if (spannable != null) {

                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Opens the gateway-charges page with Flag=A in the in-app web view.
                        UrlBuilder builder = UrlBuilder.create(PaymentUtils.Companion.getBaseUrl());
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

                        textPaint.setColor(
                                Color.parseColor(
                                        AppPreferences.getInstance(
                                                GlobalAccess.getInstance().getApplicationContext()
                                        ).getDefaultLanguage()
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

        // Centered whether or not a link was added.
        if (messageView != null)
            messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Without login, the whole footer and both buttons are hidden. With login, only service forms
     * hide the buttons, and only when the feature flag is on.
     */
    private void updateButtonVisibility() {
        if (!AppUtils.needsLogin()) {
            PaymentUtils.Companion.hideLayout(footerLayout);
            submitButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else if (SCMUtils.isFeatureEnabled() && formType == FormType.SERVICE) {
            submitButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the server's result text. Pressing OK decides where navigation goes next.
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

                            // Read-only home/business profile forms just return to the previous
                            // screen.
                            if (!isEditable(GarvaVioFragment.this) && (formType == FormType.ABOUT_MY_HOME
                                    || formType == FormType.ABOUT_MY_BUSINESS)) {
                                GarvaVioFragment.getActivity(GarvaVioFragment.this).onBackPressed();
                                return;
                            }

                            // Without a TopicType the save ID is dropped and the saved flag
                            // cleared before the activity closes. This way a finished form is not
                            // reopened as a draft.
                            String topicType = getArguments().getString("TopicType");

                            if (topicType == null) {
                                try {
                                    getArguments().remove("EncSaveID");
                                } catch (Exception ignored) {
                                }

                                setIsSaved(GarvaVioFragment.this, false);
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
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        // Selectable so that the user can copy reference text from the result.
        messageView.setTextIsSelectable(true);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Also rejects equal dates: the from-date must be strictly earlier than the to-date. It passes
     * when either date is unset.
     */
    private boolean isDateValid() {
        if (adapter != null && adapter.getFromDate() != null && adapter.getToDate() != null) {
            if (adapter.getFromDate().getTime() >= adapter.getToDate().getTime()) {
                showMessage(ScmDBHelper.lookupTextOrDefault(activity, "ML_service_request_ErrMsg_FutureDate"));
                return false;
            }
        }
        return true;
    }


    /**
     * Orders fields by row number for display and for buildResponseXml. The sort is stable, so
     * fields that share a row keep their relative order.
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
     * Converts template XML to JSON text indented by 4 spaces. It returns an empty string when the
     * conversion throws JSONException.
     */
    public static String xmlToJsonString(String garvaVioXml) {
        String jsonArray = "";
        try {
            b_2.b_3 xmlToJSONObj = new b_2.b_3(garvaVioXml);
            JSONObject jResult = xmlToJSONObj.k().i();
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
     * The price comes from the charge data saved in showGatewayChargesDialog, and city and process
     * come from paymentInfo.
     */
    private void launchBillDeskPayment() {
        if (pendingDialog != null)
            pendingDialog.dismiss();

        if (getContext() != null) {
            HashMap<String, Object> postParams = new HashMap<String, Object>();
            postParams.put("amount", extraPointChargeData.getPrice());
            postParams.put("utilityAccountNumber", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.utilityAccountKey()));
            postParams.put("customercitycode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.cityCodeKey()));
            postParams.put("customercity", paymentInfo.get("cityName"));
            postParams.put("servicetype", paymentInfo.get("process"));
            postParams.put("uptodays", "");
            postParams.put("ordertype", "");
            postParams.put("isMobile", true);

            if (getActivity() != null) {
                // Submit is disabled while the payment screen is open, so the request cannot be
                // sent twice. The result comes back to the activity under request code 12201.
                submitButton.setEnabled(false);
                getActivity().startActivityForResult(
                        BillDeskWebViewActivity.FACTORY.createIntent(getContext(), postParams),
                        12201);
            }
        }
    }

    // Parent fields go into the first template; child-form fields are grouped per template into non-parent templates.
    private String buildResponseXml() {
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
                    // Groups child fields by their template ID. HashMap iteration order is not
                    // defined, so the child templates can come out in any order.
                    ArrayList<GarvaVioFieldBO> responseDetails = formResponseMap.get(garvaVioFieldBO.getTemplateTypeId());
                    if (responseDetails == null) {
                        responseDetails = new ArrayList<GarvaVioFieldBO>();
                    }
                    responseDetails.add(garvaVioFieldBO);
                    formResponseMap.put(garvaVioFieldBO.getTemplateTypeId(), responseDetails);
                } else {
                    // Parent fields are written even when their label is empty. Child fields below
                    // are skipped when empty.
                    if (garvaVioBO != null) {
                        responseXmlBuilder.append("<Response>");
                        responseXmlBuilder.append("<TCollectionID>");
                        responseXmlBuilder.append(garvaVioFieldBO.getTCollectionId());
                        responseXmlBuilder.append("</TCollectionID>");
                        responseXmlBuilder.append("<TCollectionValue>");

                        // The label is HTML-encoded so that characters like < and & cannot break
                        // the XML.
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
     * Escapes markup characters with htmlEncode. A null input stays null.
     */
    private static String encodeXmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }



}
