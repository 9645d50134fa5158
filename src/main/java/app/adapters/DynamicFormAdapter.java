/*
 * Drives a RecyclerView form whose rows are built from a list of FormState items. Each item's
 * count value is its view type: onCreateViewHolder inflates a matching row layout, and
 * onBindViewHolder fills labels and hints with localized text that dbHelper looks up in the stored
 * user language. On a row's first bind, a FormState snapshot is stored in formValues under the
 * position as a string. Text watchers, the contact-type and security-question dialogs, and
 * checkbox listeners then write the user's input into that snapshot, mostly into its errorText
 * slot, so getFormValues returns the current answers. Each item's position and default index
 * decide whether its input is disabled, numeric, masked, length-limited, or restricted by
 * AlphanumericFilter or CharacterFilter. Password rows add a live strength meter, and the two
 * security-question rows exclude each other's chosen question through questionOne and questionTwo.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.login.controller.Registration_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView;

import app.common.BiMap;
import app.common.PasswordValidator2;
import app.common.ViewTextWatcher;
import app.models.FormState;
import app.models.Item;
import app.models.Status2;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every holder type extends FormViewHolder, so the adapter is typed on that one base class and
 * onBindViewHolder casts to the concrete holder that matches the view type.
 */
public class DynamicFormAdapter extends RecyclerView.Adapter<DynamicFormAdapter.FormViewHolder> {
    /**
     * Taken from the application context inside the constructor's try block, so it stays null if
     * that cast fails.
     */
    GlobalAccess appContext;
    /**
     * Preference store read once in the constructor to get the user's language key.
     */
    AppPreferences cipher;
    String userLanguage;
    /**
     * Resolves text keys to localized strings through getTextByKey(key, userLanguage), which is
     * how every label, hint, dialog title and button caption is produced.
     */
    public ScmDBHelper dbHelper = null;
    /**
     * Each Item supplies a text key through getValue, which is shown after localization, and an
     * identifier through getKey, which is stored when a question is chosen.
     */
    ArrayList<Item> securityQuestionList;
    /**
     * Shared by both choice dialogs. It is reset to -1 each time one opens, and -1 passed to
     * setSingleChoiceItems means no row starts checked. The OK listeners index into the option
     * array with whatever the last tap left here.
     */
    int selectedIndex = -1;
    /**
     * Option array of the most recently opened security-question dialog; its OK listener reads the
     * chosen text from here.
     */
    String securityQuestions[] = null;
    /**
     * Option array of the most recently opened contact-type dialog, built from the status messages
     * of contactTypeList.
     */
    String contactTypes[] = null;
    /**
     * Rebuilt on each security-question dialog. It maps question key to localized text, and the OK
     * listener uses the reverse lookup getKey(text) to recover the key of the chosen text.
     */
    BiMap<String, String> answerMap;
    /**
     * Each Status2 contributes its status message as the visible option and its status code as the
     * value stored in formValues.
     */
    private ArrayList<Status2> contactTypeList;
    /**
     * Localized text last chosen for the rows whose item position is 84 and 88. Each row's dialog
     * hides the other's choice, and both start empty, so the first dialog hides nothing.
     */
    String questionOne = "", questionTwo = "";
    /**
     * Keyed by the adapter position as a decimal string, for example "3", never by the item's own
     * position value. Values are FormState objects created on first bind and then updated in
     * place.
     */
    HashMap<String, Object> formValues = new HashMap<>();
    /**
     * Reloaded on every info popup and started on the popup's panel.
     */
    Animation slideAnimation = null;
    /**
     * A single flag for the whole adapter, so every password row's show or hide icon toggles the
     * same value.
     */
    boolean passwordVisible = false;
    private Context context;
    private ArrayList<FormState> items;

    /**
     * Rule strings from PasswordValidator, handed to showPasswordRules on each password bind.
     */
    private String[] passwordRules = null;
    /**
     * Localized heading shown above the password requirements list.
     */
    private String passwordIndicatorText = null;

    /**
     * Defaults to -1. Only the value 4 changes behaviour, by also disabling text inputs whose item
     * position is 149 or 16. Set it before rows bind.
     */
    private int formType = -1;

    /**
     * Fixed at 1 by the constructor.
     */
    private final int mode;

