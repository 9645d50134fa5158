/*
 * Drives a multi-section registration form. It fetches the form definition, shows one section at a
 * time in a RecyclerView through DynamicFormAdapter, validates the entered values, and chains
 * server calls until the account is created. Server replies arrive in onResponseParsed keyed by an
 * API tag string, and several success cases issue the next request, so the tags act as a state
 * machine. Section fields live in sectionMap under the keys "0", "1" and so on, currentSection
 * names the one on screen, and requestParams gathers submitted values across sections. A submit on
 * an intermediate section (mode 1) looks up the account, validates and advances, while a submit on
 * the last section (mode 0) runs the user name check, verification, OTP dialog and final
 * registration call.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DynamicFormAdapter;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import codes.Codes;
import app.data.AccountInfo;
import app.data.SAPStepTwoData;
import app.login.LoginResponseParser;
import app.models.FormState;
import app.models.Item;
import app.models.Status2;
import app.parser.RegistrationStep1DynamicParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import app.common.PasswordValidator2;
import app.webservice.UserServiceApi;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;

/**
 * Acts as the next button's click listener, as the ResponseListener that receives every presenter
 * reply, and as the OtpListener that receives the outcome of the OTP dialog opened in
 * showOtpDialog.
 */
public class Registration_Step1_Fragment_Dynamic extends Fragment implements View.OnClickListener, ResponseListener, OtpVerificationDialogFragment.OtpListener {
    private RecyclerView recyclerView;
    /**
     * Issues the server requests in this fragment; it is built in onCreateView with this fragment
     * as listener, so replies come back through the ResponseListener methods below.
     */
    private UserServiceApi presenter;

    /**
     * Its text doubles as state: when it reads the localized Register text, validateAndSubmit runs
     * in mode 0 (final submit), and any other text gives mode 1.
     */
    public Button nextButton;
    GlobalAccess globalAccess;
    AppPreferences prefs;

    DynamicFormAdapter adapter;

    /**
     * Both lists are replaced by the parsed form reply and passed to each new DynamicFormAdapter;
     * sections holds what the parser returns from getPhoneTypes, while the form's own sections
     * live in sectionMap.
     */
    public ArrayList<Item> questions = new ArrayList<>();
    public ArrayList<Status2> sections = new ArrayList<>();

    /**
     * Set in populateFields when a position-95 field is dirty; userNameKey is that field's
     * placeholder, and on submit the position-16 value is then sent under both this key and its
     * own placeholder.
     */
    Boolean isUserNameField = false;
    String userNameKey = "";
    String regKeyPrefix = "";
    ScmDBHelper dbHelper = null;

    String languageCode = "";
    PasswordValidator2 passwordValidator = null;
    /**
     * Flat list of all controls from the form reply; populateFields scans it for link and prefill
     * settings, while the per-section lists in sectionMap feed the adapter.
     */
    ArrayList<FormState> fields = new ArrayList<>();
    /**
     * Created in onClick just before the worker thread starts, so sortParamsByKey can post to it
     * and validateAndSubmit runs back on the main thread.
     */
    private Handler handler;
    /**
     * Adapter indexes of the password, confirm-password, two question and terms fields, recorded
     * by validateAndSubmit; -1 means not seen yet, and the error dialogs skip any index whose
     * string key has no entry in the form values.
     */
    int passwordIndex = -1;
    int confirmPasswordIndex = -1;
    int questionAIndex = -1;
    int questionBIndex = -1;
    int termsIndex = -1;

    /**
     * Carries the sorted form values from the worker thread started in onClick to the handler that
     * passes them to validateAndSubmit.
     */
    HashMap<String, Object> asyncResult;

    /**
     * Request body built across sections: created on the first passing submit, added to by each
     * later one, and cleared only by goBack when leaving a section above 0. Keys are field
     * placeholders, so a later section overwrites an earlier value under the same key.
     */
    HashMap<String, Object> requestParams;
    /**
     * Section lists keyed by the section number as a string; currentSection is the key on screen,
     * incremented after a mode-1 validation succeeds and decremented by goBack.
     */
    HashMap<String, ArrayList<FormState>> sectionMap = null;
    int currentSection = 0;
    /**
     * plusButton is shown only while populateFields finds at least one help-link value set.
     */
    TextView plusButton;
    TextView backButton;
    /**
     * Starts as "01" for the form request; after the account lookup it becomes "1" when the
     * account type code is "01" and "2" otherwise, and that value goes to the validation and
     * registration calls.
     */
    String regType = "01";
    /**
     * Filled in setArguments; the flag and facebookSocialId go with each validation and
     * registration request, and prefillEmail seeds the position-16 field.
     */
    Boolean isFromFacebook = false;
    String facebookSocialId = "0";
    String prefillEmail = "";

    /**
     * Captured from section fields while requestParams is built and used in the account lookup,
     * verification and OTP requests; userName holds the position-38 value with dashes removed.
     */
    String customerId = "";
    String mobileNumber ="";
    String accountNumber = "";
    String meterNumber = "";
    String userName = "";

