/*
 * Shows one module's notification channels (email, IVR, push and text, plus a second email, IVR
 * and text entry) as tappable rows with checkboxes and input fields. It checks what the user
 * entered and hands the result to the host through SaveListener.saveSettings. onAttach keeps the
 * host as the callback. onCreateView then looks up the views, limits the email length, wires the
 * submit and edit-mode handlers, and adds a dash formatter to each of the four phone fields. It
 * then fills fields and checkboxes from the fragment arguments and wires the row toggles. The
 * enabled flags are shared state: the row clicks flip them, and both save handlers read them to
 * decide what to check and send.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

/**
 * Notification channel settings (email, IVR, push, text) for a single module.
 */
public class Setting_Notifications_Fragment extends Fragment {
    /**
     * Title and read-more views from the fragment layout. Only titleView gets text here, the
     * module name from the arguments.
     */
    TextView titleView, readMoreView;
    /**
     * Shows the localized disclaimer, passed through Html.fromHtml so the font markup added in
     * onCreateView is rendered.
     */
    TextView disclaimerView;
    /**
     * Clickable channel rows. A click on a row flips its enabled flag, its checkbox and, except
     * for push, the visibility of its input field. updateVisibility can remove the email, IVR and
     * text rows entirely.
     */
    RelativeLayout emailLayout, ivrLayout, pushLayout, smsTextLayout, email1Layout, smsText1Layout, ivr1Layout;
    /**
     * Checkboxes that mirror the enabled flags. The code sets them from the arguments and from the
     * row click handlers, never by reading them back.
     */
    CheckBox emailCheck, ivrCheck, pushCheck, smsTextCheck, ivr1Check, smsText1Check, email1Check;
    /**
     * Input fields. The four phone fields (ivr, ivr1, smsText, smsText1) each carry a TextWatcher
     * that keeps their digits grouped as 3-3-rest with dashes, so the save handlers strip dashes
     * before they check length.
     */
    EditText emailEdit, ivrEdit, pushEdit, smsTextEdit, email1Edit, smsText1Edit, ivr1Edit;
    Button submitButton;
    /**
     * Application object, cast from the application context in onCreateView. At the end of setup
     * its applyGlobalAccess runs over the whole inflated layout.
     */
    GlobalAccess globalAccess;
    int counter = 0;
    StringBuilder builder = new StringBuilder();

    /**
     * Module name from the MODULENAME argument. It is shown as the title and is the first value
     * passed to saveSettings.
     */
    String moduleName = "";
    /**
     * Stored channel values from the arguments, used only to fill the fields in onCreateView. The
     * save handlers read the fields themselves, not these strings.
     */
    String smsText = "";
    String emailText = "";
    String extraText = "";
    String ivrText = "";
    /**
     * Language key read from preferences in onCreateView. Every localized message or label lookup
     * through dbHelper passes it.
     */
    String language;
    String smsText1 = "";
    String email1Text = "";
    String spareText = "";
    String ivr1Text = "";
    /**
     * Value of the hideShowText argument. When it is anything other than "1", turning a text row
     * on writes a single space into the text field. After trimming that space is blank, so the
     * user must type the number again. A text row that is on or turned on calls equals on it, so
     * the arguments must carry this key.
     */
    String hideShowFlag;
    AppPreferences preferenceStore;


    /**
     * Enabled flags for each channel. The arguments seed them, the row click handlers flip them,
     * and the submit and edit-mode handlers read them. Only an enabled channel has its field
     * checked.
     */
    boolean emailEnabled;
    boolean smsEnabled;
    boolean ivrEnabled;
    boolean email1Enabled;
    boolean sms1Enabled;
    boolean ivr1Enabled;
    /**
     * Database helper that answers feature flags, field limits and localized text. It is assigned
     * in onCreateView, so updateVisibility and the click handlers depend on that having run.
     */
    ScmDBHelper dbHelper = null;


    /**
     * callback listener for saving the data
     *
     * @see SaveListener
     */
    SaveListener callback;
    /**
     * This view lives in the host activity's layout, not in this fragment's layout. It is hidden
     * at setup, and its click handler runs a second validation and save path.
     */
    public TextView editModeView;
    /**
     * Looked up in the host activity, like editModeView.
     */
    TextView moduleNameView;

    /**
     * callback interface for saving the settings data
     */
    public interface SaveListener {
        /**
         * call for saving the settings for all type of notifications
         *
         * @param moduleName    module name
         * @param smsEnabled    sms enabled
         * @param sms1Enabled    extra text enabled
         * @param smsText    sms phone number
         * @param sms1Text    extra text
         * @param emailEnabled  email enable
         * @param email1Enabled extra email enabled
         * @param email1Text    extra email
         * @param emailText     email field
         * @param pushEnabled   push enabled
         * @param push1Enabled   extra push enabled
         * @param ivrEnabled    ivr enabled
         * @param ivr1Enabled    ivr extra enabled
         * @param ivrText       ivr number
         * @param ivr1Text       ivr extra number
         * @param smsChanged    sms phone number is changed
         * @param sms1Changed    extra text number is changed
         * @param ivrChanged    ivr number is changed
         * @param ivr1Changed    extra ivr number is changed
         */
        public void saveSettings(String moduleName, boolean smsEnabled, boolean sms1Enabled, String smsText, String sms1Text,
                                 boolean emailEnabled, boolean email1Enabled, String email1Text, String emailText, boolean pushEnabled,
                                 boolean push1Enabled, boolean ivrEnabled, boolean ivr1Enabled, String ivrText, String ivr1Text, Boolean smsChanged, Boolean sms1Changed,
                                 Boolean ivrChanged, Boolean ivr1Changed);
    }

