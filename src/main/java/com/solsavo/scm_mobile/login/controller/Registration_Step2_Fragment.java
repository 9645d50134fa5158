/*
 * Runs the second step of a customer sign-up: a form whose name, address and city come from the
 * fragment arguments and are locked, plus mobile number, user id, password and two security
 * questions to fill in. onCreateView shows a loading dialog and requests security questions.
 * onResponseParsed, routed by a tag string, then requests cities, fills the id-to-text maps and
 * later handles the sign-up reply. onClick checks the form in a fixed order and submits it with
 * both passwords replaced by SHA-256 hex digests and the question and city texts mapped back to
 * ids. Text watchers keep the phone fields dash-formatted and grade password strength.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.callback.ResponseListener;
import app.common.BiMap;
import app.config.ErrorMessages;
import app.login.LoginResponseParser;
import app.models.Item;
import app.models.ZipCodeEntry;
import app.billing2.Interval;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import app.webservice.UserServiceApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;

import org.json.JSONException;

/**
 * Serves as its own click listener, dispatching on view id in onClick. It is also the
 * ResponseListener handed to the service API, so every service reply for this screen comes back
 * through the callbacks below.
 */
public class Registration_Step2_Fragment extends Fragment implements View.OnClickListener, ResponseListener {

    //String
    String selectedQuestion = "", pendingValue = "", pendingAnswer = "";
    //Edittext
    EditText firstNameField, middleNameField, lastNameField, cityField, address1Field,
            address2Field;
    /**
     * Both phone fields hold text in the XXX-XXX-XXXX form kept by their watchers, which is why
     * validation compares them with a length of 12 rather than 10 digits.
     */
    EditText mobileNumberField, alternateNumberField, userIdField, passwordField,
            confirmPasswordField, securityQuestion1Field;
    /**
     * The two answer fields are masked like passwords in onCreateView. Each is cleared whenever OK
     * is pressed in the question picker for its own question.
     */
    EditText securityAnswer1Field, securityQuestion2Field, securityAnswer2Field,
            alternateEmailField;
    //TextView
    TextView address1Label, address2Label, securityQuestion1Label, securityQuestion2Label,
            securityAnswer1Label, securityAnswer2Label, termsLabel, policyLabel, showPasswordButton;
    /**
     * Bound to R.id.btn_signup in onCreateView; a tap runs the validation and submit chain in
     * onClick.
     */
    public Button signUpButton;
    /**
     * The question option arrays are rebuilt each time the picker opens. Each picker item listener
     * reads its choice back from the array by index, so the array must stay the one that was shown
     * until the dialog closes.
     */
    String[] securityQuestion1Options, securityQuestion2Options, cityOptions;
    //UI Elements
    LinearLayout securityQuestion1Layout, securityQuestion2Layout;
    /**
     * Strength text and bar driven by the password watcher. The bar starts hidden when arguments
     * are present and is hidden again whenever the password is emptied.
     */
    TextView passwordIndicatorValue;
    ProgressBar passwordProgressBar;
    /**
     * Must be checked before submit; an unchecked box stops validation with the accept-terms
     * message and takes focus.
     */
    CheckBox agreeCheckBox;
    /**
     * Question items whose key is the id and whose value is the text shown. Once the city reply
     * arrives this becomes the same list object as fetchedQuestions, and the picker builds every
     * option array from it.
     */
    ArrayList<Item> questions = new ArrayList<Item>();
    ArrayList<ZipCodeEntry> cityList = new ArrayList<ZipCodeEntry>();
    /**
     * In each Interval here, getStart is the city id compared with cityId and getEnd is the city
     * name written into the city field.
     */
    ArrayList<Interval> cityRecords = new ArrayList<Interval>();
    GlobalAccess globalAccess;
    /**
     * Keys are city ids and values are city names. At submit, getKey on the city field text turns
     * the name shown back into cityId.
     */
    BiMap<String, String> cityIdMap = new BiMap<String, String>();
    /**
     * Maps question id to question text. At submit, getKey on each question field's text gives the
     * id sent to the service.
     */
    BiMap<String, String> questionIdMap = new BiMap<>();
    BiMap<String, String> unusedMap = new BiMap<String, String>();
    /**
     * Captured from the fields at submit time, except emailAddressValue, which is set only from
     * the "EMAILADDRESS" argument.
     */
    String firstNameValue, middleNameValue, lastNameValue, emailAddressValue;
    /**
     * The two password values hold the output of hashSha256: 64 lowercase hex characters each, or
     * an empty string if hashing threw.
     */
    String userIdValue, encryptedPassword, encryptedConfirmPassword, securityQuestion1Id;
    /**
     * cityId first holds the "cityId" argument, used to preselect the city. At submit it is
     * replaced by the id that cityIdMap gives for the city field text. zipCode comes only from the
     * arguments.
     */
    String securityAnswer1Value, address1Value, cityId, zipCode, mobileNumberValue;
    String securityQuestion2Id, securityAnswer2Value, address2Value, alternateNumberValue;
    /**
     * Both are read from the arguments in onCreateView and passed to the sign-up request
     * unchanged.
     */
    String ssn, accountId;
    /**
     * Created in onCreateView with a LoginResponseParser and this fragment as listener. Each
     * request names a tag, which comes back as the flag argument of onResponseParsed.
     */
    private UserServiceApi registrationPresenter;
    /**
     * Applies the password rules, both at submit and in the strength watcher on every change.
     */
    private PasswordValidator passwordValidator = new PasswordValidator();
    /**
     * A second validator type, from app.common, used here only for the user id special-character
     * and pattern checks.
     */
    private app.common.PasswordValidator inputValidator = new app.common.PasswordValidator();
    /**
     * Source of the localized messages and titles, looked up by resource string and languageCode.
     * It stays null until onCreateView runs, so no lookup can happen before that.
     */
    ScmDBHelper dbHelper = null;
    /**
     * termsCondition and privacyPolicy hold HTML taken from the arguments; showInfoPopup loads one
     * of them into its WebView.
     */
    String languageCode, termsCondition, privacyPolicy;
    AppPreferences preferenceHelper;

