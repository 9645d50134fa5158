/*
 * Limits typed text to a set number of digits after the first '.' or ',' and blocks a second
 * separator once one exists.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private final int maxDecimalDigits;

    public DecimalInputFilter(int maxDecimalDigits) {
        super();
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int indexOfDecimalPoint = -1;

        for (int i = 0, length = dest.length(); i < length; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                indexOfDecimalPoint = i;
                break;
            }
        }

        if (indexOfDecimalPoint < 0) {
            // Returning null keeps the edit as typed, so with no separator yet any input is
            // allowed.
            return null;
        }

        if (source.equals(".") || source.equals(",")) {
            return "";
        }

        if (dend <= indexOfDecimalPoint) {
            return null;
        }

        // The count includes the separator. With maxDecimalDigits 2, "12.5" counts 2, so one more
        // digit is allowed; "12.55" counts 3, so the edit is replaced by "".
        int numberOfDigitsAfterDecimalPoint = dest.length() - indexOfDecimalPoint;
        return (numberOfDigitsAfterDecimalPoint <= maxDecimalDigits) ? null : "";
    }
}