    /**
     * Takes the row definitions plus the option lists for the two dialogs. Failures in the first
     * block are printed and swallowed, while the two lookups after the block run in any case.
     */
    public DynamicFormAdapter(Context context, ArrayList<FormState> items,
                              ArrayList<Item> securitiesQuestions, ArrayList<Status2> list) {
        this.mode = 1;
        this.context = context;
        this.items = items;

        try {
            this.appContext = (GlobalAccess) context.getApplicationContext();
            cipher = AppPreferences.getInstance(context);
            dbHelper = ScmDBHelper.getInstance(context);

            // The language key read here is the second argument to every getTextByKey call in the
            // adapter.
            userLanguage = cipher.getString(AppConstants.instance.getLanguageKey());

            securityQuestionList = securitiesQuestions;
            contactTypeList = list;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Resolved once here rather than per bind, since every password row shows the same
        // heading.
        passwordIndicatorText = dbHelper.getTextByKey(context.getResources().getString(R.string.ML_PasswordIndctr_heading),
                userLanguage);

        passwordRules = PasswordValidator.getPasswordRules(context);
    }

    /**
     * Casts the context to Activity. If nothing currently has focus, getCurrentFocus returns null
     * and the resulting exception is caught and printed.
     */
    private void clearCurrentFocus() {
        try {
            ((Activity) context).getCurrentFocus().clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for the final row. For example, with 5 items only position 4 switches its inputs
     * to IME_ACTION_DONE, so the keyboard offers Done instead of moving to a next field.
     */
    private void setLastItemImeOptions(int position,EditText...editTexts){
        try {
            if(this.items.size()-1 != position){
                return;
            }
            for (int i = 0; i < editTexts.length; i++){
                editTexts[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden strength bar also gives up its layout space.
     */
    private void setProgressVisible(ProgressBar progressBar, boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows moduleName as a heading and infoData as HTML in a full-screen dialog whose panel
     * slides up from the bottom. Only a missing resource is caught, so other failures reach the
     * caller.
     */
    private void showInfoPopup(String moduleName, String infoData) {
        try {

            slideAnimation = AnimationUtils
                    .loadAnimation(context, R.anim.translate_bottom_to_top);
            final Dialog dialog = new Dialog(context);
            // A transparent window background lets the layout's own panel provide the visible
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info_popup);
            // Copies the dialog's current window attributes first, so only width, height and
            // margins are overridden and the other attributes are kept.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = -10;
            lp.verticalMargin = -10;
            dialog.getWindow().setAttributes(lp);

            Button iv_cross = dialog.findViewById(R.id.iv_cross);
            WebView tv_content = dialog.findViewById(R.id.tv_content);
            tv_content.setVerticalScrollBarEnabled(false);
            TextView tv_modulename = dialog.findViewById(R.id.tv_modulename);
            LinearLayout ll_info_popup = dialog.findViewById(R.id.ll_info_popup);
            ll_info_popup.startAnimation(slideAnimation);
            tv_modulename.setText(moduleName);

            WebSettings settings = tv_content.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setAllowFileAccess(true);
            tv_content.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Because a WebViewClient is installed, links open inside this WebView instead of
            // being handed to another app; both overrides only defer to the default behaviour.
            tv_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // The HTML is passed inline with the text/html type and UTF-8 encoding, so no URL is
            // fetched for the page itself.
            tv_content.loadData(infoData, "text/html", "UTF-8");
            iv_cross.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Resources.NotFoundException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Offers the contact types as a single-choice list and writes the chosen one back into the
     * row. The visible field gets the status message, while formValues gets the status code.
     */
    void showContactTypeDialog(final EditText editText, final int position) {
        try {
            selectedIndex = -1;

            contactTypes = new String[contactTypeList.size()];

            // Preselects the option whose message matches the field's current text, ignoring case.
            // For example, with options Mobile and Home and field text "home", selectedIndex
            // becomes 1. If nothing matches it stays -1.
            for (int typeIndex = 0; typeIndex < contactTypeList.size(); typeIndex++) {

                contactTypes[typeIndex] = contactTypeList.get(typeIndex).getStatusMessage();
                if (editText.getText().toString().equalsIgnoreCase(contactTypes[typeIndex])) {
                    selectedIndex = typeIndex;
                }
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(dbHelper.getTextByKey(context.getResources().getString(R.string.ML_MYACCOUNT_ContactNum_ContactType), userLanguage));
            alertDialog.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(context, contactTypes), selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });

            alertDialog.setPositiveButton(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_OK), userLanguage), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // With no option tapped, selectedIndex is still -1. The array access then
                        // throws, the catch below prints it, and neither the field nor formValues
                        // changes.
                        editText.setText(contactTypes[selectedIndex]);
                        // A FormState exists only after this row has been bound once. The code is
                        // stored in errorText, the slot the rest of the adapter treats as the
                        // field's value, and required is forced on once a choice is made.
                        FormState validations = (FormState) formValues.get("" + position);
                        if (validations != null) {
                            validations.setRequired(true);
                            validations.setErrorText(contactTypeList.get(selectedIndex).getStatusCode());
                            formValues.put("" + position, validations);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.setNegativeButton(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Cancel), userLanguage), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                    // AlertDialog buttons already dismiss the dialog, so this call is only an
                    // explicit close; any failure is printed.
                    dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            AlertDialog alertDialogObj = alertDialog.create();
            alertDialogObj.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists the security questions in localized form, optionally leaving out the one already
     * chosen on the paired row, and stores the pick into both the visible field and formValues.
     */
    void showSecurityQuestionDialog(final EditText editText,
                                    String excludeQuestionText, final int position, final EditText answerInputView) {

        try {
            // A new question makes any earlier answer meaningless, so the answer field is cleared
            // before the dialog even shows.
            if (answerInputView != null) {
                answerInputView.setText("");
            }
            answerMap = new BiMap<String, String>();
            // The one-slot reduction presumes excludeQuestionText equals the localized text of
            // exactly one question in the list.
            if (excludeQuestionText != null && !excludeQuestionText.equalsIgnoreCase("")) {
                securityQuestions = new String[securityQuestionList.size() - 1];
            } else {
                securityQuestions = new String[securityQuestionList.size()];
            }
            selectedIndex = -1;


            // index counts only kept questions, so selectedIndex refers to the filtered array. For
            // example, with questions A, B and C, excluding B, and field text C, the array is [A,
            // C] and selectedIndex is 1.
            int index = 0;
            for (int questionIndex = 0; questionIndex < securityQuestionList.size(); questionIndex++) {
                // excludeQuestionText is dereferenced here, so callers pass an empty string rather
                // than null when nothing is excluded; the row click listener does exactly that.
                if (!excludeQuestionText.equalsIgnoreCase(dbHelper.getTextByKey(securityQuestionList.get(questionIndex).getValue(), userLanguage))) {
                    securityQuestions[index] = dbHelper.getTextByKey(securityQuestionList.get(questionIndex).getValue(), userLanguage);
                    // Only kept questions enter answerMap, so the reverse lookup in the OK
                    // listener covers exactly the options shown.
                    answerMap.put(securityQuestionList.get(questionIndex).getKey(), dbHelper.getTextByKey(securityQuestionList.get(questionIndex).getValue(), userLanguage));
                    if (editText.getText().toString().equalsIgnoreCase(dbHelper.getTextByKey(securityQuestionList.get(questionIndex).getValue(), userLanguage))) {
                        selectedIndex = index;
                    }
                    index++;
                }
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(dbHelper.getTextByKey(context.getResources().getString(R.string.Reg_SecurityQuestion), userLanguage));
            alertDialog.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(context, securityQuestions), selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });

            alertDialog.setPositiveButton(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_OK), userLanguage), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        editText.setText(securityQuestions[selectedIndex]);
                        // Once a question is picked, the answer field is marked mandatory
                        // regardless of the item's own required flag.
                        answerInputView.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                        // The choice is recorded per paired row, so the other row's next dialog
                        // can leave it out.
                        if (items.get(position).getPosition() == 84) {
                            questionOne = securityQuestions[selectedIndex];
                        }
                        if (items.get(position).getPosition() == 88) {
                            questionTwo = securityQuestions[selectedIndex];
                        }
                        // The question key goes into secondary and the localized question text
                        // into tertiary; on rebind the question field is restored from tertiary.
                        FormState validations = (FormState) formValues.get("" + position);
                        if (validations != null) {
                            validations.setRequired(true);
                            validations.setSecondary(answerMap.getKey(securityQuestions[selectedIndex]));
                            validations.setTertiary(securityQuestions[selectedIndex]);
                            formValues.put("" + position, validations);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.setNegativeButton(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Cancel), userLanguage), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                    dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            AlertDialog alertDialogObj = alertDialog.create();
            alertDialogObj.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter's own live map, which the listeners keep writing to, so values read
     * later reflect later edits.
     */
    public HashMap<String, Object> getFormValues() {
        return formValues;
    }

    /**
     * Returns the same list the adapter renders; the checkbox listener also writes into its items.
     */
    public ArrayList<FormState> getItems() {
        return items;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final FormViewHolder holder, final int position) {
        // The view type equals the item's count. Each case re-checks that count and returns early
        // for disabled items, which leaves those rows as inflated. Only missing resources and
        // number-format errors are caught here.
        try {
            final int viewType = holder.getItemViewType();

            switch (viewType) {
                case -1:
                    // The default layout is also wrapped in SeparatorViewHolder, so the tv_or
                    // lookup may find nothing and is null-checked.
                    if (holder instanceof SeparatorViewHolder) {
                        final SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;
                        TextView tv_or = separatorViewHolder.itemView.findViewById(R.id.tv_or);
                        if (tv_or != null) {
                            tv_or.setText(items.get(position).getText());
                        }
                    }
                    break;
                case 1:
                    if (items.get(position).getCount() == 1) {
                        if (!items.get(position).isEnabled()) {
                            break;
                        }

                        // A non-recyclable holder is never reused for another position, so the
                        // text watcher added below cannot pile up on a view shared with other
                        // rows.
                        holder.setIsRecyclable(false);
                        final EditTextViewHolder editTextViewHolder = (EditTextViewHolder) holder;
                        final FormState validations = new FormState();
                        // The items.size() > position check holds for any position the
                        // RecyclerView binds. Item positions 137, 138 and 26 are always disabled,
                        // while 149 and 16 are disabled only when formType is 4.
                        if ((items.size() > position) && (items.get(position).getPosition() == 137 || items.get(position).getPosition() == 138 || items.get(position).getPosition() == 26 ||
                                (formType == 4 && (items.get(position).getPosition() == 149 || items.get(position).getPosition() == 16)))) {
                            AppUtils.setEnabledWithAlpha(editTextViewHolder.input,false);
                        } else {
                            AppUtils.setEnabledWithAlpha(editTextViewHolder.input,true);
                        }
                        // Resets the input type first, because the holder may carry a type set by
                        // earlier configuration and the code below only overrides it for some
                        // items.
                        editTextViewHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                        editTextViewHolder.label.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                        editTextViewHolder.helpIcon.setTag(position);
                        if (items.get(position).isRequired()) {
                            editTextViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                        } else {
                            editTextViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Optional), userLanguage));
                        }

                        // Item position 11 is forced onto filter type 2, so it gets
                        // CharacterFilter(11): letters, digits, '-' and '_'. Other items use their
                        // default index, where 1 means alphanumeric, 2 means per-field characters,
                        // and anything else means a length limit only.
                        applyInputFilters(editTextViewHolder.input, items.get(position).getMaxValue(), (items.get(position).getPosition() == 11) ? 2 : items.get(position).getDefaultIndex(), items.get(position).getPosition()); // 2 selects the character filter
                        // Default index 0 means a numeric field. The DigitsKeyListener replaces
                        // the key listener so that only the ten digits can be typed.
                        if (items.get(position).getDefaultIndex() == 0) {
                            editTextViewHolder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            editTextViewHolder.input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//for allow only integer value
                        } else {
                            editTextViewHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        // setFilters replaces the whole filter array, so for positions 38 and 149
                        // the filters applied above are dropped and only the length limit remains.
                        if (items.get(position).getPosition() == 38 || items.get(position).getPosition() == 149) {
                            setMaxLength(editTextViewHolder.input, items.get(position).getMaxValue());
                            editTextViewHolder.input.setInputType(InputType.TYPE_CLASS_PHONE);
                        }

                        if (items.get(position).isSelected()) {
                            editTextViewHolder.helpIcon.setVisibility(View.VISIBLE);
                        } else {
                            editTextViewHolder.helpIcon.setVisibility(View.GONE);
                        }

                        // Item positions 18 and 115 are masked. Their text is cleared here but
                        // restored from formValues further down, before the watcher is attached.
                        if ((items.get(position).getPosition() == 18) || (items.get(position).getPosition() == 115)) {
                            editTextViewHolder.input.setTransformationMethod(new PasswordTransformationMethod());
                            editTextViewHolder.input.setText("");

                            if (items.get(position).isVisible()) {
                                setMaxLength(editTextViewHolder.input, 15);
                            }

                            // These flags go into the fresh FormState, but they are stored only if
                            // this is the row's first bind; otherwise this object is discarded.
                            validations.setIndex(items.get(position).getIndex());
                            validations.setChecked(items.get(position).isChecked());
                            validations.setReadOnly(items.get(position).isReadOnly());
                            validations.setFocusable(items.get(position).isFocusable());
                            validations.setClickable(items.get(position).isClickable());
                            validations.setVisible(items.get(position).isVisible());
                            // Rejects a whole inserted chunk if it contains any whitespace. For
                            // example, pasting "ab c" inserts nothing, while a null return keeps
                            // the source unchanged.
                            InputFilter filter = new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                    for (int i = start; i < end; i++) {
                                        if (Character.isWhitespace(source.charAt(i))) {
                                            return "";
                                        }
                                    }
                                    return null;
                                }
                            };
                            // This replaces all earlier filters, including the 15-character limit
                            // just set, so only the whitespace filter stays on these inputs.
                            editTextViewHolder.input.setFilters(new InputFilter[]{filter});
                        } else {
                            editTextViewHolder.input.setTransformationMethod(new HideReturnsTransformationMethod());
                        }

                        // Only the first bind creates the snapshot. Later binds keep the stored
                        // object, so text typed earlier survives scrolling; the item's errorText
                        // becomes the starting value.
                        if (formValues.get(position + "") == null) {
                            validations.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                            validations.setRequired(items.get(position).isRequired());
                            validations.setHint(items.get(position).getHint());
                            validations.setMinValue(items.get(position).getMinValue());
                            validations.setMaxValue(items.get(position).getMaxValue());
                            validations.setPosition(items.get(position).getPosition());
                            validations.setPlaceholder(items.get(position).getPlaceholder());
                            validations.setDefaultIndex(items.get(position).getDefaultIndex());
                            validations.setDescription(items.get(position).getDescription());
                            validations.setEditText(editTextViewHolder.input);
                            validations.setErrorText(items.get(position).getErrorText());
                            formValues.put(String.valueOf(position), validations);
                        }

                        // The tag must be set before the watcher runs, since the watcher finds its
                        // formValues key by reading the tag.
                        editTextViewHolder.input.setTag(position);
                        // The text is restored before the watcher is attached, so restoring it
                        // here does not trigger a write back into formValues.
                        editTextViewHolder.input.setText(((FormState) formValues.get(String.valueOf(position))).getErrorText());

                        // Each edit overwrites errorText in the stored snapshot with the full
                        // current text, keyed by the position in the view's tag.
                        editTextViewHolder.input.addTextChangedListener(new ViewTextWatcher(editTextViewHolder.input) {
                            @Override
                            public void afterTextChanged(Editable editable) {
                                try {
                                    int index = ( Integer ) view.getTag();
                                    FormState storedState = (FormState) formValues.get("" + index);
                                    if (storedState != null) {
                                        storedState.setErrorText(editable.toString());
                                        formValues.put("" + index, storedState);
                                    }

                                    LogUtils.debug("DynamicFormAdapter", "" + index);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Reads the position from the icon's tag and shows that item's title
                        // through showHelpText.
                        editTextViewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (Integer) v.getTag();
                                AppConstants.instance.showHelpText(context, items.get(index).getTitle());
                            }
                        });
                        // Runs last so the Done action is applied after this bind has finished
                        // changing the input type.
                        setLastItemImeOptions(position,editTextViewHolder.input);
                    }
                    break;
                case 2:
                    if (items.get(position).getCount() == 2) {
                        if (!items.get(position).isEnabled()) {
                            break;
                        }
                        final PasswordViewHolder passwordViewHolder = (PasswordViewHolder) holder;
                        final FormState validations = new FormState();
                        // The strength bar starts tinted white and is recoloured on each keystroke
                        // by the watcher below.
                        passwordViewHolder.strengthBar.getProgressDrawable().setColorFilter(
                                Color.WHITE, PorterDuff.Mode.SRC_IN);
                        passwordViewHolder.label.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                        // This length limit is replaced further down, because each later
                        // setFilters call swaps the whole array.
                        setMaxLength(passwordViewHolder.input, items.get(position).getMaxValue());
                        passwordViewHolder.input.setTag(position);
                        passwordViewHolder.helpIcon.setTag(position);
                        passwordViewHolder.showHideIcon.setTag(position);

                        if (items.get(position).isRequired()) {
                            passwordViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                        } else {
                            passwordViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Optional), userLanguage));
                        }
                        // Password rows start masked on every bind.
                        passwordViewHolder.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Same first-bind rule as text rows, with the validator flags also copied
                        // in. These flags are saved only when no snapshot exists yet.
                        if (formValues.get(position + "") == null) {
                            validations.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                            validations.setRequired(items.get(position).isRequired());
                            validations.setHint(items.get(position).getHint());
                            validations.setMinValue(items.get(position).getMinValue());
                            validations.setMaxValue(items.get(position).getMaxValue());
                            validations.setPosition(items.get(position).getPosition());
                            validations.setPlaceholder(items.get(position).getPlaceholder());
                            validations.setDefaultIndex(items.get(position).getDefaultIndex());
                            validations.setDescription(items.get(position).getDescription());
                            validations.setEditText(passwordViewHolder.input);
                            validations.setErrorText(items.get(position).getErrorText());

                            validations.setIndex(items.get(position).getIndex());
                            validations.setChecked(items.get(position).isChecked());
                            validations.setReadOnly(items.get(position).isReadOnly());
                            validations.setFocusable(items.get(position).isFocusable());
                            validations.setClickable(items.get(position).isClickable());
                            validations.setVisible(items.get(position).isVisible());

                            formValues.put(String.valueOf(position), validations);
                        }
                        passwordViewHolder.input.setText(((FormState) formValues.get(String.valueOf(position))).getErrorText());

                        // The validator is built from the item's visible, read-only, focusable,
                        // checked and clickable flags. Its isValid drives the strength meter and
                        // its getRules feeds the requirements list.
                        final PasswordValidator2 pv = new PasswordValidator2(items.get(position).isVisible(), items.get(position).isReadOnly(), items.get(position).isFocusable(), items.get(position).isChecked(), items.get(position).isClickable());

                        passwordViewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (Integer) v.getTag();
                                AppConstants.instance.showHelpText(context, items.get(index).getTitle());
                            }
                        });

                        // A true flag applies masking and a false flag applies HideReturns, which
                        // shows the characters. The flag is shared by all password rows.
                        passwordViewHolder.showHideIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (Integer) v.getTag();
                                if (!passwordVisible) {
                                    passwordVisible = true;
                                    passwordViewHolder.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                } else {
                                    passwordVisible = false;
                                    passwordViewHolder.input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                }
                            }
                        });

                        InputFilter whitespaceFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (Character.isWhitespace(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };

                        // After this call only the whitespace filter is active, unless the visible
                        // branch below replaces it.
                        passwordViewHolder.input.setFilters(new InputFilter[]{whitespaceFilter});

                        // For visible items the two calls replace each other in turn, so the final
                        // filter set is just a LengthFilter of the item's max value, and
                        // whitespace is then no longer blocked.
                        if (items.get(position).isVisible()) {
                            setMaxLength(passwordViewHolder.input, 15);
                            passwordViewHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(items.get(position).getMaxValue())});
                        }

