/*
 * Turns five rule flags into password checks. isValid asks PasswordValidator about each enabled
 * rule, and the constructor also compiles the enabled rules into a regular expression of
 * lookaheads with a length clause.
 */
package app.common;

import java.util.regex.Pattern;

import com.solsavo.scm_mobile.utilities.PasswordValidator;

public class PasswordValidator2 {


    private Pattern pattern;

    /**
     * Index 0 is lowercase, 1 uppercase, 2 digit, 3 special character and 4 length; the
     * constructor's arguments come in a different order.
     */
    private boolean[] ruleEnabled = new boolean[5];

    public PasswordValidator2(Boolean addLengthRule,Boolean addLowerCaseRule, Boolean addNumericRule, Boolean addSpecialCharRule, Boolean addUpperCaseRule) {


        // Lowercase is always off; uppercase follows its argument.
        ruleEnabled[0] = false;
        ruleEnabled[1] = addUpperCaseRule;

        ruleEnabled[2] = addNumericRule;
        ruleEnabled[3] = addSpecialCharRule;
        ruleEnabled[4] = addLengthRule;

        StringBuffer rule = new StringBuffer("");
        rule.append("");

        if (ruleEnabled[2] && addNumericRule) {
            rule.append("(?=.*\\d)");
        }
        if (ruleEnabled[0]) {
            // the lowercase rule is not added to the pattern
        }
        if (ruleEnabled[1]) {
            rule.append("(?=.*[A-Z])");
        }
        if (ruleEnabled[3] && addSpecialCharRule) {
            rule.append("(?=.*[.-{}#?!*$_%@^])");
        }
        if (ruleEnabled[4] && addLengthRule) {
            rule.append(".{8,32}");
        }


        pattern = Pattern.compile(rule.toString());
    }

    /**
     * Returns the field itself, so changes a caller makes to the array change what isValid checks.
     */
    public boolean[] getRules() {
        return ruleEnabled;
    }

    public boolean checkSpecialChar(String copyPass) {

        return PasswordValidator.hasSpecialChar(copyPass);
    }

    /**
     * True only when every enabled rule passes. A disabled rule counts as passed, so with all
     * flags false any string is accepted. Lowercase is never checked, since index 0 is always
     * false.
     */
    public boolean isValid(String newPass) {
        boolean updatedPasswordValid = true;

        boolean hasDigit = ruleEnabled[2] ? PasswordValidator.hasDigit(newPass) : true;
        boolean hasLower = ruleEnabled[0] ? PasswordValidator.hasLowercase(newPass) : true;

        boolean hasUppercase = ruleEnabled[1] ? PasswordValidator.hasUppercase(newPass) : true;
        boolean hasSpecial = ruleEnabled[3] ? PasswordValidator.hasSpecialChar(newPass) : true;
        boolean hasLength = ruleEnabled[4] ? PasswordValidator.hasValidLength(newPass) : true;
        if (!(hasDigit && hasLower && hasUppercase && hasSpecial && hasLength)) {
            updatedPasswordValid = false;
        }

        return updatedPasswordValid;
    }
}