    /**
     * Change flags sent to saveSettings. Each is true when the matching toggle differs from its
     * argument value. They start true and are only recomputed when arguments exist, so without
     * arguments every channel reports as changed.
     */
    boolean smsChanged = true;
    boolean ivrChanged = true;
    boolean sms1Changed = true;
    boolean ivr1Changed = true;
    /**
     * Push flags start true, but the PUSH and PUSH1 arguments overwrite them. Only the push row
     * click changes pushEnabled after that.
     */
    boolean pushEnabled = true;
    boolean push1Enabled = true;

    /**
     * When end > pos, removes the single character at pos; otherwise keeps only the text before
     * pos. For example, removeCharAt("123456", 2, 5) gives "12" + "456" = "12456", and
     * removeCharAt("123", 2, 2) gives "12". The phone watchers use it so that backspacing over a
     * dash also removes the digit in front of that dash.
     */
    public static String removeCharAt(String s, int pos, int end) {
        if (end > pos)
            return s.substring(0, pos) + s.substring(pos + 1);
        else
            return s.substring(0, pos);
    }

    /**
     * Will apply the readable view for whole screen
     */
    private void applyReadOnlyMode() {
        // Read-only unless the save-button edit permission is enabled. The casts need the host to
        // be Notification_Prefernce_Activity, which provides setReadable. The checkboxes and the
        // three second-entry rows are made readable through it.
        if (!GlobalAccess.getInstance().isEnabled("MyAccount.NotificationPrefrence.SaveButton.EditOnly")) {
            // With the button gone, the only save path left is editModeView.
            submitButton.setVisibility(View.GONE);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(emailCheck);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(ivrCheck);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(pushCheck);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(smsTextCheck);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(email1Check);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(ivr1Check);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(smsText1Check);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(email1Layout);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(ivr1Layout);
            ((Notification_Prefernce_Activity) requireActivity()).setReadable(smsText1Layout);
            // Only the four first-entry fields are disabled directly. The second-entry fields sit
            // inside rows that were passed to setReadable above.
            emailEdit.setEnabled(false);
            ivrEdit.setEnabled(false);
            pushEdit.setEnabled(false);
            smsTextEdit.setEnabled(false);
        }
    }

