/*
 * Shortens large numbers with a metric suffix while keeping at least three whole digits for values
 * of 1000 or more. A value under 100 of a unit is shown in the next smaller unit instead.
 * formatCompact picks the unit from a sorted threshold map, and previousSuffix steps the suffix
 * down.
 */
package app.common;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.util.AppUtils;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public class MetricSuffixFormatter {


    /**
     * floorEntry on this sorted map returns the largest threshold not above the value.
     */
    private static final NavigableMap<Double, String> suffixMap = new TreeMap<>();
    static {
        suffixMap.put(1_000., "K");
        suffixMap.put(1_000_000., "M");
        suffixMap.put(1_000_000_000., "G");
        suffixMap.put(1_000_000_000_000., "T");
        suffixMap.put(1_000_000_000_000_000., "P");
        suffixMap.put(1_000_000_000_000_000_000., "E");
    }


    /**
     * Negative values are formatted by magnitude with a leading minus; values under 1000 get no
     * suffix.
     */
    public static String formatCompact(Double value,int decimalPlaces) {
        if (value < 0) {
            value = -value;
            return "-" + formatCompact(value,decimalPlaces);
        }
        if (value < 1000) {
            return SCMUtils.formatFixed(Double.toString(value), decimalPlaces); //deal with easy case
        }

        Map.Entry<Double, String> e ;

        e =  suffixMap.floorEntry(value);


        Double numericValue = e.getKey();

        String suffix = e.getValue();

        // Equals ten times value over the unit. 3,500,000 finds M and gives 35, so 3.5 M is under
        // 100 and is shown as 3500 K. 250,000 gives 2500, so 250 K stays.
        double truncated = value / (numericValue / 10); // the number part of the output times 10

        // values below 100 of a unit are shown in the next smaller unit
        boolean hasDecimal = (truncated / 10d) < 100 ;

        if(hasDecimal){
            truncated = truncated / 10d;
            truncated = truncated * 1000;


            suffix = previousSuffix(suffix);

        }else{
            truncated = truncated / 10d;


        }
        return (AppUtils.formatNumber(truncated+"", decimalPlaces) + suffix);
    }

    /**
     * Maps a suffix to the next smaller unit, with K becoming no suffix at all.
     */
    private static String previousSuffix(String currentSuffix) {

        switch (currentSuffix) {
            case "K":
                currentSuffix = "";
                break;
            case "M":
                currentSuffix = "K";
                break;
            case "G":
                currentSuffix = "M";
                break;
            case "T":
                currentSuffix = "G";
                break;
            case "P":
                currentSuffix = "T";
                break;
            case "E":
                currentSuffix = "P";
                break;
            default:
                currentSuffix = "E";
                break;
        }
        return currentSuffix;
    }
}
