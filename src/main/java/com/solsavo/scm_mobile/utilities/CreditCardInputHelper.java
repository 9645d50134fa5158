/*
 * Formats and checks a card number as it is typed into an EditText, and reports brand and validity
 * back to a subclass. The constructor captures the number field, an optional brand label and an
 * optional CVV field, plus the helpers that look up localized dialog text. addCardNumberWatcher
 * then attaches one TextWatcher that drives everything. On each edit, onTextChanged finds the
 * brand from the leading digits via checkCardType, which resizes both fields' length filters, and
 * runs a checksum near the end of the number. afterTextChanged inserts or removes the space after
 * every four digits and repositions the cursor, and any rejection shows a non-cancelable dialog
 * whose OK button empties the field.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CardValidator;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;

/**
 * Subclasses supply the two callbacks, which the watcher calls from inside the text-change
 * handling of the number field.
 */
public abstract class CreditCardInputHelper {
    /**
     * Receives the result of CardValidator.brandName for the current digits, either when a number
     * reaches one of the checked positions or when more than 14 characters arrive in one edit.
     */
    public abstract void onCardTypeChanged(String title);

    /**
     * Can fire true and then false for a single keystroke: the flag is first raised at the checked
     * positions and lowered again if the checksum fails.
     */
    public abstract void onCardValidityChanged(boolean isValid);

    private EditText cardNumberField;
    private TextView cardTypeLabel;
    private EditText cvvField;
    /**
     * Scratch holder: each branch of checkCardType builds a filter for the number field, applies
     * it, then reuses this reference for the CVV filter, so afterwards it holds the CVV filter.
     */
    InputFilter lengthFilter = null;
    private Context context;
    GlobalAccess globalAccess;
    AppPreferences settings;
    String language;
    ScmDBHelper dbHelper = null;
    /**
     * Length of the text after the previous afterTextChanged pass; a new length smaller than this
     * marks the edit as a deletion.
     */
    int previousLength = 0;
    /**
     * Last brand name passed to onCardTypeChanged.
     */
    private String cardTypeName = "";
    /**
     * Mirrors the last value passed to onCardValidityChanged.
     */
    private boolean cardValid= false;
    /**
     * Start index of the last edit that replaced at most one character, used to restore the cursor
     * after a separator is trimmed.
     */
    int lastStart = 0;



    /**
     * The label and CVV field may be null here; addCardNumberWatcher substitutes detached views
     * for them before the watcher can touch them.
     */
    public CreditCardInputHelper(Context context, EditText cardNumberField, TextView cardTypeLabel, EditText cvvField ) {
        this.cardNumberField = cardNumberField;
        this.cardTypeLabel = cardTypeLabel;
        this.cvvField = cvvField;
        this.context = context;
        // The application object must be a GlobalAccess, or this cast throws ClassCastException
        // during construction.
        this.globalAccess = (GlobalAccess) context.getApplicationContext();
        this.settings = AppPreferences.getInstance(context);
        this.dbHelper = ScmDBHelper.getInstance(context);
        // Read once, so a language change after construction does not reach the dialogs built by
        // this instance.
        this.language = settings.getString(AppConstants.keys.getLanguageKey());
    }


    /**
     * The prefixes tested for these entries do not overlap, so at most one branch can match a
     * given number.
     */
    private static final String[] cardTypes = {"VISA", "MASTER", "DISCOVER", "AMEX"};
    private static final String[] basicCardTypes = {"VISA", "MASTER"};

