/*
 * Checks passwords in two ways: a regex for required character classes and length, and a scan for
 * any character outside letters, digits and a fixed symbol set.
 */
package app.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

    private Pattern pattern;
    private Matcher matcher;

    /**
     * Requires a digit, a lowercase letter, one of . - { } # ? ! * $ _ % @ ^, no whitespace, and 6
     * to 30 characters in all; an uppercase letter is not required.
     */
    private static final String PASSWORD_PATTERN =
            "((?=.*\\d)(?=.*[a-z])(?=.*[.\\-{}#?!*$_%@^])(?=\\S+$).{6,30})";

    public PasswordValidator() {
        pattern = Pattern.compile(PASSWORD_PATTERN);
    }

    /**
     * Returns true at the first character that is not a letter, not a digit and not in
     * specialArray. Example: "ab#1" gives false and "ab+1" gives true.
     */
    public boolean hasSpecialChar(String str) {
        char[] specialArray = {'*', '$', '#', '%', '@', '&', '_', '!', '-', '.'};
        boolean flag;
        for (int i = 0; i < str.length(); i++) {
            flag = false;
            for (int j = 0; j < specialArray.length; j++) {
                if (str.toCharArray()[i] == specialArray[j]) {
                    flag = true;
                    break;
                }
            }
            if (!flag && !Character.isLetterOrDigit(str.toCharArray()[i])) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesPattern(final String password) {

        // The matcher field is replaced on each call.
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

}
