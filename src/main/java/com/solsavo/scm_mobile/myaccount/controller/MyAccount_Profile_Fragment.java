/*
 * Loads, edits and saves the customer's profile screen by combining two service calls, user edits
 * and several follow-up requests. onCreateView binds the views and reads the account number,
 * contract account, customer id and language from preferences. It also registers the fragment as
 * the ResponseListener of one AccountApi, and onResume then requests GET_PROFILE and
 * GET_SAP_PROFILE. Replies return by request tag to onResponseParsed, or to onCodeResult for coded
 * errors; they fill the views and the shared fields the dialogs read later. Saving sends
 * PUT_SAP_PROFILE first, and its success triggers SET_PROFILE, whose status-1 reply reloads
 * GET_PROFILE. The address dialog, question picker and saveProfile read profiles.get(0), so
 * GET_PROFILE must have returned a row first.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AccountInfo;

import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.CustomCheckBox;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.DateUtil;
import app.util.FieldValidator;
import app.util.LogUtil;
import app.util.PaymentUtils;
import app.util.UiUtils;

import app.config.ErrorMessages;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.common.BiMap;
import app.common.CustomDatePickerDialog;

import app.service.response.ServiceResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.models.SalesAgreement;
import app.models.NameValue;
import app.models.Report;
import app.models.Bundle2;
import app.models.Item;

import app.account.AccountApi;

import app.account.service.AccountResponseParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the account profile: contact details, security questions, mailing address
 * and the SAP contract details.
 */
public class MyAccount_Profile_Fragment extends BaseFragment implements ResponseListener {
    LinearLayout poBoxLayout;
    TextView propertiesArrow;
    /**
     * Built anew by each showAddressDialog call. onCodeResult, the address-update OK button and
     * the failure branch of onResponseParsed dismiss it when it is showing. It stays null until
     * the dialog has been opened once.
     */
    public Dialog addressDialog;
    LinearLayout stateLayout;
    TextView editEmailIcon;
    TextView moduleNameView;
    EditText newEmailField;
    RelativeLayout paymentInfoCard;
    Button updateButton;
    TextView customerNameView;
    RelativeLayout mailingAddressCard;
    /**
     * Builder shared by the state picker and the contact-type picker. Each call replaces it, and
     * the state picker sets it back to null on Done or Cancel, so it only holds the builder of the
     * picker opened last.
     */
    AlertDialog.Builder pickerBuilder;
    TextView customerNumberView;
    GlobalAccess globalAccess;
    String customerType;
    TextView propertiesDetailsView;
    TextView cardBankNameView;
    AppPreferences prefs;
    TextView disclaimerView;
    String languageCode;
    TextView cardBankNumberView;
    TextView cardExpiryView;
    private TextView contractStartView;
    TextView accountNumberView;
    private LinearLayout primaryPhoneLayout;
    TextView cardNumberLabel;
    private LinearLayout secondaryPhoneLayout;
    TextView cardExpiryLabel;
    /**
     * True while the PO box radio is chosen. The update and validate buttons read it to decide
     * whether poBoxField or addressLine1Field is the first address line and which fields count as
     * blank.
     */
    boolean isPoBox;
    private LinearLayout emailLayout;
    TextView propertiesLabel;
    private LinearLayout alternateEmailLayout;
    TextView mailingAddressView;
    /**
     * Created once in onCreateView with this fragment as its listener. Each request it sends
     * answers through onResponseParsed or onCodeResult, carrying the tag passed as the request's
     * first argument.
     */
    private AccountApi accountManager;
    TextView securityQuestion1View;
    RelativeLayout stateRow;
    private RelativeLayout bottomView;
    TextView securityQuestion2View;
    RadioButton standardRadio;
    private String savedCustomerType;
    TextView dialogTitleView;
    RadioButton poBoxRadio;
    private CustomCheckBox tempAddressCheckBox;
    TextView addressLine1Label;
    RadioGroup addressTypeGroup;
    private RelativeLayout tempAddressRow;
    TextView addressLine2Label;
    private TextView tempAddressDateView;
    TextView zipCodeLabel;
    TextView cityLabel;
    /**
     * Rebuilt by showSecurityQuestionPicker for row 1 each time it opens. The single-choice
     * handler indexes into it, so it must be the same array the open dialog was built from.
     */
    String[] question1Options;
    TextView poBoxLabel;
    /**
     * Row 2 counterpart of question1Options. It is rebuilt each time the row 2 picker opens and
     * indexed by that picker's click handler.
     */
    String[] question2Options;
    TextView stateLabel;
    TextView primaryContactTypeView;
    /**
     * Zip strings taken from the second value of each GET_PROPERTIES_ZIP entry. When non-null,
     * showAddressDialog attaches them to the zip field as autocomplete suggestions.
     */
    String[] zipCodeOptions;
    TextView secondaryContactTypeView;
    /**
     * State display names from GET_PROPERTIES_STATE, sorted alphabetically after filling. Their
     * order can therefore differ from stateList and stateValues, and showStatePicker lists these
     * names.
     */
    String[] stateNames;
    private View contractDetailsLayout;
    TextAwesome backIcon;
    /**
     * Raw state name strings from stateList, in service order. Each is a pipe-separated pair whose
     * first part the code uses as the state id and whose second part as the state code.
     */
    String[] stateValues;
    private View gsaInfoButton;
    Button validateButton;
    /**
     * Second part of each stateValues entry, filled in the same loop and in the same service
     * order.
     */
    String[] stateCodes;
    private View mgoInfoButton;
    AutoCompleteTextView zipCodeField;
    private TextView gsaValidityView;
    EditText alternatePhoneField;
    private TextView mgoValidityView;
    EditText emailField;
    private View dcqInfoButton;
    EditText alternateEmailField;
    RelativeLayout securityQuestion1Row;
    private TextView dcqValidFromView;
    EditText primaryPhoneField;
    RelativeLayout securityQuestion2Row;
    private TextView dcqUnitView;
    EditText securityAnswer1Field;
    private View mdcqInfoButton;
    EditText securityAnswer2Field;
    private TextView mdcqValidFromView;
    TextView propertiesArrowIcon;
    EditText poBoxField;
    private TextView mdcqUnitView;
    TextView paymentInfoArrow;
    EditText addressLine1Field;
    private View paymentSecurityRow;
    TextView securityArrow2;
    EditText addressLine2Field;
    private TextView agreementStartView;
    TextView securityArrow;
    EditText cityField;
    private SalesAgreement salesAgreement;
    private EditText profileNumberField;
    EditText countryField;
    private View tdDateLayout;
    ArrayList<Bundle2> zipCodeList;
    private TextView tdDateView;
    private View amcDateLayout;
    Button submitButton;
    private TextView amcDateView;
    View linkAccountButton;
    LinearLayout propertiesLayout;
    LinearLayout paymentLayout;
    LinearLayout paymentContainer;
    LinearLayout primaryPhoneTypeRow;
    TextView searchIcon;
    LinearLayout secondaryPhoneTypeRow;
    TextView countryLabel;
    LinearLayout zipCodeLayout;
    TextView plusButton;
    public TextView editModeView;
    LinearLayout standardAddressLayout;
    TextView stateField;
    /**
     * Rows from the latest GET_PROFILE reply. The row whose account number equals accountNumber
     * fills the main views, while the address dialog, the question picker and saveProfile always
     * read element 0.
     */
    public ArrayList<Report> profiles = new ArrayList<>();
    /**
     * Checked item for the state picker, where -1 means no preselection. showAddressDialog and
     * showStatePicker set it to the position of the state whose name matches the current state
     * text.
     */
    public int selectedStateIndex = -1;
    Boolean showBankInfo;
    /**
     * The chained assignment starts both showBankInfo and showPaymentInfo as TRUE. Both are passed
     * unchanged to showPaymentDetails.
     */
    Boolean showPaymentInfo = showBankInfo = Boolean.TRUE;
    /**
     * NameValue list from GET_PROPERTIES_STATE. getValue holds the display name and getName the
     * pipe-separated id and code, as the splits in showAddressDialog and showStatePicker use them.
     */
    ArrayList<NameValue> stateList = new ArrayList<>();
    ScmDBHelper dbHelper = null;
    String inputValue = "";
    String accountNumber = "";
    /**
     * Code part of the chosen or preselected state. The validate button sends it with
     * GET_PROPERTIES_ADDRESS_VALIDATE.
     */
    String stateCode = "";
    String addressId = "";
    Boolean isUpdated;
    Boolean isLoaded = isUpdated = Boolean.FALSE;
    /**
     * Maps question id to question text, filled from row 0 in GET_PROFILE. getKey turns a shown
     * question text back into its id, both when a picker choice is confirmed and when the other
     * row's question is excluded.
     */
    BiMap<String, String> questionMap = new BiMap<>();
    /**
     * Question list, with each Item's key as the id and its value as the text, used to build both
     * picker lists. It is replaced only when row 0 of a GET_PROFILE reply has a non-empty list.
     */
    ArrayList<Item> securityQuestions = new ArrayList<>();
    ArrayList<Bundle2> zipCodes = new ArrayList<>();
    /**
     * Question ids sent with SET_PROFILE. They are loaded from the matching profile row and
     * replaced when the user confirms a new question in a picker.
     */
    String securityQuestion1Id = "";
    String securityQuestion2Id = "";
    /**
     * Pending choice inside the question picker. It stays empty until an item is tapped and is
     * reset once OK applies it, so OK without a tap keeps the question and clears only the answer.
     */
    String selectedQuestion = "";
    String selectionText = "";
    String selectedStateId = "";
    String detailText = "";
    /**
     * Id part of the state that the update button finds by name, sent as the state with the
     * address update. It is not reset between clicks, so with no match it keeps the value from an
     * earlier lookup.
     */
    String stateId = "";
    String messageText = "";
    StringBuilder textBuilder = new StringBuilder();
    int counter = 0;
    String sourceScreen = "";
    /**
     * Name last tapped in the state picker. Done copies it into stateField only when it is
     * non-empty.
     */
    String selectedStateName = "";
    /**
     * Zero-based positions in phoneTypeOptions, with -1 meaning no type chosen. GET_PROFILE
     * converts the service's one-based types down, the contact-type picker sets them directly, and
     * saveProfile sends them unchanged.
     */
    int secondaryPhoneTypeIndex = -1;
    int primaryPhoneTypeIndex = -1;
    /**
     * Holds four localised labels in a fixed order: landline, mobile, work and emergency.
     * loadPhoneTypes fills them, and both type indexes point into this array.
     */
    String[] phoneTypeOptions = new String[4];
    /**
     * Shared by both security question rows. While either row's picker is open, neither row opens
     * another one.
     */
    boolean isQuestionPickerOpen = false;
    /** "1" for the permanent mailing address, "2" for a temporary one. */
    private String addressType = "1";
    /**
     * Temporary-address date in the display date format, sent with the address update. It is empty
     * while the permanent type "1" is chosen.
     */
    private String tempAddressDate = "";
    /**
     * Read from preferences in onCreateView together with customerId. Both go with GET_SAP_PROFILE
     * and PUT_SAP_PROFILE, and customerId also goes with the sales agreement request.
     */
    private String contractAccount = "";
    private String customerId = "";
    /**
     * Last AccountInfo from GET_SAP_PROFILE. It starts as a new object, so the sales agreement
     * handler has a non-null instance to read even if that reply arrives first.
     */
    private AccountInfo sapProfile = new AccountInfo();

    /**
     * Called by the submit button after validation and by the OK button of the PUT_SAP_PROFILE
     * error alert. The progress dialog shown here stays up through the following SET_PROFILE
     * request and is dismissed once its reply carries status 1 or 0.
     */
    private void updateSapProfile() {
        ProgressDialogManager.show(getContext());
        // The customer id and contract account come from preferences read in onCreateView rather
        // than from the loaded profile rows. For example, a primary phone typed as 98-765 is sent
        // as 98765.
        accountManager.putSapProfile("PUT_SAP_PROFILE", customerId, contractAccount, emailField.getText().toString(),
                alternateEmailField.getText().toString(), primaryPhoneField.getText().toString().replace("-", ""),
                alternatePhoneField.getText().toString().replace("-", ""));
    }

