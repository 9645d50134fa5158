/*
 * Drives an add-account screen whose form comes from the server. onCreateView requests the
 * GET_ADD_ACCOUNT control list, onResponseParsed stores it in fieldGroups and fieldList, and
 * setupRecyclerView shows group "0". On submit, SubmitClickListener sorts the adapter's values on
 * a worker thread and posts back so validateAndSubmit runs through the fragment's handler.
 * validateAndSubmit either reports the first problem it finds or fills requestParams and asks for
 * SAP_GET_REGISTRATION_TAG; only a reply reporting a registered account leads to ADD_NEW_ACCOUNT
 * with the same requestParams. Controls are told apart by numeric position and count codes, and
 * remembered field indices let showErrorDialog reset fields after a failed add.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;

import app.adapters.DynamicFormAdapter;
import app.common.PasswordValidator2;
import app.parser.RegistrationStep1DynamicParser;
import app.models.FormState;
import app.models.Item;
import app.models.Status2;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.webservice.UserServiceApi;
import app.login.LoginResponseParser;
import app.data.AccountInfo;
import app.service.response.ServiceResult;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import codes.Codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both API helpers are built with this fragment as their listener, so their replies arrive in the
 * callbacks below and are told apart by task type or API tag.
 */
public class MyAccount_Profile_Add_New_Account_Fragment_Dynamic extends BaseFragment implements ResponseListener {

    Button submitButton;
    private RecyclerView recyclerView;
    TextView moduleTitle;
    private TextView plusButton;

    /**
     * Replaced by SubmitClickListener on each click through setHandler; it is private, so the
     * helper classes reach it only through the static accessors at the bottom.
     */
    private Handler handler;
    AppPreferences userPreferences;
    String languageCode;
    Boolean isEnabled;
    /**
     * Holds the adapter's form values reordered by numeric key on the submit worker thread;
     * ResultHandler reads it when its message arrives.
     */
    HashMap<String, Object> sortedParams;

    /**
     * Keys are group numbers as strings, such as "0"; only group "0" is shown and validated, but
     * request building walks every group.
     */
    private HashMap<String, ArrayList<FormState>> fieldGroups;          //controls grouped by section

    ArrayList<FormState> fieldList = new ArrayList<>();              //assign all controls from json parse
    DynamicFormAdapter adapter;
    HashMap<String, Object> requestParams;
    private AccountApi presenter;              //for web api controller
    private UserServiceApi registrationService;
    /**
     * With 0 this addresses the same group the adapter is built on, so the keys posted from the
     * adapter are used as indices into that list.
     */
    int sectionIndex = 0;
    private ArrayList<Item> headerItems;
    /**
     * When true, position 16 text is also sent under blankKey and position 95 is left out of the
     * request; it starts false.
     */
    Boolean suppressFlag = false;
    /**
     * Keys of specific controls recorded during validateAndSubmit so showErrorDialog can reset
     * them later; -1 means the control has not been seen yet.
     */
    int passwordFieldIndex = -1;
    int confirmFieldIndex = -1;
    int addressFieldIndex = -1;
    int alternateFieldIndex = -1;
    int termsFieldIndex = -1;
    String blankKey = "";
    private ArrayList<Status2> footerItems;
    private PasswordValidator2 passwordChecker;
    /**
     * The chained assignment sets both isEnabled and isEnabledAlias to TRUE when the instance is
     * created.
     */
    Boolean isEnabledAlias = isEnabled = Boolean.TRUE;