    /**
     * 0 for the final submit and 1 for an intermediate section, chosen in validateAndSubmit from
     * the button text; onResponseParsed reads it to decide which request follows.
     */
    private int mode = 0;
    /**
     * Account data from the SAP_GET_REGISTRATION_TAG reply; read by removeHiddenFields, by the
     * prefill after a section advance, and by the user name, verification and OTP requests and the
     * OTP dialog.
     */
    private AccountInfo loginInfo = null;

    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        if(savedInstanceState != null) {
            isFromFacebook = savedInstanceState.getBoolean("isFromFacebook");
            if(isFromFacebook) {
                facebookSocialId = savedInstanceState.getString("facebookSocialId");
                prefillEmail = savedInstanceState.getString("email");
            }
        } else {
            isFromFacebook = false;
        }
    }

    @Override
    public void onCodeResult(String apiCode, String apiTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        if (apiCode.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity());
        } else if(apiTag.equalsIgnoreCase("REG_STEP_VERIFICIATION_ONE_TAG")) {
            showRetryErrorDialog(apiCode);
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), apiCode);
        }
    }

    @Override
    public void onJsonError(JSONException message, String apiTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String apiTag) {
        ProgressDialogManager.dismissLoading();
    }

    /**
     * Steps back one section, or hands back to Registration_Screen when on section 0 or before any
     * sections have loaded. Leaving a later section clears requestParams, so the earlier sections
     * must be submitted again to rebuild it.
     */
    public void goBack() {
        try {
            if(sectionMap != null && !sectionMap.isEmpty()) {
                if(currentSection == 0) {
                    ((Registration_Screen) getActivity()).goBack();
                } else {
                    requestParams.clear();
                    // A failure while clearing field state is caught here, so the section still
                    // changes below.
                    try {
                        int i = 0;
                        Iterator sectionIterator = sectionMap.entrySet().iterator();
                        while (sectionIterator.hasNext()) {
                            Map.Entry<String, ArrayList<FormState>> group = (Map.Entry<String, ArrayList<FormState>>) sectionIterator.next();
                            int m = 0;
                            for (FormState field : group.getValue()) {
                                if (i == 1) {
                                    sectionMap.get(Integer.toString(currentSection)).get(Integer.parseInt("" + m)).setErrorText("");
                                    sectionMap.get(Integer.toString(currentSection)).get(Integer.parseInt("" + m)).setSecondary("");
                                    sectionMap.get(Integer.toString(currentSection)).get(Integer.parseInt("" + m)).setTertiary("");
                                }
                                m++;
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The pre-decrement moves currentSection down before the lookup, so the
                    // adapter is rebuilt from the previous section's list; for example, leaving
                    // "1" shows "0" again.
                    adapter = new DynamicFormAdapter(getActivity(), sectionMap.get(Integer.toString(--currentSection)), questions, sections);
                    recyclerView.setAdapter(adapter);
                    // Going back always leaves at least one section ahead, so the button returns
                    // to Next and the next submit runs in mode 1.
                    nextButton.setText(dbHelper.getTextByKey(getString(R.string.Common_Next), languageCode));
                }
            } else {
                ((Registration_Screen) getActivity()).goBack();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapterLoading(boolean flag) {
        // Forwards the flag to the adapter's hideKeyboard and does nothing before the form has
        // loaded, while adapter is still null.
        try {
            if(adapter != null) {
                adapter.hideKeyboard(flag);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseParsed(ServiceResult apiResultWrapper, String apiTag) throws JSONException {
        if (apiResultWrapper != null && apiTag != null && apiResultWrapper.isSucceeded()) {
            switch (apiTag) {
                case "GET_DYNAMIC_REG_EMAIL_TAG":
                case "GET_DYNAMIC_REG_FACEBOOK_TAG":
                    // The form reply supplies the per-section lists, the flat control list, the
                    // security questions and the list used as the adapter's last argument;
                    // populateFields then builds the first screen from them.
                    RegistrationStep1DynamicParser parsedPrimitive = (RegistrationStep1DynamicParser) apiResultWrapper.getData();
                    sectionMap = parsedPrimitive.getControlsByGroup();

                    fields = parsedPrimitive.getControls();
                    questions = parsedPrimitive.getSecurityQuestions();
                    sections = parsedPrimitive.getPhoneTypes();
                    LogUtils.debug("Registration_Step1_Fragment_Dynamic", "result set: " + fields.size());
                    LogUtils.debug("Registration_Step1_Fragment_Dynamic","question set: " + questions.size());
                    ProgressDialogManager.dismissLoading();
                    populateFields();
                    break;

                // Step-one validation passed; the string data is handed to Registration_Screen
                // through setPendingTag before the mode decides what follows.
                case "REG_STEP_VERIFICIATION_ONE_TAG":
                    ((Registration_Screen) getActivity()).setPendingTag((String)apiResultWrapper.getData());
                    // In mode 0 the final registration call follows at once; in mode 1 the form
                    // moves to the next section instead, and the loading dialog is dismissed only
                    // at the end of that branch.
                    if(mode == 0) {
                        presenter.setCustomerRegistration("REG_STEP_VERIFICIATION_TWO_TAG", regType, requestParams, isFromFacebook, facebookSocialId, "0", false);
                    } else {
                        // The next section's list is cloned so that removeHiddenFields, active now
                        // that currentSection is above 0, removes fields only from the shown copy
                        // and leaves sectionMap's list intact. ArrayList.clone is shallow, so the
                        // FormState objects themselves are still shared with sectionMap.
                        currentSection++;
                        // FORCE_CLOSE stays true while a later section is open; it is reset to
                        // false when registration succeeds and whenever the view is created.
                        prefs.putBoolean("FORCE_CLOSE", true);
                        ArrayList<FormState> sections = (ArrayList<FormState>)sectionMap.get(Integer.toString(currentSection)).clone();
                        removeHiddenFields(sections);
                        adapter = new DynamicFormAdapter(getActivity(), sections, questions, Registration_Step1_Fragment_Dynamic.this.sections);
                        adapter.setFormType(Codes.Companion.toAccountType(loginInfo.getAccountTypeCode()));
                        // Prefills matching fields by position from loginInfo: 137 gets the first
                        // name, 138 the last name or the company name when the last name is empty,
                        // 26 the company name or the customer name when there is no company name,
                        // 149 the mobile number and 16 the email address. Example: an empty last
                        // name with company name "Acme" puts "Acme" into field 138.
                        for (int n = 0; n < sections.size(); n++) {
                            FormState state = sections.get(n);
                            if(state.getPosition() == 137) {
                                String value = loginInfo.getFirstName();
                                adapter.updateFormValue(n, value);
                            }
                            if(state.getPosition() == 138) {
                                String value = loginInfo.getLastName();
                                if(TextUtils.isEmpty(value)) {
                                    value = loginInfo.getCompanyName();
                                }
                                adapter.updateFormValue(n, value);
                            }
                            if(state.getPosition() == 26) {
                                String value = "";

                                if(TextUtils.isEmpty(loginInfo.getCompanyName())) {
                                    value = loginInfo.getCustomerName();
                                }
                                else {
                                    value = loginInfo.getCompanyName();
                                }
                                adapter.updateFormValue(n, value);
                            }
                            if(state.getPosition() == 149) {
                                adapter.updateFormValue(n, loginInfo.getMobileNumber());
                            }
                            if(state.getPosition() == 16) {
                                adapter.updateFormValue(n, loginInfo.getEmailAddress());
                            }
                        }
                        recyclerView.setAdapter(adapter);
                        // When the new section is the last one, for example section 1 of a
                        // two-section map, the button switches to Register so the next submit runs
                        // in mode 0.
                        if ((sectionMap.size() - 1) == currentSection) {
                            nextButton.setText(dbHelper.getTextByKey(getString(R.string.Reg_Register), languageCode));
                        }
                        ProgressDialogManager.dismissLoading();
                    }
                    break;

                // Final registration succeeded: FORCE_CLOSE is cleared and a dialog that cannot be
                // cancelled waits for OK, which finishes the hosting activity.
                case "REG_STEP_VERIFICIATION_TWO_TAG":
                    ProgressDialogManager.dismissLoading();
                    prefs.putBoolean("FORCE_CLOSE", false);
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
                    alertBuilder.setMessage(dbHelper.getTextByKey(getString(R.string.ML_account_creation_success), languageCode));
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton(dbHelper.getTextByKey("ML_Others_Span_OK", languageCode), (dialog, which) -> {
                        dialog.dismiss();
                        getActivity().finish();
                    });
                    alertBuilder.show();
                    break;

                // Account lookup reply: loginInfo is replaced only when the data is an
                // AccountInfo, and a lookup that reports failure is shown through showSapError.
                case "SAP_GET_REGISTRATION_TAG":
                    if(apiResultWrapper.getData() instanceof AccountInfo) {
                        loginInfo = (AccountInfo)apiResultWrapper.getData();
                        if(loginInfo.isSuccess()) {
                            // Example: account type code "01", in any letter case, gives regType
                            // "1"; any other code gives "2".
                            regType = loginInfo.getAccountTypeCode().equalsIgnoreCase("01") ? "1" : "2";
                            // Mode 0, whose account was fetched first, goes on with the user
                            // name check; mode 1 first validates the current section.
                            if(mode == 0) {
                                // The loading dialog stays up across these chained calls, since
                                // neither branch dismisses it before the next request.
                                presenter.checkUserName("CHECK_USERNAME_AVAILABILITY", loginInfo.getAccountId(), (String)requestParams.get("UserName"));
                            } else {
                                presenter.validateSinglePageRegistration("REG_STEP_VERIFICIATION_ONE_TAG", regType, requestParams, isFromFacebook, facebookSocialId, "1", false);
                            }
                        } else {
                            showSapError();
                        }
                    } else {
                        // Data that is not an AccountInfo ends loading without any message.
                        ProgressDialogManager.dismissLoading();
                    }
                    break;

                case "CHECK_USERNAME_AVAILABILITY":
                    // The availability reply is not inspected here: reaching this case means the
                    // call succeeded, so verification is requested with the account ID, business
                    // partner and contract account from loginInfo plus the captured customerId and
                    // mobileNumber.
                    presenter.submitMeterVerification("SAP_PUT_REGISTRATION_TAG", loginInfo.getAccountId(), loginInfo.getBusinessPartner(), customerId, loginInfo.getContractAccount(), mobileNumber);
                    break;

                case "SAP_PUT_REGISTRATION_TAG":
                    // The verification reply must be SAPStepTwoData to go on to sending the OTP,
                    // with "R" as the last argument; any other data only ends loading.
                    if(apiResultWrapper.getData() instanceof SAPStepTwoData) {
                        presenter.validateOtp("SEND_OTP_TAG",loginInfo.getAccountId(),mobileNumber, customerId, loginInfo.getCustomerName(), "", "R");
                    } else {
                        ProgressDialogManager.dismissLoading();
                    }
                    break;

                case "SEND_OTP_TAG":
                    // The OTP has been sent; the dialog takes over, and its listener callbacks
                    // below continue the flow.
                    ProgressDialogManager.dismissLoading();
                    showOtpDialog();
                    break;
            }
        } else if (apiResultWrapper != null && apiResultWrapper.getErrorCode() == 3) {
            // Error code 3 goes to the field error dialog, which also resets the password,
            // question and terms inputs when dismissed.
            ProgressDialogManager.dismissLoading();
            String errorMessage = apiResultWrapper.getMessage();
            showFieldErrorDialog(errorMessage.replace("[CUSTOMERSERVICEEMAIL]", AppConstants.Companion.getCustomerServiceEmail())
                    .replace("[CUSTOMERSERVICENUMBER]", AppConstants.Companion.getCustomerServiceNumber()));
        } else if (apiResultWrapper != null && apiResultWrapper.getErrorCode() == 2) {
            // Error code 2 goes to the server error dialog, which resets the same inputs.
            ProgressDialogManager.dismissLoading();
            String errorMessage = apiResultWrapper.getMessage();
            showServerErrorDialog(errorMessage.replace("[CUSTOMERSERVICEEMAIL]", AppConstants.Companion.getCustomerServiceEmail())
                    .replace("[CUSTOMERSERVICENUMBER]", AppConstants.Companion.getCustomerServiceNumber()));
        } else {
            // Remaining cases, including a null wrapper or a null tag, end loading; an alert
            // appears only when a wrapper exists.
            ProgressDialogManager.dismissLoading();
            if(apiResultWrapper != null) {
                AppUtils.showAlertWithUpdate(getActivity(), apiResultWrapper.getErrorMessage());
            }
        }
        // Skipped once the fragment is detached, when getActivity() returns null.
        if(getActivity() != null) {
            ((Registration_Screen) getActivity()).setupSlideMenu();
        }
    }

    @Override
    public void onOtpVerified() {
        ProgressDialogManager.showLoading(getContext());
        presenter.setCustomerRegistration("REG_STEP_VERIFICIATION_TWO_TAG", regType, requestParams, isFromFacebook, facebookSocialId, "0", false);
    }

    @Override
    public void onAttemptsExhausted() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next && adapter != null) {
            ProgressDialogManager.showLoading(getActivity());
            // The handler must exist before the thread starts, because sortParamsByKey posts to it
            // at the end; the no-argument Handler binds to the looper of the thread that creates
            // it, which is the main thread because onClick runs there.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ProgressDialogManager.dismissLoading();
                    validateAndSubmit(asyncResult);
                }
            };

            // The form values are sorted off the main thread; the handler then validates them.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    asyncResult = null;
                    asyncResult = sortParamsByKey(adapter.getFormValues());
                }
            });
            t.start();
        }
    }

    /**
     * Shows the message in a dialog that cannot be cancelled; pressing OK clears the stored value
     * (error text) of the password, confirm-password and both question fields in the adapter's
     * form values, sets the terms field's expanded flag to false, and redraws the list.
     */
    private void showFieldErrorDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(dbHelper.getTextByKey("ML_Others_Span_OK", languageCode), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Form values are keyed by adapter index as a string, so passwordIndex 3 looks up
                // "3"; a missing entry gives null and is skipped.
                FormState state = (FormState) adapter.getFormValues().get(""+passwordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+passwordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+confirmPasswordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+confirmPasswordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionAIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionAIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionBIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionBIndex, state);
                }
                state = (FormState) adapter.getFormValues().get("" + termsIndex);
                if(state != null) {
                    state.setExpanded(false);
                    adapter.getFormValues().put(""+termsIndex, state);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alertBuilder.show();
    }

    /**
     * Same reset as showFieldErrorDialog, used for replies with error code 2.
     */
    private void showServerErrorDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(dbHelper.getTextByKey("ML_Others_Span_OK", languageCode), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormState state = (FormState) adapter.getFormValues().get(""+passwordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+passwordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+confirmPasswordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+confirmPasswordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionAIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionAIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionBIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionBIndex, state);
                }
                state = (FormState) adapter.getFormValues().get("" + termsIndex);
                if(state != null) {
                    state.setExpanded(false);
                    adapter.getFormValues().put(""+termsIndex, state);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alertBuilder.show();
    }

    /**
     * Used for a failed step-one validation; besides the shared reset, it also collapses the terms
     * entry in the adapter's item list, so the row itself redraws unexpanded and not just its form
     * value.
     */
    private void showRetryErrorDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(dbHelper.getTextByKey("ML_Others_Span_OK", languageCode), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormState state = (FormState) adapter.getFormValues().get(""+passwordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+passwordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+confirmPasswordIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+confirmPasswordIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionAIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionAIndex, state);
                }
                state = (FormState) adapter.getFormValues().get(""+questionBIndex);
                if(state != null) {
                    state.setErrorText("");
                    adapter.getFormValues().put(""+questionBIndex, state);
                }
                state = (FormState) adapter.getFormValues().get("" + termsIndex);
                if(state != null) {
                    state.setExpanded(false);
                    adapter.getFormValues().put(""+termsIndex, state);

                    // Reached only when the terms form value exists, so termsIndex holds a
                    // recorded index here rather than -1.
                    FormState item = (FormState) adapter.getItems().get(termsIndex);
                    item.setExpanded(false);
                    adapter.getItems().set(termsIndex, item);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alertBuilder.show();
    }

    private void showOtpDialog() {
        // Opens the OTP dialog for the looked-up account, customerId and mobileNumber, so
        // loginInfo must already be set; registering this fragment as listener routes the outcome
        // to onOtpVerified or onAttemptsExhausted.
        OtpVerificationDialogFragment fragment = OtpVerificationDialogFragment.Companion.newInstance(loginInfo.getAccountId(), customerId, mobileNumber, loginInfo.getCustomerName(), false, 1);
        fragment.setOtpListener(this);
        // The dialog is shown only when getFragmentManager() is non-null.
        if(getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "OTPVerificationDialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Fields 137 and 138 stay only for account type 1, field 26 only for the other types.
    private void removeHiddenFields(ArrayList<FormState> section) {
        // Section 0 is never filtered; for later sections loginInfo must be set, since its account
        // type is read for each field.
        if(currentSection > 0) {
            // Walks backwards so that removing index i does not shift entries still to be visited.
            // Example: with account type 1, fields at positions [137, 26, 138] lose only 26 and
            // become [137, 138]; a second call finds nothing more to remove.
            for (int i = section.size() - 1; i >= 0; i--) {
                FormState state = section.get(i);
                int accountType = Codes.Companion.toAccountType(loginInfo.getAccountTypeCode());
                if (state.getPosition() == 137) {
                    if (accountType != 1) {
                        section.remove(i);
                    }
                }
                if (state.getPosition() == 138) {
                    if (accountType != 1) {
                        section.remove(i);
                    }
                }
                if (state.getPosition() == 26) {
                    if (accountType == 1) {
                        section.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Prepares the first screen from the parsed form: it resets the three help-link values,
     * applies per-position settings from the flat control list, inserts helper rows into section
     * 0, sets the button text from the section count, then shows the current section.
     */
    private void populateFields() {
        // Cleared first so links from an earlier form do not remain when the new form lacks
        // positions 61, 60 or 123.
        AppConstants.Companion.setFirstLinkImage("");
        AppConstants.Companion.setFirstLinkText("");

        AppConstants.Companion.setSecondLinkImage("");
        AppConstants.Companion.setSecondLinkText("");

        AppConstants.Companion.setThirdLinkLabel("");
        AppConstants.Companion.setThirdLinkText("");
        for(int i = 0; i < fields.size(); i++) {
            int key = fields.get(i).getPosition();
            // The social-login email, when given, goes into error text, which this form uses as
            // the field's entered value; it is what validateAndSubmit checks and sends.
            if(key == 16) {
                if(prefillEmail != null && prefillEmail.length() > 0) {
                    fields.get(i).setErrorText(prefillEmail);
                }
            }

            // A dirty position-95 field switches on user name mode, with its placeholder kept as
            // the extra request key for the position-16 value.
            if(key == 95) {
                if(fields.get(i).isDirty()) {
                    isUserNameField = true;
                    userNameKey = fields.get(i).getPlaceholder().toString();
                }
            }

            // Positions 135 and 136 start expanded, which validateAndSubmit later sends as "1"
            // unless the user changes them.
            if(key == 135 || key == 136) {
                fields.get(i).setExpanded(true);
            }
            // For positions 61 and 60, a non-empty summary becomes an image URL built for
            // "Registration", otherwise the label is used; exceptions are caught per field, so one
            // bad entry leaves the rest of the loop running.
            if (key == 61) {
                try {
                    if (!fields.get(i).getSummary().equalsIgnoreCase("")) {
                        AppConstants.Companion.setFirstLinkImage(AppUtils.buildImageUrl(fields.get(i).getSummary(), "Registration"));
                    } else {
                        AppConstants.Companion.setFirstLinkImage(fields.get(i).getLabel());

                    }
                    AppConstants.Companion.setFirstLinkText(fields.get(i).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (key == 60) {
                try {
                    if (!fields.get(i).getSummary().equalsIgnoreCase("")) {
                        AppConstants.Companion.setSecondLinkImage(AppUtils.buildImageUrl(fields.get(i).getSummary(), "Registration"));
                    } else {
                        AppConstants.Companion.setSecondLinkImage(fields.get(i).getLabel());
                    }
                    AppConstants.Companion.setSecondLinkText(fields.get(i).getText());
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(key == 123) {
                AppConstants.Companion.setThirdLinkLabel(fields.get(i).getLabel());
                AppConstants.Companion.setThirdLinkText(fields.get(i).getText());
            }
            // Visibility is recomputed on every pass, so after the loop it matches the link values
            // as the last pass left them; with an empty field list the button keeps its current
            // visibility.
            try {
                if (AppConstants.Companion.getFirstLinkValue().isEmpty()
                        && AppConstants.Companion.getSecondLinkValue().isEmpty()
                        && AppConstants.Companion.getThirdLinkValue().isEmpty()) {
                    plusButton.setVisibility(View.GONE);
                } else {
                    plusButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With more than one section the first screen shows Next; a single-section form starts on
        // Register, so its first submit already runs in mode 0.
        if(sectionMap.size() > 1) {
            nextButton.setText(dbHelper.getTextByKey(getString(R.string.Common_Next), languageCode));
            ArrayList<FormState> thisSection = sectionMap.get(Integer.toString(0));

            if(thisSection != null) {
                // Helper rows are inserted while looping by index; each lands at i + 1 and is
                // visited next, but its position (-1 or 20) matches neither branch, so it never
                // triggers another insert.
                for (int i = 0; i < thisSection.size(); i++) {
                    // An "or" row with position -1 goes after position 38 only when 38 is not the
                    // last field and the next field is not already an "or" row.
                    if(thisSection.get(i).getPosition() == 38) {
                        FormState orItem = new FormState();
                        orItem.setPosition(-1);
                        orItem.setCount(-1);
                        orItem.setText(SCMUtils.getLocalizedString(R.string.login_or));
                        if (i + 1 < thisSection.size()) {
                            if (thisSection.get(i + 1).getPosition() != -1) {
                                thisSection.add(i + 1, orItem);
                            }
                        }
                    } else if(thisSection.get(i).getPosition() == 11) {
                        // After position 11 a help row with position 20 is added, using fixed
                        // English text when the localized string is missing; unlike the "or" row,
                        // it is also appended when 11 is the last field, and it is skipped when a
                        // position-20 row already follows.
                        FormState helpItem = new FormState();
                        String helpText = SCMUtils.getLocalizedString(R.string.ML_Meter_Number_Help);
                        if(SCMUtils.isNullOrNullText(helpText)) {
                            helpText = "You can find Meter Number in your bill.";
                        }
                        helpItem.setText(helpText);
                        helpItem.setPosition(20);
                        helpItem.setCount(20);
                        if (i + 1 < thisSection.size()) {
                            if (thisSection.get(i + 1).getPosition() != 20) {
                                thisSection.add(i + 1, helpItem);
                            }
                        } else {
                            thisSection.add(helpItem);
                        }
                    }
                }
            }
        }
        else {
            nextButton.setText(dbHelper.getTextByKey(getString(R.string.Reg_Register), languageCode));
        }

        // currentSection is normally 0 here, so the adapter gets section "0" including the
        // inserted rows.
        if(sectionMap != null && !sectionMap.isEmpty()) {
            adapter = new DynamicFormAdapter(getActivity(), sectionMap.get(Integer.toString(currentSection)), questions, sections);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_registration_step1_dynamic, container, false);
        try {
            // Pan mode shifts the window so the focused field stays visible above the keyboard
            // instead of resizing the layout.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = prefs.getString(AppConstants.Companion.getLanguageKey());
            presenter = new UserServiceApi(new LoginResponseParser(), this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recyclerView = v.findViewById(R.id.registration_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            nextButton = v.findViewById(R.id.bt_next);
            // plusButton and backButton are found through getActivity(), not in the inflated view v.
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            backButton = getActivity().findViewById(R.id.tv_back);
            nextButton.setOnClickListener(this);
            // FORCE_CLOSE starts false for each new view; a section advance later sets it true.
            prefs.putBoolean("FORCE_CLOSE", false);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            globalAccess.translateViewGroup((ViewGroup) v);
            // Loading stays up until the form reply or an error callback dismisses it; regType is
            // still "01" for this request.
            ProgressDialogManager.showLoading(getActivity());
            presenter.getRegistrationForm("GET_DYNAMIC_REG_EMAIL_TAG", languageCode, regType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    // Orders the form values by their numeric position, then signals the UI handler.
    private HashMap<String, Object> sortParamsByKey(final HashMap<String, Object> params) {
        // LinkedHashMap keeps insertion order, which here is ascending numeric key order.
        HashMap<String, Object> sortedParams = new LinkedHashMap<>();
        HashMap<Integer, Object> intKeyMap = new HashMap<>();

        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            // Keys are parsed as integers so "10" sorts after "9", where a plain string sort would
            // put it first. Example: keys "10", "2", "9" come out as "2", "9", "10". A non-numeric
            // key throws NumberFormatException on the worker thread, and the handler is then not
            // signalled.
            intKeyMap.put(Integer.parseInt((String) pair.getKey()), pair.getValue());
        }

        TreeSet<Integer> keys = new TreeSet<>(intKeyMap.keySet());

        for (Integer i : keys) {
            Object value = params.get(i + "");
            sortedParams.put(i + "", value);
        }
        // Assigned before signalling, so the handler already sees the result; the worker's own
        // assignment of the return value happens afterwards.
        asyncResult = sortedParams;
        handler.sendEmptyMessage(0);
        return sortedParams;
    }

    /**
     * Checks the current section's values and either shows the single highest-priority problem or,
     * when all pass, copies the section into requestParams and starts the next request. The
     * priority order is: several blanks, one blank, password or format error, password mismatch,
     * then unchecked terms.
     */
    private void validateAndSubmit(HashMap<String, Object> params) {
        try {
            String first_error_message = "", password_error = "";
            String description_error_message = "";
            String passwordValue = "";
            String confirmPasswordValue = "";
            Boolean passwordMatchValidationError = false;
            int empty_spaces_count = 0;
            EditText errorView = null;
            Boolean termsError = false;
            Boolean passwordValidationError = false;
            String securityLevel = "high";
            boolean enableMobileNumber = false;
            boolean enableMeterNumber = false;
            String termsText = "";

            ProgressDialogManager.dismissLoading();
            Iterator entries = params.entrySet().iterator();
            String submitButtonText = nextButton.getText().toString();
            String registerText = dbHelper.getTextByKey(getString(R.string.Reg_Register), languageCode);

            // Example: on a two-section form the button reads Next on section 0 (mode 1) and
            // Register on section 1 (mode 0).
            if (submitButtonText.equalsIgnoreCase(registerText)) {
                mode = 0;
            } else {
                mode = 1;
            }

            // removeHiddenFields runs on this section's list so its indexes match the adapter's,
            // whose copy had the same fields removed. The params keys are used as indexes into
            // sectionFields below.
            ArrayList<FormState> sectionFields = sectionMap.get(String.valueOf(currentSection));
            removeHiddenFields(sectionFields);
            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();
                // Copies the adapter's entered value (error text) and its secondary and tertiary
                // values back into the section list, which the request is later built from; each
                // key is used as an index into that list.
                sectionFields.get(Integer.parseInt(""+thisEntry.getKey())).setErrorText(((FormState) params.get(""+thisEntry.getKey())).getErrorText());
                sectionFields.get(Integer.parseInt(""+thisEntry.getKey())).setSecondary(((FormState) params.get(""+thisEntry.getKey())).getSecondary());
                sectionFields.get(Integer.parseInt(""+thisEntry.getKey())).setTertiary(((FormState) params.get(""+thisEntry.getKey())).getTertiary());

                // A required field with no value counts as one blank. For question positions 84
                // and 88 the message comes from getValue, and an empty secondary value counts as a
                // second blank. Example: a required position-84 field with both parts empty counts
                // 2 and leads to the all-blank message.
                if (((FormState) params.get(""+thisEntry.getKey())).isRequired()) {
                    if (((FormState) params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("")) {
                        empty_spaces_count++;

                        if (((FormState) params.get(""+thisEntry.getKey())).getPosition() == 84
                                || ((FormState) params.get(""+thisEntry.getKey())).getPosition() == 88) {
                            errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                            first_error_message = ((FormState) params.get(""+thisEntry.getKey())).getValue();
                        } else {
                            first_error_message = ((FormState) params.get(""+thisEntry.getKey())).getHint();
                            errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                        }

                    }
                    if (((FormState) params.get(""+thisEntry.getKey())).getPosition() == 84
                            || ((FormState) params.get(""+thisEntry.getKey())).getPosition() == 88) {
                        if (((FormState) params.get("" + thisEntry.getKey())).getSecondary().equalsIgnoreCase("")) {
                            empty_spaces_count++;
                            first_error_message = ((FormState) params.get("" + thisEntry.getKey())).getHint();
                            errorView = ((FormState) params.get("" + thisEntry.getKey())).getEditText();
                        }
                    }
                }

                // A non-empty position-38 or position-11 value marks that number as given; mode 1
                // below needs at least one of them.
                if(((FormState)params.get(""+thisEntry.getKey())).getPosition() == 38) {
                    enableMobileNumber = !((FormState)params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("");
                }

                if(((FormState)params.get(""+thisEntry.getKey())).getPosition() == 11) {
                    enableMeterNumber = !((FormState)params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("");
                }

                // Only the first format problem is kept, because each check requires
                // description_error_message to be empty. The checks run in this order: a non-empty
                // value shorter than getMinValue, invalid characters (skipped for 84 and 88),
                // email format at 16, and phone format at 38 with getMaxValue passed to the phone
                // check.
                if (description_error_message.isEmpty() && ((FormState) params.get(""+thisEntry.getKey())).getErrorText().length() < ((FormState) params.get(""+thisEntry.getKey())).getMinValue()
                        && !((FormState) params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("")) {
                    description_error_message = ((FormState) params.get(""+thisEntry.getKey())).getDescription();
                    errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                    passwordValidationError = true;
                }

                try {
                    if (description_error_message.isEmpty() &&
                            (!((FormState) params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("")) && (AppConstants.Companion.containsInvalidCharacters(((FormState) params.get("" + thisEntry.getKey())).getErrorText()))
                            && ((FormState) params.get(""+thisEntry.getKey())).getPosition() != 84
                            && ((FormState) params.get(""+thisEntry.getKey())).getPosition() != 88) {
                        description_error_message = ((FormState) params.get(""+thisEntry.getKey())).getDescription();
                        errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                        passwordValidationError = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (description_error_message.isEmpty() && ((FormState) params.get(""+thisEntry.getKey())).getPosition() == 16 &&
                        (!AppUtils.isValidEmail(((FormState) params.get(""+thisEntry.getKey())).getErrorText()))
                        && !((FormState) params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("")) {
                    description_error_message = ((FormState) params.get(""+thisEntry.getKey())).getDescription();
                    errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                    passwordValidationError = true;
                }

                if (description_error_message.isEmpty() && ((FormState) params.get(""+thisEntry.getKey())).getPosition() == 38 &&
                        (!AppConstants.Companion.isValidPhoneNumber(((FormState) params.get("" + thisEntry.getKey())).getErrorText(), ((FormState) params.get(""+thisEntry.getKey())).getMaxValue()))
                        && !((FormState) params.get(""+thisEntry.getKey())).getErrorText().equalsIgnoreCase("")) {
                    description_error_message = ((FormState) params.get(""+thisEntry.getKey())).getDescription();
                    errorView = ((FormState) params.get(""+thisEntry.getKey())).getEditText();
                    passwordValidationError = true;
                }

                // Position 18 builds a PasswordValidator2 from five of the field's flags and
                // checks the value; on failure password_error is set and getIndex picks the
                // requirement text, with 0 giving high, 1 medium and anything else low.
                if (((FormState) params.get(""+thisEntry.getKey())).getPosition() == 18) {
                    passwordValidator = new PasswordValidator2(((FormState) params.get("" + thisEntry.getKey())).isVisible(), ((FormState) params.get("" + thisEntry.getKey())).isReadOnly(),
                            ((FormState) params.get("" + thisEntry.getKey())).isFocusable(),
                            ((FormState) params.get("" + thisEntry.getKey())).isChecked(), ((FormState) params.get("" + thisEntry.getKey())).isClickable());
                    if (!passwordValidator.isValid(((FormState) params.get(""+thisEntry.getKey())).getErrorText())) {
                        if (((FormState) params.get("" + thisEntry.getKey())).isChecked()) {
                            if (passwordValidator.checkSpecialChar(((FormState) params.get(""+thisEntry.getKey())).getErrorText())) {
                                errorView = ((FormState) params.get("" + thisEntry.getKey())).getEditText();
                                passwordValidationError = true;
                            } else {
                                errorView = ((FormState) params.get("" + thisEntry.getKey())).getEditText();
                                passwordValidationError = true;
                            }
                        } else {
                            errorView = ((FormState) params.get("" + thisEntry.getKey())).getEditText();
                            passwordValidationError = true;
                        }
                        password_error = "Password";
                        if (((FormState) params.get("" + thisEntry.getKey())).getIndex() == 0) {
                            securityLevel = "high";

                        } else if (((FormState) params.get("" + thisEntry.getKey())).getIndex() == 1) {
                            securityLevel = "medium";
                        } else {
                            securityLevel = "low";
                        }
                    }
                    // The value and index are recorded whether or not the check passed, for the
                    // mismatch test and the error dialogs.
                    passwordValue = ((FormState) params.get(""+thisEntry.getKey())).getErrorText();
                    passwordIndex = Integer.parseInt(""+thisEntry.getKey());
                }

                // Position 115 holds the confirmation value; it is compared below but never sent.
                if(((FormState) params.get(""+thisEntry.getKey())).getPosition() == 115) {
                    confirmPasswordValue = ((FormState) params.get("" + thisEntry.getKey())).getErrorText();
                    this.confirmPasswordIndex = Integer.parseInt(""+thisEntry.getKey());
                }

                if(((FormState) params.get(""+thisEntry.getKey())).getPosition() == 84) {
                    ((FormState) params.get("" + thisEntry.getKey())).getValue();
                    // Only the question fields' indexes are recorded, for the dialogs that clear
                    // them.
                    questionAIndex = Integer.parseInt(""+thisEntry.getKey());
                }

                if(((FormState) params.get(""+thisEntry.getKey())).getPosition() == 88) {
                    ((FormState) params.get("" + thisEntry.getKey())).getValue();
                    questionBIndex = Integer.parseInt(""+thisEntry.getKey());
                }

                // Re-evaluated on each entry, so a mismatch is caught once both values have been
                // seen in either order, and the flag stays set; the comparison is case-sensitive,
                // so "Abc" and "abc" mismatch.
                if (!passwordValue.equalsIgnoreCase("") && !confirmPasswordValue.equalsIgnoreCase("")) {
                    if (!passwordValue.equals(confirmPasswordValue)) {
                        passwordMatchValidationError = true;
                    }
                }

                // A required field with count 13 that is not expanded fails the terms check, with
                // its hint as the message key; termsIndex is recorded for any count-13 field,
                // required or not.
                if (!((FormState) params.get(""+thisEntry.getKey())).isExpanded() && ((FormState) params.get(""+thisEntry.getKey())).isRequired()
                        && ((FormState) params.get("" + thisEntry.getKey())).getCount() == 13) {
                    termsError = true;
                    termsText = ((FormState) params.get("" + thisEntry.getKey())).getHint();

                    LogUtils.debug("Registration_Step1_Fragment_Dynamic", "control name: " + ((FormState) params.get(""+thisEntry.getKey())).getText());
                    LogUtils.debug("Registration_Step1_Fragment_Dynamic", "term condition: " + termsText);
                }

                if (((FormState) params.get(""+thisEntry.getKey())).getCount() == 13) {
                    this.termsIndex = Integer.parseInt(""+thisEntry.getKey());
                }
            }

            // In mode 1, a section with neither number filled and no other blank is reported as
            // one blank using the meter-or-mobile message key, or the generic all-blank key when
            // that key has no text for the language.
            if(mode == 1) {
                if(!enableMeterNumber && !enableMobileNumber && empty_spaces_count == 0) {
                    empty_spaces_count++;
                    first_error_message = getString(R.string.Reg_BlankMeterOrMobileNumber);
                    if (TextUtils.isEmpty(dbHelper.getTextByKey(first_error_message, languageCode))) {
                        first_error_message = getString(R.string.Common_All_Blank_Message);
                    }
                }
            }

            // More than one blank gives one generic message; exactly one blank looks up its
            // message by value, falls back to lookup by key when that gives null or the text
            // "null", and focuses the field.
            if (empty_spaces_count > 1) {
                AppConstants.Companion.showAlert(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message), languageCode));
            } else if (empty_spaces_count == 1) {
                String blankMessage = dbHelper.getTextValue(first_error_message, languageCode);
                if (blankMessage == null || ((!TextUtils.isEmpty(blankMessage) && "null".equalsIgnoreCase(blankMessage)))) {
                    blankMessage = dbHelper.getTextByKey(first_error_message, languageCode);
                }
                AppConstants.Companion.showAlert(getActivity(), blankMessage);
                if (errorView != null) {
                    adapter.focusEditText(errorView);
                }
            } else if(passwordValidationError) {
                // passwordValidationError is also set by the format checks, so password_error
                // tells them apart. A failed password wins over any format message and shows the
                // password error text plus the requirement text for its level, with line breaks
                // turned into <br /> for HTML display.
                if(password_error.equalsIgnoreCase("Password")) {
                    String pwdString = dbHelper.getTextByKey("ML_Err_PwdValidation", languageCode);
                    if(securityLevel.equalsIgnoreCase("high")) {
                        String highString = dbHelper.getTextByKey("ML_Security_High", languageCode).replaceAll("(\r\n|\n)", "<br />");
                        AppConstants.Companion.showHtmlMessage(getActivity(), pwdString + " <br /> " + highString);
                    }
                    else if(securityLevel.equalsIgnoreCase("medium")) {
                        String mediumString = dbHelper.getTextByKey("ML_Security_Medium", languageCode).replaceAll("(\r\n|\n)", "<br />");
                        AppConstants.Companion.showHtmlMessage(getActivity(), pwdString + " <br /> " + mediumString);
                    }
                    else {
                        String lowString = dbHelper.getTextByKey("ML_Security_Low", languageCode).replaceAll("(\r\n|\n)", "<br />");
                        AppConstants.Companion.showHtmlMessage(getActivity(), pwdString + " <br /> " + lowString);
                    }
                    if (errorView != null) {
                        adapter.focusEditText(errorView);
                    }
                }
                else {
                    if (errorView != null) {
                        adapter.focusEditText(errorView);
                    }
                    AppConstants.Companion.showAlert(getActivity(), description_error_message);
                }
            } else if (passwordMatchValidationError) {
                AppConstants.Companion.showAlert(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_PasswordMismatch), languageCode));
            } else if(termsError) {
                AppConstants.Companion.showAlert(getActivity(), dbHelper.getTextValue(termsText, languageCode));
            } else {
                // All checks passed. requestParams is created once and then kept, so values from
                // earlier sections stay in it.
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                AppConstants.Companion.hideKeyboard(getActivity());
                try {
                    for (Object sectionItem : sectionFields) {
                        FormState item = (FormState) sectionItem;

                        // Only fields with a non-empty placeholder that are enabled are sent, with
                        // the placeholder as the request key; positions 115 and, in user name
                        // mode, 95 fall into empty branches and are left out.
                        if (!item.getPlaceholder().equalsIgnoreCase("")) {
                            if (item.isEnabled()) {
                                // Question fields send two entries: the answer under
                                // getSelectedText and the secondary value under the placeholder.
                                if (item.getPosition() == 84 || item.getPosition() == 88) {
                                    requestParams.put(item.getSelectedText(), "" + item.getErrorText().trim());
                                    requestParams.put(item.getPlaceholder(), "" + item.getSecondary().trim());
                                } else if (isUserNameField && (item.getPosition() == 16)) {
                                    // In user name mode the position-16 value goes under both
                                    // keys, and customerId stays unset because the later
                                    // position-16 branch is not reached.
                                    requestParams.put(userNameKey, "" + item.getErrorText().trim());
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                } else if (item.getPosition() == 18) {
                                    requestParams.put(item.getPlaceholder(), "" + AppUtils.trimIfNotEmpty(item.getErrorText().trim()));
                                } else if (item.getPosition() == 38) {
                                    // Example: "555-123-4567" is sent and kept in userName as
                                    // "5551234567".
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().replaceAll("-", "").trim());
                                    userName = item.getErrorText().replaceAll("-", "").trim();
                                } else if (item.getPosition() == 135 || item.getPosition() == 136) {
                                    // Positions 135 and 136 send "1" when expanded and "0"
                                    // otherwise.
                                    requestParams.put(item.getPlaceholder(), (item.isExpanded() ? "1" : "0").trim());
                                } else if (item.getPosition() == 115) {
                                } else if (isUserNameField && item.getPosition() == 95) {
                                } else if(item.getPosition() == 133) {
                                    // An empty or blank position-133 value is sent as "0".
                                    if(item.getErrorText() != null && item.getErrorText().trim().length() > 0) {
                                        requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                    }
                                    else {
                                        requestParams.put(item.getPlaceholder(), "0");
                                    }
                                } else if(item.getPosition() == 149) {
                                    // The cleaned mobile number is kept for the verification and
                                    // OTP calls; it also fills a "MobileNumber" entry only when
                                    // that entry is already present as an empty string, so an
                                    // absent or non-empty entry is left as it is.
                                    mobileNumber = item.getErrorText().replaceAll("-","").trim();
                                    requestParams.put(item.getPlaceholder(), "" + mobileNumber);
                                    if(requestParams.get("MobileNumber") instanceof String) {
                                        String existingNumber = (String)requestParams.get("MobileNumber");
                                        if(TextUtils.isEmpty(existingNumber)) {
                                            requestParams.put("MobileNumber", "" + mobileNumber);
                                        }
                                    }
                                }
                                else if(item.getPosition() == 4) {
                                    // The account number is also saved to preferences under
                                    // "ACCOUNT_NO"; the kept value is untrimmed, while the sent
                                    // value is trimmed.
                                    accountNumber = item.getErrorText();
                                    prefs.putString("ACCOUNT_NO", accountNumber);
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                }
                                else if(item.getPosition() == 11) {
                                    // The meter number is kept untrimmed for the account lookup
                                    // and sent trimmed.
                                    meterNumber = item.getErrorText();
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                }
                                else if(item.getPosition() == 16) {
                                    // customerId is kept untrimmed for the verification and OTP
                                    // calls.
                                    customerId = item.getErrorText();
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                }
                                else {
                                    requestParams.put(item.getPlaceholder(), "" + item.getErrorText().trim());
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    // A failure on one field stops adding the remaining fields, but the request
                    // below is still sent.
                    e.printStackTrace();
                }
                // Mode 1 sends the account, mobile (userName) and meter numbers; mode 0 checks the
                // "UserName" entry and needs loginInfo, so without it the account is fetched first.
                if (mode == 1 || loginInfo == null) {
                    ProgressDialogManager.showLoading(getActivity());
                    // The reply under SAP_GET_REGISTRATION_TAG sets loginInfo and regType before
                    // the mode decides the next call.
                    presenter.requestRegistrationOtp("SAP_GET_REGISTRATION_TAG", this.accountNumber, this.userName, this.meterNumber);
                } else {
                    ProgressDialogManager.showLoading(getActivity());
                    presenter.checkUserName("CHECK_USERNAME_AVAILABILITY", loginInfo.getAccountId(), (String)requestParams.get("UserName"));
                }
            }
        } catch (Exception e) {
            // Any exception during validation is only logged; the loading dialog was already
            // dismissed at the top.
            e.printStackTrace();
        }
    }

    private void showSapError() {
        // Message for a failed account lookup: it tries the invalid-error text, then the plain
        // text for the same key, then a fixed English sentence, moving on whenever
        // isNullOrNullText reports the current value as missing.
        String errorMessage = dbHelper.getInvalidErrorMessage(getString(R.string.Ml_SAP_Cust_Registration), languageCode);
        if(SCMUtils.isNullOrNullText(errorMessage)) {
            errorMessage = dbHelper.getTextByKey(getString(R.string.Ml_SAP_Cust_Registration), languageCode);
            if(SCMUtils.isNullOrNullText(errorMessage)) {
                errorMessage = "Account information is invalid.";
            }
        }
        AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
    }
}