                        passwordViewHolder.input.addTextChangedListener(new ViewTextWatcher(passwordViewHolder.input) {
                            // Updates the strength meter as the password is typed
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    // Tiers are chosen in order. Empty text resets and hides the
                                    // bar. Text that fails isValid, or valid text shorter than 8,
                                    // shows orange at 30 with the invalid message. After that, 8
                                    // to 10 characters show yellow at 60, 11 to 13 green at 90,
                                    // and 14 or more cyan at 100. For example, a valid
                                    // 12-character password shows green at 90.
                                    if (!pv.isValid(s.toString())) {
                                        if (s.length() <= 0) {
                                            passwordViewHolder.indicatorValue.setText("");
                                            SCMUtils.setProgressTint(passwordViewHolder.strengthBar, Color.WHITE);
                                            passwordViewHolder.strengthBar.setProgress(0);
                                            setProgressVisible(passwordViewHolder.strengthBar, false);
                                            return;
                                        } else
                                        {
                                            passwordViewHolder.indicatorValue.setText(
                                                    dbHelper.getTextByKey("ML_Msg_Invalid_Password", userLanguage));
                                            SCMUtils.setProgressTint(passwordViewHolder.strengthBar, ContextCompat.getColor(context, R.color.Orange));
                                            passwordViewHolder.strengthBar.setProgress(30);
                                            setProgressVisible(passwordViewHolder.strengthBar, true);
                                            return;
                                        }
                                    } else if (!(s.length() >= 8)) {
                                        SCMUtils.setProgressTint(passwordViewHolder.strengthBar, ContextCompat.getColor(context, R.color.Orange));
                                        passwordViewHolder.indicatorValue.setText(
                                                dbHelper.getTextByKey("ML_Msg_Invalid_Password", userLanguage));
                                        passwordViewHolder.strengthBar.setProgress(30);
                                        setProgressVisible(passwordViewHolder.strengthBar, true);
                                        return;
                                    }
                                    if (s.length() >= 8 && s.length() <= 10) {
                                        SCMUtils.setProgressTint(passwordViewHolder.strengthBar, Color.YELLOW);
                                        passwordViewHolder.indicatorValue.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_Reasonable", userLanguage));
                                        passwordViewHolder.strengthBar.setProgress(60);
                                        setProgressVisible(passwordViewHolder.strengthBar, true);
                                    } else if (s.length() >= 11 && s.length() <= 13) {
                                        SCMUtils.setProgressTint(passwordViewHolder.strengthBar, Color.GREEN);
                                        passwordViewHolder.indicatorValue.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_Strong", userLanguage));
                                        passwordViewHolder.strengthBar.setProgress(90);
                                        setProgressVisible(passwordViewHolder.strengthBar, true);
                                    } else if (s.length() >= 14) {
                                        SCMUtils.setProgressTint(passwordViewHolder.strengthBar, ContextCompat.getColor(context, R.color.cyan));
                                        passwordViewHolder.indicatorValue.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_VeryStrong", userLanguage));
                                        passwordViewHolder.strengthBar.setProgress(100);
                                        setProgressVisible(passwordViewHolder.strengthBar, true);
                                    }
                                }catch (Resources.NotFoundException e){
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Stores the full password text as the snapshot's value, then
                                // re-filters the requirements list against that same text.
                                try {
                                    int index = ( Integer ) view.getTag();
                                    FormState storedState = (FormState) formValues.get("" + index);
                                    if (storedState != null) {
                                        LogUtils.error("DynamicFormAdapter", "password saved");
                                        storedState.setErrorText(passwordViewHolder.input.getText().toString());
                                        formValues.put("" + index, storedState);
                                    }
                                    LogUtils.debug("DynamicFormAdapter", "" + index);

                                    PasswordValidator.filterAdapter(passwordViewHolder.requirementsList, passwordViewHolder.input.getText().toString());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        setLastItemImeOptions(position, passwordViewHolder.input);
                        // On focus, the requirements popup is filtered against the stored text, so
                        // it matches what was typed before a rebind. On blur, the popup and the
                        // strength bar are hidden. This listener uses the captured position rather
                        // than the tag.
                        passwordViewHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    FormState storedState = (FormState) formValues.get("" + position);
                                    if (storedState != null) {
                                        PasswordValidator.filterAdapter(passwordViewHolder.requirementsList, storedState.getErrorText());
                                    }
                                    passwordViewHolder.popupLayout.setVisibility(View.VISIBLE);
                                } else {
                                    passwordViewHolder.popupLayout.setVisibility(View.GONE);
                                    passwordViewHolder.strengthBar.setVisibility(View.GONE);
                                }
                            }
                        });

                        passwordViewHolder.requirementsText.setText(passwordIndicatorText);
                        // The adapter-wide rule strings are shown together with the rules the
                        // row's validator reports.
                        PasswordValidator.showPasswordRules(context, passwordViewHolder.requirementsList, passwordRules,pv.getRules());
                    }
                    break;
                case 3:
                    // This row type only sets the checkbox caption and stores nothing in
                    // formValues, so its state is not part of getFormValues.
                    if (items.get(position).getCount() == 3) {

                        if (!items.get(position).isEnabled()) {
                            break;
                        }
                        final CheckBoxTextViewHolder checkBoxTextViewHolder = (CheckBoxTextViewHolder) holder;
                        checkBoxTextViewHolder.checkBox.setText(dbHelper.getTextByKey((items.get(position).getHint()), userLanguage));
                    }
                    break;
                case 13:
                    if (items.get(position).getCount() == 13) {

                        if (!items.get(position).isEnabled()) {
                            break;
                        }
                        final CheckBoxViewHolder checkBoxViewHolder = (CheckBoxViewHolder) holder;
                        final FormState validations = new FormState();
                        checkBoxViewHolder.checkBox.setTag(position);
                        if (items.get(position).getPosition() == 62) {
                            checkBoxViewHolder.checkBox.setText(dbHelper.getTextByKey(context.getString(R.string.Common_IAgree), userLanguage));
                            checkBoxViewHolder.label.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                        } else {
                            checkBoxViewHolder.checkBox.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                            checkBoxViewHolder.label.setText("");
                        }
                        // The previous listener is detached before setChecked, so on rebind the
                        // restored state does not fire a listener bound to another position.
                        checkBoxViewHolder.checkBox.setOnCheckedChangeListener(null);
                        checkBoxViewHolder.checkBox.setChecked(items.get(position).isExpanded());

                        // For this row the snapshot's errorText is always "1", while the checked
                        // state lives in its expanded flag.
                        if (formValues.get(position + "") == null) {
                            validations.setCount(items.get(position).getCount());
                            validations.setRequired(items.get(position).isRequired());
                            validations.setExpanded(items.get(position).isExpanded());
                            validations.setErrorText("1");
                            validations.setHint(items.get(position).getHint());
                            validations.setDescription(items.get(position).getDescription());
                            formValues.put(String.valueOf(position), validations);
                        }

                        checkBoxViewHolder.label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showInfoPopup(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage), items.get(position).getTooltip());
                            }
                        });
                        // Writes the new state into both the snapshot and the item. Rebinding
                        // reads the item's isExpanded, so the box keeps its state after scrolling.
                        checkBoxViewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                                                                   @Override
                                                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                                                       int index = (Integer) buttonView.getTag();
                                                                                       if (buttonView.isChecked()) {
                                                                                           FormState validations = (FormState) formValues.get("" + index);
                                                                                           if (validations != null) {
                                                                                               validations.setExpanded(true);
                                                                                               formValues.put("" + index, validations);
                                                                                               items.get(position).setExpanded(true);
                                                                                           }
                                                                                       } else {
                                                                                           FormState validations = (FormState) formValues.get("" + index);
                                                                                           if (validations != null) {
                                                                                               validations.setExpanded(false);
                                                                                               formValues.put("" + index, validations);
                                                                                               items.get(position).setExpanded(false);
                                                                                           }
                                                                                       }
                                                                                   }
                                                                               }
                        );

                    }
                    break;
                case 14:
                    if (items.get(position).getCount() == 14) {

                        if (!items.get(position).isEnabled()) {
                            break;
                        }
                        final QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
                        final FormState validations = new FormState();
                        // The question field and the answer field share the item's mandatory or
                        // optional hint.
                        if (items.get(position).isRequired()) {
                            questionViewHolder.singleLineInput.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                            questionViewHolder.answerInput.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                        } else {
                            questionViewHolder.singleLineInput.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Optional), userLanguage));
                            questionViewHolder.answerInput.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Optional), userLanguage));
                        }

                        questionViewHolder.answerInput.setTag(position);
                        // The answer always uses the per-field character filter keyed by the item
                        // position. For positions 84 and 88 that allows letters, digits and the
                        // punctuation listed in CharacterFilter.
                        applyInputFilters(questionViewHolder.answerInput, items.get(position).getMaxValue(), 2, items.get(position).getPosition()); // 2 selects the character filter
                        questionViewHolder.label.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                        questionViewHolder.answerLabel.setText(dbHelper.getTextByKey(items.get(position).getValue(), userLanguage));

                        // On first bind the snapshot also carries value, secondary and tertiary,
                        // so a preset question key and text survive until the dialog replaces
                        // them.
                        if (formValues.get(position + "") == null) {
                            validations.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                            validations.setRequired(items.get(position).isRequired());
                            validations.setHint(items.get(position).getHint());
                            validations.setMinValue(items.get(position).getMinValue());
                            validations.setPosition(items.get(position).getPosition());
                            validations.setPlaceholder(items.get(position).getPlaceholder());
                            validations.setSelectedText(items.get(position).getSelectedText());
                            validations.setErrorText(items.get(position).getErrorText());
                            validations.setValue(items.get(position).getValue());
                            validations.setDescription(items.get(position).getDescription());
                            validations.setSecondary(items.get(position).getSecondary());
                            validations.setTertiary(items.get(position).getTertiary());
                            validations.setEditText(questionViewHolder.answerInput);
                            formValues.put(String.valueOf(position), validations);
                        }

                        // The answer is restored from errorText and the question from tertiary,
                        // the two slots the watcher and the dialog write to.
                        questionViewHolder.answerInput.setText(((FormState) formValues.get(String.valueOf(position))).getErrorText());
                        questionViewHolder.singleLineInput.setText(((FormState) formValues.get(String.valueOf(position))).getTertiary());

                        questionViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The keyboard is hidden before the dialog opens. The excluded
                                // question is the one chosen on the paired row, and it stays ""
                                // for any other position, so nothing is excluded there.
                                AppConstants.instance.hideKeyboard((Activity) context);
                                String excludeQuestion = "";
                                if (items.get(position).getPosition() == 84) {
                                    excludeQuestion = questionTwo;
                                }
                                if (items.get(position).getPosition() == 88) {
                                    excludeQuestion = questionOne;
                                }
                                showSecurityQuestionDialog(questionViewHolder.singleLineInput, excludeQuestion, position, questionViewHolder.answerInput);
                            }
                        });

                        // Only the answer is watched; the question field changes only through the
                        // dialog's OK listener.
                        questionViewHolder.answerInput.addTextChangedListener(new ViewTextWatcher(questionViewHolder.answerInput) {
                            @Override
                            public void afterTextChanged(Editable editable) {
                                try {
                                    int index = (Integer) view.getTag();
                                    FormState storedState = (FormState) formValues.get("" + index);
                                    if (storedState != null) {
                                        storedState.setErrorText(editable.toString());
                                        formValues.put("" + index, storedState);
                                    }
                                    LogUtils.debug("DynamicFormAdapter", "" + index);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Both inputs of a final question row get the Done action.
                        setLastItemImeOptions(position,questionViewHolder.answerInput,questionViewHolder.singleLineInput);
                    }
                    break;
                case 16:
                    if (items.get(position).getCount() == 16) {

                        if (!items.get(position).isEnabled()) {
                            break;
                        }
                        final SpinnerTextViewHolder spinnerTextViewHolder = (SpinnerTextViewHolder) holder;
                        final FormState validations = new FormState();
                        // The contact-type field takes its hint from the item's required flag; its
                        // value is set only through the dialog.
                        if (items.get(position).isRequired()) {
                            spinnerTextViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Mandatory), userLanguage));
                        } else {
                            spinnerTextViewHolder.input.setHint(dbHelper.getTextByKey(context.getResources().getString(R.string.Common_Optional), userLanguage));
                        }

                        spinnerTextViewHolder.label.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                        // The first-bind snapshot gives the dialog's OK listener a FormState to
                        // write the chosen code into.
                        if (formValues.get(position + "") == null) {
                            validations.setText(dbHelper.getTextByKey(items.get(position).getHint(), userLanguage));
                            validations.setRequired(items.get(position).isRequired());
                            validations.setHint(items.get(position).getHint());
                            validations.setPosition(items.get(position).getPosition());
                            validations.setPlaceholder(items.get(position).getPlaceholder());
                            validations.setErrorText(items.get(position).getErrorText());
                            validations.setDescription(items.get(position).getDescription());
                            formValues.put(String.valueOf(position), validations);
                        }

                        spinnerTextViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This cast requires the adapter to be hosted by
                                // Registration_Screen whenever a contact-type row is tapped.
                                AppConstants.instance.hideKeyboard((Registration_Screen) context);
                                showContactTypeDialog(spinnerTextViewHolder.input, position);
                            }
                        });
                        setLastItemImeOptions(position, spinnerTextViewHolder.input);
                    }
                    break;
                case 20:
                    // The type check matters because only type 20 gets a LabelViewHolder; the
                    // label may be null if the layout lacks tv_label.
                    if (holder instanceof LabelViewHolder) {
                        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                        if (labelViewHolder.label != null) {
                            labelViewHolder.label.setText(items.get(position).getText());
                        }
                    }
                    break;
                default:
                    // Unknown types were inflated with the default layout, so this only logs the
                    // count.
                    Log.e("" + items.get(position).getCount(), "Type not found");
                    break;
            }
        }
        catch(Resources.NotFoundException | NumberFormatException e){
            e.printStackTrace();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // create a new view
        FormViewHolder vh;

        // Types -1, 1, 2, 3, 13, 14, 16 and 20 each get a dedicated layout. Any other count still
        // gets a holder, the default layout wrapped as a separator, so every item value produces a
        // row.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case -1:
                View separatorView = inflater.inflate(R.layout.listview_or_separator, parent, false);
                vh = new SeparatorViewHolder(separatorView);
                break;
            case 1:
                //create a new view
                View editTextView = inflater.inflate(
                        R.layout.listview_text_edittext_dynamic, parent, false);
                vh = new EditTextViewHolder(editTextView);
                break;

            case 2:
                View passwordView = inflater.inflate(
                        R.layout.listview_text_edittext_progressbar_dynamic, parent, false);
                vh = new PasswordViewHolder(passwordView);
                break;
            case 3:
                View checkBoxView = inflater.inflate(R.layout.listview_text_checkbox_dynamic, parent, false);
                vh = new CheckBoxTextViewHolder(checkBoxView);
                break;

            case 13:
                View checkBoxTextView = inflater.inflate(R.layout.listview_checkbox_textview_dynamic, parent, false);
                vh = new CheckBoxViewHolder(checkBoxTextView);
                break;
            case 16:
                View contactTypeDialogView = inflater.inflate(R.layout.listview_text_spineer_dynamic, parent, false);
                vh = new SpinnerTextViewHolder(contactTypeDialogView);
                break;
            case 14:
                View securityQuestionView = inflater.inflate(R.layout.listview_text_spinner_edittext_dynamic, parent, false);
                vh = new QuestionViewHolder(securityQuestionView);
                break;
            case 20:
                View staticLabelView = inflater.inflate(R.layout.listview_static_label, parent, false);
                vh = new LabelViewHolder(staticLabelView);
                break;
            default:
                 View simpleTextView = inflater.inflate(R.layout.listview_default_dynamic, parent, false);
                 vh = new SeparatorViewHolder(simpleTextView);
                break;
        }

        return vh;
    }

    /**
     * The count field doubles as the view type, so an item's count decides both its layout here
     * and its branch in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getCount();
    }


    /**
     * Writes into the stored snapshot once the row has been bound. Before that, it writes into the
     * item, whose errorText the first bind copies into the new snapshot. The visible EditText is
     * not touched; it shows the value only on the next bind.
     */
    public void updateFormValue(int position, String value) {
        FormState storedState = (FormState) formValues.get("" + position);
        if (storedState != null) {
            storedState.setErrorText(value);
            formValues.put("" + position, storedState);
        } else {
            items.get(position).setErrorText(value);
        }
    }



    public void focusEditText(EditText editText) {
        editText.requestFocus();
    }

    /**
     * Read only in the text-row branch of onBindViewHolder, so rows already bound keep their
     * enabled state until they are rebound.
     */
    public void setFormType(int formType) {
        this.formType = formType;
    }

    public static class FormViewHolder extends RecyclerView.ViewHolder {

        public FormViewHolder(View v) {
            super(v);
        }
    }

    /**
     * label may be null when the inflated layout has no tv_label view, which is why the bind
     * checks it.
     */
    public static class LabelViewHolder extends FormViewHolder {
        private TextView label;

        public LabelViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_label);
        }
    }

    /**
     * Also used for unknown view types, so it wraps both the separator layout and the default
     * layout.
     */
    public static class SeparatorViewHolder extends FormViewHolder {

        public SeparatorViewHolder(View v) {
            super(v);
        }
    }
    /**
     * The help icon is shown only for items whose selected flag is set, and its tag carries the
     * position used to look up the help title.
     */
    public static class EditTextViewHolder extends FormViewHolder {
        public TextView label;
        public EditText input;
        TextAwesome helpIcon;

        public EditTextViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_textview_dynamic);
            input = v.findViewById(R.id.et_edittext_dynamic);
            helpIcon = v.findViewById(R.id.iv_helpicon);
        }
    }

    /**
     * Used for view type 13, where the label can open an info popup and the checked state maps to
     * the item's expanded flag.
     */
    public static class CheckBoxViewHolder extends FormViewHolder {

        private CheckBox checkBox;
        private TextView label;


        public CheckBoxViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_check);
            label = v.findViewById(R.id.tv_dynamic);
        }
    }

    /**
     * Used for view type 3; only its checkbox caption is set during binding.
     */
    public static class CheckBoxTextViewHolder extends FormViewHolder {

        private TextView label;
        private CheckBox checkBox;


        public CheckBoxTextViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_textview_dynamic);
            checkBox = v.findViewById(R.id.cb_check);
        }
    }

    /**
     * Holds the pieces of the password row: input, show/hide and help icons, strength bar with its
     * text, and the requirements popup with its list and heading.
     */
    public static class PasswordViewHolder extends FormViewHolder {

        private TextView label, helpIcon, indicatorValue, showHideIcon;
        private EditText input;
        private ProgressBar strengthBar;
        private RelativeLayout popupLayout = null;
        private NonScrollListView requirementsList = null;
        private TextView requirementsText = null;

        public PasswordViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_textview_dynamic);
            helpIcon = (TextView) v.findViewById(R.id.iv_helpicon);
            indicatorValue = v.findViewById(R.id.tv_password_indiactor_value);
            showHideIcon = v.findViewById(R.id.iv_password_showhide);
            input = v.findViewById(R.id.et_edittext_dynamic);
            strengthBar = v.findViewById(R.id.pb_password_indiactor);
            popupLayout = v.findViewById(R.id.rlPopUpWidowLayout);
            requirementsList = v.findViewById(R.id.nonScrollListView);
            requirementsText = v.findViewById(R.id.txtPasswordMeetRequirement);
        }
    }

    /**
     * The whole rootLayout is the tap target that opens the contact-type dialog, and input shows
     * the chosen message.
     */
    public static class SpinnerTextViewHolder extends FormViewHolder {

        private TextView label;
        private EditText input;
        private RelativeLayout rootLayout;


        public SpinnerTextViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_textview_dynamic);
            input = v.findViewById(R.id.et_single_line);
            rootLayout = v.findViewById(R.id.rel_dynamic);
        }
    }

    /**
     * singleLineInput shows the chosen question, answerInput holds the typed answer, and a tap on
     * rootLayout opens the question dialog.
     */
    public static class QuestionViewHolder extends FormViewHolder {

        private TextView label, answerLabel;
        private EditText singleLineInput, answerInput;
        private RelativeLayout rootLayout;


        public QuestionViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rel_dynamic);
            label = v.findViewById(R.id.tv_textview_dynamic);
            answerLabel = v.findViewById(R.id.tv_answer_textview_dynamic);
            singleLineInput = v.findViewById(R.id.et_single_line);
            answerInput = v.findViewById(R.id.et_answer_line);
        }
    }

    /**
     * Only clears the current focus, and only when isVisible is false; passing true does nothing.
     */
    public void hideKeyboard(boolean isVisible) {
        if (!isVisible) {
            clearCurrentFocus();
        }
    }

    /**
     * setFilters replaces every filter on the view, so any character or whitespace filter set
     * before this call is removed.
     */
    void setMaxLength(EditText editText, int loginMaxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(loginMaxLength)});
    }

    /**
     * Keeps letters and digits, keeps whitespace only when the insertion offset is not 0, and
     * drops everything else. Returning null accepts the source unchanged, while a returned string
     * replaces it.
     */
    public class AlphanumericFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (Character.isLetterOrDigit(currentChar)) {
                    builder.append(currentChar);
                } else if (Character.isWhitespace(source.charAt(i))) {
                    // dstart is where the chunk lands, so a leading space is blocked. Pasting "a
                    // b" at offset 0 also loses its space, giving "ab".
                    if (dstart != 0) {
                        builder.append(currentChar);
                    }
                }
            }
            // Equal lengths mean nothing was removed. For example, typing "a-b" mid-field builds
            // "ab", which has length 2 against 3, so "ab" is inserted instead.
            boolean isAlphaNumeric = builder.length() == end - start;
            if (isAlphaNumeric) {
                return null;
            } else {
                return builder.toString();
            }
        }
    }


    /**
     * filterType is the item position passed by applyInputFilters, so each position case below
     * defines the characters that field accepts.
     */
    public class CharacterFilter implements InputFilter {

        int filterType;

        public CharacterFilter(int filterType) {
            this.filterType = filterType;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                switch (filterType) {
                    case 84:
                    case 88:

                        // Positions 84 and 88 accept letters, digits and the listed punctuation.
                        // Spaces are not in the list and are handled by the whitespace check after
                        // the switch.
                        if (Character.isLetterOrDigit(currentChar) || (currentChar == '!' || currentChar == '#' || currentChar == '$' || currentChar == '%' || currentChar == '&' || currentChar == '*'
                                || currentChar == '+' || currentChar == '-' || currentChar == '/' || currentChar == '=' || currentChar == '?' || currentChar == '^' || currentChar == '_'
                                || currentChar == '`' || currentChar == '{' || currentChar == '|' || currentChar == '}' || currentChar == '~' || currentChar == '.' || currentChar == '\''
                                || currentChar == '@' || currentChar == '\\')) {
                            // Character.isLetterOrDigit is true for the Greek letter pi, so this
                            // explicit test is what keeps it out; the same test recurs in each
                            // case.
                            if (currentChar != 'π') {
                                builder.append(currentChar);
                            }
                        }
                        break;
                    // Position 27 accepts letters, digits and '-' only.
                    case 27:
                        if (Character.isLetterOrDigit(currentChar) || (currentChar == '-')) {
                            if (currentChar != 'π') {
                                builder.append(currentChar);
                            }
                        }
                        break;

                    // Position 30 accepts letters, digits and - # / ( ) , & and '.'.
                    case 30: {
                        if (Character.isLetterOrDigit(currentChar) || (currentChar == '-' || currentChar == '#' || currentChar == '/' || currentChar == '(' || currentChar == ')' || currentChar == ',' || currentChar == '&' || currentChar == '.')) {
                            if (currentChar != 'π') {
                                builder.append(currentChar);
                            }
                        }
                    }
                    break;
                    case 4:
                    case 11:
                    case 31:
                    case 95:
                        // Position 95 has its own set: letters, digits and @ # $ % * ! _ - . &.
                        if (filterType == 95) {
                            if (Character.isLetterOrDigit(currentChar)
                                    || (currentChar == '@' || currentChar == '#' || currentChar == '$' || currentChar == '%' || currentChar == '*' || currentChar == '!' || currentChar == '_' || currentChar == '-' || currentChar == '.' || currentChar == '&')
                                    ) {
                                if (currentChar != 'π') {
                                    builder.append(currentChar);
                                }
                            }
                        }
                        // Alphanumeric plus '-', '/' (except type 11) and '_' (type 11 only)
                        else if (Character.isLetterOrDigit(currentChar) || (((filterType != 11) && currentChar == '/') || (currentChar == '-') || ((filterType == 11) && (currentChar == '_')))) {
                            if (currentChar != 'π') {
                                builder.append(currentChar);
                            }
                        }
                        break;
                    default:
                        builder.append(currentChar);
                        continue;

                }

                // This check runs for every filterType except the default branch, which has
                // already appended the character and skips it, so a space is appended only once.
                if (Character.isWhitespace(source.charAt(i))) {
                    if (dstart != 0) {
                        builder.append(currentChar);
                    }
                }
            }
            // When the kept length equals the chunk length nothing was dropped, so null accepts
            // the source as typed and keeps any spans it carries.
            boolean isCharacterFilter = builder.length() == end - start;
            if (isCharacterFilter) {
                return null;
            } else {
                return builder.toString();
            }
        }
    }

    /**
     * The length filter comes first. For example, maxLength 20 with type 2 and position 27 yields
     * a 20-character limit plus letters, digits and '-'. Any type other than 1 or 2, including 0,
     * gets the length limit alone.
     */
    void applyInputFilters(EditText editText, int maxLength, int type, int position) {
        if (type == 1) {// length limit plus alphanumeric filter
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new AlphanumericFilter()});
        } else if (type == 2) {// length limit plus per-field character filter
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new CharacterFilter(position)});
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * One row per item; disabled items still occupy a row and are simply left unconfigured.
     */
    @Override
    public int getItemCount() {
        return (items.size());
    }
}