    ScmDBHelper dbHelper = null;
    GlobalAccess globalAccess;
    /**
     * These three are captured from positions 4, 11 and 38 while the request is built and are
     * passed to requestRegistrationOtp.
     */
    String registrationTag = "";
    String typeCode = "";
    String meterNumber = "";
    /**
     * Sent with the form request and in the first requestParams; the registration-tag reply
     * replaces it in requestParams with "1" or "2" before the account is added.
     */
    private String customerType = "01";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_step1_dynamic, container, false);
        // Any exception during setup is only printed, so the view is still returned, possibly with
        // some parts not wired.
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();

            userPreferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = userPreferences.getString(AppConstants.keys.getLanguageCode());

            // presenter serves the form definition and the final add, registrationService serves
            // the registration-tag lookup; both report back to this fragment.
            presenter = new AccountApi(new AccountResponseParser(), this);
            registrationService = new UserServiceApi(new LoginResponseParser(), this);


            // Title and plus button are looked up in the host activity's layout, not in the
            // inflated view, so the activity must contain these ids.
            moduleTitle = getActivity().findViewById(R.id.tv_modulename);
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            plusButton.setVisibility(View.GONE);
            /*Get Module Name*/

            moduleTitle.setText(dbHelper.getTextByKey("ML_MYACCOUNT_btn_AddAccount", languageCode));
            recyclerView = view.findViewById(R.id.registration_recycler_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            submitButton = view.findViewById(R.id.bt_next);
            // The Common_Submit resource text is used as a lookup key into the localized text
            // table rather than shown directly.
            submitButton.setText(dbHelper.getTextByKey(getString(R.string.Common_Submit), languageCode));

            submitButton.setOnClickListener(new SubmitClickListener(MyAccount_Profile_Add_New_Account_Fragment_Dynamic.this));

            try {
                globalAccess.translateViewGroup((ViewGroup) view);

                // The loader shown here is hidden in the GET_ADD_ACCOUNT branch of
                // onResponseParsed, or dismissed there when the response fails.
                ProgressDialogManager.showLoading(getActivity());
                presenter.getRegistrationForm("GET_ADD_ACCOUNT", languageCode, customerType);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Runs once the form definition has arrived: walks fieldList to set defaults and copy some
     * control labels and values into AppConstants.keys, then inserts separator rows into group "0"
     * and binds that group to a new adapter.
     */
    private void setupRecyclerView() {
        for (int i = 0; i < fieldList.size(); i++) {
            int position = fieldList.get(i).getPosition();
            // Position 95 starts not dirty and positions 135 and 136 start expanded; at submit an
            // expanded 135 or 136 control is sent as "1", otherwise "0".
            if (position == 95) {
                fieldList.get(i).setDirty(false);
            }
            if (position == 135 || position == 136) {
                fieldList.get(i).setExpanded(true);
            }
            // For position 61 the key is an image URL built from the summary when the summary is
            // non-empty, otherwise the label; position 60 does the same for the secondary pair. A
            // null summary throws and is only printed.
            if (position == 61) {
                try {
                    if (!fieldList.get(i).getSummary().equalsIgnoreCase("")) {
                        AppConstants.keys.setPrimaryKey(AppUtils.buildImageUrl(fieldList.get(i).getSummary(), "Registration"));
                    } else {
                        AppConstants.keys.setPrimaryKey(fieldList.get(i).getLabel());
                    }
                    AppConstants.keys.setPrimaryValue(fieldList.get(i).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (position == 60) {
                try {
                    if (!fieldList.get(i).getSummary().equalsIgnoreCase("")) {
                        AppConstants.keys.setSecondaryKey(AppUtils.buildImageUrl(fieldList.get(i).getSummary(), "Registration"));
                    } else {
                        AppConstants.keys.setSecondaryKey(fieldList.get(i).getLabel());
                    }
                    AppConstants.keys.setSecondaryValue(fieldList.get(i).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (position == 123) {
                AppConstants.keys.setTertiaryKey(fieldList.get(i).getLabel());
                AppConstants.keys.setTertiaryValue(fieldList.get(i).getText());
            }
            try {
                if (AppConstants.keys.getAccountNumber().isEmpty() && AppConstants.keys.getMobileNumber().isEmpty() && AppConstants.keys.getEmailAddress().isEmpty()) {
                    plusButton.setVisibility(View.GONE);
                } else {
                    plusButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the parse gave no groups, no adapter is set and the list stays empty.
        if (fieldGroups != null && !fieldGroups.isEmpty()) {
            ArrayList<FormState> formData = fieldGroups.get(Integer.toString(0));
            if (formData != null) {
                for (int i = 0; i < formData.size(); i++) {
                    // After each position 38 control a row with position and count -1 carrying the
                    // localized "or" text is inserted. Example: positions [38, 11] become [38, -1,
                    // 11]; if the next row is already -1, or 38 is the last row, nothing is added,
                    // so a second pass does not add a second separator.
                    if (formData.get(i).getPosition() == 38) {
                        FormState loginResponse = new FormState();
                        loginResponse.setPosition(-1);
                        loginResponse.setCount(-1);
                        loginResponse.setText(SCMUtils.getLocalizedString(R.string.login_or));
                        int nextIndex = i + 1;
                        if (nextIndex < formData.size() && formData.get(nextIndex).getPosition() != -1) {
                            formData.add(nextIndex, loginResponse);
                        }
                    }
                }
            }

            // The adapter is built on group "0", the same group validateAndSubmit addresses
            // through sectionIndex 0.
            adapter = new DynamicFormAdapter(getActivity(), fieldGroups.get(Integer.toString(0)), headerItems, footerItems);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Shows an add-account failure message; pressing OK resets the text of the password, confirm,
     * address and alternate fields and collapses the terms control, then redraws the list. The
     * indices come from the last validateAndSubmit pass.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
        builder.setMessage(message);
        builder.setCancelable(false); // Prevent closing on outside touch

        builder.setPositiveButton(dbHelper.getTextByKey("ML_Others_Span_OK", languageCode), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset validation errors
                FormState passwordState = (FormState) adapter.getFormValues().get("" + passwordFieldIndex);
                if (passwordState != null) {
                    passwordState.setErrorText("");
                    adapter.getFormValues().put("" + passwordFieldIndex, passwordState);
                }
                FormState confirmState = (FormState) adapter.getFormValues().get("" + confirmFieldIndex);
                if (confirmState != null) {
                    confirmState.setErrorText("");
                    adapter.getFormValues().put("" + confirmFieldIndex, confirmState);
                }
                FormState addressState = (FormState) adapter.getFormValues().get("" + addressFieldIndex);
                if (addressState != null) {
                    addressState.setErrorText("");
                    adapter.getFormValues().put("" + addressFieldIndex, addressState);
                }
                FormState alternateState = (FormState) adapter.getFormValues().get("" + alternateFieldIndex);
                if (alternateState != null) {
                    alternateState.setErrorText("");
                    adapter.getFormValues().put("" + alternateFieldIndex, alternateState);
                }
                // The terms control is collapsed both in the form-value map and in the adapter
                // item at the same index, which relies on the map key being the item's list
                // position.
                FormState termsState = (FormState) adapter.getFormValues().get("" + termsFieldIndex);
                if (termsState != null) {
                    termsState.setExpanded(false);
                    adapter.getFormValues().put("" + termsFieldIndex, termsState);

                    FormState termsItem = adapter.getItems().get(termsFieldIndex);
                    termsItem.setExpanded(false);
                    adapter.getItems().set(termsFieldIndex, termsItem);
                }
                adapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Picks the message through a fallback chain: the stored invalid-error text, then the ordinary
     * text for the same key, then a fixed English sentence; isNullOrNullText decides when a step
     * gave nothing.
     */
    private void showInvalidAccountError() {
        String invalidAccMsg = dbHelper.getInvalidErrorMessage(getString(R.string.Ml_SAP_Cust_Registration), languageCode);
        if (SCMUtils.isNullOrNullText(invalidAccMsg)) {
            invalidAccMsg = dbHelper.getTextByKey(getString(R.string.Ml_SAP_Cust_Registration), languageCode);
        }
        if (SCMUtils.isNullOrNullText(invalidAccMsg)) {
            invalidAccMsg = "Account information is invalid.";
        }

        AppUtils.showAlertWithUpdate(getActivity(), invalidAccMsg);
    }

    /**
     * Checks the sorted form values in key order, then shows one dialog for the first problem
     * class found or builds requestParams and starts the registration-tag check. Priority: more
     * than one blank required field, exactly one blank, a field rule such as length, email, mobile
     * or password, password and confirm differing, an unexpanded required count-13 control, then
     * submit.
     */
    private void validateAndSubmit(HashMap<String, Object> params) {
        try {
            // validate dynamic form items
            int incrementCount = 0;
            Boolean isPasswordChanged = false;
            String errorType = "", key = "", value = "", confirm = "", complexity = "", getTermsText = "";
            Boolean isMobileVerificationSelected = false, isMeterVerificationSelected = false, isPasswordMatched = false, hasValidationError = false;
            EditText firstErrorEditText = null;
            String KEY_ToastMessage = "";

            Iterator<Map.Entry<String, Object>> itr = params.entrySet().iterator();

            while (itr.hasNext()) {
                Map.Entry<String, Object> pair = itr.next();

                // Each params key is a list index into group sectionIndex; the entered text and
                // the secondary and tertiary values are copied onto that control so request
                // building below reads the latest input. Example: key "3" updates
                // fieldGroups.get("0").get(3). A key outside the list throws and ends the method
                // in the outer catch.
                fieldGroups.get(Integer.toString(sectionIndex)).get(Integer.parseInt(pair.getKey() + "")).setErrorText(((FormState) params.get(pair.getKey() + "")).getErrorText());
                fieldGroups.get(Integer.toString(sectionIndex)).get(Integer.parseInt(pair.getKey() + "")).setSecondary(((FormState) params.get(pair.getKey() + "")).getSecondary());
                fieldGroups.get(Integer.toString(sectionIndex)).get(Integer.parseInt(pair.getKey() + "")).setTertiary(((FormState) params.get(pair.getKey() + "")).getTertiary());

                // A required field with empty text is counted; its hint, or for positions 84 and
                // 88 its value, becomes the message key, and the last such field wins both the
                // message and the focus.
                if (((FormState) params.get(pair.getKey() + "")).isRequired()) {
                    if (((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("")) {
                        incrementCount = incrementCount + 1;

                        if (((FormState) params.get(pair.getKey() + "")).getPosition() != 84 && ((FormState) params.get(pair.getKey() + "")).getPosition() != 88) {
                            KEY_ToastMessage = ((FormState) params.get(pair.getKey() + "")).getHint();
                            firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                        } else {
                            KEY_ToastMessage = ((FormState) params.get(pair.getKey() + "")).getValue();
                            firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                        }
                    }
                    // Positions 84 and 88 also count as blank when their secondary value is empty,
                    // so one such required field with both parts empty adds 2 to the count.
                    if ((((FormState) params.get(pair.getKey() + "")).getPosition() == 84 || ((FormState) params.get(pair.getKey() + "")).getPosition() == 88)) {
                        if (((FormState) params.get(pair.getKey() + "")).getSecondary().equalsIgnoreCase("")) {
                            incrementCount = incrementCount + 1;

                            KEY_ToastMessage = ((FormState) params.get(pair.getKey() + "")).getHint();
                            firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                        }
                    }
                }

                // Non-empty text at position 38 or 11 marks that input as filled; if neither is
                // filled and nothing else is blank, the check after the loop asks for one of them.
                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 38) {
                    isMobileVerificationSelected = !((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("");
                }
                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 11) {
                    isMeterVerificationSelected = !((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("");
                }

                // Length check: non-empty text shorter than getMinValue fails with the control's
                // description. Example: a minimum of 6 with 4 characters entered gives 4 < 6, so
                // key is set.
                if (key.isEmpty() && ((FormState) params.get(pair.getKey() + "")).getErrorText().length() < ((FormState) params.get(pair.getKey() + "")).getMinValue() && !((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("")) {
                    key = ((FormState) params.get(pair.getKey() + "")).getDescription();
                    hasValidationError = true;
                    firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                }

                try {
                    if (key.isEmpty()) {
                        if (!((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("")) {
                            if (AppConstants.keys.isNumericValue(((FormState) params.get(pair.getKey() + "")).getErrorText()) && ((FormState) params.get(pair.getKey() + "")).getPosition() != 84 && ((FormState) params.get(pair.getKey() + "")).getPosition() != 88) {
                                key = ((FormState) params.get(pair.getKey() + "")).getDescription();
                                hasValidationError = true;
                                firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Position 16 text is checked with isValidEmail and position 38 text with
                // validateMobileNumber against the control's maximum; empty text is left to the
                // required-field count.
                if (key.isEmpty()) {
                    if (((FormState) params.get(pair.getKey() + "")).getPosition() == 16 && !AppUtils.isValidEmail(((FormState) params.get(pair.getKey() + "")).getErrorText()) && !((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("")) {
                        key = ((FormState) params.get(pair.getKey() + "")).getDescription();
                        hasValidationError = true;
                        firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                    }
                }

                if (key.isEmpty()) {
                    if (((FormState) params.get(pair.getKey() + "")).getPosition() == 38 && !AppConstants.keys.validateMobileNumber(((FormState) params.get(pair.getKey() + "")).getErrorText(), ((FormState) params.get(pair.getKey() + "")).getMaxValue()) && !((FormState) params.get(pair.getKey() + "")).getErrorText().equalsIgnoreCase("")) {
                        key = ((FormState) params.get(pair.getKey() + "")).getDescription();
                        hasValidationError = true;
                        firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                    }
                }

                // Position 18 is checked by a PasswordValidator2 built from five flags of the same
                // control; on failure the control's index picks the rule text to show: 0 high, 1
                // medium, anything else low.
                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 18) {
                    passwordChecker =
                            new PasswordValidator2(((FormState) params.get(pair.getKey() + "")).isVisible(), ((FormState) params.get(pair.getKey() + "")).isReadOnly(), ((FormState) params.get(pair.getKey() + "")).isFocusable(), ((FormState) params.get(pair.getKey() + "")).isChecked(), ((FormState) params.get(pair.getKey() + "")).isClickable());

                    boolean isPasswordValid = passwordChecker.isValid(((FormState) params.get(pair.getKey() + "")).getErrorText());

                    if (!isPasswordValid) {
                        if (((FormState) params.get(pair.getKey() + "")).isChecked() && passwordChecker.checkSpecialChar(((FormState) params.get(pair.getKey() + "")).getErrorText())) {
                            hasValidationError = true;
                            firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                        } else {
                            hasValidationError = true;
                            firstErrorEditText = ((FormState) params.get(pair.getKey() + "")).getEditText();
                        }
                        // password strength validation
                        if (((FormState) params.get(pair.getKey() + "")).getIndex() == 0) {
                            complexity = "high";
                            errorType = "Password";
                        } else if (((FormState) params.get(pair.getKey() + "")).getIndex() == 1) {
                            errorType = "Password";
                            complexity = "medium";
                        } else {
                            complexity = "low";
                            errorType = "Password";
                        }
                    }

                    // value and the key are recorded whether or not the password passed, so the
                    // mismatch check and showErrorDialog can use them.
                    value = ((FormState) params.get(pair.getKey() + "")).getErrorText();
                    passwordFieldIndex = Integer.parseInt("" + pair.getKey());
                }
                // Position 115 supplies the text compared with value; for positions 84 and 88 only
                // their keys are recorded, for showErrorDialog.
                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 115) {
                    confirm = ((FormState) params.get(pair.getKey() + "")).getErrorText();
                    confirmFieldIndex = Integer.parseInt("" + pair.getKey());
                }

                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 84) {
                    ((FormState) params.get(pair.getKey() + "")).getValue();
                    addressFieldIndex = Integer.parseInt("" + pair.getKey());
                }
                if (((FormState) params.get(pair.getKey() + "")).getPosition() == 88) {
                    ((FormState) params.get(pair.getKey() + "")).getValue();
                    alternateFieldIndex = Integer.parseInt("" + pair.getKey());

                }

                // Once both texts are non-empty and differ ignoring case the flag stays true for
                // the rest of the loop. Example: "Abc1" against "abc1" does not set it; "Abc1"
                // against "Abc2" does.
                isPasswordChanged = (!value.equalsIgnoreCase("") && !confirm.equalsIgnoreCase("") && !value.equalsIgnoreCase(confirm)) || isPasswordChanged;


                // A required count-13 control that is not expanded stops the submit with its hint
                // as the message; every count-13 control has its key kept as termsFieldIndex.
                if (((FormState) params.get(pair.getKey() + "")).isExpanded() == false && ((FormState) params.get(pair.getKey() + "")).isRequired() && (((FormState) params.get(pair.getKey() + "")).getCount() == 13)) {
                    isPasswordMatched = true;
                    getTermsText = ((FormState) params.get(pair.getKey() + "")).getHint();
                    LogUtils.debug("MyAccount_Profile_Add_New_Account_Fragment_Dynamic", "control name: " + ((FormState) params.get(pair.getKey() + "")).getText());
                    LogUtils.debug("MyAccount_Profile_Add_New_Account_Fragment_Dynamic", "term condition: " + getTermsText);
                }
                if ((((FormState) params.get(pair.getKey() + "")).getCount() == 13)) {
                    termsFieldIndex = Integer.parseInt("" + pair.getKey());
                }
            }

            // If neither position 38 nor 11 has text and no required field is blank, the count is
            // forced to 1 with the meter-or-mobile message, falling back to the all-blank key when
            // that text is missing for the language.
            if (!isMeterVerificationSelected && !isMobileVerificationSelected && incrementCount == 0) {
                incrementCount = incrementCount + 1;
                KEY_ToastMessage = getString(R.string.Reg_BlankMeterOrMobileNumber);
                if (TextUtils.isEmpty(dbHelper.getTextByKey(KEY_ToastMessage, languageCode))) {
                    KEY_ToastMessage = getString(R.string.Common_All_Blank_Message);
                }
            }

            // Two or more blanks get one generic message rather than naming a field.
            if (incrementCount > 1) {

                AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message), languageCode));
            } else if (incrementCount == 1) {
                // The blank field's key is read with getTextValue first; a null or literal "null"
                // result falls back to getTextByKey before the dialog is shown and the field
                // focused.
                String msgText = dbHelper.getTextValue(KEY_ToastMessage, languageCode);

                if (msgText == null || (!TextUtils.isEmpty(msgText) && "null".equalsIgnoreCase(msgText))) {
                    msgText = dbHelper.getTextByKey(KEY_ToastMessage, languageCode);
                }

                AppConstants.keys.showOkDialog(getActivity(), msgText);
                if (firstErrorEditText != null) {
                    adapter.focusEditText(firstErrorEditText);

                }
            } else if (hasValidationError) {
                // Password failures append the ML_Security_* text for the chosen level, with its
                // line breaks turned into <br /> to match the separator used before it.
                if (errorType.equalsIgnoreCase("Password")) {
                    String paswdMsg = dbHelper.getTextByKey("ML_Err_PwdValidation", languageCode);
                    if (complexity.equalsIgnoreCase("high")) {
                        paswdMsg = paswdMsg + " <br /> " + dbHelper.getTextByKey("ML_Security_High", languageCode).replaceAll("(\r\n|\n)", "<br />");

                        AppConstants.keys.showOkDialog(getActivity(), paswdMsg);
                    } else if (complexity.equalsIgnoreCase("medium")) {
                        paswdMsg = paswdMsg + " <br /> " + dbHelper.getTextByKey("ML_Security_Medium", languageCode).replaceAll("(\r\n|\n)", "<br />");

                        AppConstants.keys.showOkDialog(getActivity(), paswdMsg);
                    } else {
                        paswdMsg = paswdMsg + " <br /> " + dbHelper.getTextByKey("ML_Security_Low", languageCode).replaceAll("(\r\n|\n)", "<br />");

                        AppConstants.keys.showOkDialog(getActivity(), paswdMsg);
                    }

                    if (firstErrorEditText != null) {
                        adapter.focusEditText(firstErrorEditText);
                    }

                } else {
                    if (firstErrorEditText != null) {
                        adapter.focusEditText(firstErrorEditText);
                    }

                    AppConstants.keys.showOkDialog(getActivity(), key);
                }
            } else if (isPasswordChanged) {

                AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_PasswordMismatch), languageCode));
            } else if (isPasswordMatched) {

                AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getTermsText, languageCode));
            } else {
                //service calling
                requestParams = new HashMap<>();
                AppConstants.keys.hideKeyboard(getActivity());

                try {
                    Iterator<Map.Entry<String, ArrayList<FormState>>> iterator = fieldGroups.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, ArrayList<FormState>> pair = iterator.next();

                        for (FormState formState : pair.getValue()) {
                            if (!formState.getPlaceholder().equalsIgnoreCase("") && formState.isEnabled()) {
                                // Positions 84 and 88 send two fields: their text under the
                                // selectedText name and their secondary value under the
                                // placeholder.
                                if (formState.getPosition() != 84 && formState.getPosition() != 88) {
                                    // With suppressFlag on, position 16 text is sent under
                                    // blankKey as well as under its placeholder.
                                    if (suppressFlag && formState.getPosition() == 16) {
                                        requestParams.put(blankKey, "" + formState.getErrorText());
                                        requestParams.put(formState.getPlaceholder(), "" + formState.getErrorText());
                                        continue;
                                    } else if (formState.getPosition() == 18) {
                                        String inputValue = formState.getErrorText().trim();
                                        String trimmedValue = AppUtils.trimIfNotEmpty(inputValue);
                                        requestParams.put(formState.getPlaceholder(), "" + trimmedValue);
                                    } else if (formState.getPosition() == 38) {
                                        // Dashes are removed from position 38 text, so "123-456"
                                        // is sent as "123456", and the same cleaned text, trimmed,
                                        // becomes meterNumber for the tag lookup.
                                        requestParams.put(formState.getPlaceholder(), "" + (formState.getErrorText()).replaceAll("-", ""));
                                        meterNumber = (formState.getErrorText()).replaceAll("-", "").trim();
                                    } else if (formState.getPosition() == 135 || formState.getPosition() == 136) {
                                        String radioButtonValue = "0";

                                        if (formState.isExpanded()) {
                                            radioButtonValue = "1";
                                        }
                                        requestParams.put(formState.getPlaceholder(), radioButtonValue);
                                    } else if (!(formState.getPosition() == 115 || suppressFlag && formState.getPosition() == 95)) {
                                        // Positions 4 and 11 also fill registrationTag and
                                        // typeCode; these fields keep the untrimmed text while the
                                        // request gets the trimmed text.
                                        if (formState.getPosition() == 4) {
                                            registrationTag = "" + formState.getErrorText();
                                            requestParams.put(formState.getPlaceholder(), "" +  formState.getErrorText().trim());
                                        } else if (formState.getPosition() == 11) {
                                            typeCode = "" + formState.getErrorText();
                                            requestParams.put(formState.getPlaceholder(), "" +  formState.getErrorText().trim());
                                        } else {
                                            // the UserName control is not sent with the request
                                            if (!formState.getPlaceholder().equalsIgnoreCase("UserName")) {
                                                requestParams.put(formState.getPlaceholder(), "" + formState.getErrorText());
                                            }
                                        }
                                    }
                                } else {
                                    requestParams.put(formState.getSelectedText(), "" + formState.getErrorText());
                                    requestParams.put(formState.getPlaceholder(), "" + formState.getSecondary());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added after the loop, so these replace any control that used the same names.
                requestParams.put("UserID", userPreferences.getString(AppConstants.keys.getUserId()));
                requestParams.put("LanguageCode", userPreferences.getString(AppConstants.keys.getLanguageCode()));
                requestParams.put("CustomerType", customerType);

                ProgressDialogManager.showLoading(getActivity());
                // The add itself is not sent here; requestParams waits in the field until the
                // SAP_GET_REGISTRATION_TAG reply arrives in onResponseParsed, and the loader stays
                // up across both calls.
                registrationService.requestRegistrationOtp("SAP_GET_REGISTRATION_TAG", registrationTag, meterNumber, typeCode);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies given as plain text. The no-internet fallback text shows the network-error
     * dialog; for ADD_NEW_ACCOUNT success is judged only by "successfully", "added" or
     * "Successfully" in the text, and anything else goes to showErrorDialog, which resets form
     * fields. Other task types show the text with showAlertWithUpdate.
     */
    @Override
    public void onCodeResult(String response, String taskType, int errorCode) {
        ((BaseActivity) getActivity()).hideLoader();
        if (response.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            if ("ADD_NEW_ACCOUNT".equalsIgnoreCase(taskType)) {
                if (!(response.contains("successfully") || response.contains("added") || response.contains("Successfully"))) {
                    showErrorDialog(response);
                } else {
                    AppUtils.showAlert(getActivity(), response);
                }
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), response);
            }
        }
    }

    @Override
    public void onJsonError(JSONException exception, String response) {
        // getActivity() is checked because it returns null once the fragment is detached.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * Only hides the loader; the message itself is not shown.
     */
    @Override
    public void onMessage(String message, String tag) {
        ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * Routes parsed replies by apiTag. A null response, a null tag or an unsuccessful result
     * dismisses the loader and, when a response exists, shows its error message.
     */
    @Override
    public void onResponseParsed(ServiceResult response, String apiTag) throws JSONException {

        if (response == null || apiTag == null || !response.isSucceeded()) {
            ProgressDialogManager.dismissLoading();
            if (response != null) {
                AppUtils.showAlertWithUpdate(getActivity(), response.getErrorMessage());
            }

        } else {
            switch (apiTag) {
                case "GET_ADD_ACCOUNT":
                    ((BaseActivity) getActivity()).hideLoader();
                    RegistrationStep1DynamicParser parser = (RegistrationStep1DynamicParser) response.getData();
                    // Both views of the form are stored before setupRecyclerView, which reads
                    // them; the parser's security questions and phone types become the adapter's
                    // header and footer lists.
                    fieldGroups = parser.getControlsByGroup();
                    fieldList = parser.getControls();

                    headerItems = parser.getSecurityQuestions();
                    footerItems = parser.getPhoneTypes();
                    setupRecyclerView();
                    break;

                case "SAP_GET_REGISTRATION_TAG":
                    // A reply whose data is not AccountInfo only dismisses the loader, with no
                    // message shown.
                    if (response.getData() instanceof AccountInfo){
                        AccountInfo accountStatus = (AccountInfo)response.getData();

                        if (accountStatus.isRegistered()) {
                            // This local customerType shadows the field. Example: toAccountType
                            // giving 1 sends "1", any other result sends "2". requestParams must
                            // still hold the map built by validateAndSubmit.
                            String customerType = "" +  Codes.Companion.toAccountType(accountStatus.getCustomerType());
                            requestParams.put("CustomerType", "1".equals(customerType) ? "1" : "2");
                            presenter.addUserAccount("ADD_NEW_ACCOUNT", requestParams);
                        } else {
                            ProgressDialogManager.dismissLoading();
                            showInvalidAccountError();
                        }

                    } else {
                        ProgressDialogManager.dismissLoading();
                    }
                    break;

                case "ADD_NEW_ACCOUNT":
                    ((BaseActivity) getActivity()).hideLoader();

                    // The data is a JSON string whose Status and Message are read; a missing key
                    // throws JSONException, which this method passes on to its caller.
                    String jsonString = (String) response.getData();
                    JSONObject rootJsonObject;

                    if(jsonString != null){

                        rootJsonObject = new JSONObject(jsonString);
                        String status = rootJsonObject.getString("Status");

                        String message = rootJsonObject.getString("Message");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
                        builder.setMessage(message).setCancelable(false);
                        // Set up the buttons
                        if (status.equals("0")) {
                            builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });
                        } else {
                            builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });

                        }
                        builder.create().show();
                    }
                    break;
            }

        }
    }

    // accessors used by the submit click helpers
    static Handler getHandler(MyAccount_Profile_Add_New_Account_Fragment_Dynamic fragment) {
        return fragment.handler;
    }

    /**
     * Called from SubmitClickListener.onClick to install the ResultHandler that sortByKey later
     * signals through getHandler.
     */
    static void setHandler(MyAccount_Profile_Add_New_Account_Fragment_Dynamic fragment, Handler handler) {
        fragment.handler = handler;
    }

    /**
     * Lets ResultHandler reach the private validateAndSubmit; it is called on the thread the
     * handler was created on.
     */
    static void submitFromHandler(MyAccount_Profile_Add_New_Account_Fragment_Dynamic fragment, HashMap<String, Object> params) {
        fragment.validateAndSubmit(params);
    }

}