    /**
     * Sends SET_PROFILE with the contact fields, both security answers and question ids, and both
     * phone type indexes. It runs after a successful PUT_SAP_PROFILE or
     * UPDATE_PRIMARY_EMAIL_ADDRESS_ALL reply and reads the user name from profiles.get(0), so a
     * profile must already be loaded.
     */
    private void saveProfile() {
        // With no alternate phone, the last argument is the literal 0 instead of
        // secondaryPhoneTypeIndex. The submit button has already reset that index to -1 in this
        // case, so the service receives 0 rather than -1.
        if (alternatePhoneField.getText().toString().isEmpty()) {
            AppConstants.Companion constants = AppConstants.Companion;
            // profileNumberField and alternatePhoneField are sent with hyphens removed, and the
            // user id key is read twice, once early in the argument list and once after the
            // question ids.
            accountManager.setMyAccountProfile("SET_PROFILE", prefs.getString(constants.getCustomerIdKey()), accountNumber,
                    prefs.getString(constants.getUserIdKey()), emailField.getText().toString(),
                    alternateEmailField.getText().toString(), profileNumberField.getText().toString().replace("-", ""),
                    alternatePhoneField.getText().toString().replace("-", ""), prefs.getString(constants.getSessionKey()),
                    prefs.getString(constants.getUserTypeKey()), profiles.get(0).getUserName(),
                    securityAnswer1Field.getText().toString(), securityAnswer2Field.getText().toString(),
                    securityQuestion1Id, securityQuestion2Id, "0", prefs.getString(constants.getUserIdKey()),
                    languageCode, primaryPhoneTypeIndex, 0);
        } else {
            AppConstants.Companion constants = AppConstants.Companion;
            accountManager.setMyAccountProfile("SET_PROFILE", prefs.getString(constants.getCustomerIdKey()), accountNumber,
                    prefs.getString(constants.getUserIdKey()), emailField.getText().toString(),
                    alternateEmailField.getText().toString(), profileNumberField.getText().toString().replace("-", ""),
                    alternatePhoneField.getText().toString().replace("-", ""), prefs.getString(constants.getSessionKey()),
                    prefs.getString(constants.getUserTypeKey()), profiles.get(0).getUserName(),
                    securityAnswer1Field.getText().toString(), securityAnswer2Field.getText().toString(),
                    securityQuestion1Id, securityQuestion2Id, "0", prefs.getString(constants.getUserIdKey()),
                    languageCode, primaryPhoneTypeIndex, secondaryPhoneTypeIndex);
        }
    }

