/*
 * Builds the localized list of password-rule hints and checks a password against five rules: a
 * lowercase letter, an uppercase letter, a digit, one of the characters @#$%*!_-, and a length of
 * 8 to 32. getPasswordRules returns the five hint texts in a fixed order, showPasswordRules puts
 * the ones whose flag is set into a PasswordHintAdapter on the list, and filterAdapter passes a
 * filter string on to that adapter.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView;

import passwordhint.PasswordHintAdapter;
import app.data.SelectionItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PasswordValidator {

    /**
     * Does nothing if the list has no PasswordHintAdapter, since the cast failure is caught.
     */
    public static void filterAdapter(NonScrollListView listView, String filter) {
        try {
            PasswordHintAdapter adapter = (PasswordHintAdapter) listView.getAdapter();
            adapter.applyFilter(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Positions are 1-based: the rule at index 0 gets position 1.
     */
    private static SelectionItem createPasswordItem(String label, int position) {
        SelectionItem item = new SelectionItem();
        item.setLabel(label);
        item.setSelected(false);
        item.setPosition(position);
        return item;
    }

    /**
     * Always returns five entries, in this order: letter, uppercase, number, special, minimum
     * characters. Each entry starts with the localized "at least" text and a space, and
     * showPasswordRules assumes this order.
     */
    public static String[] getPasswordRules(Context context) {
        ScmDBHelper scmDbHelper = ScmDBHelper.getInstance(context);
        String language = AppPreferences.getInstance(context).getString(AppConstants.keys.getLanguageKey());

        String[] rules = new String[5];

        String atleast = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_Atleast),language)+" ";
        String atleast_one_letter = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_Letter),language);
        String atleast_one_uppercase = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_CapsLetter),language);
        String atleast_one_number = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_Number),language);
        String atleast_one_special = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_SpclChar),language);
        String charecters_minimum = scmDbHelper.getTextByKey(context.getString(R.string.ML_PasswordIndctr_MinChar),language);

        rules[0] = atleast + atleast_one_letter;
        rules[1] = atleast + atleast_one_uppercase;
        rules[2] = atleast + atleast_one_number;
        rules[3] = atleast + atleast_one_special;
        rules[4] = atleast + charecters_minimum;

        return rules;
    }

    /**
     * Both arrays need at least five entries, or the indexing throws. A true flag shows that rule,
     * and each item keeps the position given by its index, so flags {false, true, false, true,
     * false} list the uppercase rule at 2 and the special rule at 4, all unselected.
     */
    public static void showPasswordRules(Context context, NonScrollListView listView, String[] passwordRules, boolean[] ruleStatus) {
        ArrayList<SelectionItem> itemList = new ArrayList<>();

        if (ruleStatus[0]) itemList.add(createPasswordItem(passwordRules[0],1));
        if (ruleStatus[1]) itemList.add(createPasswordItem(passwordRules[1],2));
        if (ruleStatus[2]) itemList.add(createPasswordItem(passwordRules[2],3));
        if (ruleStatus[3]) itemList.add(createPasswordItem(passwordRules[3],4));
        if (ruleStatus[4]) itemList.add(createPasswordItem(passwordRules[4],5));

        PasswordHintAdapter adapter = new PasswordHintAdapter(context, itemList);
        listView.setAdapter(adapter);
    }


    public static boolean hasLowercase(String value) {
        // matches() must cover the whole string, so ".*[a-z]+.*" means at least one ASCII
        // lowercase letter somewhere. Because "." does not match line terminators, a value
        // containing a newline fails this check and the three like it.
        Pattern pattern = Pattern.compile(".*[a-z]+.*");
        return pattern.matcher(value).matches();
    }

    public static boolean hasDigit(String value) {
        Pattern pattern = Pattern.compile(".*[0-9]+.*");
        return pattern.matcher(value).matches();
    }

    public static boolean hasSpecialChar(String value) {
        // The "-" is last in the class, so it is a literal. Only @ # $ % * ! _ - count: "&" or "."
        // does not.
        Pattern pattern = Pattern.compile(".*[@#$%*!_-]+.*");
        return pattern.matcher(value).matches();
    }

    public static boolean hasUppercase(String value) {
        Pattern pattern = Pattern.compile(".*[A-Z]+.*");
        return pattern.matcher(value).matches();
    }

    /**
     * Both bounds are inclusive: lengths 8 and 32 pass, 7 and 33 fail. Length counts UTF-16 units.
     */
    public static boolean hasValidLength(String password) {
        return password != null
                && !password.isEmpty()
                && password.length() >= 8
                && password.length() <= 32;
    }

    /**
     * "Passw0rd!" passes, with digit 0, lowercase letters, P, ! and length 9; "password1!" fails
     * for lack of an uppercase letter. A null value throws in hasDigit before hasValidLength's
     * null check is reached.
     */
    public boolean isValidPassword(String value) {
        boolean containsDigit = hasDigit(value);
        boolean containsLower = hasLowercase(value);
        boolean containsUpper = hasUppercase(value);
        boolean containsSpecial = hasSpecialChar(value);
        boolean validLength = hasValidLength(value);
        return containsDigit && containsLower && containsUpper && containsSpecial && validLength;
    }
}