    /**
     * Builds the hex form of a digest. For a Byte argument %x treats a negative value as unsigned,
     * so byte 10 gives "0a" and byte -1 gives "ff". A 32-byte SHA-256 digest therefore becomes 64
     * characters.
     */
    private static String bytesToHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String hex = formatter.toString();
        // The Formatter is closed after its text is taken; toString must come first, because a
        // closed Formatter throws on toString.
        formatter.close();
        return hex;
    }

    /**
     * Hashes the bytes of input with SHA-256 and returns them as hex through bytesToHex. getBytes
     * without a charset uses the platform default encoding.
     */
    private String hashSha256(String input) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes());
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Any exception, including a null input failing on getBytes, is printed and falls
            // through to the empty-string result below.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes the character at index start from value. The tail after that character is kept only
     * when lengthCharSet is greater than start; otherwise everything from start on is dropped. For
     * "12345" with start 2 and lengthCharSet 4, the tail is "45" and the result is "1245"; with
     * lengthCharSet 2 the result is "12". When the tail is kept, start must be at most
     * value.length() - 1, or substring throws.
     */
    public static String deleteCharAt(String value, int start, int lengthCharSet) {
        String retVal = "";
        if (lengthCharSet > start) {
            retVal = value.substring(start + 1);
        }
        retVal = value.substring(0, start) + retVal;
        return retVal;
    }

    StringBuilder stringBuilder = new StringBuilder();

    int unusedCounter = 0;
    /**
     * Slide-up animation for the info popup, loaded again on every showInfoPopup call.
     */
    Animation infoPopupAnimation = null;

    /**
     * Replies are appended with addAll. The city handler then points questions and cityRecords at
     * these same list objects instead of copying them.
     */
    ArrayList<Item> fetchedQuestions = new ArrayList<Item>();
    ArrayList<Interval> fetchedCities = new ArrayList<Interval>();

    /**
     * Shows the full-screen terms or policy popup, with the text the arguments gave. type must be
     * "terms" or "policy" (case ignored); any other value leaves the title and text unset. If a
     * resource is missing, the exception is printed and no dialog appears.
     */
    private void showInfoPopup(final String type) {

        try {
            infoPopupAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_to_top);

            final Dialog dialog = new Dialog(getActivity());
            // The window feature is requested before setContentView, because Android throws if a
            // feature is requested after content has been added.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info_popup);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the dialog's current window attributes first, so only the size and margins
            // change. Then the popup is stretched to fill the screen in both directions.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = -10f;
            lp.verticalMargin = -10f;
            dialog.getWindow().setAttributes(lp);

            Button closeButton = dialog.findViewById(R.id.iv_cross);
            TextView titleTV = dialog.findViewById(R.id.tv_modulename);
            WebView contentView = dialog.findViewById(R.id.tv_content);
            LinearLayout infoPopupLayout = dialog.findViewById(R.id.ll_info_popup);
            // Starts the slide-up animation on the popup's root layout as soon as it is found,
            // before the dialog is shown.
            infoPopupLayout.startAnimation(infoPopupAnimation);

            if (type.equalsIgnoreCase("terms")) {
                // The title comes from dbHelper, keyed by the string resource text. The body is
                // loaded into the WebView as HTML with UTF-8 encoding.
                titleTV.setText(dbHelper.getTextByKey(getString(R.string.Common_TermsCond), languageCode));
                contentView.loadData(termsCondition, "text/html", "UTF-8");
            } else if (type.equalsIgnoreCase("policy")) {
                titleTV.setText(dbHelper.getTextByKey(getString(R.string.Common_PrivacyPolicy), languageCode));
                contentView.loadData(privacyPolicy, "text/html", "UTF-8");
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button only dismisses this dialog; nothing else on the screen
                    // changes.
                    dialog.dismiss();
                }
            });


            dialog.show();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCodeResult(String message, String selectedLanguage, int flag) {
        // Every reply path dismisses the loading dialog first, so the start-up or sign-up spinner
        // always closes when a coded result arrives.
        ProgressDialogManager.dismissLoading();
        // A message equal to ErrorMessages.noInternetFallbackMessage, ignoring case, opens the
        // network error dialog. Any other message is shown in an alert built by AppUtils.
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }

    }

    @Override
    public void onJsonError(JSONException exception, String flag) {
        // Only closes the loading dialog; the JSON exception is not shown to the user.
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String flag) {
        // Only closes the loading dialog; the message text itself is not displayed.
        ProgressDialogManager.dismissLoading();
    }

    /**
     * Opens a single-choice picker for the question field passed as view. The four branches depend
     * on which of the two question fields already hold text. Whenever the other field holds a
     * question, that text is left out of this field's list, so both fields cannot end up with the
     * same question. In each branch, the entry equal to this field's current text, ignoring case,
     * is preselected.
     */
    public void showSecurityQuestionDialog(final View view) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select Security Question");
            // -1 means no item is checked. It stays -1 when the field text matches none of the
            // options, for example when the field is still empty.
            int selectedPosition = -1;
            // Both fields empty: whichever field was tapped is offered the full list, since there
            // is nothing to exclude.
            if (((securityQuestion1Field.getText().toString().equalsIgnoreCase("")) && (securityQuestion2Field.getText().toString().equalsIgnoreCase("")))) {
                if (view == securityQuestion1Field) {
                    securityQuestion1Options = new String[questions.size()];
                    for (int x = 0; x < questions.size(); x++) {
                        securityQuestion1Options[x] = questions.get(x).getValue().toString();
                    }
                    for (int y = 0; y < securityQuestion1Options.length; y++) {
                        if (securityQuestion1Options[y].equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            selectedPosition = y;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion1Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A tap only stores the text in selectedQuestion; the field itself is
                            // written by the OK button below.
                            selectedQuestion = securityQuestion1Options[which].toString();

                        }
                    });
                } else if (view == securityQuestion2Field) {
                    securityQuestion2Options = new String[questions.size()];
                    for (int x = 0; x < questions.size(); x++) {
                        securityQuestion2Options[x] = questions.get(x).getValue().toString();
                    }
                    for (int y = 0; y < securityQuestion2Options.length; y++) {
                        if (securityQuestion2Options[y].equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            selectedPosition = y;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion2Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion2Options[which].toString();
                        }
                    });
                }
            } else if ((!securityQuestion1Field.getText().toString().equalsIgnoreCase("")) && (securityQuestion2Field.getText().toString().equalsIgnoreCase(""))) {
                if (view == securityQuestion1Field) {
                    securityQuestion1Options = new String[questions.size()];
                    for (int x = 0; x < questions.size(); x++) {
                        securityQuestion1Options[x] = questions.get(x).getValue().toString();
                    }
                    for (int y = 0; y < securityQuestion1Options.length; y++) {
                        if (securityQuestion1Options[y].equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            selectedPosition = y;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion1Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion1Options[which].toString();
                        }
                    });
                } else if (view == securityQuestion2Field) {
                    // The array is one shorter than questions because exactly one entry, ignoring
                    // case, is expected to equal question 1's text; y counts only the entries
                    // copied. With questions A, B and C and question 1 set to "B", this builds [A,
                    // C].
                    securityQuestion2Options = new String[(questions.size() - 1)];
                    int y = 0;
                    for (int j = 0; j != questions.size(); j++) {
                        if (!questions.get(j).getValue().equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            securityQuestion2Options[y] = questions.get(j).getValue();
                            y++;
                        }
                    }
                    for (int w = 0; w < securityQuestion2Options.length; w++) {
                        if (securityQuestion2Options[w].equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            selectedPosition = w;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion2Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion2Options[which].toString();
                        }
                    });
                }
            } else if ((securityQuestion1Field.getText().toString().equalsIgnoreCase("")) && (!securityQuestion2Field.getText().toString().equalsIgnoreCase(""))) {
                if (view == securityQuestion2Field) {
                    securityQuestion2Options = new String[questions.size()];
                    for (int x = 0; x < questions.size(); x++) {
                        securityQuestion2Options[x] = questions.get(x).getValue().toString();
                    }
                    for (int y = 0; y < securityQuestion2Options.length; y++) {
                        if (securityQuestion2Options[y].equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            selectedPosition = y;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion2Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion2Options[which].toString();
                        }
                    });
                } else if (view == securityQuestion1Field) {
                    // Same exclusion as for question 2, built here from question 2's text. The
                    // one-shorter length again relies on a single matching entry.
                    securityQuestion1Options = new String[(questions.size() - 1)];
                    int y = 0;
                    for (int i = 0; i != questions.size(); i++) {
                        if (!questions.get(i).getValue().equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            securityQuestion1Options[y] = questions.get(i).getValue();
                            y++;
                        }
                    }
                    for (int z = 0; z < securityQuestion1Options.length; z++) {
                        if (securityQuestion1Options[z].equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            selectedPosition = z;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion1Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion1Options[which].toString();
                        }
                    });
                }
            } else if ((!securityQuestion1Field.getText().toString().equalsIgnoreCase("")) && (!securityQuestion2Field.getText().toString().equalsIgnoreCase(""))) {
                if (view == securityQuestion1Field) {
                    securityQuestion1Options = new String[(questions.size() - 1)];
                    int y = 0;
                    for (int j = 0; j != questions.size(); j++) {
                        if (!questions.get(j).getValue().equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            securityQuestion1Options[y] = questions.get(j).getValue();
                            y++;
                        }
                    }
                    for (int w = 0; w < securityQuestion1Options.length; w++) {
                        if (securityQuestion1Options[w].equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            selectedPosition = w;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion1Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion1Options[which].toString();
                        }
                    });
                } else if (view == securityQuestion2Field) {
                    securityQuestion2Options = new String[(questions.size() - 1)];
                    int y = 0;
                    for (int j = 0; j != questions.size(); j++) {
                        if (!questions.get(j).getValue().equalsIgnoreCase(securityQuestion1Field.getText().toString())) {
                            securityQuestion2Options[y] = questions.get(j).getValue();
                            y++;
                        }
                    }
                    for (int m = 0; m < securityQuestion2Options.length; m++) {
                        if (securityQuestion2Options[m].equalsIgnoreCase(securityQuestion2Field.getText().toString())) {
                            selectedPosition = m;
                        }
                    }
                    builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), securityQuestion2Options), selectedPosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedQuestion = securityQuestion2Options[which].toString();
                        }
                    });
                }
            }
            // When a choice was tapped, the field takes it, its answer is cleared and
            // selectedQuestion is reset. When no choice was tapped, the field keeps its text but
            // its answer is still cleared.
            builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (view == securityQuestion1Field) {
                        if (!selectedQuestion.equalsIgnoreCase("") && !(selectedQuestion.equalsIgnoreCase(""))) {
                            securityQuestion1Field.setText(selectedQuestion);
                            securityAnswer1Field.setText("");
                            selectedQuestion = "";
                        } else if (selectedQuestion.equalsIgnoreCase("")) {
                            securityAnswer1Field.setText("");
                        } else {
                            securityQuestion1Field.setText("");
                            securityAnswer1Field.setText("");
                            selectedQuestion = "";
                        }
                    } else {
                        if (!selectedQuestion.equalsIgnoreCase("") && !(selectedQuestion.equalsIgnoreCase(""))) {
                            securityQuestion2Field.setText(selectedQuestion);
                            securityAnswer2Field.setText("");
                            selectedQuestion = "";

                        } else if (selectedQuestion.equalsIgnoreCase("")) {
                            securityAnswer2Field.setText("");
                        } else {
                            securityQuestion2Field.setText("");
                            securityAnswer2Field.setText("");
                            selectedQuestion = "";
                        }
                    }
                    // The keyboard is hidden after either outcome, since the picker is reached
                    // from a text field.
                    hideKeyboard();
                }
            });
            // Cancel only dismisses the dialog; neither field's text is changed here.
            builder.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel), languageCode), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard using the activity decor view's window token, so the fragment must
     * be attached to an activity when this runs.
     */
    @SuppressWarnings("deprecation")
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }

    /**
     * Dispatches a reply by tag only when result and flag are non-null and the call succeeded. Any
     * other reply dismisses the loading dialog and, when result is non-null, shows its error
     * message. A successful reply with an unknown tag matches no case and leaves the loading
     * dialog up.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String flag) throws JSONException {
        if (result!=null && flag!=null && result.isSucceeded()) {
            switch (flag) {
                case "SECURITY_QUESTION_TAG":
                    // First stage of the start-up chain: the questions are kept and cities are
                    // requested next. The loading dialog stays open until the city reply arrives.
                    fetchedQuestions.addAll((ArrayList<Item>) result.getData());
                    registrationPresenter.getCities("CITY_NAME_TAG");
                    break;

                case "CITY_NAME_TAG":
                    // The city reply ends the chain, so the loading dialog is dismissed here even
                    // if the mapping below fails.
                    fetchedCities.addAll((ArrayList<Interval>) result.getData());
                    ProgressDialogManager.dismissLoading();
                    try {
                        // Both lists are mapped only when at least one question arrived. With no
                        // questions, the first question field is disabled, an alert is shown, and
                        // the cities are not mapped at all.
                        if (fetchedQuestions.size() > 0) {
                            questions = fetchedQuestions;
                            // Sized to the question count here; the picker replaces this array
                            // with a filled one each time it opens.
                            securityQuestion1Options = new String[questions.size()];
                            for (int i = 0; i < fetchedQuestions.size(); i++) {
                                questionIdMap.put(fetchedQuestions.get(i).getKey(), fetchedQuestions.get(i).getValue());
                            }
                            cityRecords = fetchedCities;
                            cityOptions = new String[cityRecords.size()];
                            for (int i = 0; i < fetchedCities.size(); i++) {
                                // Each city id is mapped to its name. cityId must be non-null
                                // here, since equalsIgnoreCase is called on it; a null value
                                // throws on the first city, and the catch below leaves the rest of
                                // the cities unmapped.
                                cityIdMap.put(fetchedCities.get(i).getStart(), fetchedCities.get(i).getEnd());
                                // Preselect and lock the city passed in from the previous step
                                if (cityId.equalsIgnoreCase(fetchedCities.get(i).getStart())) {
                                    cityField.setText(fetchedCities.get(i).getEnd());
                                    cityField.setEnabled(false);
                                }
                                LogUtils.log("Registration_Step2_Fragment", "City IDS:" + fetchedCities.get(i).getStart());
                            }
                        } else {
                            // Without questions the first picker cannot be filled, so its field is
                            // locked. The alert text is the localized lookup shown here.
                            securityQuestion1Field.setEnabled(false);
                            AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "SIGN_UP_TAG":
                    // The data of a sign-up reply is a status string. "1" shows the server message
                    // and finishes the activity on OK; "0" shows the message with an OK that only
                    // dismisses. Any other value shows nothing beyond closing the loading dialog.
                    String signUpResult = (String) result.getData();

                    ProgressDialogManager.dismissLoading();
                    if (signUpResult.equalsIgnoreCase("1")) {
                        String resultMessage = result.getMessage();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
                        alertDialog.setMessage(resultMessage);
                        alertDialog.setPositiveButton(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    // Finishing the host activity ends this screen once the user
                                    // has acknowledged a "1" reply.
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alertDialog.show();
                    } else if (signUpResult.equalsIgnoreCase("0")) {
                        String resultMessage = result.getMessage();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
                        alertDialog.setMessage(resultMessage);
                        alertDialog.setPositiveButton(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alertDialog.show();
                    }
                    break;
            }
        } else {
            // Failed or incomplete replies also close the loading dialog. Their error message is
            // shown only when a result object exists.
            ProgressDialogManager.dismissLoading();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }


    /**
     * Routes taps by view id. Both question layouts and both question fields open the picker for
     * their field, the show-password label toggles masking, and the sign-up button runs validation
     * and submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_securityques1:
                try {
                    showSecurityQuestionDialog(securityQuestion1Field);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.ll_securityques2:
                try {
                    showSecurityQuestionDialog(securityQuestion2Field);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.btn_signup:

                try {
                    // Counts the required fields that are blank after trimming: mobile, user id,
                    // password, confirm password, both questions and both answers.
                    int count = 0;
                    if (mobileNumberField.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }
                    if (userIdField.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (passwordField.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (confirmPasswordField.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (securityQuestion1Field.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (securityAnswer1Field.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (securityQuestion2Field.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }

                    if (securityAnswer2Field.getText().toString().trim().equalsIgnoreCase("")) {
                        count++;
                    }
                    // Two or more blanks produce one generic message. For example, a blank mobile
                    // number and a blank user id give a count of 2 and the generic message, while
                    // only a blank password gives 1 and the blank-password message.
                    if (count > 1) {
                        AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message), languageCode));
                    } else {

                        // The order of this chain decides which message the user sees, and only
                        // one appears per tap: blanks first, then formats, then password rules,
                        // then the terms box. Each check moves focus to its field, except the two
                        // question fields, which are filled through the picker.
                        if (mobileNumberField.getText().toString().trim().equalsIgnoreCase("")) {
                            mobileNumberField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_BlankMobNo), languageCode));
                        } else if (userIdField.getText().toString().trim().equalsIgnoreCase("")) {
                            userIdField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_BlankUserId), languageCode));
                        } else if (passwordField.getText().toString().trim().equalsIgnoreCase("")) {
                            passwordField.requestFocus();
                            // These messages use dbHelper.getTextValue, while the ones above use
                            // getTextByKey. Both are called with the resource string and
                            // languageCode.
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankPassword), languageCode));
                        } else if (confirmPasswordField.getText().toString().trim().equalsIgnoreCase("")) {
                            confirmPasswordField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankConfirmPassword), languageCode));
                        } else if (securityQuestion1Field.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSecQues), languageCode));
                        } else if (securityAnswer1Field.getText().toString().trim().equalsIgnoreCase("")) {
                            securityAnswer1Field.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSecAns), languageCode));
                        } else if (securityQuestion2Field.getText().toString().trim().equalsIgnoreCase("")) {
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSecQues), languageCode));
                        } else if (securityAnswer2Field.getText().toString().trim().equalsIgnoreCase("")) {
                            securityAnswer2Field.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSecAns), languageCode));
                        } else if (mobileNumberField.getText().toString().trim().length() < 12) {
                            mobileNumberField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_BlankMobNo), languageCode));
                        } else if (!alternateEmailField.getText().toString().equalsIgnoreCase("") && !AppUtils.isValidEmail(alternateEmailField.getText().toString())) {
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankEmail), languageCode));
                            alternateEmailField.requestFocus();
                        } else if (!alternateNumberField.getText().toString().equalsIgnoreCase("") && (alternateNumberField.getText().toString().length() != 12 || alternateNumberField.getText().toString().replaceAll("-", "").length() != 10)) {
                            alternateNumberField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_ValidAltNo), languageCode));
                        } else if (!(userIdField.getText().toString().trim().length() >= 6 && userIdField.getText().toString().trim().length() <= 30) || inputValidator.hasSpecialChar(userIdField.getText().toString().trim()) || !inputValidator.matchesPattern(userIdField.getText().toString().trim())) {
                            userIdField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_ValidUserId), languageCode));
                        } else if (!passwordValidator.isValidPassword(passwordField.getText().toString())) {
                            passwordField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_ValidPassword), languageCode));
                        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                            confirmPasswordField.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_PasswordMismatch), languageCode));
                        } else if (!agreeCheckBox.isChecked()) {
                            agreeCheckBox.requestFocus();
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_AcceptTermCond), languageCode));
                        } else {
                            // All checks have passed. The field values are captured, both
                            // passwords are hashed, question and city texts are turned back into
                            // ids through the BiMaps, and the request goes out under
                            // "SIGN_UP_TAG", whose reply arrives in onResponseParsed.
                            firstNameValue = firstNameField.getText().toString();
                            middleNameValue = middleNameField.getText().toString();
                            lastNameValue = lastNameField.getText().toString();
                            userIdValue = userIdField.getText().toString();
                            // Only the SHA-256 hex digests are sent; the plain password text stays
                            // in the field.
                            encryptedPassword = hashSha256(passwordField.getText().toString());
                            encryptedConfirmPassword = hashSha256(confirmPasswordField.getText().toString());
                            // The reverse lookup uses the question text as the picker wrote it,
                            // which it copies from the question items' values.
                            securityQuestion1Id = questionIdMap.getKey(securityQuestion1Field.getText().toString());
                            securityAnswer1Value = securityAnswer1Field.getText().toString();
                            address1Value = address1Field.getText().toString();
                            // Replaces the argument cityId with the id looked up from the city
                            // field text, which the city reply filled in.
                            cityId = cityIdMap.getKey(cityField.getText().toString());
                            mobileNumberValue = mobileNumberField.getText().toString();
                            securityQuestion2Id = questionIdMap.getKey(securityQuestion2Field.getText().toString());
                            securityAnswer2Value = securityAnswer2Field.getText().toString();
                            address2Value = address2Field.getText().toString();
                            alternateNumberValue = alternateNumberField.getText().toString();
                            // The loading dialog opened here is closed by onResponseParsed or one
                            // of the other callbacks when the reply comes.
                            ProgressDialogManager.showLoading(getActivity());
                            // The three literal "1" arguments and the customer id read from
                            // preferences are passed as they are. The alternate email goes as
                            // typed, including an empty string.
                            registrationPresenter.setCustomerRegistrationMobile("SIGN_UP_TAG", firstNameValue, middleNameValue, lastNameValue,
                                    emailAddressValue, userIdValue, encryptedPassword, encryptedConfirmPassword,
                                    securityQuestion1Id, securityAnswer1Value, address1Value, cityId, zipCode, mobileNumberValue,
                                    securityQuestion2Id, securityAnswer2Value, address2Value, "1",
                                    "1", "1", ssn, accountId, alternateNumberValue, preferenceHelper.getString(AppConstants.keys.getCustomerIdKey()), alternateEmailField.getText().toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_showPassword:
                try {
                    // onCreateView sets a new PasswordTransformationMethod object, not the shared
                    // HideReturns instance, so the first tap always reveals the password and later
                    // taps alternate. Only the password field toggles; the confirm field stays
                    // masked.
                    if (passwordField.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_securityques1_value:
                try {
                    showSecurityQuestionDialog(securityQuestion1Field);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_securityques2_value:
                try {
                    showSecurityQuestionDialog(securityQuestion2Field);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Builds the screen and starts the data chain. Setup is split into two try blocks, so a
     * failure while getting the helpers still lets view binding run. A failure in the second block
     * skips every step after it, including the click listeners and the question request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {


        View view = inflater.inflate(R.layout.fragment_registration_step2, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferenceHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = preferenceHelper.getString(AppConstants.keys.getLanguageKey());
            // The presenter gets this fragment as its listener before any request is made, so the
            // question request at the end of this method has a listener for its reply.
            registrationPresenter = new UserServiceApi(new LoginResponseParser(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //edittext initialization
            firstNameField = (EditText) view.findViewById(R.id.et_firstname);
            middleNameField = (EditText) view.findViewById(R.id.et_middlename);
            lastNameField = (EditText) view.findViewById(R.id.et_lastname);
            address1Field = (EditText) view.findViewById(R.id.et_Address1);
            address2Field = (EditText) view.findViewById(R.id.et_Address2);
            cityField = (EditText) view.findViewById(R.id.et_city);
            mobileNumberField = (EditText) view.findViewById(R.id.et_mobileno);
            alternateNumberField = (EditText) view.findViewById(R.id.et_alternatenumber);
            userIdField = (EditText) view.findViewById(R.id.et_userid);
            passwordField = (EditText) view.findViewById(R.id.et_password);
            confirmPasswordField = (EditText) view.findViewById(R.id.et_confirmpassword);
            alternateEmailField = (EditText) view.findViewById(R.id.et_alternate_email);
            securityQuestion1Field = (EditText) view.findViewById(R.id.et_securityques1_value);
            securityAnswer1Field = (EditText) view.findViewById(R.id.et_securityans1);
            securityQuestion2Field = (EditText) view.findViewById(R.id.et_securityques2_value);
            securityAnswer2Field = (EditText) view.findViewById(R.id.et_securityans2);
            passwordProgressBar = view.findViewById(R.id.pb_password_indiactor);
            passwordIndicatorValue = view.findViewById(R.id.tv_password_indiactor_value);


            // Each masked field gets the default typeface before masking, so the four masked
            // fields use the same face as the rest of the form.
            passwordField.setTypeface(Typeface.DEFAULT);
            passwordField.setTransformationMethod(new PasswordTransformationMethod());

            confirmPasswordField.setTypeface(Typeface.DEFAULT);
            confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());

            securityAnswer1Field.setTypeface(Typeface.DEFAULT);
            securityAnswer1Field
                    .setTransformationMethod(new PasswordTransformationMethod());

            securityAnswer2Field.setTypeface(Typeface.DEFAULT);
            securityAnswer2Field
                    .setTransformationMethod(new PasswordTransformationMethod());
            securityQuestion1Layout = view.findViewById(R.id.ll_securityques1);
            securityQuestion2Layout = view.findViewById(R.id.ll_securityques2);
            agreeCheckBox = view.findViewById(R.id.cb_agree_to_conditions);


            address1Label = (TextView) view.findViewById(R.id.tv_address1);
            address2Label = (TextView) view.findViewById(R.id.tv_address2);
            securityQuestion1Label = (TextView) view.findViewById(R.id.tv_securityques1);
            securityQuestion2Label = (TextView) view.findViewById(R.id.tv_securityques2);
            securityAnswer1Label = (TextView) view.findViewById(R.id.tv_securityans1);
            securityAnswer2Label = (TextView) view.findViewById(R.id.tv_securityans2);
            termsLabel = (TextView) view.findViewById(R.id.tv_terms);
            policyLabel = (TextView) view.findViewById(R.id.tv_policy);

            showPasswordButton = (TextView) view.findViewById(R.id.tv_showPassword);

            passwordIndicatorValue.setText("");
            // The bar starts red at its initial progress; the password watcher recolors it on the
            // first change.
            passwordProgressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            // Prefill happens only when arguments exist. Each named key must be present, since
            // contains is called on its value; a missing key throws, and the outer catch skips the
            // rest of setup. Any value that contains the text "null" is treated as absent and
            // leaves its field empty.
            Bundle extras = getArguments();
            if (extras != null) {
                ssn = extras.getString("SSN");
                accountId = extras.getString("ACCOUNTID");
                zipCode = extras.getString("ZIPCODE");
                emailAddressValue = extras.getString("EMAILADDRESS");
                cityId = extras.getString("cityId");
                if (extras.getString("FirstName").contains("null")) {
                    firstNameField.setText("");
                } else {
                    firstNameField.setText(extras.getString("FirstName"));
                }
                if (extras.getString("MiddleName").contains("null")) {
                    middleNameField.setText("");
                } else {
                    middleNameField.setText(extras.getString("MiddleName"));
                }
                if (extras.getString("LastName").contains("null")) {
                    lastNameField.setText("");
                } else {
                    lastNameField.setText(extras.getString("LastName"));
                }
                if (extras.getString("Address1").contains("null")) {
                    address1Field.setText("");
                } else {
                    address1Field.setText(extras.getString("Address1"));
                }
                if (extras.getString("Address2").contains("null")) {
                    address2Field.setText("");
                } else {
                    address2Field.setText(extras.getString("Address2"));
                }
                if (extras.getString("MobilePhone").contains("null")) {
                    mobileNumberField.setText("");
                } else {
                    // The mobile number is shown through formatMobileNumber. The number watcher is
                    // added further down, so this setText is not reformatted by it.
                    mobileNumberField.setText(AppConstants.keys.formatMobileNumber(extras.getString("MobilePhone")));
                }
                if (extras.getString("AlternateEmail").contains("null")) {
                    alternateEmailField.setText("");
                } else {
                    alternateEmailField.setText(extras.getString("AlternateEmail"));
                }
                // These HTML strings are kept for showInfoPopup; they are not checked for null
                // here.
                termsCondition=extras.getString("RegistrationTermCond");
                privacyPolicy=extras.getString("RegistrationprivacyPol");
                // The identity, address and city fields are locked whether or not a value arrived.
                firstNameField.setFocusable(false);
                firstNameField.setEnabled(false);
                middleNameField.setFocusable(false);
                middleNameField.setEnabled(false);
                lastNameField.setFocusable(false);
                lastNameField.setEnabled(false);
                address1Field.setEnabled(false);
                address1Field.setFocusable(false);
                address2Field.setFocusable(false);
                address2Field.setEnabled(false);
                cityField.setEnabled(false);
                cityField.setFocusable(false);
                passwordProgressBar.setVisibility(View.GONE);
                // The alternate email is locked only when it arrived non-empty, so a blank one can
                // still be typed and is then validated at submit.
                if(!alternateEmailField.getText().toString().equalsIgnoreCase("")){
                    alternateEmailField.setFocusable(false);
                    alternateEmailField.setEnabled(false);

                }

            }

            // Both labels are link-styled and open the full-screen info popup. The terms label
            // adds the literal word "and" after its link text.
            termsLabel.setText(Html.fromHtml("<font color='#008DC4'>" + "<u>" + getString(R.string.Common_TermsCond) + "</u>" + "</font>" + "and"));
            termsLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoPopup("terms");
                }
            });

            policyLabel.setText(Html.fromHtml("<font color='#008DC4'>" + "<u>" + getString(R.string.Common_PrivacyPolicy) + "</u>" + "</font>"));
            policyLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoPopup("policy");
                }
            });


            // Gives strength feedback on every change. Invalid non-empty text shows orange at
            // progress 30 with the invalid-password text. Empty text clears the label, hides the
            // bar and resets it to red at 0.
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    try {
                        if (!passwordValidator.isValidPassword(charSequence.toString())) {
                            if (charSequence.length() > 0) {
                                passwordIndicatorValue.setText(dbHelper.getTextByKey(getString(R.string.ChangePassword_InvaidPassword), languageCode));
                                passwordProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.Orange), android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordProgressBar.setProgress(30);
                                passwordProgressBar.setVisibility(View.VISIBLE);
                            } else {
                                passwordIndicatorValue.setText("");
                                passwordProgressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordProgressBar.setProgress(0);
                                passwordProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // Valid text is graded by length. Below 8 characters it shows orange
                            // at 30, 8 to 10 yellow at 60, 11 to 13 green at 90, and 14 to 16 cyan
                            // at 100. A valid password longer than 16 matches no branch, so the
                            // bar keeps its previous look. For example, a valid 12-character
                            // password shows green at 90.
                            passwordProgressBar.setVisibility(View.VISIBLE);
                            if (charSequence.length() < 8) {
                                passwordProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.Orange), android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordIndicatorValue.setText(dbHelper.getTextByKey(getString(R.string.ChangePassword_InvaidPassword), languageCode));
                                passwordProgressBar.setProgress(30);
                            }
                            // 8 to 10 characters: reasonable
                            else if (charSequence.length() >= 8 && charSequence.length() <= 10) {
                                passwordProgressBar.getProgressDrawable().setColorFilter(Color.YELLOW, android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordIndicatorValue.setText(dbHelper.getTextByKey(getString(R.string.ChangePassword_Reasonable), languageCode));
                                passwordProgressBar.setProgress(60);
                            }
                            // 11 to 13 characters: strong
                            else if (charSequence.length() >= 11 && charSequence.length() <= 13) {
                                passwordProgressBar.getProgressDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordIndicatorValue.setText(dbHelper.getTextByKey(getString(R.string.ChangePassword_Strong), languageCode));
                                passwordProgressBar.setProgress(90);
                            }
                            // 14 to 16 characters: very strong
                            else if (charSequence.length() >= 14 && charSequence.length() <= 16) {
                                passwordProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.cyan), android.graphics.PorterDuff.Mode.SRC_IN);
                                passwordIndicatorValue.setText(dbHelper.getTextByKey(getString(R.string.ChangePassword_VeryStrong), languageCode));
                                passwordProgressBar.setProgress(100);
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Keeps the mobile field in XXX-XXX-XXXX form. Only single-character typing (before 0,
            // count 1) and single-character deletion (before 1, count 0) are reformatted; other
            // edits, such as a paste, are left as entered.
            mobileNumberField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start,
                                          int before, int count) {
                    String first = "", second = "", third = "";
                    /**
                     * Mobile Number Format - XXX-XXX-XXXX
                     */
                    if (before == 0 && count == 1) {

                        // Typing strips the dashes, splits the digits into the first three, the
                        // next three and the rest, and rejoins them with dashes. Typing "4" after
                        // "123" gives charSequence "1234" with start 3, so the text becomes
                        // "123-4".
                        String digits = charSequence.toString();

                        if ((digits != null) && (digits.length() > 0)) {
                            //Remove "-" from current text
                            digits = digits.replace("-", "");
                            if (digits.length() >= 3) {
                                first = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                first = digits.substring(0, digits.length());
                            }
                            if ((digits.length() >= 6)) {
                                second = digits.substring(3, 6);
                                third = digits.substring(6, digits.length());
                            } else if (((digits.length()) > 3) && ((digits.length()) < 6)) {
                                second = digits.substring(3, digits.length());
                            }

                            //Put text in Format.
                            StringBuffer formatted = new StringBuffer();
                            if ((first != null) && (first.length() > 0)) {
                                formatted.append(first);
                            }
                            if ((second != null) && (second.length() > 0)) {
                                formatted.append("-");
                                formatted.append(second);
                            }
                            if ((third != null) && (third.length() > 0)) {
                                formatted.append("-");
                                formatted.append(third);
                            }

                            //Update field view
                            mobileNumberField.removeTextChangedListener(this);
                            mobileNumberField.setText(formatted.toString());

                            //Move cursor past the typed digit and any inserted dash
                            int cursorPosition = start;
                            // At start 3 or 7 a dash was just inserted before the new digit, so
                            // the cursor moves two places; otherwise it moves one. In the example
                            // above, start 3 becomes 5, the end of "123-4". The position is
                            // clamped to the text length below.
                            if (cursorPosition == 3 || cursorPosition == 7) {
                                cursorPosition = cursorPosition + 2;
                            } else {
                                cursorPosition = cursorPosition + 1;
                            }

                            if (cursorPosition <= (mobileNumberField.getText().toString().length())) {
                                mobileNumberField.setSelection(cursorPosition);
                            } else {
                                mobileNumberField.setSelection(mobileNumberField.getText().toString().length());
                            }
                            mobileNumberField.addTextChangedListener(this);

                        } else {
                            // Reached only when the text is empty. The field is reset to empty
                            // text with the watcher detached.
                            mobileNumberField.removeTextChangedListener(this);
                            mobileNumberField.setText("");
                            mobileNumberField.addTextChangedListener(this);
                        }
                    }

                    // On a deletion, charSequence is the text after the removal and start is the
                    // index where the removed character was.
                    if (before == 1 && count == 0) {
                        String digits = charSequence.toString();
                        if ((digits != null) && (digits.length() > 0)) {
                            //Remove "-" from current text
                            digits = digits.replace("-", "");

                            //A deleted dash also removes the digit before it
                            if (start == 3) {
                                // Removing the dash at index 3 of "123-456-7890" leaves
                                // "123456-7890", whose digits are "1234567890".
                                // deleteCharAt(digits, 2, 10) drops the "3" to give "124567890",
                                // which is shown as "124-567-890".
                                digits = deleteCharAt(digits, start - 1, charSequence.toString().length() - 1);
                            } else if (start == 7) {
                                // Removing the dash at index 7 leaves "123-4567890", whose digits
                                // are "1234567890". deleteCharAt(digits, 5, 9) drops the "6" to
                                // give "123457890", which is shown as "123-457-890".
                                digits = deleteCharAt(digits, start - 2, charSequence.toString().length() - 2);
                            }

                            if (digits.length() >= 3) {
                                first = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                first = digits.substring(0, digits.length());
                            }

                            if ((digits.length() >= 6)) {
                                second = digits.substring(3, 6);
                                third = digits.substring(6, digits.length());
                            } else if (((digits.length()) > 3) && ((digits.length()) < 6)) {
                                second = digits.substring(3, digits.length());
                            }

                            //Put text in Format.
                            StringBuffer formatted = new StringBuffer();
                            if ((first != null) && (first.length() > 0)) {
                                formatted.append(first);
                            }
                            if ((second != null) && (second.length() > 0)) {
                                formatted.append("-");
                                formatted.append(second);
                            }
                            if ((third != null) && (third.length() > 0)) {
                                formatted.append("-");
                                formatted.append(third);
                            }

                            //Update field view
                            mobileNumberField.removeTextChangedListener(this);
                            mobileNumberField.setText(formatted.toString());

                            //Restore cursor position
                            int cursorPosition = start;
                            // After a deletion at 3 or 7, the cursor moves back one, to where the
                            // dropped digit stood; in the index-3 example it lands at 2. Other
                            // deletions keep the cursor at start.
                            if (cursorPosition == 3 || cursorPosition == 7) {
                                cursorPosition = cursorPosition - 1;
                            }
                            if (cursorPosition <= (mobileNumberField.getText().toString().length())) {
                                mobileNumberField.setSelection(cursorPosition);
                            } else {
                                mobileNumberField.setSelection(mobileNumberField.getText().toString().length());
                            }
                            mobileNumberField.addTextChangedListener(this);

                        } else {
                            mobileNumberField.removeTextChangedListener(this);
                            mobileNumberField.setText("");
                            mobileNumberField.addTextChangedListener(this);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Applies the same formatting logic as the mobile field, here for the optional
            // alternate number, so submit can check its 12-character form.
            alternateNumberField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start,
                                          int before, int count) {
                    String first = "", second = "", third = "";
                    /**
                     * Mobile Number Format - XXX-XXX-XXXX
                     */
                    if (before == 0 && count == 1) {

                        // Same typing case as in the mobile watcher: strip the dashes, regroup as
                        // 3, 3 and the rest, and move the cursor past any inserted dash.
                        String digits = charSequence.toString();

                        if ((digits != null) && (digits.length() > 0)) {
                            //Remove "-" from current text
                            digits = digits.replace("-", "");
                            if (digits.length() >= 3) {
                                first = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                first = digits.substring(0, digits.length());
                            }
                            if ((digits.length() >= 6)) {
                                second = digits.substring(3, 6);
                                third = digits.substring(6, digits.length());
                            } else if (((digits.length()) > 3) && ((digits.length()) < 6)) {
                                second = digits.substring(3, digits.length());
                            }

                            //Put text in Format.
                            StringBuffer formatted = new StringBuffer();
                            if ((first != null) && (first.length() > 0)) {
                                formatted.append(first);
                            }
                            if ((second != null) && (second.length() > 0)) {
                                formatted.append("-");
                                formatted.append(second);
                            }
                            if ((third != null) && (third.length() > 0)) {
                                formatted.append("-");
                                formatted.append(third);
                            }

                            //Update field view
                            alternateNumberField.removeTextChangedListener(this);
                            alternateNumberField.setText(formatted.toString());

                            //Move cursor past the typed digit and any inserted dash
                            int cursorPosition = start;
                            if (cursorPosition == 3 || cursorPosition == 7) {
                                cursorPosition = cursorPosition + 2;
                            } else {
                                cursorPosition = cursorPosition + 1;
                            }

                            if (cursorPosition <= (alternateNumberField.getText().toString().length())) {
                                alternateNumberField.setSelection(cursorPosition);
                            } else {
                                alternateNumberField.setSelection(alternateNumberField.getText().toString().length());
                            }
                            alternateNumberField.addTextChangedListener(this);

                        } else {
                            alternateNumberField.removeTextChangedListener(this);
                            alternateNumberField.setText("");
                            alternateNumberField.addTextChangedListener(this);
                        }
                    }

                    if (before == 1 && count == 0) {
                        String digits = charSequence.toString();
                        if ((digits != null) && (digits.length() > 0)) {
                            //Remove "-" from current text
                            digits = digits.replace("-", "");

                            //A deleted dash also removes the digit before it
                            if (start == 3) {
                                // The same dash deletion as in the mobile watcher also drops the
                                // digit before the dash, using the same deleteCharAt arguments.
                                digits = deleteCharAt(digits, start - 1, charSequence.toString().length() - 1);
                            } else if (start == 7) {
                                digits = deleteCharAt(digits, start - 2, charSequence.toString().length() - 2);
                            }

                            if (digits.length() >= 3) {
                                first = digits.substring(0, 3);
                            } else if (digits.length() < 3) {
                                first = digits.substring(0, digits.length());
                            }

                            if ((digits.length() >= 6)) {
                                second = digits.substring(3, 6);
                                third = digits.substring(6, digits.length());
                            } else if (((digits.length()) > 3) && ((digits.length()) < 6)) {
                                second = digits.substring(3, digits.length());
                            }

                            //Put text in Format.
                            StringBuffer formatted = new StringBuffer();
                            if ((first != null) && (first.length() > 0)) {
                                formatted.append(first);
                            }
                            if ((second != null) && (second.length() > 0)) {
                                formatted.append("-");
                                formatted.append(second);
                            }
                            if ((third != null) && (third.length() > 0)) {
                                formatted.append("-");
                                formatted.append(third);
                            }

                            //Update field view
                            alternateNumberField.removeTextChangedListener(this);
                            alternateNumberField.setText(formatted.toString());

                            //Restore cursor position
                            int cursorPosition = start;
                            if (cursorPosition == 3 || cursorPosition == 7) {
                                // + -+1 evaluates to minus one, the same backward step the mobile
                                // watcher takes.
                                cursorPosition = cursorPosition + -+1;
                            }
                            if (cursorPosition <= (alternateNumberField.getText().toString().length())) {
                                alternateNumberField.setSelection(cursorPosition);
                            } else {
                                alternateNumberField.setSelection(alternateNumberField.getText().toString().length());
                            }
                            alternateNumberField.addTextChangedListener(this);

                        } else {
                            alternateNumberField.removeTextChangedListener(this);
                            alternateNumberField.setText("");
                            alternateNumberField.addTextChangedListener(this);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            signUpButton = view.findViewById(R.id.btn_signup);
            globalAccess = ((GlobalAccess) getActivity().getApplicationContext());
            // This fragment is registered as the click listener for each of these views; onClick
            // tells them apart by view id.
            cityField.setOnClickListener(this);
            securityQuestion1Layout.setOnClickListener(this);
            securityQuestion2Layout.setOnClickListener(this);
            securityQuestion2Field.setOnClickListener(this);
            securityQuestion1Field.setOnClickListener(this);
            signUpButton.setOnClickListener(this);
            showPasswordButton.setOnClickListener(this);
            // Hands the whole inflated tree to globalAccess.translateViewGroup after the texts
            // above have been set.
            globalAccess.translateViewGroup((ViewGroup) view);

            // Starts the chain: the loading dialog opens and the questions are requested.
            // onResponseParsed then requests cities and closes the dialog when the city reply
            // arrives.
            ProgressDialogManager.showLoading(getActivity());

            registrationPresenter.fetchSecurityQuestions("SECURITY_QUESTION_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is returned whether or not either setup block threw.
        return view;
    }

}
