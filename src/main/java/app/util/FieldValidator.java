/*
 * Gives the profile screen its own names for FormValidator's checks; each method passes its
 * context, language code, database helper and field straight through and returns the check's
 * result unchanged.
 */
package app.util;

import android.content.Context;
import android.widget.EditText;

import com.solsavo.room.db.ScmDBHelper;

/**
 * Another name of FormValidator with the names the profile screen uses; each returns true when the
 * field fails (after showing the message).
 */
public class FieldValidator extends FormValidator {

    public static boolean isInvalidZip(Context context, String languageCode, ScmDBHelper dbHelper, EditText field) {
        return validateZipCode(context, languageCode, dbHelper, field);
    }

    public static boolean isInvalidPoBox(Context context, String languageCode, ScmDBHelper dbHelper, EditText field) {
        return validatePoBox(context, languageCode, dbHelper, field);
    }

    /**
     * The primary number is checked as the mobile phone.
     */
    public static boolean isInvalidPrimaryPhone(Context context, String languageCode, ScmDBHelper dbHelper, EditText field) {
        return validateMobilePhone(context, languageCode, dbHelper, field);
    }

    /**
     * A plain phone field is checked as the home phone.
     */
    public static boolean isInvalidPhone(Context context, String languageCode, ScmDBHelper dbHelper, EditText field) {
        return validateHomePhone(context, languageCode, dbHelper, field);
    }

    /**
     * Alternate numbers use their own check.
     */
    public static boolean isInvalidAlternatePhone(Context context, String languageCode, ScmDBHelper dbHelper, EditText field) {
        return validateAlternatePhone(context, languageCode, dbHelper, field);
    }
}