    /**
     * Will Update notification setting option viewing visibility.
     */
    public void updateVisibility() {
        // Each of the email, IVR and text rows is shown or removed by its feature flag. The push
        // row and the second-entry rows are left as they are. Any exception is printed and ends
        // the method, so rows after the failing lookup keep their current visibility.
        try {

            if (dbHelper.getFlag("MyAccount.Settings.Email")) {
                emailLayout.setVisibility(View.VISIBLE);
            } else {
                emailLayout.setVisibility(View.GONE);
            }
            if (dbHelper.getFlag("MyAccount.Settings.IVR")) {
                ivrLayout.setVisibility(View.VISIBLE);
            } else {
                ivrLayout.setVisibility(View.GONE);
            }
            if (dbHelper.getFlag("MyAccount.Settings.Text")) {
                smsTextLayout.setVisibility(View.VISIBLE);
            } else {
                smsTextLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @see Notification_Prefernce_Activity
     */
    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so the callback is set by the time either save handler can be
        // clicked.
        super.onAttach(context);
        try {
            // When the host does not implement SaveListener, the cast fails and callback stays
            // null. Both save handlers call callback.saveSettings without checking, so the host
            // must implement the interface.
            callback = (SaveListener) context;
        } catch (ClassCastException e) {
            // context does not implement interface
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        // All setup runs inside this one try. If any step throws, the stack trace is printed and
        // the partly wired view is still returned, with every later step skipped.
        try {
            // The Application subclass must be GlobalAccess, or the cast throws and setup stops
            // here.
            globalAccess = ((GlobalAccess) requireActivity().getApplicationContext());

            preferenceStore = AppPreferences.getInstance(requireActivity());
            dbHelper = ScmDBHelper.getInstance(requireActivity());
            // The language key is read once here and reused by every handler below.
            language = preferenceStore.getString(AppConstants.instance.getLanguageKey());

            readMoreView = view.findViewById(R.id.tv_read_more);


            emailLayout = view.findViewById(R.id.ll_email);
            ivrLayout = view.findViewById(R.id.ll_ivr);
            pushLayout = view.findViewById(R.id.ll_pushnotification);
            smsTextLayout = view.findViewById(R.id.ll_smstext);
            email1Layout = view.findViewById(R.id.ll_email1);
            ivr1Layout = view.findViewById(R.id.ll_ivr1);
            smsText1Layout = view.findViewById(R.id.ll_smstext1);


            emailEdit = view.findViewById(R.id.et_email);
            ivrEdit = view.findViewById(R.id.et_ivr);
            pushEdit = view.findViewById(R.id.et_pushnotification);
            smsTextEdit = view.findViewById(R.id.et_smstext);
            email1Edit = view.findViewById(R.id.et_email1);
            ivr1Edit = view.findViewById(R.id.et_ivr1);
            smsText1Edit = view.findViewById(R.id.et_smstext1);

            submitButton = view.findViewById(R.id.bt_submit);

            try {
                // The maximum length and input type come as strings from the database and are
                // parsed for each field. If parsing fails on the first field, neither email field
                // gets these values from the database.
                AppConstants.instance.setFieldLength(emailEdit, Integer.parseInt(dbHelper.getMaxLength("Email")), Integer.parseInt(dbHelper.getType("Email")), "Email");
                AppConstants.instance.setFieldLength(email1Edit, Integer.parseInt(dbHelper.getMaxLength("Email")), Integer.parseInt(dbHelper.getType("Email")), "Email");
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                // The fallback length and type are applied only to email1Edit. If the first parse
                // failed, emailEdit keeps whatever limit its layout gives it.
                AppConstants.instance.setFieldLength(email1Edit, 50, 2,  "Email");
            }

            // The arguments are captured once. The handlers below use them both to prefill the
            // fields and to work out the change flags when saving.
            Bundle args = getArguments();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts enabled channels whose field is blank after trimming. Disabled
                    // channels never count, even when they are empty.
                    int fieldCount = 0;
                    if (emailEnabled) {
                        if (emailEdit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }

                    }
                    if (ivrEnabled) {
                        if (ivrEdit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }
                    }


                    if (smsEnabled) {
                        if (smsTextEdit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }
                    }
                    if (email1Enabled) {
                        if (email1Edit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }

                    }
                    if (ivr1Enabled) {
                        if (ivr1Edit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }
                    }


                    if (sms1Enabled) {
                        if (smsText1Edit.getText().toString().trim().equalsIgnoreCase("")) {
                            fieldCount++;
                        }
                    }


                    // Two or more blank enabled fields get one general message instead of a field
                    // error. For example, with email and IVR both enabled and empty, fieldCount is
                    // 2 and the all-blank dialog appears. With only the email empty, fieldCount is
                    // 1 and the per-field checks below report that email instead.
                    if (fieldCount > 1) {
                        AppConstants.instance.showDialog(requireActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                                dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message), language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");


                    } else {


                        // Both validity flags start false, so an empty email counts as invalid
                        // without calling isValidEmail.
                        Boolean emailFlag = false;
                        Boolean email1Flag = false;


                        // IVR values are not trimmed while text values are; all four then lose
                        // their dashes. For example, "987-654-3210" becomes "9876543210", whose
                        // length of 10 passes the length check below.
                        String ivrText = ivrEdit.getText().toString();
                        String smsTextTxt = smsTextEdit.getText().toString().trim();
                        String ivr1Text = ivr1Edit.getText().toString();
                        String sms1Text = smsText1Edit.getText().toString().trim();

                        if (ivrText.contains("-")) {
                            ivrText = ivrText.replace("-", "");
                        }

                        if (smsTextTxt.contains("-")) {
                            smsTextTxt = smsTextTxt.replace("-", "");
                        }

                        if (ivr1Text.contains("-")) {
                            ivr1Text = ivr1Text.replace("-", "");
                        }

                        if (sms1Text.contains("-")) {
                            sms1Text = sms1Text.replace("-", "");
                        }

                        // The minimum email length comes from the database. It stays 1 when that
                        // value does not parse as a number.
                        int min = 1;
                        try {
                            min = Integer.parseInt(dbHelper.getMinLength("Email"));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }

                        // Empty text skips the email check, leaving emailFlag false.
                        if (!emailEdit.getText().toString().equalsIgnoreCase("")) {
                            emailFlag = AppUtils.isValidEmail(emailEdit.getText().toString());
                        }

                        if (!email1Edit.getText().toString().equalsIgnoreCase("")) {
                            email1Flag = AppUtils.isValidEmail(email1Edit.getText().toString());
                        }

                        // This if stands apart from the else-if chain below, and the chain still
                        // runs after it. A blank enabled first email is also shorter than min
                        // there, so the save is never reached while that field is blank.
                        if (emailEnabled && emailEdit.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.instance.showFieldError(requireActivity(), dbHelper.getTextValue(dbHelper.getMultiLingual("Email"), language));
                            emailEdit.requestFocus();
                        }
                        // From here one chain runs: the second email blank, then the first email
                        // invalid, then the second email invalid, then the IVR, second IVR, text
                        // and second text numbers. The first failure shows its message, moves
                        // focus to its field and stops; only if every check passes does the save
                        // run.
                        if (email1Enabled && email1Edit.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.instance.showFieldError(requireActivity(), dbHelper.getTextValue(dbHelper.getMultiLingual("Email"), language));
                            email1Edit.requestFocus();
                        } else if (emailEnabled && (emailEdit.getText().toString().length() < min || !emailFlag)) {
                            AppConstants.instance.showFieldError(requireActivity(), dbHelper.getInvalidErrorMessage("Email", language));
                            emailEdit.requestFocus();
                        } else if (email1Enabled && (email1Edit.getText().toString().length() < min || !email1Flag)) {
                            AppConstants.instance.showFieldError(requireActivity(), dbHelper.getInvalidErrorMessage("Email", language));
                            email1Edit.requestFocus();
                        } else if (ivrEnabled && (ivrText.equalsIgnoreCase("") ||
                                ivrText.length() < 10
                                || (Integer.parseInt(ivrText.substring(0, 3)) <= 100))) {
                            // Phone failures use a confirm dialog with the valid-mobile message
                            // rather than showFieldError, which the email checks use.
                            AppUtils.showConfirmDialog(requireActivity(),
                                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                                    dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language), 1,
                                    dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                            ivrEdit.requestFocus();
                        } else if (ivr1Enabled && (ivr1Text.equalsIgnoreCase("") ||
                                ivr1Text.length() < 10
                                || (Integer.parseInt(ivr1Text.substring(0, 3)) <= 100))) {
                            AppUtils.showConfirmDialog(requireActivity(),
                                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                                    dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language), 1,
                                    dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                            ivr1Edit.requestFocus();
                        } else if (smsEnabled && (smsTextTxt.equalsIgnoreCase("") ||
                                smsTextTxt.length() < 10
                                || (Integer.parseInt(smsTextTxt.substring(0, 3)) <= 100))) {
                            AppUtils.showConfirmDialog(requireActivity(),
                                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                                    dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language), 1,
                                    dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                            smsTextEdit.requestFocus();
                        } else if (sms1Enabled && (sms1Text.equalsIgnoreCase("") ||
                                sms1Text.length() < 10
                                || (Integer.parseInt(sms1Text.substring(0, 3)) <= 100))) {
                            AppUtils.showConfirmDialog(requireActivity(),
                                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                                    dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language), 1,
                                    dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                            smsText1Edit.requestFocus();
                        } else {
                            // Each changed flag is true when the current toggle differs from the
                            // toggle passed in the arguments.
                            if (args != null) {
                                // Bundle.getBoolean returns false for a missing key, so a missing
                                // key reads as "was off". Email and push have no change flag; only
                                // the IVR and text channels are compared.
                                if (args.getBoolean("IVR") == ivrEnabled) {
                                    ivrChanged = false;
                                } else {
                                    ivrChanged = true;
                                }
                                if (args.getBoolean("TEXT") == smsEnabled) {
                                    smsChanged = false;
                                } else {
                                    smsChanged = true;
                                }
                                if (args.getBoolean("TEXT1") == sms1Enabled) {
                                    sms1Changed = false;
                                } else {
                                    sms1Changed = true;
                                }

                                if (args.getBoolean("IVR1") == ivr1Enabled) {
                                    ivr1Changed = false;
                                } else {
                                    ivr1Changed = true;
                                }
                            }
                            // The keyboard is hidden before the host is called, so any dialog or
                            // screen change the host triggers does not sit behind the keyboard.
                            AppConstants.instance.hideKeyboard(requireActivity());

                            AppConstants.instance.hideKeyboard(requireActivity());
                            // The text and IVR values passed are the dash-free digit strings, and
                            // the email values are trimmed. The changed flags are the ones just
                            // computed, or their last values if there are no arguments.
                            callback.saveSettings(moduleName, smsEnabled, sms1Enabled, smsTextTxt, sms1Text, emailEnabled, email1Enabled, email1Edit.getText().toString().trim(),emailEdit.getText().toString().trim(),
                                    pushEnabled, push1Enabled, ivrEnabled, ivr1Enabled, ivrText, ivr1Text, smsChanged, sms1Changed, ivrChanged, ivr1Changed);
                        }
                    }
                }
            });
            // The checkboxes are looked up after the submit listener is set. That is harmless
            // because the listener reads fields only when it is clicked, and it never touches the
            // checkboxes.
            emailCheck = view.findViewById(R.id.cb_email);
            ivrCheck = view.findViewById(R.id.cb_ivr);
            pushCheck = view.findViewById(R.id.cb_pushnotification);
            smsTextCheck = view.findViewById(R.id.cb_smstext);
            email1Check = view.findViewById(R.id.cb_email1);
            ivr1Check = view.findViewById(R.id.cb_ivr1);
            smsText1Check = view.findViewById(R.id.cb_smstext1);
            // Both views come from the host activity's layout. If tv_editmode is missing there,
            // setVisibility throws and everything after it in setup is skipped.
            moduleNameView = requireActivity().findViewById(R.id.tv_modulename);
            editModeView = requireActivity().findViewById(R.id.tv_editmode);
            editModeView.setVisibility(View.GONE);
            titleView = view.findViewById(R.id.tv_title);
            disclaimerView = view.findViewById(R.id.tv_disclaimer);

            // Runs after the row layouts are assigned and dbHelper is set, which this method
            // needs.
            updateVisibility();

            // Keeps the first IVR field formatted as 3-3-rest digits with dashes. It reacts only
            // to a single character typed or deleted; a paste or a replaced selection changes more
            // than one character and is left as is. Before each setText the watcher removes
            // itself, because setText raises onTextChanged again and would otherwise loop back
            // into this code.
            ivrEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // One character was inserted. The digits are regrouped from scratch, so where
                    // the digit was typed does not change the grouping.
                    if (before == 0 && count == 1) {
                        //We add inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            ivrEdit.removeTextChangedListener(this);
                            ivrEdit.setText("");
                            ivrEdit.addTextChangedListener(this);
                        } else {
                            // Dashes are removed first so the grouping always starts from digits
                            // only. For example, typing 4 after "123" gives "1234", which becomes
                            // "123-4".
                            String digits = input.replace("-", "");


                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            // Fewer than three digits all go in the first group, and no dash is
                            // added.
                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            // The third group takes every digit after the sixth, with no cap. For
                            // example, "12345678901" becomes "123-456-78901".
                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            // A dash is added only in front of a non-empty group, so no trailing
                            // dash is ever produced.
                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            ivrEdit.removeTextChangedListener(this);
                            ivrEdit.setText(formatted.toString());

                            // A character inserted at index 3 or 7 is where a dash now sits, so
                            // the caret jumps two places to land after both. For example, typing 4
                            // at index 3 in "123" gives "123-4", and the caret moves to 5, which
                            // is the end.
                            if (start == 3 || start == 7) {
                                start = start + 2;
                            } else {
                                start = start + 1;
                            }

                            // The caret is clamped to the new length so setSelection never gets an
                            // index past the end.
                            if (start <= ivrEdit.getText().toString().length()) {
                                ivrEdit.setSelection(start);
                            } else {
                                ivrEdit.setSelection(ivrEdit.getText().toString().length());
                            }

                            ivrEdit.addTextChangedListener(this);
                        }
                    }

                    // One character was deleted. start is the index where it was.
                    if (before == 1 && count == 0) {
                        //We delete inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            ivrEdit.removeTextChangedListener(this);
                            ivrEdit.setText("");
                            ivrEdit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");

                            // Deleting a dash alone would be undone by regrouping, so the digit in
                            // front of it is removed as well. For example, deleting the dash at
                            // index 3 of "123-456" leaves s as "123456". removeCharAt(digits, 2,
                            // 5) then gives "12456", which regroups to "124-56".
                            if (start == 3) {
                                digits = removeCharAt(digits, start - 1, s.toString().length() - 1);
                            } else if (start == 7) {
                                digits = removeCharAt(digits, start - 2, s.toString().length() - 2);
                            }

                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            ivrEdit.removeTextChangedListener(this);
                            ivrEdit.setText(formatted.toString());
                            // After a dash deletion the caret goes back one place, to where the
                            // removed digit was. For any other deletion it stays at start.
                            if (start == 3 || start == 7) {
                                start = start - 1;
                            }
                            // Clamping matters when the deletion removes a dash-bearing group. For
                            // example, deleting "4" from "123-4" leaves "123-" with start 4. That
                            // regroups to "123", so the caret is clamped to 3.
                            if (start <= ivrEdit.getText().toString().length()) {
                                ivrEdit.setSelection(start);
                            } else {
                                ivrEdit.setSelection(ivrEdit.getText().toString().length());
                            }

                            ivrEdit.addTextChangedListener(this);
                        }


                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same formatter as the first IVR field, applied to the second IVR field. Any change
            // to the grouping or caret rules should be made in all four watchers so the fields
            // behave the same.
            ivr1Edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (before == 0 && count == 1) {
                        //We add inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            ivr1Edit.removeTextChangedListener(this);
                            ivr1Edit.setText("");
                            ivr1Edit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");


                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            ivr1Edit.removeTextChangedListener(this);
                            ivr1Edit.setText(formatted.toString());

                            // Same caret rule: an insert at index 3 or 7 moves the caret two
                            // places, to skip the new dash.
                            if (start == 3 || start == 7) {
                                start = start + 2;
                            } else {
                                start = start + 1;
                            }

                            if (start <= ivr1Edit.getText().toString().length()) {
                                ivr1Edit.setSelection(start);
                            } else {
                                ivr1Edit.setSelection(ivr1Edit.getText().toString().length());
                            }

                            ivr1Edit.addTextChangedListener(this);
                        }
                    }
                    if (before == 1 && count == 0) {
                        //We delete inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            ivr1Edit.removeTextChangedListener(this);
                            ivr1Edit.setText("");
                            ivr1Edit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");
                            // Same dash deletion handling: the digit in front of a deleted dash is
                            // removed too.
                            if (start == 3) {
                                digits = removeCharAt(digits, start - 1, s.toString().length() - 1);
                            } else if (start == 7) {
                                digits = removeCharAt(digits, start - 2, s.toString().length() - 2);
                            }

                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            ivr1Edit.removeTextChangedListener(this);
                            ivr1Edit.setText(formatted.toString());
                            if (start == 3 || start == 7) {
                                start = start - 1;
                            }
                            if (start <= ivr1Edit.getText().toString().length()) {
                                ivr1Edit.setSelection(start);
                            } else {
                                ivr1Edit.setSelection(ivr1Edit.getText().toString().length());
                            }

                            ivr1Edit.addTextChangedListener(this);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same formatter again, for the first text field. The submit handler trims and strips
            // this field's dashes before checking it.
            smsTextEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (before == 0 && count == 1) {
                        //We add inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            smsTextEdit.removeTextChangedListener(this);
                            smsTextEdit.setText("");
                            smsTextEdit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");


                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            smsTextEdit.removeTextChangedListener(this);
                            smsTextEdit.setText(formatted.toString());

                            // Inserts at the dash positions move the caret two places, as in the
                            // IVR watcher.
                            if (start == 3 || start == 7) {
                                start = start + 2;
                            } else {
                                start = start + 1;
                            }

                            if (start <= smsTextEdit.getText().toString().length()) {
                                smsTextEdit.setSelection(start);
                            } else {
                                smsTextEdit.setSelection(smsTextEdit.getText().toString().length());
                            }

                            smsTextEdit.addTextChangedListener(this);
                        }
                    }
                    if (before == 1 && count == 0) {
                        //We delete inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            smsTextEdit.removeTextChangedListener(this);
                            smsTextEdit.setText("");
                            smsTextEdit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");


                            // Backspacing over either dash also removes the digit in front of it,
                            // as traced in the first IVR watcher.
                            if (start == 3) {
                                digits = removeCharAt(digits, start - 1, s.toString().length() - 1);
                            } else if (start == 7) {
                                digits = removeCharAt(digits, start - 2, s.toString().length() - 2);
                            }

                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            smsTextEdit.removeTextChangedListener(this);
                            smsTextEdit.setText(formatted.toString());
                            if (start == 3 || start == 7) {
                                start = start - 1;
                            }
                            if (start <= smsTextEdit.getText().toString().length()) {
                                smsTextEdit.setSelection(start);

                            } else {
                                smsTextEdit.setSelection(smsTextEdit.getText().toString().length());
                            }
                            smsTextEdit.addTextChangedListener(this);
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same formatter for the second text field, the last of the four phone fields.
            smsText1Edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (before == 0 && count == 1) {
                        //We add inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            smsText1Edit.removeTextChangedListener(this);
                            smsText1Edit.setText("");
                            smsText1Edit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");


                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            smsText1Edit.removeTextChangedListener(this);
                            smsText1Edit.setText(formatted.toString());

                            // Same caret adjustment for an insert at index 3 or 7.
                            if (start == 3 || start == 7) {
                                start = start + 2;
                            } else {
                                start = start + 1;
                            }

                            if (start <= smsText1Edit.getText().toString().length()) {
                                smsText1Edit.setSelection(start);
                            } else {
                                smsText1Edit.setSelection(smsText1Edit.getText().toString().length());
                            }

                            smsText1Edit.addTextChangedListener(this);
                        }
                    }
                    if (before == 1 && count == 0) {
                        //We delete inputs
                        String input = s.toString();
                        if (input == null || !(input.length() > 0)) {
                            smsText1Edit.removeTextChangedListener(this);
                            smsText1Edit.setText("");
                            smsText1Edit.addTextChangedListener(this);
                        } else {
                            String digits = input.replace("-", "");

                            // Same removal of the digit in front of a deleted dash.
                            if (start == 3) {
                                digits = removeCharAt(digits, start - 1, s.toString().length() - 1);
                            } else if (start == 7) {
                                digits = removeCharAt(digits, start - 2, s.toString().length() - 2);
                            }

                            String firstGroup = "";
                            String secondGroup = "";
                            String thirdGroup = "";

                            if (digits.length() >= 3) {
                                firstGroup = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                firstGroup = digits.substring(0, digits.length());
                            }

                            if (digits.length() >= 6) {
                                secondGroup = digits.substring(3, 6);
                                thirdGroup = digits.substring(6, digits.length());
                            } else if (digits.length() > 3 && digits.length() < 6) {
                                secondGroup = digits.substring(3, digits.length());
                            }


                            StringBuffer formatted = new StringBuffer();

                            if (firstGroup != null && firstGroup.length() > 0) {
                                formatted.append(firstGroup);
                            }
                            if (secondGroup != null && secondGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(secondGroup);
                            }
                            if (thirdGroup != null && thirdGroup.length() > 0) {
                                formatted.append("-");
                                formatted.append(thirdGroup);
                            }

                            smsText1Edit.removeTextChangedListener(this);
                            smsText1Edit.setText(formatted.toString());
                            if (start == 3 || start == 7) {
                                start = start - 1;
                            }
                            if (start <= smsText1Edit.getText().toString().length()) {
                                smsText1Edit.setSelection(start);

                            } else {
                                smsText1Edit.setSelection(smsText1Edit.getText().toString().length());
                            }
                            smsText1Edit.addTextChangedListener(this);
                        }

                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Hidden a second time after the watchers are attached, so the edit view stays hidden
            // whatever happened in between.
            editModeView.setVisibility(View.GONE);
            String disclaimerMessage = dbHelper.getTextByKey("ML_MyAccount_Text_Disclaimer", language);

            // The localized disclaimer is prefixed with font markup, and Html.fromHtml renders it
            // in that colour.
            disclaimerMessage = "</font> <font color='#7A7A7A'>" + disclaimerMessage;
            disclaimerView.setText(Html.fromHtml(disclaimerMessage));


            // Without arguments, every flag keeps its default, the fields keep their layout text
            // and the title is not set. getString returns null for a missing key, which is why
            // each phone value is checked for null below.
            if (args != null) {
                moduleName = args.getString("MODULENAME");
                smsEnabled = args.getBoolean("TEXT");
                emailEnabled = args.getBoolean("EMAIL");
                pushEnabled = args.getBoolean("PUSH");
                ivrEnabled = args.getBoolean("IVR");
                smsText = args.getString("SmsText");
                emailText = args.getString("EmailText");
                ivrText = args.getString("IvrText");
                sms1Enabled = args.getBoolean("TEXT1");
                email1Enabled = args.getBoolean("EMAIL1");
                push1Enabled = args.getBoolean("PUSH1");
                ivr1Enabled = args.getBoolean("IVR1");
                smsText = args.getString("SmsText");
                emailText = args.getString("EmailText");
                ivrText = args.getString("IvrText");
                smsText1 = args.getString("SmsText1");
                email1Text = args.getString("EmailText1");
                ivr1Text = args.getString("IvrText1");
                hideShowFlag = args.getString("hideShowText");

                // Email values go in unchanged; only the phone values are reformatted.
                emailEdit.setText(emailText);
                email1Edit.setText(email1Text);
                // A stored number of exactly 10 digits with no dash is grouped 3-3-4. For example,
                // "9876543210" becomes "987-654-3210". This is done here because setText replaces
                // the whole text, which the single-character watchers ignore.
                if (smsText != null) {
                    if (!smsText.contains("-") && !smsText.equalsIgnoreCase("") && smsText.length() == 10) {
                        smsText = smsText.substring(0, 3) + "-" + smsText.substring(3, 6) + "-" + smsText.substring(6, 10);
                    }
                    smsTextEdit.setText(smsText);
                }

                if (smsText1 != null) {
                    if (!smsText1.contains("-") && !smsText1.equalsIgnoreCase("") && smsText1.length() == 10) {
                        smsText1 = smsText1.substring(0, 3) + "-" + smsText1.substring(3, 6) + "-" + smsText1.substring(6, 10);
                    }
                    smsText1Edit.setText(smsText1);
                }
                if (ivrText != null) {
                    if (!ivrText.contains("-") && !ivrText.equalsIgnoreCase("") && ivrText.length() == 10) {
                        ivrText = ivrText.substring(0, 3) + "-" + ivrText.substring(3, 6) + "-" + ivrText.substring(6, 10);
                    }
                    ivrEdit.setText(ivrText);
                }
                if (ivr1Text != null) {
                    if (!ivr1Text.contains("-") && !ivr1Text.equalsIgnoreCase("") && ivr1Text.length() == 10) {
                        ivr1Text = ivr1Text.substring(0, 3) + "-" + ivr1Text.substring(3, 6) + "-" + ivr1Text.substring(6, 10);
                    }
                    ivr1Edit.setText(ivr1Text);
                }

                // The title shows the module name from the arguments.
                titleView.setText(moduleName);

                // The checkbox and field visibility are set only when the feature flag is on. When
                // it is off, updateVisibility has already removed the whole row.
                if (dbHelper.getFlag("MyAccount.Settings.Text")) {
                    if (smsEnabled) {
                        smsTextCheck.setChecked(true);
                        smsTextEdit.setVisibility(View.VISIBLE);
                        // When hideShowFlag is not "1", the number just set is replaced by a
                        // single space. After trimming that space is blank, so submitting with
                        // text still enabled gives a blank-field error.
                        if (!hideShowFlag.equals("1"))
                            smsTextEdit.setText(" ");
                    } else {
                        smsTextCheck.setChecked(false);
                        smsTextEdit.setVisibility(View.GONE);
                    }
                }
                if (dbHelper.getFlag("MyAccount.Settings.Email")) {
                    if (emailEnabled) {
                        emailCheck.setChecked(true);
                        emailEdit.setVisibility(View.VISIBLE);
                    } else {
                        emailCheck.setChecked(false);
                        emailEdit.setVisibility(View.GONE);
                    }
                }
                if (dbHelper.getFlag("MyAccount.Settings.IVR")) {
                    if (ivrEnabled) {
                        ivrCheck.setChecked(true);
                        ivrEdit.setVisibility(View.VISIBLE);
                    } else {
                        ivrCheck.setChecked(false);
                        ivrEdit.setVisibility(View.GONE);
                    }
                }

            }

            // Second save path, started from the host activity's edit view. Its checks run in this
            // order: first email, first IVR, second email, second IVR, first text. The first
            // failure shows a dialog and moves focus to its field. There is no minimum email
            // length here and no rule on the first three digits.
            editModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Boolean emailFlag = false;
                    Boolean email1Flag = false;


                    // Unlike the submit path, the text values are not trimmed here. A space left
                    // by the hideShowFlag rule therefore counts as one character and still fails
                    // the 10-digit length check.
                    String ivrText = ivrEdit.getText().toString();
                    String smsTextTxt = smsTextEdit.getText().toString();
                    String ivr1Text = ivr1Edit.getText().toString();
                    String sms1Text = smsText1Edit.getText().toString();

                    if (ivrText.contains("-")) {
                        ivrText = ivrText.replace("-", "");

                    }

                    if (smsTextTxt.contains("-")) {
                        smsTextTxt = smsTextTxt.replace("-", "");

                    }

                    if (ivr1Text.contains("-")) {
                        ivr1Text = ivr1Text.replace("-", "");


                    }

                    if (sms1Text.contains("-")) {
                        sms1Text = sms1Text.replace("-", "");

                    }


                    if (!emailEdit.getText().toString().equalsIgnoreCase("")) {
                        emailFlag = AppUtils.isValidEmail(emailEdit.getText().toString());
                    }

                    if (!email1Edit.getText().toString().equalsIgnoreCase("")) {
                        email1Flag = AppUtils.isValidEmail(email1Edit.getText().toString());
                    }

                    // A blank email and an invalid email get the same localized message.
                    if (emailEnabled && (emailEdit.getText().toString().trim().equalsIgnoreCase("") || !emailFlag)) {
                        AppUtils.showConfirmDialog(requireActivity(),
                                dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextValue("ML_CONNECTME_Lbl_ReporterEmail", language),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                        emailEdit.requestFocus();
                    } else if (ivrEnabled && (ivrText.equalsIgnoreCase("")
                            || ivrText.length() < 10)) {
                        AppUtils.showConfirmDialog(requireActivity(),
                                dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                        ivrEdit.requestFocus();

                    }
                    // This chain continues the one above. The save below runs only when every
                    // check passes.
                    else if (email1Enabled && (email1Edit.getText().toString().trim().equalsIgnoreCase("") || !email1Flag)) {
                        AppUtils.showConfirmDialog(requireActivity(),
                                dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextValue("ML_CONNECTME_Lbl_ReporterEmail", language),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                        email1Edit.requestFocus();
                    } else if (ivr1Enabled && (ivr1Text.equalsIgnoreCase("")
                            || ivr1Text.length() < 10)) {
                        AppUtils.showConfirmDialog(requireActivity(),
                                dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                        ivr1Edit.requestFocus();

                    } else if (smsEnabled && (smsTextTxt.equalsIgnoreCase("")
                            || smsTextTxt.length() < 10)) {
                        AppUtils.showConfirmDialog(requireActivity(),
                                dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_Registeration_Msg_ValidMNum", language),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
                        smsTextEdit.requestFocus();

                    } else {
                        // Change flags are worked out the same way as in the submit path, by
                        // comparing each toggle to its argument value.
                        if (args != null) {
                            if (args.getBoolean("TEXT") == smsEnabled) {
                                smsChanged = false;
                            } else {
                                smsChanged = true;
                            }
                            if (args.getBoolean("IVR") == ivrEnabled) {
                                ivrChanged = false;
                            } else {
                                ivrChanged = true;
                            }
                            if (args.getBoolean("TEXT1") == sms1Enabled) {
                                sms1Changed = false;
                            } else {
                                sms1Changed = true;
                            }

                            if (args.getBoolean("IVR1") == ivr1Enabled) {
                                ivr1Changed = false;
                            } else {
                                ivr1Changed = true;
                            }

                        }
                        // Hidden once before the save call. The values passed are the same kinds
                        // as in the submit path, except that the text numbers are untrimmed.
                        AppConstants.instance.hideKeyboard(requireActivity());
                        // As with the submit button, the second email is passed in the email1Text
                        // position and the first email in the emailText position.
                        callback.saveSettings(moduleName, smsEnabled, sms1Enabled, smsTextTxt, sms1Text, emailEnabled,
                                email1Enabled, email1Edit.getText().toString().trim(), emailEdit.getText().toString().trim(), pushEnabled,
                                push1Enabled, ivrEnabled, ivr1Enabled, ivrText, ivr1Text, smsChanged, sms1Changed, ivrChanged, ivr1Changed);
                    }
                }
            });
            // A tap anywhere on the row toggles the channel. The flag is the source of truth, and
            // the checkbox and field visibility follow it.
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emailEnabled) {
                        emailEnabled = false;
                        emailCheck.setChecked(false);
                        emailEdit.setVisibility(View.GONE);
                    } else {
                        emailEnabled = true;
                        emailCheck.setChecked(true);
                        emailEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Toggles the second email entry and shows or hides its field.
            email1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (email1Enabled) {
                        email1Enabled = false;
                        email1Check.setChecked(false);
                        email1Edit.setVisibility(View.GONE);
                    } else {
                        email1Enabled = true;
                        email1Check.setChecked(true);
                        email1Edit.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Turning text off only hides the field; the number stays in it. Turning it on may
            // blank the field, as set by hideShowFlag.
            smsTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smsEnabled) {
                        smsEnabled = false;
                        smsTextCheck.setChecked(false);
                        smsTextEdit.setVisibility(View.GONE);
                    } else {
                        smsEnabled = true;
                        smsTextCheck.setChecked(true);
                        smsTextEdit.setVisibility(View.VISIBLE);
                        // hideShowFlag is read on every enable, so it must not be null once a user
                        // can tap this row.
                        if (!hideShowFlag.equals("1"))
                            smsTextEdit.setText(" ");
                    }
                }
            });
            // Toggles the second text entry. Enabling it with hideShowFlag other than "1" also
            // blanks the first text field.
            smsText1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sms1Enabled) {
                        sms1Enabled = false;
                        smsText1Check.setChecked(false);
                        smsText1Edit.setVisibility(View.GONE);
                    } else {
                        sms1Enabled = true;
                        smsText1Check.setChecked(true);
                        smsText1Edit.setVisibility(View.VISIBLE);
                        if (!hideShowFlag.equals("1")) {
                            smsTextEdit.setText(" ");
                            smsText1Edit.setText(" ");
                        }
                    }
                }
            });
            // Push has no input field, so only the flag and checkbox change. No change flag is
            // computed for it.
            pushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pushEnabled) {
                        pushEnabled = false;
                        pushCheck.setChecked(false);
                    } else {
                        pushEnabled = true;
                        pushCheck.setChecked(true);
                    }
                }
            });
            // Toggles the first IVR channel and shows or hides its number field.
            ivrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ivrEnabled) {
                        ivrEnabled = false;
                        ivrCheck.setChecked(false);
                        ivrEdit.setVisibility(View.GONE);
                    } else {
                        ivrEnabled = true;
                        ivrCheck.setChecked(true);
                        ivrEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Toggles the second IVR channel. Its text stays in the field while hidden and is
            // validated again when the row is turned back on.
            ivr1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ivr1Enabled) {
                        ivr1Enabled = false;
                        ivr1Check.setChecked(false);
                        ivr1Edit.setVisibility(View.GONE);
                    } else {
                        ivr1Enabled = true;
                        ivr1Check.setChecked(true);
                        ivr1Edit.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Runs after every listener is attached, so the read-only state applies to fully wired
            // views. Global access rules then run over the whole layout last.
            applyReadOnlyMode();
            globalAccess.applyGlobalAccess((ViewGroup)view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The inflated view is returned whether or not setup finished.
        return view;
    }

}