    /**
     * Finds the brand from the leading digits with whitespace removed and tightens the two fields'
     * maximum lengths to suit it; the result is true only when a listed brand matched. Option 1
     * sizes the number field for the spaced text, option 2 applies its own lower limits, and any
     * other option changes nothing and returns false. The field must hold at least four digits,
     * otherwise the substring calls throw StringIndexOutOfBoundsException.
     */
    private boolean checkCardType(int option) {

        // Spaces inserted by afterTextChanged are stripped first, so "4111 1" yields the prefixes
        // "4", "41" and "4111".
        String strCardNumber = cardNumberField.getText().toString().replaceAll("\\s+", "");
        String first_1_digit = strCardNumber.substring(0, 1);
        String first_2_digit = strCardNumber.substring(0, 2);
        String first_4_digit = strCardNumber.substring(0, 4);
        boolean isInvalid = false;

        switch (option){
            case 1: {
                cardTypeCheck:
                for (int i = 0; i < cardTypes.length; i++) {
                    if (cardTypes[i].equalsIgnoreCase("VISA")) {
                        if (first_1_digit.equals("4")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : visa so 16 digits");
                            // The limit counts spaces too: 19 digits in groups of four need four
                            // separators, giving 23 characters.
                            lengthFilter = new InputFilter.LengthFilter(23);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_visa));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (cardTypes[i].equalsIgnoreCase("MASTER")) {
                        // Both sides have equal lengths, so string comparison orders them like
                        // numbers: "53" falls within "51".."55" and "2500" within "2221".."2720",
                        // while "56" or "2721" do not.
                        if ((first_2_digit.compareTo("51") >= 0 && first_2_digit.compareTo("55") <= 0)
                                || (first_4_digit.compareTo("2221") >= 0 && first_4_digit.compareTo("2720") <= 0)) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : mastercard so 16 digits");
                            // 20 characters fit 16 digits, three inner spaces and the space
                            // afterTextChanged appends when the text reaches 19.
                            lengthFilter = new InputFilter.LengthFilter(20);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_mastercard));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (cardTypes[i].equalsIgnoreCase("DISCOVER")) {
                        if (first_2_digit.equals("65") || first_4_digit.equals("6011")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : Discover, so 16 digits");
                            lengthFilter = new InputFilter.LengthFilter(20);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_discover));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (cardTypes[i].equalsIgnoreCase("AMEX")) {
                        if (first_2_digit.equals("34") || first_2_digit.equals("37")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : American express, so 15 digits");
                            // 18 characters hold 15 digits with three separating spaces; the CVV
                            // field is the only one widened to 4 here.
                            lengthFilter = new InputFilter.LengthFilter(18);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(4);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_amex));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else {
                        lengthFilter = new InputFilter.LengthFilter(19);
                        cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                        lengthFilter = new InputFilter.LengthFilter(3);
                        cvvField.setFilters(new InputFilter[]{lengthFilter});
                    }
                }
                break;
            }
            // Only the entries of basicCardTypes are tested, so any prefix other than the VISA and
            // MASTER ones returns false without touching the filters.
            case 2: {
                cardTypeCheck:
                for (int i = 0; i < basicCardTypes.length; i++) {
                    if (basicCardTypes[i].equalsIgnoreCase("VISA")) {
                        if (first_1_digit.equals("4")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : visa so 16 digits");
                            lengthFilter = new InputFilter.LengthFilter(19);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_visa));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (basicCardTypes[i].equalsIgnoreCase("MASTER")) {
                        if ((first_2_digit.compareTo("51") >= 0 && first_2_digit.compareTo("55") <= 0)
                                || (first_4_digit.compareTo("2221") >= 0 && first_4_digit.compareTo("2720") <= 0)) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : mastercard so 16 digits");
                            lengthFilter = new InputFilter.LengthFilter(16);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_mastercard));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (basicCardTypes[i].equalsIgnoreCase("DISCOVER")) {
                        if (first_2_digit.equals("65") || first_4_digit.equals("6011")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : Discover, so 16 digits");
                            lengthFilter = new InputFilter.LengthFilter(16);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(3);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_discover));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else if (basicCardTypes[i].equalsIgnoreCase("AMEX")) {
                        if (first_2_digit.equals("34") || first_2_digit.equals("37")) {
                            LogUtils.debug("CreditCardNumberTextChangeListener", "card type : American express, so 15 digits");
                            lengthFilter = new InputFilter.LengthFilter(15);
                            cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                            lengthFilter = new InputFilter.LengthFilter(4);
                            cvvField.setFilters(new InputFilter[]{lengthFilter});

                            cardTypeLabel.setVisibility(View.VISIBLE);
                            cardTypeLabel.setText(this.context.getResources().getString(R.string.scm_cc_amex));
                            isInvalid = true;
                            break cardTypeCheck;
                        }
                    } else {
                        lengthFilter = new InputFilter.LengthFilter(16);
                        cardNumberField.setFilters(new InputFilter[]{lengthFilter});
                        lengthFilter = new InputFilter.LengthFilter(3);
                        cvvField.setFilters(new InputFilter[]{lengthFilter});
                    }
                }
                break;
            }
        }
        LogUtils.debug("CreditCardNumberTextChangeListener", "card is supported: "+isInvalid);
           return  isInvalid;

    }

    /**
     * Call once after construction; each call attaches another watcher, so repeated calls would
     * run every check and spacing step more than once per edit.
     */
    public void addCardNumberWatcher() {

        // Detached placeholders let the watcher update label visibility and CVV filters
        // unconditionally when the caller has no such views.
        if (cardTypeLabel == null)
            cardTypeLabel = new TextView(context);
        if (cvvField == null)
            cvvField = new EditText(context);
        cardNumberField.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {

            }

            @Override

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any exception thrown below is printed and ends the handling of that edit;
                // afterTextChanged still runs afterwards.
                try {
                    LogUtils.debug("CreditCardNumberTextChangeListener", "start : " + start);
                    LogUtils.debug("CreditCardNumberTextChangeListener", "before : " + before);
                    LogUtils.debug("CreditCardNumberTextChangeListener", "count : " + count);
                    // Edits that replaced at most one character update lastStart; replacing a
                    // longer selection keeps the earlier value.
                    if (before <= 1) {
                        lastStart = start;
                    }
                    // An edit at index 0 that inserts nothing, such as emptying the field, hides
                    // the label and restores its generic text.
                    if (count == 0 && start == 0) {
                        cardTypeLabel.setVisibility(View.GONE);
                        cardTypeLabel.setText(context.getResources().getString(R.string.scm_credit_card));

                    }else if (count == 1 && start == 3 ) {
                        // Typing at index 3 gives the first point where four digits exist. A match
                        // sets the label and length limits; no match shows the mismatch dialog,
                        // and OK empties the field.
                        if(!checkCardType(1)){
                            if ( start == 3) {
                                AlertDialog.Builder b = new AlertDialog.Builder(context);
                                b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                                AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.MyAccount_CreditCard_Mismatch), language))
                                        .setCancelable(false);
                                da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                cardNumberField.setText("");
                                            }
                                        }
                                ).create().show();
                            }
                        }
                    }
                    // With a space after every four digits, index 17 holds the 15th digit, 18 the
                    // 16th, 20 the 17th and 22 the 19th, so these are lengths at which a number
                    // may be complete. cardValid is raised first and only lowered below when a
                    // checksum fails.
                    if ((count == 1 && (start == (17) || start == (18) || start == (19) || start == (20) || start == (22)))) {
                        cardValid = true;
                        onCardValidityChanged(cardValid);

                        // The full text is read from the field, since onTextChanged runs after the
                        // change has been applied.
                        String creditCard = "";
                        if (!cardNumberField.getText().toString().isEmpty())
                            creditCard = "" + cardNumberField.getText().toString();

                        // Codes of -2 and below skip both the brand callback and all checksum
                        // branches.
                        if (CardValidator.cardType(creditCard.replaceAll("\\s+", "")) > -2) {
                            cardTypeName = CardValidator.brandName(CardValidator.cardType(creditCard.replaceAll("\\s+",
                                    "")));
                               onCardTypeChanged(cardTypeName);

                            LogUtils.debug("CreditCardNumberTextChangeListener", "and the Card Type is " + CardValidator.brandName(CardValidator.cardType(creditCard.replaceAll("\\s+",
                                    ""))));
                            LogUtils.debug("CreditCardNumberTextChangeListener", "The card number is " + ((CardValidator.luhnCheck(creditCard.replaceAll("\\s+",
                                    "")) ? " good." : " bad.")));


                            // Each type code is checked only at its own positions: code 2 at 17 or
                            // 18, code 0 at 18, 19 or 22, code 1 at 18 or 19. Any other code from
                            // 0 to 3, or a listed code at another position, falls to the last
                            // branch.
                            if (CardValidator.cardType(creditCard.replaceAll("\\s+", "")) == 2 && (start == 17 || start == 18)) {
                                // A failed checksum lowers the flag, notifies the subclass and
                                // shows the invalid-number dialog; the field is cleared only when
                                // OK is pressed.
                                if (!CardValidator.luhnCheck(creditCard.replaceAll("\\s+", ""))) {
                                    LogUtils.debug("CreditCardNumberTextChangeListener", "Amex card is invalid");
                                    cardValid = false;
                                    onCardValidityChanged(cardValid);

                                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                                    b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                                    AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.Common_ErrMsg_Invalid_CardNumber), language))
                                            .setCancelable(false);
                                    da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    cardNumberField.setText("");
                                                }
                                            }
                                    ).create().show();
                                }
                            } else if (CardValidator.cardType(creditCard.replaceAll("\\s+", "")) == 0 && (start == 18 || start == 19 || start == 22)) {
                                if (!CardValidator.luhnCheck(creditCard.replaceAll("\\s+", ""))) {
                                    LogUtils.debug("CreditCardNumberTextChangeListener", "Visa card is invalid");
                                    cardValid = false;
                                    onCardValidityChanged(cardValid);

                                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                                    b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                                    AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.Common_ErrMsg_Invalid_CardNumber), language))
                                            .setCancelable(false);
                                    da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    cardNumberField.setText("");
                                                }
                                            }
                                    ).create().show();
                                }
                            } else if (CardValidator.cardType(creditCard.replaceAll("\\s+", "")) == 1 && (start == 18 || start == 19)) {
                                if (!CardValidator.luhnCheck(creditCard.replaceAll("\\s+", ""))) {
                                    LogUtils.debug("CreditCardNumberTextChangeListener", "master card is invalid");
                                    cardValid = false;
                                    onCardValidityChanged(cardValid);

                                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                                    b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                                    AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.Common_ErrMsg_Invalid_CardNumber), language))
                                            .setCancelable(false);
                                    da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    cardNumberField.setText("");
                                                }
                                            }
                                    ).create().show();
                                }
                            } else if (CardValidator.cardType(creditCard.replaceAll("\\s+", "")) > -1 && CardValidator.cardType(creditCard.replaceAll("\\s+", "")) < 4) {
                                // Catches codes 0 to 3 at positions not covered above, for example
                                // code 0 with its 15th digit at index 17; code -1 and codes of 4
                                // and above get the brand callback but no checksum.
                                if (!CardValidator.luhnCheck(creditCard.replaceAll("\\s+", ""))) {
                                    LogUtils.debug("CreditCardNumberTextChangeListener", "Visa/master/discover card is invalid");
                                    cardValid = false;
                                    onCardValidityChanged(cardValid);

                                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                                    b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                                    AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.Common_ErrMsg_Invalid_CardNumber), language))
                                            .setCancelable(false);
                                    da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    cardNumberField.setText("");
                                                }
                                            }
                                    ).create().show();
                                }
                            }

                        }
                    }
                    // More than 14 characters arriving in one edit, as with a paste, bypass the
                    // per-keystroke checks, so brand and prefix are evaluated here for the whole
                    // text. Unlike the branch above, the brand callback fires without the -2
                    // guard, and no checksum runs on this path.
                    if (count > 14) {
                        String creditCard = "";
                        if (!cardNumberField.getText().toString().isEmpty())
                            creditCard = "" + cardNumberField.getText().toString();


                        cardTypeName = CardValidator.brandName(CardValidator.cardType(creditCard.replaceAll("\\s+", "")));
                        onCardTypeChanged(cardTypeName);

                        // An unsupported prefix in the bulk text shows the invalid-number dialog,
                        // and OK empties the field.
                        if (!checkCardType(1)){
                            AlertDialog.Builder b = new AlertDialog.Builder(context);
                            b.setTitle(dbHelper.getTextByKey(context.getString(R.string.Common_Message), language));
                            AlertDialog.Builder da = b.setMessage(dbHelper.getTextByKey(context.getString(R.string.Common_ErrMsg_Invalid_CardNumber), language))
                                    .setCancelable(false);
                            da.setPositiveButton(dbHelper.getTextByKey(context.getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            cardNumberField.setText("");
                                        }
                                    }
                            ).create().show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override

            public void afterTextChanged(Editable editable) {


                // Equal length also counts as typing. When the text reaches 4, 9, 14 or 19
                // characters a space is appended, so "4111" becomes "4111 ". That setText
                // re-enters this watcher before the lines below run; the new length of 5, 10, 15
                // or 20 is not in the list, so nothing further is appended.
                if (previousLength <= cardNumberField.getText().toString().length()) {
                    // not deleting

                    if (cardNumberField.getText().toString().length() == 4 || cardNumberField.getText().toString().length() == 9
                            || cardNumberField.getText().toString().length() == 14 || cardNumberField.getText().toString().length() == 19) {

                        // adding after 4 char a space
                        cardNumberField.setText(cardNumberField.getText().toString() + " ");
                        int pos;

                        // setText resets the cursor, so it is recomputed: the text is split on
                        // spaces and the cursor goes after the first group shorter than four
                        // digits, or to the end if every group is full. For example, groups
                        // "4111", "22" and "3333" put it at 1*4 + 1 + 2 = 7, right after "22".
                        String[] split = cardNumberField.getText().toString().split("\\s+");

                        Boolean shortGroupFound = false;
                        int cursorPos = 0;

                        try {

                            // place the cursor after the first group shorter than four digits
                            for (int i = 0; i < split.length; i++) {

                                String text = split[i];

                                if (text.length() < 4) {

                                    shortGroupFound = true;
                                    // Each earlier group is counted as four digits plus one space,
                                    // so the offset is i*5 plus the short group's length; the
                                    // groups before it are taken to be full.
                                    cursorPos = (i * 4) + i + text.length();
                                    break;

                                }

                            }

                        } catch (Exception e) {

                            // On any failure the cursor falls back to the end of the text.
                            shortGroupFound = false;

                        }

                        if (shortGroupFound) {

                            cardNumberField.setSelection(cursorPos);

                        } else {
                            // setting cursor position
                            pos = cardNumberField.getText().length();
                            cardNumberField.setSelection(pos);
                        }
                    }
                } else {
                    // when user is deleting

                    if (previousLength >= cardNumberField.getText().toString().length()) {

                        // When a deletion leaves the text at 4, 9, 14 or 19 characters, the last
                        // character is also removed, so backspacing over the separator in "4111 "
                        // gives "4111" and then "411". The nested setText re-enters the watcher at
                        // a length not in the list, so only one extra character is ever trimmed.
                        if (cardNumberField.getText().toString().length() == 4 || cardNumberField.getText().toString().length() == 9
                                || cardNumberField.getText().toString().length() == 14 || cardNumberField.getText().toString().length() == 19) {


                            cardNumberField.setText(cardNumberField.getText().toString().substring(0, (cardNumberField.getText().toString().length() - 1)));


                            LogUtils.debug("CreditCardNumberTextChangeListener", "Start value is ===" + lastStart);
                            // lastStart is where the deletion happened; unless it sits on a
                            // separator index the cursor returns there, clamped to the shortened
                            // text. In the "4111 " example lastStart is 4, so the cursor goes to
                            // the end of "411".
                            if (!(lastStart == 4 || lastStart == 9 || lastStart == 14 || lastStart == 19)) {
                                cardNumberField.setSelection(Math.min(lastStart, cardNumberField.getText().length()));
                            } else {

                                //setting cursor position
                                int pos = cardNumberField.getText().length();
                                cardNumberField.setSelection(pos);
                            }

                        }
                    }
                }
                // Updated after every pass, including the nested ones caused by setText, so the
                // next edit is compared against the text this watcher saw last.
                previousLength = cardNumberField.getText().toString().length();
            }
        });
    }

}