    /**
     * Called after a matching GET_PROFILE row, after GET_SAP_PROFILE and after the sales agreement
     * reply. With the ReadOnly feature present it changes nothing, because onCreateView has
     * already made the whole view readable.
     */
    private void updateEditableState() {
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.ReadOnly")) {
            int segment = SCMUtils.getCustomerSegment();
            boolean editable = false;
            // The two phone sections and the two email sections are editable only for customer
            // segments 1, 2, 3 and 5, and only when UiUtils.canEdit() is true. Every other case
            // disables all four sections.
            if ((segment == 1 || segment == 2 || segment == 3 || segment == 5) && UiUtils.canEdit()) {
                editable = true;
            }
            UiUtils.setEditable(primaryPhoneLayout, editable);
            UiUtils.setEditable(secondaryPhoneLayout, editable);
            UiUtils.setEditable(emailLayout, editable);
            UiUtils.setEditable(alternateEmailLayout, editable);
        }
    }

    /**
     * Looks each label up by resource string key and languageCode. It must run before the
     * GET_PROFILE reply indexes into phoneTypeOptions, which is why onCreateView calls it right
     * after languageCode is read.
     */
    private void loadPhoneTypes() {
        phoneTypeOptions[0] = dbHelper.getLabelText(getResources().getString(com.ggl.gujaratgas.R.string.ML_Landline), languageCode);
        phoneTypeOptions[1] = dbHelper.getLabelText(getResources().getString(com.ggl.gujaratgas.R.string.ML_Mobile), languageCode);
        phoneTypeOptions[2] = dbHelper.getLabelText(getResources().getString(com.ggl.gujaratgas.R.string.ML_Work), languageCode);
        phoneTypeOptions[3] = dbHelper.getLabelText(getResources().getString(com.ggl.gujaratgas.R.string.ML_Emergency), languageCode);
    }

    /**
     * Runs on each onResume, before the profile requests are sent. For each MyAccount.Profile
     * feature ending in EditOnly that is absent, it makes the matching views read-only through the
     * host Myaccount_Screen, so the fragment must be hosted by that activity.
     */
    private void applyEditPermissions() {
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.EmailAddress.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(emailField);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.Name.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(customerNameView);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.MobileNumber.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(primaryPhoneField);
            ((Myaccount_Screen) getActivity()).setReadable(primaryPhoneTypeRow);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.AlternateMobileNumber.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(secondaryPhoneTypeRow);
            ((Myaccount_Screen) getActivity()).setReadable(alternatePhoneField);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.AlternateEmailAddress.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(alternateEmailField);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.EmailAddress.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(emailField);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.SecurityAnswer.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(securityQuestion1Row);
            ((Myaccount_Screen) getActivity()).setReadable(securityQuestion2Row);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.ServiceAddress.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(propertiesLayout);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.MailingAddress.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(mailingAddressCard);
        }
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.ServiceAccountNumber.EditOnly")) {
            ((Myaccount_Screen) getActivity()).setReadable(customerNumberView);
        }
        // Without the SaveButton.EditOnly feature, the save button is removed from the layout
        // entirely rather than just disabled.
        if (!GlobalAccess.getInstance().hasFeature("MyAccount.Profile.SaveButton.EditOnly")) {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.info("MyAccount_Profile_Fragment", "Activity detached");
    }

    /**
     * Builds a full-screen dialog for the mailing address, fills its labels and fields from
     * profiles.get(0) and stateList, and wires the update, validate, back and state-picker
     * controls. If states have not been loaded yet, it requests them at the end and shows the
     * dialog straight away without waiting for that reply.
     */
    public void showAddressDialog() {
        (addressDialog = new Dialog(getActivity(), com.ggl.gujaratgas.R.style.AppTheme)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, needed for the status bar colour
        addressDialog.getWindow().addFlags(Integer.MIN_VALUE);
        // Color.parseColor throws IllegalArgumentException if the saved theme colour is not a
        // parsable colour string.
        addressDialog.getWindow().setStatusBarColor(Color.parseColor(prefs.getThemeColor()));
        AppConstants.Companion constants = AppConstants.Companion;
        constants.hideKeyboard(getActivity());
        // Back and outside touches do not close the dialog. Only backIcon or one of the response
        // handlers dismisses it.
        addressDialog.setCancelable(false);
        addressDialog.setContentView(com.ggl.gujaratgas.R.layout.dailog_update_communication_address);
        SCMUtils.setBackground(addressDialog.findViewById(com.ggl.gujaratgas.R.id.rl_layout_top), prefs.getThemeColor());
        dialogTitleView = addressDialog.findViewById(com.ggl.gujaratgas.R.id.title);
        tempAddressCheckBox = addressDialog.findViewById(com.ggl.gujaratgas.R.id.cb_mailingaddress);
        tempAddressRow = addressDialog.findViewById(com.ggl.gujaratgas.R.id.rl_tempMailingaddress);
        tempAddressDateView = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_mailingaddressDate);
        addressLine1Label = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_address_line_1);
        addressLine2Label = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_address_line_2);
        cityLabel = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_city_name);
        stateLabel = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_state);
        zipCodeLabel = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_zip_code);
        poBoxLabel = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_po_box);
        countryLabel = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_country);
        backIcon = addressDialog.findViewById(com.ggl.gujaratgas.R.id.tv_back);
        zipCodeField = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_zip_code);
        addressLine2Field = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_address_line_2);
        addressLine1Field = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_address_line_1);
        cityField = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_city_name);
        stateField = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_state_detail);
        countryField = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_country);
        poBoxField = addressDialog.findViewById(com.ggl.gujaratgas.R.id.et_po_box);
        poBoxRadio = addressDialog.findViewById(com.ggl.gujaratgas.R.id.rb_po_box);
        standardRadio = addressDialog.findViewById(com.ggl.gujaratgas.R.id.rb_standard);
        addressTypeGroup = addressDialog.findViewById(com.ggl.gujaratgas.R.id.rg_address);
        updateButton = addressDialog.findViewById(com.ggl.gujaratgas.R.id.btn_update);
        validateButton = addressDialog.findViewById(com.ggl.gujaratgas.R.id.bt_validate);
        zipCodeLayout = addressDialog.findViewById(com.ggl.gujaratgas.R.id.li_zip_code);
        stateRow = addressDialog.findViewById(com.ggl.gujaratgas.R.id.rl_state);
        stateLayout = addressDialog.findViewById(com.ggl.gujaratgas.R.id.ll_state);
        standardAddressLayout = addressDialog.findViewById(com.ggl.gujaratgas.R.id.ll_standard);
        poBoxLayout = addressDialog.findViewById(com.ggl.gujaratgas.R.id.li_po_box);
        dialogTitleView.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_EditMailing), languageCode));
        poBoxLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_POBox), languageCode));
        addressLine1Label.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_AddrsLine1), languageCode));
        addressLine2Label.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_AddrsLine2), languageCode));
        cityLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_City), languageCode));
        zipCodeLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_Zip), languageCode));
        countryLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_Country), languageCode));
        stateLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_State), languageCode));
        updateButton.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_Update), languageCode));
        validateButton.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_Validate), languageCode));
        addressLine1Field.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        zipCodeField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        cityField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        stateField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        countryField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        poBoxField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Mandatory), languageCode));
        addressLine2Field.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Optional), languageCode));
        standardRadio.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_StreetAddr), languageCode));
        poBoxRadio.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Address_POBox), languageCode));
        SCMUtils.styleRadioButton(getActivity(), standardRadio);
        SCMUtils.styleRadioButton(getActivity(), poBoxRadio);
        // zipCodeOptions stays null until a GET_PROPERTIES_ZIP reply fills it. Only after that
        // does the zip field offer suggestions.
        if (zipCodeOptions != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, zipCodeOptions);
            zipCodeField.setAdapter(adapter);
        }
        // A single Calendar is shared by the date picker and the checkbox handler. It starts at
        // the current time, and each picked date is written back into it, so reopening the picker
        // starts from the last pick unless the profile has a stored temporary date.
        Calendar calendar = Calendar.getInstance();
        tempAddressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDatePickerDialog pickerDialog = new CustomDatePickerDialog(getActivity(),
                        new CustomDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month
                        // is zero-based, so picking a day in March stores 2 as the month.
                        calendar.set(1, year);
                        calendar.set(2, month);
                        calendar.set(5, day);
                        String date = DateUtil.formatMillis(calendar.getTimeInMillis(), UiUtils.getDateFormat());
                        tempAddressDateView.setText(date);
                        tempAddressDate = tempAddressDateView.getText().toString();
                    }
                }, calendar.get(1), calendar.get(2), calendar.get(5));
                // Subtracting one second from the current time keeps today selectable while
                // blocking all earlier days.
                pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
                // A stored temporary date in yyyy-MM-dd'T'HH:mm:ss form replaces the initial
                // selection. If it fails to parse, the shared calendar's date is kept.
                if (!SCMUtils.isEmpty(profiles.get(0).getTempAddressDate())) {
                    Date date = DateUtil.parse(profiles.get(0).getTempAddressDate(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (date != null) {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(date);
                        pickerDialog.updateDate(instance.get(1), instance.get(2), instance.get(5));
                    }
                }
                pickerDialog.show();
            }
        });
        // The zip length limits come from the database as strings. If either one is not a number,
        // fixed limits of 9 maximum and 2 minimum are applied instead.
        try {
            constants.applyInputFilter(zipCodeField, Integer.parseInt(dbHelper.getMaxLength("ZipCode")),
                    Integer.parseInt(dbHelper.getMinInputLength("ZipCode")), "PostalCode");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppConstants.Companion.applyInputFilter(zipCodeField, 9, 2, "PostalCode");
        }
        ArrayList<Report> profileList = this.profiles;
        if (profileList != null && profileList.size() > 0) {
            zipCodeField.setText(this.profiles.get(0).getZipCode());
            cityField.setText(this.profiles.get(0).getContact());
            addressId = this.profiles.get(0).getAddressId();
            // The listener is set before setChecked below, so checking the box for a temporary
            // address runs it and fills the date row. It also keeps addressType and
            // tempAddressDate in step with the box from then on.
            tempAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Checked means a temporary address, type "2". The row shows the stored date
                    // converted to the display format, or today's date from the shared calendar
                    // when no date is stored.
                    if (isChecked) {
                        addressType = "2";
                        tempAddressRow.setVisibility(View.VISIBLE);
                        if (!SCMUtils.isEmpty(profiles.get(0).getTempAddressDate())) {
                            String date = DateUtil.convert(profiles.get(0).getTempAddressDate(), "yyyy-MM-dd'T'HH:mm:ss",
                                    UiUtils.getDateFormat());
                            tempAddressDateView.setText(date);
                        } else {
                            String date = DateUtil.formatMillis(calendar.getTimeInMillis(), UiUtils.getDateFormat());
                            tempAddressDateView.setText(date);
                        }
                        tempAddressDate = tempAddressDateView.getText().toString();
                    } else {
                        addressType = "1";
                        tempAddressDate = "";
                        tempAddressRow.setVisibility(View.GONE);
                    }
                }
            });
            // Type "1" loads with the box unchecked and the date row hidden; any other or empty
            // type checks the box and triggers the listener above. The explicit resets here do not
            // depend on the listener running.
            if (!SCMUtils.isEmpty(this.profiles.get(0).getAddressType())
                    && this.profiles.get(0).getAddressType().equalsIgnoreCase("1")) {
                tempAddressCheckBox.setChecked(false);
                addressType = "1";
                tempAddressDate = "";
                tempAddressRow.setVisibility(View.GONE);
            } else {
                tempAddressCheckBox.setChecked(true);
            }
            if (this.profiles.get(0).getIsPoBox() != null && this.profiles.get(0).getIsPoBox().equalsIgnoreCase("true")) {
                poBoxRadio.setChecked(true);
                standardAddressLayout.setVisibility(View.GONE);
                poBoxLayout.setVisibility(View.VISIBLE);
                isPoBox = true;
                if (this.profiles.get(0).getAddressLine1() != null
                        && !this.profiles.get(0).getAddressLine1().equalsIgnoreCase("null")) {
                    poBoxField.setText(this.profiles.get(0).getAddressLine1());
                }
            } else {
                addressLine1Field.setText(this.profiles.get(0).getAddressLine1());
                addressLine2Field.setText(this.profiles.get(0).getAddressLine2());
                standardRadio.setChecked(true);
                isPoBox = false;
            }
        }
        if (stateList != null) {
            for (int i = 0; i < stateList.size(); i++) {
                // The state's id (its name field) splits into id at index 0 and code at index 1.
                // The profile's state name is matched against stateList to preselect the state
                // and set stateCode.
                String code = stateList.get(i).getName().replace("|", ",").split(",")[1];
                if (this.profiles.get(0).getStateName() != null
                        && this.profiles.get(0).getStateName().equalsIgnoreCase(stateList.get(i).getValue())) {
                    // If several states share the same name, the last match wins. With no match at
                    // all, stateCode and selectedStateIndex keep their earlier values.
                    stateCode = code;
                    stateField.setText(stateList.get(i).getValue());
                    selectedStateIndex = i;
                }
            }
        }
        // Closes the dialog without saving. Unsaved edits are lost, because every open rebuilds
        // the dialog and refills it from the profile.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    addressDialog.dismiss();
                    AppConstants.Companion.hideDialogKeyboard(getActivity(), addressDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Switches between the street and PO box sections and sets isPoBox. The hidden section
        // keeps its text, and only the shown section's line is validated.
        addressTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.debug("check ", "id: " + checkedId);
                try {
                    if (checkedId == com.ggl.gujaratgas.R.id.rb_standard) {
                        poBoxLayout.setVisibility(View.GONE);
                        standardAddressLayout.setVisibility(View.VISIBLE);
                        isPoBox = false;
                    } else if (checkedId == com.ggl.gujaratgas.R.id.rb_po_box) {
                        poBoxLayout.setVisibility(View.VISIBLE);
                        standardAddressLayout.setVisibility(View.GONE);
                        isPoBox = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Validates the address and sends GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE. The checks
        // run in order: blank count, zip, address lines, PO box, city, then state. The first
        // failure shows its message and stops the handler, and any exception is only logged.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Two or more blank required fields produce one general message. For example,
                    // a blank zip and a blank city give a count of 2 and the general message. A
                    // blank city alone gives 1, passes on, and later reaches the city message.
                    int blankCount = zipCodeField.getText().toString().trim().equalsIgnoreCase("") ? 1 : 0;
                    if (isPoBox ? poBoxField.getText().toString().trim().equalsIgnoreCase("")
                            : addressLine1Field.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (cityField.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (stateField.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (blankCount > 1) {
                        showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_All_Blank_Message),
                                languageCode));
                    } else if (!FieldValidator.isInvalidZip(getActivity(), languageCode, dbHelper, zipCodeField)) {
                        if (!isPoBox && (SCMUtils.isEmpty(addressLine1Field.getText().toString().trim())
                                || AppConstants.Companion.hasInvalidCharacters(addressLine1Field.getText().toString().trim()))) {
                            if (SCMUtils.isEmpty(addressLine1Field.getText().toString().trim())) {
                                showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Mycoocount_ADdress_line1),
                                        languageCode));
                            } else {
                                showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_valid_address),
                                        languageCode));
                            }
                        } else if (!isPoBox && !SCMUtils.isEmpty(addressLine2Field.getText().toString())
                                && AppConstants.Companion.hasInvalidCharacters(addressLine2Field.getText().toString().trim())) {
                            showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_valid_address),
                                    languageCode));
                        } else {
                            // A PO box goes through its own validator instead of the address line
                            // checks.
                            if (isPoBox) {
                                if (FieldValidator.isInvalidPoBox(getActivity(), languageCode, dbHelper, poBoxField)) {
                                    return;
                                }
                            }
                            // City and state must both be non-blank and free of invalid
                            // characters. A bad city falls through to the city message at the end,
                            // and a bad state gets the state message.
                            if (!cityField.getText().toString().trim().equalsIgnoreCase("")) {
                                AppConstants.Companion constants = AppConstants.Companion;
                                if (!constants.hasInvalidCharacters(cityField.getText().toString().trim())) {
                                    if (!stateField.getText().toString().trim().equalsIgnoreCase("")
                                            && !constants.hasInvalidCharacters(stateField.getText().toString().trim())) {
                                        // Looks up stateId by comparing the state text with each
                                        // entry's getName, ignoring case. With no match, stateId
                                        // keeps the value from an earlier lookup.
                                        for (int i = 0; i < stateList.size(); i++) {
                                            if (stateList.get(i).getName().equalsIgnoreCase(stateField.getText().toString())) {
                                                String value = stateList.get(i).getValue().replace("|", ",");
                                                stateId = value.split(",")[0];
                                                LogUtil.debug("MyAccount_Profile_Fragment",
                                                        "///////////////////////StateId numeric:" + stateId);
                                            }
                                        }
                                        String addressLine = isPoBox ? poBoxField.getText().toString()
                                                : addressLine1Field.getText().toString();
                                        ProgressDialogManager.show(getActivity());
                                        AppConstants.Companion keys = AppConstants.Companion;
                                        if (isPoBox) {
                                            // addressType and tempAddressDate come from the
                                            // checkbox state, and the address id comes from
                                            // profiles.get(0). The progress dialog stays up until
                                            // the update's reply arrives.
                                            accountManager.setContactAddress("GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE",
                                                    "true", addressLine, "", cityField.getText().toString(), stateId,
                                                    zipCodeField.getText().toString(), countryField.getText().toString(), "",
                                                    prefs.getString(keys.getUserIdKey()), prefs.getString(keys.getSessionKey()),
                                                    prefs.getString(keys.getUserTypeKey()),
                                                    prefs.getString(keys.getLanguageKey()), profiles.get(0).getAddressId(),
                                                    addressType, tempAddressDate);
                                            return;
                                        }
                                        accountManager.setContactAddress("GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE",
                                                "false", addressLine, addressLine2Field.getText().toString(),
                                                cityField.getText().toString(), stateId, zipCodeField.getText().toString(),
                                                countryField.getText().toString(), "", prefs.getString(keys.getUserIdKey()),
                                                prefs.getString(keys.getSessionKey()), prefs.getString(keys.getUserTypeKey()),
                                                prefs.getString(keys.getLanguageKey()), profiles.get(0).getAddressId(),
                                                addressType, tempAddressDate);
                                        return;
                                    }
                                    showMessage(dbHelper.getLabelText("ML_ServiceRequest_Alert_State", languageCode));
                                    return;
                                }
                            }
                            showMessage(dbHelper.getLabel("ML_MakeOTP_txt_City", languageCode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int blankCount = zipCodeField.getText().toString().trim().equalsIgnoreCase("") ? 1 : 0;
                    if (isPoBox ? poBoxField.getText().toString().trim().equalsIgnoreCase("")
                            : addressLine1Field.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (cityField.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (stateField.getText().toString().trim().equalsIgnoreCase("")) {
                        blankCount++;
                    }
                    if (blankCount > 1) {
                        showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_All_Blank_Message),
                                languageCode));
                    } else if (!FieldValidator.isInvalidZip(getActivity(), languageCode, dbHelper, zipCodeField)) {
                        if (!isPoBox && (addressLine1Field.getText().toString().trim().equalsIgnoreCase("")
                                || AppConstants.Companion.hasInvalidCharacters(addressLine1Field.getText().toString().trim()))) {
                            showMessage(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Mycoocount_ADdress_line1),
                                    languageCode));
                        } else {
                            if (isPoBox) {
                                if (FieldValidator.isInvalidPoBox(getActivity(), languageCode, dbHelper, poBoxField)) {
                                    return;
                                }
                            }
                            if (!cityField.getText().toString().trim().equalsIgnoreCase("")) {
                                AppConstants.Companion constants = AppConstants.Companion;
                                if (!constants.hasInvalidCharacters(cityField.getText().toString().trim())) {
                                    if (!stateField.getText().toString().trim().equalsIgnoreCase("")
                                            && !constants.hasInvalidCharacters(stateField.getText().toString().trim())) {
                                        // Matches the state text against the second part of each
                                        // stateValues entry and keeps the first part as stateId.
                                        // The request itself sends stateCode, which was set when a
                                        // state was picked or preselected.
                                        for (int i = 0; i < stateValues.length; i++) {
                                            String value = stateValues[i].replace("|", ",");
                                            if (value.split(",")[1].equalsIgnoreCase(stateField.getText().toString())) {
                                                stateId = value.split(",")[0];
                                            }
                                        }
                                        ProgressDialogManager.show(getActivity());
                                        AppConstants.Companion keys = AppConstants.Companion;
                                        if (isPoBox) {
                                            accountManager.validateAddress("GET_PROPERTIES_ADDRESS_VALIDATE",
                                                    poBoxField.getText().toString(), addressLine2Field.getText().toString(),
                                                    zipCodeField.getText().toString(), cityField.getText().toString(),
                                                    stateCode, prefs.getString(keys.getSessionKey()),
                                                    prefs.getString(keys.getUserIdKey()));
                                            return;
                                        }
                                        accountManager.validateAddress("GET_PROPERTIES_ADDRESS_VALIDATE",
                                                addressLine1Field.getText().toString(), addressLine2Field.getText().toString(),
                                                zipCodeField.getText().toString(), cityField.getText().toString(), stateCode,
                                                prefs.getString(keys.getSessionKey()), prefs.getString(keys.getUserIdKey()));
                                        return;
                                    }
                                    showMessage(dbHelper.getLabelText("ML_ServiceRequest_Alert_State", languageCode));
                                    return;
                                }
                            }
                            showMessage(dbHelper.getLabel("ML_MakeOTP_txt_City", languageCode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The row, its layout and the text field all open the same state picker aimed at
        // stateField, so Done can write the chosen name there.
        stateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showStatePicker(stateField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showStatePicker(stateField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppConstants.Companion.hideKeyboard(getActivity());
                    showStatePicker(stateField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // States are requested only while stateValues is null, so later dialogs reuse the loaded
        // arrays. Until the reply arrives, opening the state picker hits the null stateNames, the
        // exception is caught, and no picker appears.
        if (stateValues == null) {
            accountManager.loadState("GET_PROPERTIES_STATE", languageCode);
        }
        addressDialog.show();
    }

    /**
     * Opens a small dialog, prefilled from emailField, for changing the primary email, and sends
     * UPDATE_PRIMARY_EMAIL_ADDRESS_SINGLE on submit. onCreateView shows its edit icon and disables
     * emailField when the UserID feature value parses as true.
     */
    public void showEmailUpdateDialog() {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(com.ggl.gujaratgas.R.layout.dailog_emailupdate, null);
        newEmailField = view.findViewById(com.ggl.gujaratgas.R.id.et_new_email);
        TextView titleView = view.findViewById(com.ggl.gujaratgas.R.id.tv_dialog_title);
        TextView noteView = view.findViewById(com.ggl.gujaratgas.R.id.tv_note);
        TextView newEmailLabel = view.findViewById(com.ggl.gujaratgas.R.id.tv_new_email);
        View closeIcon = (TextView) view.findViewById(com.ggl.gujaratgas.R.id.iv_cross);
        Button button = view.findViewById(com.ggl.gujaratgas.R.id.bt_submit);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        titleView.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Change_EmailID), languageCode));
        noteView.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.MyAccount_Change_EmailID_UserID), languageCode));
        newEmailLabel.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Setting_New_Email_Add), languageCode));
        newEmailField.setHint(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Setting_New_Email_Add), languageCode));
        newEmailField.setText(emailField.getText().toString());
        button.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Submit), languageCode));
        // The maximum email length comes from the database, with 50 used when the stored value is
        // not a number. The minimum is fixed at 2 on both paths.
        try {
            AppConstants.Companion.applyInputFilter(newEmailField, Integer.parseInt(dbHelper.getMaxLength("Email")), 2, "Email");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppConstants.Companion.applyInputFilter(newEmailField, 50, 2, "Email");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // isValid is true for empty text, so the next check also requires non-empty text.
                // An empty address and a malformed one therefore both end in the Email message.
                boolean isValid = !newEmailField.getText().toString().equalsIgnoreCase("")
                        && !newEmailField.getText().toString().isEmpty()
                        ? UiUtils.isValidEmail(newEmailField.getText().toString()) : true;
                if (!newEmailField.getText().toString().isEmpty() && isValid) {
                    dialog.dismiss();
                    AppConstants.Companion constants = AppConstants.Companion;
                    constants.hideKeyboard(getActivity());
                    try {
                        // The dialog is dismissed before the request is sent. If the call throws,
                        // only the progress dialog is removed and no message is shown.
                        ProgressDialogManager.show(getActivity());
                        accountManager.updatePrimaryEmail("UPDATE_PRIMARY_EMAIL_ADDRESS_SINGLE", accountNumber,
                                prefs.getString(constants.getUserIdKey()), newEmailField.getText().toString().trim(),
                                languageCode);
                    } catch (Exception e) {
                        ProgressDialogManager.dismiss();
                    }
                    return;
                }
                AppConstants.Companion constants = AppConstants.Companion;
                constants.hideKeyboard(getActivity());
                constants.showMessageDialog(getActivity(), dbHelper.getMessageText("Email", languageCode));
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
        // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT, so the dialog spans
        // the screen width. The attributes are copied from the window and reapplied after show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
    }

    /**
     * Handles error replies that carry a message and a code. Any open address dialog is closed
     * first, and a SESSION_EXPIRED message logs the user out before any tag is checked.
     * SET_PROFILE and the single-account email change reload GET_PROFILE on OK; PUT_SAP_PROFILE
     * can resend.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int code) {
        Dialog dialog = addressDialog;
        if (dialog != null && dialog.isShowing()) {
            addressDialog.dismiss();
        }
        if (message.equalsIgnoreCase(ErrorMessages.SESSION_EXPIRED)) {
            ProgressDialogManager.dismiss();
            ((BaseActivity) getActivity()).logout();
        } else if (requestTag != null && requestTag.equalsIgnoreCase("GET_PROPERTIES_ZIP")) {
            ProgressDialogManager.dismiss();
        } else if (requestTag != null && !requestTag.isEmpty()
                && (requestTag.equalsIgnoreCase("SET_PROFILE") || requestTag.equalsIgnoreCase("PUT_SAP_PROFILE"))) {
            ProgressDialogManager.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(UiUtils.createTitleView(getActivity(),
                    dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), languageCode)));
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                    (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (requestTag.equalsIgnoreCase("SET_PROFILE")) {
                            ProgressDialogManager.show(getActivity());
                            AppConstants.Companion constants = AppConstants.Companion;
                            accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber,
                                    prefs.getString(constants.getSessionKey()), languageCode,
                                    prefs.getString(constants.getUserIdKey()));
                        } else if (requestTag.equalsIgnoreCase("PUT_SAP_PROFILE")) {
                            updateSapProfile();
                        }
                    });
            // Only the PUT_SAP_PROFILE alert gets Cancel, which closes it without retrying.
            // SET_PROFILE has just the OK button that reloads the profile.
            if (requestTag.equalsIgnoreCase("PUT_SAP_PROFILE")) {
                builder.setNegativeButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Cancel), languageCode),
                        (dialogInterface, which) -> dialogInterface.dismiss());
            }
            Dialog alert = builder.create();
            alert.show();
            TextView messageView = alert.findViewById(android.R.id.message);
            // The size is in pixels, matching the dimension value, and the text is centred
            // horizontally.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getResources().getDimension(com.ggl.gujaratgas.R.dimen.thermostat_text_size_regular));
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (requestTag != null && !requestTag.isEmpty()
                && requestTag.equalsIgnoreCase("UPDATE_PRIMARY_EMAIL_ADDRESS_SINGLE")) {
            ProgressDialogManager.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(UiUtils.createTitleView(getActivity(),
                    dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), languageCode)));
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    ProgressDialogManager.show(getActivity());
                    AppConstants.Companion constants = AppConstants.Companion;
                    String sessionKey = prefs.getString(constants.getSessionKey());
                    accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber, sessionKey, languageCode,
                            prefs.getString(constants.getUserIdKey()));
                }
            });
            Dialog alert = builder.create();
            alert.show();
            TextView messageView = alert.findViewById(android.R.id.message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getResources().getDimension(com.ggl.gujaratgas.R.dimen.thermostat_text_size_regular));
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (requestTag != null && !requestTag.isEmpty()
                && requestTag.equalsIgnoreCase("UPDATE_PRIMARY_EMAIL_ADDRESS_ALL")) {
            // When UPDATE_PRIMARY_EMAIL_ADDRESS_ALL fails, the profile is still saved with the
            // chosen phone-type indexes, as saveProfile sends them. The progress dialog is not
            // dismissed in this branch, so it stays up until the SET_PROFILE response arrives.
            AppConstants.Companion constants = AppConstants.Companion;
            accountManager.setMyAccountProfile("SET_PROFILE", prefs.getString(constants.getCustomerIdKey()), accountNumber,
                    prefs.getString(constants.getUserIdKey()), emailField.getText().toString(),
                    alternateEmailField.getText().toString(), profileNumberField.getText().toString().replace("-", ""),
                    alternatePhoneField.getText().toString().replace("-", ""), prefs.getString(constants.getSessionKey()),
                    prefs.getString(constants.getUserTypeKey()), profiles.get(0).getUserName(),
                    securityAnswer1Field.getText().toString(), securityAnswer2Field.getText().toString(),
                    securityQuestion1Id, securityQuestion2Id, "0", prefs.getString(constants.getUserIdKey()),
                    languageCode, primaryPhoneTypeIndex, secondaryPhoneTypeIndex);
        } else {
            // Other tags, such as GET_PROFILE, the address requests and the sales agreement,
            // dismiss the progress dialog and show the message in a plain alert.
            ProgressDialogManager.dismiss();
            UiUtils.showAlert(getActivity(), message);
        }
    }

    /**
     * Shows a single-choice list of security questions for the tapped row, built from
     * securityQuestions minus one excluded question, and applies the choice on OK. anchor must be
     * one of the two question rows; any other view gets a dialog with only OK and Cancel and no
     * list.
     */
    public void showSecurityQuestionPicker(View anchor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dbHelper.getLabelText("ML_SERVICE_Place_Select", languageCode) + " "
                + dbHelper.getLabelText("ML_Register_Lbl_SecurtyQustn", languageCode));
        try {
            // -1 means no item is preselected, which is also the result when the row's current
            // text is not in the list.
            int selected = -1;
            // Each list leaves out one question, so it is normally one shorter than the full set.
            // If the other row has no known question, the id saved in the profile is left out
            // instead. When no question matches the excluded id, the list keeps every question.
            if (anchor == securityQuestion1Row) {
                // The first list leaves out the question chosen for the second one
                question1Options = new String[securityQuestions.size()];
                // Example: five questions with ids A to E, and row 2 showing C's text. excludedId
                // becomes C, the loop copies A, B, D and E into the first four slots, and copyOf
                // trims the array to four.
                String excludedId = questionMap.getKey(securityQuestion2View.getText().toString());
                if (excludedId == null) {
                    excludedId = profiles.get(0).getSecurityQuestion1Id();
                }
                int index = 0;
                for (int i = 0; i != securityQuestions.size(); i++) {
                    if (!securityQuestions.get(i).getKey().equalsIgnoreCase(excludedId)) {
                        question1Options[index] = securityQuestions.get(i).getValue();
                        index++;
                    }
                }
                // copyOf drops the unused trailing slots, which would otherwise show up as null
                // entries in the list.
                question1Options = Arrays.copyOf(question1Options, index);
                // Preselects the row's current question by text, ignoring case. The first match
                // wins.
                for (int i = 0; i < question1Options.length; i++) {
                    if (question1Options[i].equalsIgnoreCase(securityQuestion1View.getText().toString())) {
                        selected = i;
                        break;
                    }
                }
                builder.setSingleChoiceItems(SCMUtils.toChoiceItems(getActivity(), question1Options), selected,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only records the tap. The row text changes when OK is pressed.
                        String question = question1Options[which];
                        if (question != null) {
                            selectedQuestion = question;
                        }
                    }
                });
            } else if (anchor == securityQuestion2Row) {
                // The second list leaves out the question chosen for the first one
                question2Options = new String[securityQuestions.size()];
                // Mirrors the row 1 logic with the roles of the two rows swapped.
                String excludedId = questionMap.getKey(securityQuestion1View.getText().toString());
                if (excludedId == null) {
                    excludedId = profiles.get(0).getSecurityQuestion2Id();
                }
                int index = 0;
                for (int i = 0; i != securityQuestions.size(); i++) {
                    if (!securityQuestions.get(i).getKey().equalsIgnoreCase(excludedId)) {
                        question2Options[index] = securityQuestions.get(i).getValue();
                        index++;
                    }
                }
                question2Options = Arrays.copyOf(question2Options, index);
                for (int i = 0; i < question2Options.length; i++) {
                    if (question2Options[i].equalsIgnoreCase(securityQuestion2View.getText().toString())) {
                        selected = i;
                        break;
                    }
                }
                builder.setSingleChoiceItems(SCMUtils.toChoiceItems(getActivity(), question2Options), selected,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String question = question2Options[which];
                        if (question != null) {
                            selectedQuestion = question;
                        }
                    }
                });
            }
            // On OK, a pending choice replaces the row text, clears its answer, resets
            // selectedQuestion and looks up the new id in questionMap. OK without a tap still
            // clears the answer, so the answer must be typed again even if the question stays the
            // same.
            builder.setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (anchor == securityQuestion1Row) {
                            if (!selectedQuestion.equalsIgnoreCase("")) {
                                securityQuestion1View.setText(selectedQuestion);
                                securityAnswer1Field.setText("");
                                selectedQuestion = "";
                                securityQuestion1Id = questionMap.getKey(securityQuestion1View.getText().toString());
                            } else if (selectedQuestion.equalsIgnoreCase("")) {
                                securityAnswer1Field.setText("");
                            } else {
                                securityQuestion1View.setText("");
                                securityAnswer1Field.setText("");
                                selectedQuestion = "";
                            }
                        } else if (anchor == securityQuestion2Row) {
                            if (!selectedQuestion.equalsIgnoreCase("")) {
                                securityQuestion2View.setText(selectedQuestion);
                                securityAnswer2Field.setText("");
                                selectedQuestion = "";
                                securityQuestion2Id = questionMap.getKey(securityQuestion2View.getText().toString());
                            } else if (selectedQuestion.equalsIgnoreCase("")) {
                                securityAnswer2Field.setText("");
                            } else {
                                securityQuestion2View.setText("");
                                securityAnswer2Field.setText("");
                                selectedQuestion = "";
                            }
                        }
                        // Clearing this flag lets the row open the picker again. It is also
                        // cleared whenever the dialog is dismissed.
                        isQuestionPickerOpen = false;
                        dialogInterface.dismiss();
                        AppConstants.Companion.hideKeyboard(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Cancel), languageCode),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    isQuestionPickerOpen = false;
                    dialogInterface.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.setOnDismissListener(dialogInterface -> isQuestionPickerOpen = false);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the sorted stateNames with the current stateField text preselected, records the tapped
     * state's id and code, and writes the name to stateField on Done. It needs
     * GET_PROPERTIES_STATE to have filled stateNames, stateList and stateValues first; before
     * that, the catch only logs and no picker opens.
     */
    public void showStatePicker(View anchor) {
        try {
            AppConstants.Companion.hideDialogKeyboard(getActivity(), addressDialog);
            (pickerBuilder = new AlertDialog.Builder(getActivity()))
                    .setTitle(dbHelper.getLabelText(
                            getActivity().getResources().getString(com.ggl.gujaratgas.R.string.MyAccount_Address_State), languageCode));
            // Sets selectedStateIndex to the last name matching the field text. If nothing
            // matches, the earlier index is kept, which may be -1 for no preselection.
            for (int i = 0; i < stateNames.length; i++) {
                if (stateNames[i].equalsIgnoreCase(stateField.getText().toString())) {
                    selectedStateIndex = i;
                }
            }
            pickerBuilder.setSingleChoiceItems(SCMUtils.toChoiceItems(getActivity(), stateNames), selectedStateIndex,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // which indexes the sorted stateNames, while stateValues is in service
                        // order. For example, if sorting moves a name from service position 4 to
                        // position 0, which is 0 and the loop sets position to 4. With no match,
                        // position stays which.
                        selectedStateName = stateNames[which];
                        // Sets the id and code from stateValues at the position of the chosen
                        // name in stateList. The selection is written to stateField only when
                        // Done is pressed.
                        int position = which;
                        for (int i = 0; i < stateList.size(); i++) {
                            if (stateList.get(i).getValue().equals(selectedStateName)) {
                                position = i;
                                break;
                            }
                        }
                        String value = stateValues[position].replace("|", ",");
                        selectedStateId = value.split(",")[0];
                        // stateCode and selectedStateId take effect on the tap itself. Cancel
                        // after a tap therefore keeps the new code, even though stateField keeps
                        // the old name.
                        stateCode = value.split(",")[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The Done label is a fixed English string, unlike the localised Cancel. Done clears
            // pickerBuilder and applies the name only when the picker was opened for stateField.
            pickerBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (pickerBuilder != null) {
                            pickerBuilder = null;
                        }
                        if (anchor == stateField && !selectedStateName.equalsIgnoreCase("")) {
                            stateField.setText(selectedStateName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerBuilder.setNegativeButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Cancel), languageCode),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialogInterface.dismiss();
                        if (pickerBuilder != null) {
                            pickerBuilder = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a localised alert whose OK button also hides the keyboard. Prefixing an empty string
     * turns a null message into the text "null" instead of failing.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), languageCode));
        builder.setMessage("" + message).setCancelable(false)
                .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AppConstants.Companion.hideKeyboard(getActivity());
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Requests GET_SAP_SALES_AGREEMENT_DETAIL only for customer segment 4, the same segment for
     * which onCreateView shows the contract details section. The reply fills the gsa, mgo, dcq and
     * mdcq views.
     */
    public void loadSalesAgreement() {
        if (SCMUtils.getCustomerSegment() == 4) {
            accountManager.fetchSalesAgreementDetails("GET_SAP_SALES_AGREEMENT_DETAIL", customerId);
        }
    }

    /**
     * Reloads both profiles every time the fragment resumes, so returning to the screen shows
     * fresh data. applyEditPermissions runs first so read-only rules are in place before the
     * replies fill the fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("MyAccount_Profile_Fragment", "on resume of My acccount Called");
        applyEditPermissions();
        // The progress dialog shown here is dismissed by the GET_PROFILE reply. A successful
        // GET_SAP_PROFILE reply does not dismiss it.
        ProgressDialogManager.show(getActivity());
        AppConstants.Companion constants = AppConstants.Companion;
        accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber, prefs.getString(constants.getSessionKey()), languageCode,
                prefs.getString(constants.getUserIdKey()));
        accountManager.fetchMyAccount("GET_SAP_PROFILE", customerId, contractAccount);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppConstants.Companion.hideKeyboard(getActivity());
    }

    /** Lets the user pick a contact type; {@code phoneSlot} 0 is the primary phone, anything else the secondary. */
    public void showContactTypePicker(TextView target, int phoneSlot) {
        try {
            (pickerBuilder = new AlertDialog.Builder(getActivity()))
                    .setTitle(dbHelper.getLabel(getResources().getString(com.ggl.gujaratgas.R.string.ML_MYACCOUNT_ContactNum_ContactType),
                            languageCode));
            // Preselection uses the stored zero-based index. An index of -1 means no type has been
            // chosen yet and leaves the list unselected.
            int selected = -1;
            if (phoneSlot == 0) {
                if (primaryPhoneTypeIndex >= 0) {
                    selected = primaryPhoneTypeIndex;
                }
            } else {
                if (secondaryPhoneTypeIndex >= 0) {
                    selected = secondaryPhoneTypeIndex;
                }
            }
            pickerBuilder.setSingleChoiceItems(SCMUtils.toChoiceItems(getActivity(), phoneTypeOptions), selected,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // A tap applies immediately and cancels the dialog, which has no OK or
                        // Cancel buttons. For example, tapping the third item sets the slot's
                        // index to 2 and shows phoneTypeOptions[2] in target.
                        target.setText(phoneTypeOptions[which]);
                        if (phoneSlot == 0) {
                            primaryPhoneTypeIndex = which;
                        } else {
                            secondaryPhoneTypeIndex = which;
                        }
                        dialogInterface.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pickerBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles parsed replies by request tag. Successful replies fill views and shared state, or
     * continue the save chain, where PUT_SAP_PROFILE and UPDATE_PRIMARY_EMAIL_ADDRESS_ALL lead to
     * saveProfile. Failures of GET_SAP_PROFILE and PUT_SAP_PROFILE get their own branch; any other
     * failure closes the address dialog and shows the service message.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String requestTag) {
        if (result != null && requestTag != null && result.isSucceeded()) {
            switch (requestTag) {
                // Shows the service's text from getData. OK closes the address dialog and reloads
                // GET_PROFILE, so the mailing address card shows the new address.
                case "GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE": {
                    try {
                        ProgressDialogManager.dismiss();
                    } catch (Exception e) {
                    }
                    try {
                        AppConstants.Companion.hideKeyboard(getActivity());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCustomTitle(UiUtils.createTitleView(getActivity(),
                                dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Alert), languageCode)));
                        builder.setMessage("" + result.getData()).setCancelable(false)
                                .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                Dialog shownDialog = addressDialog;
                                if (shownDialog != null && shownDialog.isShowing()) {
                                    addressDialog.dismiss();
                                }
                                ProgressDialogManager.show(getActivity());
                                AppConstants.Companion constants = AppConstants.Companion;
                                String sessionKey = prefs.getString(constants.getSessionKey());
                                accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber, sessionKey, languageCode,
                                        prefs.getString(constants.getUserIdKey()));
                            }
                        });
                        Dialog dialog = builder.create();
                        dialog.show();
                        TextView messageView = dialog.findViewById(android.R.id.message);
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getActivity().getResources().getDimension(com.ggl.gujaratgas.R.dimen.thermostat_text_size_regular));
                        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                case "GET_PROPERTIES_STATE": {
                    // stateList is replaced before the size check, so an empty reply still clears
                    // the old list. It keeps the old arrays and shows the service message, and
                    // stateValues may stay null so the next dialog requests again.
                    if ((stateList = (ArrayList<NameValue>) result.getData()).size() > 0) {
                        stateNames = new String[stateList.size()];
                        stateValues = new String[stateList.size()];
                        stateCodes = new String[stateList.size()];
                        for (int i = 0; i < stateList.size(); i++) {
                            stateNames[i] = stateList.get(i).getValue();
                            stateValues[i] = stateList.get(i).getName();
                            String value = stateValues[i].replace("|", ",");
                            // Example: a name of 7|AB becomes 7,AB, giving 7 as the id part and AB
                            // as stateCodes[i].
                            stateCodes[i] = value.split(",")[1];
                        }
                        // Only stateNames is sorted. stateValues and stateCodes keep service
                        // order, which is why the picker maps a name back through stateList.
                        Arrays.sort(stateNames);
                        break;
                    }
                    UiUtils.showAlert(getActivity(), result.getMessage());
                    break;
                }
                case "GET_SAP_SALES_AGREEMENT_DETAIL": {
                    // Ignored unless the data is a SalesAgreement. The customer category comes
                    // from sapProfile, which holds either the last GET_SAP_PROFILE result or the
                    // new default object if that reply has not arrived.
                    if (result.getData() instanceof SalesAgreement) {
                        SalesAgreement agreement = salesAgreement = (SalesAgreement) result.getData();
                        SalesAgreement.Companion formatter = SalesAgreement.Companion;
                        gsaValidityView.setText(formatter.formatValidity(agreement.getGsaValidFrom(), salesAgreement.getGsaValidTo()));
                        mgoValidityView.setText(formatter.formatValidity(salesAgreement.getMgoValidFrom(), salesAgreement.getMgoValidTo()));
                        dcqValidFromView.setText(formatter.formatDate(salesAgreement.getDcqValidFrom()));
                        mdcqValidFromView.setText(formatter.formatDate(salesAgreement.getMdcqValidFrom()));
                        dcqUnitView.setText(salesAgreement.getDcqUnit());
                        mdcqUnitView.setText(salesAgreement.getMdcqUnit());
                        GlobalAccess.getInstance().setCustomerCategory(sapProfile.getCustomerCategory());
                        updateEditableState();
                    }
                    break;
                }
                // Success of the all-accounts email update continues into SET_PROFILE.
                // onCodeResult does the same for the error reply of this tag.
                case "UPDATE_PRIMARY_EMAIL_ADDRESS_ALL":
                    saveProfile();
                    break;
                case "GET_SAP_PROFILE": {
                    // Fills the contract dates and contact fields from the reply and saves it
                    // through PaymentUtils. The name, both phone fields and both email fields are
                    // filled only here, not by GET_PROFILE.
                    if (result.getData() instanceof AccountInfo) {
                        AccountInfo profile = sapProfile = (AccountInfo) result.getData();
                        PaymentUtils.helper.saveData(profile);
                        AccountInfo.Companion formatter = AccountInfo.Companion;
                        contractStartView.setText(formatter.formatContractDate(sapProfile.getContractStartDate()));
                        agreementStartView.setText(formatter.formatContractDate(sapProfile.getContractStartDate()));
                        customerNameView.setText(sapProfile.getName());
                        primaryPhoneField.setText(sapProfile.getMobileNumber());
                        alternatePhoneField.setText(sapProfile.getAlternateMobileNumber());
                        emailField.setText(sapProfile.getEmail());
                        alternateEmailField.setText(sapProfile.getAlternateEmail());
                        GlobalAccess.getInstance().setCustomerCategory(sapProfile.getCustomerCategory());
                        // An empty TD date hides its row. Any other value shows the row and is
                        // formatted into tdDateView.
                        if (sapProfile.getTdDate().isEmpty()) {
                            if (tdDateLayout != null) {
                                tdDateLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (tdDateLayout != null) {
                                tdDateLayout.setVisibility(View.VISIBLE);
                            }
                            if (tdDateView != null) {
                                tdDateView.setText(formatter.formatDate(sapProfile.getTdDate()));
                            }
                        }
                        // The AMC row is shown only for customer segment 1 and hidden for every
                        // other segment.
                        if (SCMUtils.getCustomerSegment() != 1) {
                            if (amcDateLayout != null) {
                                amcDateLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (amcDateLayout != null) {
                                amcDateLayout.setVisibility(View.VISIBLE);
                            }
                            // Sends the contact fields to the SAP profile service. Hyphens are
                            // stripped from both phone numbers before sending. A successful
                            // PUT_SAP_PROFILE response leads to saveProfile() in onResponseParsed. After
                            // an error, the OK button in onCodeResult calls this method again, so the
                            // same values are resent.
                            if (amcDateView != null) {
                                amcDateView.setText(formatter.formatDate(sapProfile.getAmcDate()));
                            }
                            // An empty AMC date replaces the formatted text with a 00/00/0000
                            // placeholder and hides the value view, while its row stays visible.
                            if (sapProfile.getAmcDate().isEmpty()) {
                                amcDateView.setText("00/00/0000");
                                amcDateView.setVisibility(View.INVISIBLE);
                            }
                        }
                        updateEditableState();
                    }
                    break;
                }
                // getData is cast to Boolean. If the cast fails or the value is null, the catch
                // shows the service message instead of the valid or invalid text.
                case "GET_PROPERTIES_ADDRESS_VALIDATE": {
                    try {
                        ProgressDialogManager.dismiss();
                    } catch (Exception e) {
                    }
                    try {
                        if ((Boolean) result.getData()) {
                            UiUtils.showAlert(getActivity(), dbHelper.getLabelText("ML_MyAccount_Msg_UspsValid", languageCode));
                            break;
                        }
                        UiUtils.showAlert(getActivity(), dbHelper.getLabelText("ML_MyAccount_Msg_UspsInvalid", languageCode));
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.showAlert(getActivity(), result.getMessage());
                        break;
                    }
                }
                // Writes the phone numbers and email to the local database before checking the
                // status, then reads Status and Message from the first JSON object. Status 1 shows
                // the message and reloads GET_PROFILE on OK. Any other value shows no alert here,
                // and a JSONException is only logged.
                case "SET_PROFILE": {
                    String response = (String) result.getData();
                    if (response != null) {
                        try {
                            dbHelper.updateContactInfo(prefs.getString(AppConstants.Companion.getCustomerIdKey()),
                                    profileNumberField.getText().toString().replace("-", ""),
                                    alternatePhoneField.getText().toString().replace("-", ""), emailField.getText().toString());
                            JSONArray array = new JSONArray(response);
                            String status = array.optJSONObject(0).optString("Status");
                            String message = array.optJSONObject(0).optString("Message");
                            if (status.equalsIgnoreCase("1")) {
                                ProgressDialogManager.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCustomTitle(UiUtils.createTitleView(getActivity(),
                                        dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), languageCode)));
                                builder.setMessage(message).setCancelable(false)
                                        .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        ProgressDialogManager.show(getActivity());
                                        AppConstants.Companion constants = AppConstants.Companion;
                                        String sessionKey = prefs.getString(constants.getSessionKey());
                                        accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber, sessionKey, languageCode,
                                                prefs.getString(constants.getUserIdKey()));
                                    }
                                });
                                Dialog dialog = builder.create();
                                dialog.show();
                                TextView messageView = dialog.findViewById(android.R.id.message);
                                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getActivity().getResources().getDimension(com.ggl.gujaratgas.R.dimen.thermostat_text_size_regular));
                                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                                break;
                            }
                            // Status 0 shows the message only and keeps the current form values,
                            // without reloading the profile.
                            if (status.equalsIgnoreCase("0")) {
                                ProgressDialogManager.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCustomTitle(UiUtils.createTitleView(getActivity(),
                                        dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), languageCode)));
                                builder.setMessage(message).setCancelable(false)
                                        .setPositiveButton(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), languageCode),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                Dialog dialog = builder.create();
                                dialog.show();
                                TextView messageView = dialog.findViewById(android.R.id.message);
                                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getActivity().getResources().getDimension(com.ggl.gujaratgas.R.dimen.thermostat_text_size_regular));
                                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Stores the rows in profiles, then for the row whose account number equals
                // accountNumber fills the customer, address, payment method and security question
                // views. Separately, a non-empty question list in row 0 becomes securityQuestions
                // and feeds questionMap. The progress dialog is dismissed at the end whether or
                // not a row matched.
                case "GET_PROFILE": {
                    ArrayList<Report> list = profiles = (ArrayList<Report>) result.getData();
                    try {
                        if (list.size() > 0) {
                            for (int i = 0; i < profiles.size(); i++) {
                                if (profiles.get(i).getAccountNumber().equalsIgnoreCase(accountNumber)) {
                                    updateEditableState();
                                    prefs.putString(AppConstants.Companion.getCustomerTypeKey(), profiles.get(i).getCustomerType());
                                    customerNumberView.setText(profiles.get(i).getCustomerNumber());
                                    profileNumberField.setText(profiles.get(i).getProfileNumber());
                                    customerType = profiles.get(i).getCustomerType();
                                    savedCustomerType = profiles.get(i).getCustomerType();
                                    profiles.get(i).getCustomerName();
                                    String serviceAddress = profiles.get(i).getServiceAddress();
                                    propertiesDetailsView.setText(((BaseActivity) getActivity()).formatAddress(serviceAddress));
                                    String mailingAddress = profiles.get(i).getMailingAddress();
                                    mailingAddressView.setText(((BaseActivity) getActivity()).formatAddress(mailingAddress));
                                    accountNumberView.setText(dbHelper.getLabelText(
                                            getString(com.ggl.gujaratgas.R.string.MyAccount_Profile_ServiceAccount), languageCode)
                                            + " # " + accountNumber);
                                    // The payment method id and name go to the GlobalAccess
                                    // singleton, where the payment row's click handler reads them.
                                    GlobalAccess.getInstance().paymentMethodName = profiles.get(i).getPaymentMethodName();
                                    GlobalAccess.getInstance().paymentMethodId = profiles.get(i).getPaymentMethodId();
                                    if (!SCMUtils.isEmpty(profiles.get(i).getSecurityAnswer1())) {
                                        securityAnswer1Field.setText(profiles.get(i).getSecurityAnswer1());
                                    } else {
                                        securityAnswer1Field.setText("");
                                    }
                                    if (!SCMUtils.isEmpty(profiles.get(i).getSecurityAnswer2())) {
                                        securityAnswer2Field.setText(profiles.get(i).getSecurityAnswer2());
                                    } else {
                                        securityAnswer2Field.setText("");
                                    }
                                    securityQuestion1View.setText(profiles.get(i).getSecurityQuestion1());
                                    securityQuestion2View.setText(profiles.get(i).getSecurityQuestion2());
                                    securityQuestion1Id = profiles.get(i).getSecurityQuestion1Id();
                                    securityQuestion2Id = profiles.get(i).getSecurityQuestion2Id();
                                    // Phone types come 1-based from the service
                                    int primaryType = profiles.get(i).getPrimaryPhoneType();
                                    // Example: a type of 2 becomes index 1 and shows
                                    // phoneTypeOptions[1]. A value of 0 or less leaves the index
                                    // and label unchanged, and an index past the array end sets
                                    // the index but not the label.
                                    if (primaryType > 0) {
                                        primaryType--;
                                        primaryPhoneTypeIndex = primaryType;
                                        String[] options = phoneTypeOptions;
                                        if (options.length > primaryType) {
                                            primaryContactTypeView.setText(options[primaryType]);
                                        }
                                    }
                                    int secondaryType = profiles.get(i).getSecondaryPhoneType();
                                    // The secondary type is applied only when the alternate phone
                                    // field already has text. That field is filled by
                                    // GET_SAP_PROFILE, so if that reply has not arrived yet, the
                                    // secondary type is skipped.
                                    if (secondaryType > 0 && !alternatePhoneField.getText().toString().isEmpty()) {
                                        secondaryType--;
                                        secondaryPhoneTypeIndex = secondaryType;
                                        String[] options = phoneTypeOptions;
                                        if (options.length > secondaryType) {
                                            secondaryContactTypeView.setText(options[secondaryType]);
                                        }
                                    }
                                }
                                // Only row 0 supplies the question list. questionMap is not
                                // cleared before these entries are added.
                                if (i == 0 && profiles.get(i).getSecurityQuestions().size() > 0) {
                                    securityQuestions = profiles.get(i).getSecurityQuestions();
                                    question1Options = new String[profiles.get(i).getSecurityQuestions().size()];
                                    for (int j = 0; j < profiles.get(i).getSecurityQuestions().size(); j++) {
                                        questionMap.put(((Item) profiles.get(i).getSecurityQuestions().get(j)).getKey(),
                                                ((Item) profiles.get(i).getSecurityQuestions().get(j)).getValue());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressDialogManager.dismiss();
                    }
                    ProgressDialogManager.dismiss();
                    break;
                }
                case "PUT_SAP_PROFILE":
                    saveProfile();
                    break;
                // The zip field's suggestions come from each entry's second value, and zipCodes
                // ends up pointing to the same list as zipCodeList.
                case "GET_PROPERTIES_ZIP": {
                    if ((this.zipCodeList = (ArrayList<Bundle2>) result.getData()).size() > 0) {
                        zipCodeOptions = new String[(zipCodes = this.zipCodeList).size()];
                        String[] zipValues = new String[this.zipCodeList.size()];
                        for (int i = 0; i < this.zipCodeList.size(); i++) {
                            zipCodeOptions[i] = this.zipCodeList.get(i).getSecond();
                        }
                        break;
                    }
                    UiUtils.showAlert(getActivity(), result.getMessage());
                    break;
                }
                // The single-account email change reloads GET_PROFILE without an alert of its own.
                // The progress dialog shown when the request was sent is dismissed by that reply.
                case "UPDATE_PRIMARY_EMAIL_ADDRESS_SINGLE": {
                    AppConstants.Companion constants = AppConstants.Companion;
                    accountManager.fetchMyAccountProfile("GET_PROFILE", accountNumber, prefs.getString(constants.getSessionKey()),
                            languageCode, prefs.getString(constants.getUserIdKey()));
                    break;
                }
                default:
                    break;
            }
        } else if (requestTag != null
                && (requestTag.equalsIgnoreCase("GET_SAP_PROFILE") || requestTag.equalsIgnoreCase("PUT_SAP_PROFILE"))) {
            // A failed PUT_SAP_PROFILE shows the Ml_SAP_Cust_Registration text, trying the message
            // text, then the label text, then a fixed English sentence when each is empty. A
            // failed GET_SAP_PROFILE does nothing here, so the views keep their earlier values.
            if (requestTag.equalsIgnoreCase("PUT_SAP_PROFILE")) {
                ProgressDialogManager.dismiss();
                String message = dbHelper.getMessageText(getString(com.ggl.gujaratgas.R.string.Ml_SAP_Cust_Registration), languageCode);
                if (SCMUtils.isEmpty(message)) {
                    message = dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.Ml_SAP_Cust_Registration), languageCode);
                }
                String alertText = SCMUtils.isEmpty(message) ? "Account information is invalid." : message;
                UiUtils.showAlert(getActivity(), alertText);
            }
        } else {
            // Any other failure closes the address dialog, if it is open, before the progress
            // dialog is removed and the alert is shown.
            Dialog dialog = addressDialog;
            if (dialog != null && dialog.isShowing()) {
                addressDialog.dismiss();
            }
            ProgressDialogManager.dismiss();
            UiUtils.showAlert(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates the profile layout, reads preferences, binds the views, and sets up click handlers
     * and input filters. All of this sits in one try, so an exception part-way leaves later views
     * unbound and is only logged. After the try, the ReadOnly feature or a false canEdit makes the
     * view readable and hides the bottom bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(com.ggl.gujaratgas.R.layout.fragment_profile, group, false);
        try {
            // The application context must be a GlobalAccess, and later casts require the activity
            // to be a Myaccount_Screen or a BaseActivity.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            AppConstants.Companion constants = AppConstants.Companion;
            languageCode = prefs.getString(constants.getLanguageKey());
            // Phone type labels need languageCode, which is read just above.
            loadPhoneTypes();
            accountNumber = prefs.getString(constants.getAccountNumberKey());
            contractAccount = AppPreferences.getInstance(getContext()).getString(constants.getContractAccountKey());
            customerId = AppPreferences.getInstance(getContext()).getString(constants.getCustomerIdKey());
            // With this fragment as the listener, replies from the parser come back to
            // onResponseParsed and onCodeResult.
            accountManager = new AccountApi(new AccountResponseParser(), this);
            customerNameView = view.findViewById(com.ggl.gujaratgas.R.id.tv_custname);
            customerNumberView = view.findViewById(com.ggl.gujaratgas.R.id.tv_customernumber_detail);
            propertiesDetailsView = view.findViewById(com.ggl.gujaratgas.R.id.tv_properties_details);
            contractStartView = view.findViewById(com.ggl.gujaratgas.R.id.tv_contract_start_date);
            propertiesArrow = view.findViewById(com.ggl.gujaratgas.R.id.iv_arrow_prop);
            primaryContactTypeView = view.findViewById(com.ggl.gujaratgas.R.id.tv_primaryContactType);
            secondaryContactTypeView = view.findViewById(com.ggl.gujaratgas.R.id.tv_secondaryContactType);
            editEmailIcon = view.findViewById(com.ggl.gujaratgas.R.id.iv_edit);
            mailingAddressView = view.findViewById(com.ggl.gujaratgas.R.id.tv_communication_properties_details);
            cardBankNameView = view.findViewById(com.ggl.gujaratgas.R.id.tv_cardandbankname_details);
            cardBankNumberView = view.findViewById(com.ggl.gujaratgas.R.id.tv_cardandbanknumber_details);
            cardExpiryView = view.findViewById(com.ggl.gujaratgas.R.id.tv_cardexpiraydate_details);
            accountNumberView = view.findViewById(com.ggl.gujaratgas.R.id.tv_actno_details);
            primaryPhoneTypeRow = view.findViewById(com.ggl.gujaratgas.R.id.ll_primaryPhoneType);
            secondaryPhoneTypeRow = view.findViewById(com.ggl.gujaratgas.R.id.ll_secondaryPhoneType);
            primaryPhoneLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_primary_phone);
            secondaryPhoneLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_secondary_phone);
            emailLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_email);
            alternateEmailLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_alternate_email);
            securityQuestion1View = view.findViewById(com.ggl.gujaratgas.R.id.tv_security_question_1);
            securityQuestion2View = view.findViewById(com.ggl.gujaratgas.R.id.tv_security_question_2);
            LogUtil.info("MyAccount_Profile_Fragment", "MyAccount_profile_Fragment oncreate");
            propertiesLabel = view.findViewById(com.ggl.gujaratgas.R.id.tv_properties);
            disclaimerView = view.findViewById(com.ggl.gujaratgas.R.id.tv_disclaimer);
            TextView readMoreView = view.findViewById(com.ggl.gujaratgas.R.id.tv_read_more);
            // The disclaimer is shown only when its feature is enabled. The host screen then sets
            // up its text and the read-more view.
            if (dbHelper.isFeatureEnabled("MyAccount.Profile.Disclaimer")) {
                disclaimerView.setVisibility(View.VISIBLE);
                ((Myaccount_Screen) getActivity()).setupDisclaimer(disclaimerView, readMoreView,
                        dbHelper.getLabelText("ML_MyAccount_Profile_Disclaimer", languageCode));
            }
            // These views belong to the host activity's header, not to this layout, so they are
            // looked up through getActivity(). The edit, plus and search controls are hidden on
            // this screen.
            moduleNameView = getActivity().findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
            (editModeView = getActivity().findViewById(com.ggl.gujaratgas.R.id.tv_editmode)).setVisibility(View.GONE);
            (plusButton = getActivity().findViewById(com.ggl.gujaratgas.R.id.btn_Plus)).setVisibility(View.GONE);
            (searchIcon = getActivity().findViewById(com.ggl.gujaratgas.R.id.iv_searchicon)).setVisibility(View.GONE);
            cardNumberLabel = view.findViewById(com.ggl.gujaratgas.R.id.tv_cardandbanknumber_details_label);
            cardExpiryLabel = view.findViewById(com.ggl.gujaratgas.R.id.tv_cardexpiraydate_details_label);
            alternatePhoneField = view.findViewById(com.ggl.gujaratgas.R.id.et_alternativephone);
            emailField = view.findViewById(com.ggl.gujaratgas.R.id.et_email);
            alternateEmailField = view.findViewById(com.ggl.gujaratgas.R.id.et_alternate_email);
            profileNumberField = view.findViewById(com.ggl.gujaratgas.R.id.et_profile_number);
            primaryPhoneField = view.findViewById(com.ggl.gujaratgas.R.id.et_primary_phone);
            securityAnswer1Field = view.findViewById(com.ggl.gujaratgas.R.id.et_security_ans1);
            securityAnswer2Field = view.findViewById(com.ggl.gujaratgas.R.id.et_security_ans2);
            securityQuestion1Row = view.findViewById(com.ggl.gujaratgas.R.id.rel_security_question_1);
            securityQuestion2Row = view.findViewById(com.ggl.gujaratgas.R.id.rel_security_question_2);
            paymentInfoCard = view.findViewById(com.ggl.gujaratgas.R.id.cv_paymentinfo);
            mailingAddressCard = view.findViewById(com.ggl.gujaratgas.R.id.cv_mailing_address);
            bottomView = view.findViewById(com.ggl.gujaratgas.R.id.bottomview);
            prefs = AppPreferences.getInstance(getActivity());
            propertiesArrowIcon = view.findViewById(com.ggl.gujaratgas.R.id.iv_propertiesarrow);
            paymentInfoArrow = view.findViewById(com.ggl.gujaratgas.R.id.iv_paymentinfoarrow);
            securityArrow2 = view.findViewById(com.ggl.gujaratgas.R.id.iv_securityarrow2);
            securityArrow = view.findViewById(com.ggl.gujaratgas.R.id.iv_securityarrow);
            propertiesLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_properties);
            paymentLayout = view.findViewById(com.ggl.gujaratgas.R.id.ll_payment);
            paymentContainer = view.findViewById(com.ggl.gujaratgas.R.id.paymentlayout);
            submitButton = view.findViewById(com.ggl.gujaratgas.R.id.bt_submit);
            linkAccountButton = view.findViewById(com.ggl.gujaratgas.R.id.bt_link_account);
            editModeView.setVisibility(View.GONE);
            editModeView.setText(dbHelper.getLabelText("ML_MyAccount_btn_Save", languageCode));
            // With more than one account in the list, the billing address label gets a Default
            // suffix in brackets.
            if (globalAccess.accountList.size() > 1) {
                propertiesLabel.setText(dbHelper.getLabelText("ML_MYACCOUNT_Lbl_BillingAddress", languageCode) + "("
                        + dbHelper.getLabelText("ML_MyAccount_span_Default", languageCode) + ")");
            } else {
                propertiesLabel.setText(dbHelper.getLabelText("ML_MYACCOUNT_Lbl_BillingAddress", languageCode));
            }
            moduleNameView.setText(dbHelper.getLabelText(getString(com.ggl.gujaratgas.R.string.DashBoard_MyAccount), languageCode));
            // Both answers are masked with PasswordTransformationMethod and shown in the default
            // typeface.
            securityAnswer1Field.setTypeface(Typeface.DEFAULT);
            securityAnswer1Field.setTransformationMethod(new PasswordTransformationMethod());
            securityAnswer2Field.setTypeface(Typeface.DEFAULT);
            securityAnswer2Field.setTransformationMethod(new PasswordTransformationMethod());
            // When the UserID feature value parses as true, the email field is disabled and the
            // edit icon opens showEmailUpdateDialog instead.
            if (Boolean.parseBoolean(dbHelper.getFeatureValue("UserID"))) {
                editEmailIcon.setVisibility(View.VISIBLE);
                emailField.setEnabled(false);
            }
            contractDetailsLayout = view.findViewById(com.ggl.gujaratgas.R.id.llContractDetails);
            this.gsaInfoButton = view.findViewById(com.ggl.gujaratgas.R.id.btn_info_gso);
            this.mgoInfoButton = view.findViewById(com.ggl.gujaratgas.R.id.btn_info_mgo);
            gsaValidityView = view.findViewById(com.ggl.gujaratgas.R.id.tvGSAValidity);
            mgoValidityView = view.findViewById(com.ggl.gujaratgas.R.id.tvMGOValidity);
            this.dcqInfoButton = view.findViewById(com.ggl.gujaratgas.R.id.btn_info_current_dcq);
            dcqValidFromView = view.findViewById(com.ggl.gujaratgas.R.id.tvDCQValidFrom);
            dcqUnitView = view.findViewById(com.ggl.gujaratgas.R.id.tvDCQUnit);
            this.mdcqInfoButton = view.findViewById(com.ggl.gujaratgas.R.id.btn_info_current_mdcq);
            mdcqValidFromView = view.findViewById(com.ggl.gujaratgas.R.id.tvMDCQValidFrom);
            mdcqUnitView = view.findViewById(com.ggl.gujaratgas.R.id.tvMDCQUnit);
            this.paymentSecurityRow = view.findViewById(com.ggl.gujaratgas.R.id.rl_payment_security_details);
            agreementStartView = view.findViewById(com.ggl.gujaratgas.R.id.tvAgreementContractStartDate);
            tdDateLayout = view.findViewById(com.ggl.gujaratgas.R.id.llTDDate);
            tdDateView = view.findViewById(com.ggl.gujaratgas.R.id.tvTDDate);
            amcDateLayout = view.findViewById(com.ggl.gujaratgas.R.id.llAmcDate);
            amcDateView = view.findViewById(com.ggl.gujaratgas.R.id.tvAmcDate);
            // Customer segment 4 shows the contract details and requests the sales agreement,
            // while other segments hide the section. The section is skipped entirely if the layout
            // lacks it.
            if (contractDetailsLayout != null) {
                if (SCMUtils.getCustomerSegment() == 4) {
                    contractDetailsLayout.setVisibility(View.VISIBLE);
                    loadSalesAgreement();
                } else {
                    contractDetailsLayout.setVisibility(View.GONE);
                }
            }
            View paymentSecurityRow = this.paymentSecurityRow;
            if (paymentSecurityRow != null) {
                paymentSecurityRow.setOnClickListener(clicked ->
                        startActivity(new Intent(clicked.getContext(), PaymentSecurityDetailsActivity.class)));
            }
            // Each info button shows a fixed explanation string from resources in a message
            // dialog.
            View gsaInfoButton = this.gsaInfoButton;
            if (gsaInfoButton != null) {
                gsaInfoButton.setOnClickListener(clicked -> AppConstants.Companion.showMessageDialog(clicked.getContext(),
                        SCMUtils.getResourceString(com.ggl.gujaratgas.R.string.ML_MYACCOUNT_Lbl_GSA_GasSalesAgreement)));
            }
            View mgoInfoButton = this.mgoInfoButton;
            if (mgoInfoButton != null) {
                mgoInfoButton.setOnClickListener(clicked -> AppConstants.Companion.showMessageDialog(clicked.getContext(),
                        SCMUtils.getResourceString(com.ggl.gujaratgas.R.string.ML_MYACCOUNT_Lbl_GSA_MinimumGuaranteedOfftake)));
            }
            View dcqInfoButton = this.dcqInfoButton;
            if (dcqInfoButton != null) {
                dcqInfoButton.setOnClickListener(clicked -> AppConstants.Companion.showMessageDialog(clicked.getContext(),
                        SCMUtils.getResourceString(com.ggl.gujaratgas.R.string.ML_MYACCOUNT_Lbl_GSA_DailyContractQuantity)));
            }
            View mdcqInfoButton = this.mdcqInfoButton;
            if (mdcqInfoButton != null) {
                mdcqInfoButton.setOnClickListener(clicked -> AppConstants.Companion.showMessageDialog(clicked.getContext(),
                        SCMUtils.getResourceString(com.ggl.gujaratgas.R.string.ML_MYACCOUNT_Lbl_GSA_MaximumDailyContractQuantity)));
            }
            // Each input filter takes its maximum length from the database as text. Each try falls
            // back to fixed limits when the stored value is not a number.
            try {
                constants.applyInputFilter(emailField, Integer.parseInt(dbHelper.getMaxLength("Email")), 2, "Email");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.Companion.applyInputFilter(emailField, 50, 2, "Email");
            }
            try {
                // The digit key listener keeps hyphens and other
                // characters out. The hyphens stripped before sending can still come from text the
                // service supplied.
                profileNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                profileNumberField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                primaryPhoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
                primaryPhoneField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                alternatePhoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
                alternatePhoneField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                AppConstants.Companion filters = AppConstants.Companion;
                // A non-numeric Phone maximum sends all three phone fields to the fallback of 10,
                // because they share one try block.
                filters.applyInputFilter(profileNumberField, Integer.parseInt(dbHelper.getMaxLength("Phone")), 0, "Phone");
                filters.applyInputFilter(primaryPhoneField, Integer.parseInt(dbHelper.getMaxLength("Phone")), 0, "Phone");
                filters.applyInputFilter(alternatePhoneField, Integer.parseInt(dbHelper.getMaxLength("Phone")), 0, "Phone");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.Companion filters = AppConstants.Companion;
                filters.applyInputFilter(profileNumberField, 10, 0, "Phone");
                filters.applyInputFilter(primaryPhoneField, 10, 0, "Phone");
                filters.applyInputFilter(alternatePhoneField, 10, 0, "Phone");
            }
            try {
                AppConstants.Companion.applyInputFilter(alternateEmailField, Integer.parseInt(dbHelper.getMaxLength("Email")), 2, "Email");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.Companion.applyInputFilter(alternateEmailField, 50, 2, "Email");
            }
            // The fallback for the security answers uses a minimum of 2, while the normal path
            // passes 0.
            try {
                AppConstants.Companion.applyInputFilter(securityAnswer2Field, Integer.parseInt(dbHelper.getMaxLength("Question")), 0,
                        "SecurityQuestionId2");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.Companion.applyInputFilter(securityAnswer2Field, 20, 2, "SecurityQuestionId2");
            }
            try {
                AppConstants.Companion.applyInputFilter(securityAnswer1Field, Integer.parseInt(dbHelper.getMaxLength("Question")), 0,
                        "SecurityQuestionId");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.Companion.applyInputFilter(securityAnswer1Field, 20, 2, "SecurityQuestionId");
            }
            // Tapping the service address opens the property details on the host screen for the
            // current account.
            propertiesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    ((Myaccount_Screen) getActivity()).showPropertyDetails(accountNumber, "properties");
                }
            });
            primaryPhoneTypeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    showContactTypePicker(primaryContactTypeView, 0);
                }
            });
            // The secondary type picker opens only when an alternate phone has been entered. This
            // matches the submit rule that drops the secondary type when that field is empty.
            secondaryPhoneTypeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (!alternatePhoneField.getText().toString().isEmpty()) {
                        showContactTypePicker(secondaryContactTypeView, 1);
                    }
                }
            });
            securityQuestion2Row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The flag stops a second tap from opening a second picker before the first
                    // one is closed.
                    if (!isQuestionPickerOpen) {
                        isQuestionPickerOpen = true;
                        showSecurityQuestionPicker(clicked);
                    }
                }
            });
            securityQuestion1Row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (!isQuestionPickerOpen) {
                        isQuestionPickerOpen = true;
                        showSecurityQuestionPicker(clicked);
                    }
                }
            });
            editEmailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    showEmailUpdateDialog();
                }
            });
            // The link-account button is enabled only when editing is allowed. Its click does
            // nothing unless the host is a Myaccount_Screen.
            UiUtils.setEditable(linkAccountButton, UiUtils.canEdit());
            linkAccountButton.setOnClickListener(clicked -> {
                if (getActivity() instanceof Myaccount_Screen) {
                    ((Myaccount_Screen) getActivity()).showAddNewAccount();
                }
            });
            // Validates the profile form in a fixed order and, when every check passes, starts the
            // save chain with updateSapProfile. Each failing check shows one message and returns,
            // and exceptions are only logged.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    try {
                        // An emptied alternate phone drops its contact type, so saveProfile sends
                        // 0 for it.
                        if (alternatePhoneField.getText().toString().isEmpty()) {
                            secondaryPhoneTypeIndex = -1;
                        }
                        Boolean isAlternateEmailValid = null;
                        // The blank count covers primary phone, profile number, primary type, both
                        // answers and both questions. For example, no primary type plus a blank
                        // second answer gives 2 and the general message. A missing primary type
                        // alone gives 1, and the form moves on to the phone checks.
                        int blankCount = primaryPhoneField.getText().toString().equalsIgnoreCase("") ? 1 : 0;
                        if (profileNumberField.getText().toString().equalsIgnoreCase("")) {
                            blankCount++;
                        }
                        if (primaryPhoneTypeIndex == -1) {
                            blankCount++;
                        }
                        if (securityAnswer1Field.getText().toString().trim().equalsIgnoreCase("")) {
                            blankCount++;
                        }
                        if (securityAnswer2Field.getText().toString().trim().equalsIgnoreCase("")) {
                            blankCount++;
                        }
                        if (securityQuestion1View.getText().toString().trim().equalsIgnoreCase("")) {
                            blankCount++;
                        }
                        if (securityQuestion2View.getText().toString().trim().equalsIgnoreCase("")) {
                            blankCount++;
                        }
                        boolean isEmailValid = true;
                        if (blankCount > 1) {
                            AppConstants.Companion.showMessageDialog(getActivity(), dbHelper.getLabelText(
                                    getString(com.ggl.gujaratgas.R.string.Common_All_Blank_Message), languageCode));
                            return;
                        }
                        // The FieldValidator helpers return true for invalid input, and each true
                        // result ends the handler here.
                        if (FieldValidator.isInvalidPrimaryPhone(getActivity(), languageCode, dbHelper, primaryPhoneField)) {
                            return;
                        }
                        if (FieldValidator.isInvalidPhone(getActivity(), languageCode, dbHelper, profileNumberField)) {
                            return;
                        }
                        if (!alternatePhoneField.getText().toString().isEmpty()) {
                            if (FieldValidator.isInvalidAlternatePhone(getActivity(), languageCode, dbHelper, alternatePhoneField)) {
                                return;
                            }
                        }
                        // isAlternateEmailValid stays null when the field is empty. The later
                        // check tests for emptiness first, so the null value is never unboxed.
                        if (!alternateEmailField.getText().toString().equalsIgnoreCase("")) {
                            isAlternateEmailValid = UiUtils.isValidEmail(alternateEmailField.getText().toString());
                        }
                        // An empty primary email is treated as valid.
                        if (!emailField.getText().toString().isEmpty()) {
                            isEmailValid = UiUtils.isValidEmail(emailField.getText().toString());
                        }
                        if (securityAnswer1Field.getText().toString().equalsIgnoreCase("")) {
                            AppConstants.Companion.showMessageDialog(getActivity(),
                                    dbHelper.getLabel(getString(com.ggl.gujaratgas.R.string.Reg_BlankSecAns), languageCode));
                            return;
                        }
                        if (securityQuestion1View.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.Companion.showMessageDialog(getActivity(),
                                    dbHelper.getLabel(getString(com.ggl.gujaratgas.R.string.Reg_BlankSecQues), languageCode));
                            return;
                        }
                        if (securityAnswer2Field.getText().toString().equalsIgnoreCase("")) {
                            AppConstants.Companion.showMessageDialog(getActivity(),
                                    dbHelper.getLabel(getString(com.ggl.gujaratgas.R.string.Reg_BlankSecAns), languageCode));
                            return;
                        }
                        if (securityQuestion2View.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.Companion.showMessageDialog(getActivity(),
                                    dbHelper.getLabel(getString(com.ggl.gujaratgas.R.string.Reg_BlankSecQues), languageCode));
                            return;
                        }
                        if (!isEmailValid) {
                            AppConstants.Companion.showMessageDialog(getActivity(), dbHelper.getMessageText("Email", languageCode));
                            return;
                        }
                        // With a secondary type chosen, the alternate phone is validated again.
                        // The type was reset to -1 for an empty field, so this only runs when the
                        // field has text.
                        if (secondaryPhoneTypeIndex != -1) {
                            if (FieldValidator.isInvalidAlternatePhone(getActivity(), languageCode, dbHelper, alternatePhoneField)) {
                                return;
                            }
                        }
                        if (!alternateEmailField.getText().toString().equalsIgnoreCase("") && !isAlternateEmailValid) {
                            AppConstants.Companion.showMessageDialog(getActivity(), dbHelper.getMessageText("Email", languageCode));
                            return;
                        }
                        // Each trimmed answer length must lie between the database's Question
                        // minimum and maximum, read through SCMUtils.toInt. With limits of 3 and
                        // 20, for example, a two-character answer fails and takes the focus.
                        if (securityAnswer1Field.getText().toString().trim().length()
                                < SCMUtils.toInt(dbHelper.getMinLength("Question"))
                                || securityAnswer1Field.getText().toString().trim().length()
                                > SCMUtils.toInt(dbHelper.getMaxLength("Question"))) {
                            securityAnswer1Field.requestFocus();
                            AppConstants.Companion.showMessageDialog(getActivity(), dbHelper.getMessageText("Question", languageCode));
                            return;
                        }
                        if (securityAnswer2Field.getText().toString().trim().length()
                                < SCMUtils.toInt(dbHelper.getMinLength("Question"))
                                || securityAnswer2Field.getText().toString().trim().length()
                                > SCMUtils.toInt(dbHelper.getMaxLength("Question"))) {
                            securityAnswer2Field.requestFocus();
                            AppConstants.Companion.showMessageDialog(getActivity(), dbHelper.getMessageText("Question", languageCode));
                            return;
                        }
                        AppConstants.Companion.hideKeyboard(getActivity());
                        // The progress dialog is shown here and again inside updateSapProfile.
                        ProgressDialogManager.show(getActivity());
                        updateSapProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tapping the mailing address card rebuilds the address dialog each time.
            mailingAddressCard.setOnClickListener(clicked -> showAddressDialog());
            // Opens the host's payment details with the method id and name stored by GET_PROFILE
            // and both show flags, which stay TRUE.
            paymentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    sourceScreen = "Profile_Fragment";
                    Myaccount_Screen screen = (Myaccount_Screen) getActivity();
                    String paymentMethodId = GlobalAccess.getInstance().paymentMethodId;
                    String paymentMethodName = GlobalAccess.getInstance().paymentMethodName;
                    screen.showPaymentDetails(paymentMethodId, paymentMethodName, showPaymentInfo, showBankInfo, sourceScreen);
                }
            });
            // Applies the app font to the whole inflated tree after all views are set up.
            globalAccess.applyFont((ViewGroup) view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits outside the try, so read-only mode still applies after an earlier
        // failure. setReadable covers the whole inflated layout.
        if (GlobalAccess.getInstance().hasFeature("MyAccount.Profile.ReadOnly") || !UiUtils.canEdit()) {
            ((BaseActivity) getActivity()).setReadable(view);
            bottomView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info("MyAccount_Profile_Fragment", "Destroyed..........");
    }

    /**
     * Parse errors and plain messages are ignored on this screen. Results arrive only through
     * onResponseParsed and onCodeResult.
     */
    @Override
    public void onJsonError(JSONException e, String requestTag) {}

    @Override
    public void onMessage(String message, String requestTag) {}
}
