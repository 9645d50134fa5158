package app.common;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.AppUtils;
import com.solsavo.scm_mobile.utilities.SCMUtils;

/**
 * InputFilter that rejects any edit whose resulting text does not parse to a number inside the
 * configured range.
 */
public class RangeInputFilter implements InputFilter {
    private float maxValue;
    private float minValue;

    /**
     * If either bound is null or null-text, both stay 0, so only an input of 0 passes.
     */
    public RangeInputFilter( String minValue,  String maxValue) {
        if(!SCMUtils.isNullOrNullText(minValue)&&!SCMUtils.isNullOrNullText(maxValue)) {
            this.minValue = Float.parseFloat(minValue);
            this.maxValue = Float.parseFloat(maxValue);
        }
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Remove the part of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart)+ dest.toString().substring(dend, dest.toString().length());
            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.toString() + newVal.substring(dstart, newVal.length());

            // The currency symbol is stripped so "$12" parses as 12.
            String currentSymbol= AppUtils.getCurrencyFormat();
            if(newVal.contains(currentSymbol))
                newVal=newVal.replace(currentSymbol,"");

            // An empty result, such as after clearing the field, fails to parse and the edit is
            // rejected.
            float input = Float.parseFloat(newVal);
            if (isInRange(minValue, maxValue, input))
                return null;
        } catch (NumberFormatException nfe) { nfe.printStackTrace(); }
        // Returning "" drops the edit. Returning null above keeps it.
        return "";
    }

    // Check if input is in between min and max and
    // returns corresponding boolean
    // min<max min->lowest limit that can be input
    // max- highest limit that can be input
    private boolean isInRange(float min, float max, float input) {
        // The bounds may be given in either order; both ends are inclusive.
        return max > min ? input >= min && input <= max : input >= max && input <= min;
    }
}
