/*
 * Validates form fields such as phone numbers, account and bank details, cards, emails, PO boxes
 * and ZIP codes. It reads localized messages from ScmDBHelper and, for some fields, length limits
 * as well. Each validate method returns true when the input is rejected and false when it passes.
 * Checks run in a fixed order, and the first failing one usually moves focus to the field, shows
 * its message through keys.showErrorMessage and returns at once. validateCard instead keeps
 * running and may show two messages.
 */
package app.util;

import static com.solsavo.scm_mobile.utilities.AppConstants.keys;

import android.content.Context;
import android.widget.EditText;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public class FormValidator {


    /**
     * Checks run in order: blank, length, invalid characters, non-numeric, then a prefix rule, and
     * later steps rely on the earlier ones having passed. A stored Phone limit that parses to zero
     * falls back to 10, so by default exactly 10 characters are accepted.
     */
    public static boolean validateAlternatePhone(Context context, String languageCode, ScmDBHelper mDbHelper, EditText alternatePhone) {
        int miniPhone = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("Phone"));
        int maxPhone = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("Phone"));
        miniPhone = miniPhone != 0 ? miniPhone : 10;
        maxPhone = maxPhone != 0 ? maxPhone : 10;
        String invalidLength = mDbHelper.getTextValue(context.getString(R.string.MyAccount_Profile_AlternateNo), languageCode);
        String blankError = mDbHelper.getTextByKey(context.getString(R.string.ML_SECNDRY_PHONE), languageCode);
        // Dashes are stripped after trimming, so "98-765-43210" is measured as 10 characters. The
        // blank check below reads the raw text instead, so whitespace-only input passes it and
        // then fails the length check.
        String value = alternatePhone.getText().toString().trim().replace("-", "");
        if (alternatePhone.getText().toString().isEmpty()) {
            alternatePhone.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        if (alternatePhone.getText().toString() != null && ((value.trim().length() < miniPhone) || (value.trim().length() > maxPhone))) {
            alternatePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }

        if (!value.isEmpty() && keys.hasInvalidCharacters(value)) {
            alternatePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        if (!value.isEmpty() && !keys.isNumeric(value)) {
            alternatePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        // The first three digits, read as a number, must exceed 100. A value starting 099 or 100
        // is rejected and one starting 101 passes; leading zeros shrink the prefix, so 012 parses
        // as 12.
        if ((Integer.parseInt(value.trim().substring(0, 3))) <= 100) {
            alternatePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        return false;
    }

    /**
     * Unlike the phone checks, the stored Account limits are parsed with Integer.parseInt and have
     * no default, so a non-numeric stored value makes the call throw NumberFormatException.
     */
    public static boolean validateAccountNumber(Context context, String languageCode, ScmDBHelper mDbHelper, EditText accountNumber) {
        int miniAccount = Integer.parseInt(mDbHelper.getMinLength("Account"));
        int maxAccount = Integer.parseInt(mDbHelper.getMaxLength("Account"));
        String invaliderror = mDbHelper.getInvalidErrorMessage("Account", languageCode);

        if (accountNumber.getText().toString().isEmpty()) {
            accountNumber.requestFocus();
            keys.showErrorMessage(context, mDbHelper.getTextValue(context.getString(R.string.Reg_ValidAccNo), languageCode));
            return true;
        }
        // Text equal to "null" in any letter case is rejected with the invalid message, and this
        // branch does not move focus.
        if (accountNumber.getText().toString().equalsIgnoreCase("null")) {
            keys.showErrorMessage(context, invaliderror);
            return true;
        }
        // Length is measured on the trimmed text, while the character check below runs on the
        // untrimmed text.
        if (accountNumber.getText().toString() != null && ((accountNumber.getText().toString().trim().length() < miniAccount) || (accountNumber.getText().toString().trim().length() > maxAccount))) {
            accountNumber.requestFocus();
            keys.showErrorMessage(context, invaliderror);
            return true;
        }
        if (!accountNumber.getText().toString().isEmpty() && keys.hasInvalidCharacters(accountNumber.getText().toString())) {
            accountNumber.requestFocus();
            keys.showErrorMessage(context, invaliderror);
            return true;
        }
        return false;
    }


    /**
     * Checks bank name presence, routing length, account length and then account characters, in
     * that order; whichever field fails receives focus.
     */
    public static boolean validateBankRouting(Context context, String languageCode, ScmDBHelper mDbHelper, EditText bankName, EditText bankRouting, EditText bankAccountNumber) {
        if (bankName.getText().toString().equalsIgnoreCase("")) {
            bankName.requestFocus();
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_RoutingValid), languageCode));
            return true;
        }
        // The routing number must be exactly 9 characters with no trimming, so a leading or
        // trailing space counts toward the length.
        if (bankRouting.getText().toString().length() != 9) {
            bankRouting.requestFocus();
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_RoutingBlank), languageCode));
            return true;
        }
        // Any account number of 4 or more characters passes this step; there is no upper bound.
        if (bankAccountNumber.getText().toString().length() < 4) {
            bankAccountNumber.requestFocus();
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_BankAccNoValid), languageCode));
            return true;
        }
        if (!bankAccountNumber.getText().toString().equalsIgnoreCase("") && keys.hasInvalidCharacters(bankAccountNumber.getText().toString())) {
            bankAccountNumber.requestFocus();
            // Only this branch also clears the field, so the account number has to be retyped
            // after the message.
            bankAccountNumber.setText("");
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_BankAccNoValid), languageCode));
            return true;
        }
        return false;
    }

    /**
     * Returns the accumulated isBack flag instead of returning at the first failure, so an
     * out-of-range number and an incomplete card can each show a message in one call. isCardFull
     * comes from the caller and is not derived from the number here.
     */
    public static boolean validateCard(Context context, String languageCode, ScmDBHelper mDbHelper, EditText cardnumber, EditText securitycode, boolean isCardFull, String selectedCardType) {
        boolean isBack = false;
        // All whitespace is removed before counting, so a number typed as four groups of four
        // digits counts as 16 and falls within the 8 to 19 range.
        int mainlength = cardnumber.getText().toString().replaceAll("\\s+", "").length();
        String mianSecuritycode = securitycode.getText().toString();

        int minicard = 8;
        int maxcard = 19;
        if (mainlength >= minicard && mainlength <= maxcard) {
            // Only the type names "American Express" and "Amex", in any case, require a
            // four-character trimmed security code; other types get no security-code check.
            if (selectedCardType.equalsIgnoreCase("American Express") && (mianSecuritycode.trim().length() != 4)) {
                securitycode.requestFocus();
                keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_FourDigitSecurityCode_BLank), languageCode));
                isBack = true;
            } else if (selectedCardType.equalsIgnoreCase("Amex") && (mianSecuritycode.trim().length() != 4)) {
                securitycode.requestFocus();
                keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_FourDigitSecurityCode_BLank), languageCode));
                isBack = true;
            }

        } else {
            // An out-of-range length sets the flag and shows the message but leaves focus where it
            // is.
            isBack = true;
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_CardNoBlank), languageCode));
        }
        // Checked regardless of the branches above, so this message can follow a length or
        // security-code message.
        if (!isCardFull) {
            cardnumber.requestFocus();
            isBack = true;
            keys.showErrorMessage(context, mDbHelper.getTextByKey(context.getString(R.string.OTP_CardNoBlank), languageCode));

        }

        return isBack;
    }

    /**
     * Same check sequence, 10-character default and prefix rule as validateAlternatePhone, with
     * its own blank and length messages.
     */
    public static boolean validateMobilePhone(Context context, String languageCode, ScmDBHelper mDbHelper, EditText mobilePhone) {
        int miniMobilePhone = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("Phone"));
        int maxMobilePhone = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("Phone"));
        miniMobilePhone = miniMobilePhone != 0 ? miniMobilePhone : 10;
        maxMobilePhone = maxMobilePhone != 0 ? maxMobilePhone : 10;
        String invalidLength = mDbHelper.getTextValue(context.getString(R.string.ConnectMe_MailPhoneVal), languageCode);
        String blankError = mDbHelper.getTextValue(context.getString(R.string.My_Account_BlankMobNo), languageCode);
        String value = mobilePhone.getText().toString().trim().replace("-", "");
        if (mobilePhone.getText().toString().isEmpty()) {
            mobilePhone.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        if (mobilePhone.getText().toString() != null && ((value.trim().length() < miniMobilePhone) || (value.trim().length() > maxMobilePhone))) {
            mobilePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        if (!value.isEmpty() && keys.hasInvalidCharacters(value)) {
            mobilePhone.requestFocus();

            keys.showErrorMessage(context, invalidLength);
            return true;
        }

        if (!value.isEmpty() && !keys.isNumeric(value)) {
            mobilePhone.requestFocus();

            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        // A value such as "1001234567" is rejected here because its prefix 100 is not greater than
        // 100.
        if ((Integer.parseInt(value.trim().substring(0, 3)) <= 100)) {
            mobilePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        return false;
    }
    /**
     * Same sequence and 10-character default as the other phone checks. blankError and
     * invalidLength are looked up from the same key, so a blank number and a malformed number show
     * identical text.
     */
    public static boolean validateHomePhone(Context context, String languageCode, ScmDBHelper mDbHelper, EditText homePhone) {
        int miniHomePhone = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("Phone"));
        int maxHomePhone = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("Phone"));
        miniHomePhone = miniHomePhone != 0 ? miniHomePhone : 10;
        maxHomePhone = maxHomePhone != 0 ? maxHomePhone : 10;
        String invalidLength = mDbHelper.getTextValue(context.getString(R.string.MyAccount_Profile_No), languageCode);
        String blankError = mDbHelper.getTextValue(context.getString(R.string.MyAccount_Profile_No), languageCode);
        String value = homePhone.getText().toString().trim().replace("-", "");
        if (homePhone.getText().toString().isEmpty()) {
            homePhone.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        if (homePhone.getText().toString() != null && ((value.trim().length() < miniHomePhone) || (value.trim().length() > maxHomePhone))) {
            homePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        if (!value.isEmpty() && keys.hasInvalidCharacters(value)) {
            homePhone.requestFocus();

            keys.showErrorMessage(context, invalidLength);
            return true;
        }

        if (!value.isEmpty() && !keys.isNumeric(value)) {
            homePhone.requestFocus();

            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        if ((Integer.parseInt(value.trim().substring(0, 3)) <= 100)) {
            homePhone.requestFocus();
            keys.showErrorMessage(context, invalidLength);
            return true;
        }
        return false;
    }
    /**
     * Removes every character that is not an ASCII letter, digit or underscore, so "A-1 b_2"
     * becomes "A1b_2". A null input makes replaceAll throw; the exception is printed and the null
     * is returned unchanged.
     */
    public static String removeNonWordChars(String value) {
        try {
            value = value.replaceAll("\\W", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }


    /**
     * A stored Email limit that parses to zero falls back to 2 for the minimum and 50 for the
     * maximum. type 0 selects the ML_EMAILID blank message, and any other value selects the
     * Reg_AltEmail one.
     */
    public static boolean validateEmail(Context context, String languageCode, ScmDBHelper mDbHelper, EditText email, int type) {
        int miniEmail = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("Email"));
        int maxEmail = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("Email"));
        miniEmail = miniEmail != 0 ? miniEmail : 2;
        maxEmail = maxEmail != 0 ? maxEmail : 50;
        String blankError = (type == 0) ? mDbHelper.getTextValue(context.getString(R.string.ML_EMAILID), languageCode) : mDbHelper.getTextValue(context.getString(R.string.Reg_AltEmail), languageCode);
        String invalidError = mDbHelper.getInvalidErrorMessage("Email", languageCode);

        // The format result is computed up front from the raw text but is only consulted after the
        // blank and length checks pass.
        Boolean isValidEmail = AppUtils.isValidEmail(email.getText().toString());

        if (email.getText().toString().isEmpty()) {
            email.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        // Length counts the trimmed text, so with the defaults a 51-character address is rejected
        // here before the format check.
        if (email.getText().toString() != null && ((email.getText().toString().trim().length() < miniEmail) || (email.getText().toString().trim().length() > maxEmail))) {
            email.requestFocus();
            keys.showErrorMessage(context, invalidError);
            return true;
        }

        if (!email.getText().toString().trim().isEmpty() && !isValidEmail) {
            email.requestFocus();
            keys.showErrorMessage(context, invalidError);
            return true;
        }
        return false;
    }
    /**
     * No length limits apply, and the same message is shown for a blank value and for invalid
     * characters.
     */
    public static boolean validatePoBox(Context context, String languageCode, ScmDBHelper mDbHelper, EditText poBox) {
        String vaildError = mDbHelper.getTextValue(context.getString(R.string.MyAccount_Address_POBox), languageCode);
        if (poBox.getText().toString().isEmpty()) {
            poBox.requestFocus();
            keys.showErrorMessage(context, vaildError);

            return true;
        }

        if (poBox.getText().toString() !=null && keys.hasInvalidCharacters(poBox.getText().toString())) {
            poBox.requestFocus();
            keys.showErrorMessage(context, vaildError);
            return true;
        }
        return false;
    }


    /**
     * Identical to validateEmail, except that type 0 picks the ML_LoginSupport_txtbx_Email_ID
     * blank message.
     */
    public static boolean validateLoginEmail(Context context, String languageCode, ScmDBHelper mDbHelper, EditText email, int type) {
        int miniEmail = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("Email"));
        int maxEmail = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("Email"));
        miniEmail = miniEmail != 0 ? miniEmail : 2;
        maxEmail = maxEmail != 0 ? maxEmail : 50;
        String blankError = (type == 0) ? mDbHelper.getTextValue(context.getString(R.string.ML_LoginSupport_txtbx_Email_ID), languageCode) : mDbHelper.getTextValue(context.getString(R.string.Reg_AltEmail), languageCode);
        String invalidError = mDbHelper.getInvalidErrorMessage("Email", languageCode);

        Boolean isValidEmail = AppUtils.isValidEmail(email.getText().toString());

        if (email.getText().toString().isEmpty()) {
            email.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        if (email.getText().toString() != null && ((email.getText().toString().trim().length() < miniEmail) || (email.getText().toString().trim().length() > maxEmail))) {
            email.requestFocus();
            keys.showErrorMessage(context, invalidError);
            return true;
        }

        if (!email.getText().toString().trim().isEmpty() && !isValidEmail) {
            email.requestFocus();
            keys.showErrorMessage(context, invalidError);
            return true;
        }
        return false;
    }


    /**
     * Stored ZipCode limits each default to 5 when they parse to zero, so by default only a
     * 5-character code passes. There is no numeric check, so any five characters that
     * keys.hasInvalidCharacters accepts will pass.
     */
    public static boolean validateZipCode(Context context, String languageCode, ScmDBHelper mDbHelper, EditText zipcode) {
        int miniZipCode = SCMUtils.parseIntOrZero(mDbHelper.getMinLength("ZipCode"));
        int maxZipCode = SCMUtils.parseIntOrZero(mDbHelper.getMaxLength("ZipCode"));
        miniZipCode = miniZipCode != 0 ? miniZipCode : 5;
        maxZipCode = maxZipCode != 0 ? maxZipCode : 5;
        String blankError = mDbHelper.getTextByKey(context.getString(R.string.ML_ZIPCode), languageCode);
        String invaliderror = mDbHelper.getInvalidErrorMessage("ZipCode", languageCode);
        // The same key is read through getTextByKey for the blank message and through getTextValue
        // for the character message, so the two texts can differ.
        String mlkeyError = mDbHelper.getTextValue(context.getString(R.string.ML_ZIPCode), languageCode);

        if (zipcode.getText().toString().isEmpty()) {
            zipcode.requestFocus();
            keys.showErrorMessage(context, blankError);
            return true;
        }
        if (zipcode.getText().toString() != null && ((zipcode.getText().toString().trim().length() < miniZipCode) || (zipcode.getText().toString().trim().length() > maxZipCode))) {
            zipcode.requestFocus();
            keys.showErrorMessage(context, invaliderror);
            return true;
        }
        // Runs on the untrimmed text, unlike the trimmed length check above.
        if (zipcode.getText().toString() != null &&  keys.hasInvalidCharacters(zipcode.getText().toString())) {
            zipcode.requestFocus();
            keys.showErrorMessage(context, mlkeyError);
            return true;
        }
        return false;
    }

}
