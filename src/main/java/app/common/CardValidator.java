/*
 * Static helpers for card input: cardType picks a brand index from prefix and length, brandName
 * turns that index into a display name, and luhnCheck verifies the check digit; neither check
 * calls the other.
 */
package app.common;

public class CardValidator {

    /**
     * The array order matches the indexes cardType returns, which brandName relies on.
     */
    private static final String[] brandNames = {
            "Visa",             //0
            "MasterCard",        //1
            "American Express",                 //2
            "Discover"           //3
    };

    /**
     * The string needs at least four characters, since all prefixes are cut before the numeric
     * test. Returns -1 when no rule matches. Example: sixteen digits starting with 4 give 0, and
     * fifteen starting with 37 give 2.
     */
    public static int cardType(String ccNumber) {
        int cardType = -1;
        String VISA_PREFIX = ccNumber.substring(0, 1);
        String MASTERCARD_NEWPREFIX = ccNumber.substring(0, 2);
        String DISCOVER_PREFIX = ccNumber.substring(0, 3);
        String AMEX_NEWPREFIX = ccNumber.substring(0, 4);

        if (isNumeric(ccNumber)) {
            if (VISA_PREFIX.equals("4")) {
                if (ccNumber.length() == 16 || ccNumber.length() == 19) {
                    cardType = 0;
                }
            } else if ((MASTERCARD_NEWPREFIX.compareTo("51") >= 0 && MASTERCARD_NEWPREFIX.compareTo("55") <= 0) || (AMEX_NEWPREFIX.compareTo("2221") >= 0 && AMEX_NEWPREFIX.compareTo("2720") <= 0)) {
                if (ccNumber.length() == 16) {
                    cardType = 1;
                }
            } else if (MASTERCARD_NEWPREFIX.equals("34") || MASTERCARD_NEWPREFIX.equals("37")) {
                if (ccNumber.length() == 15) {
                    cardType = 2;
                }
            } else if (AMEX_NEWPREFIX.equals("6011") || MASTERCARD_NEWPREFIX.equals("65")) {
                if (ccNumber.length() == 16) {
                    cardType = 3;
                }
            }
        }
        return cardType;
    }

    public static String brandName(int brandNumber) {
        return brandNumber > -1 && brandNumber < brandNames.length ? brandNames[brandNumber] : "";
    }

    /**
     * Accepts anything Double.valueOf parses, so a sign, a decimal point or an exponent also
     * passes.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.valueOf(str);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean luhnCheck(String cardNumber) {
        try {
            int sumOfDoubleEvenPlace = 0;
            int sumOfOddPlace = 0;

            int cardLen = cardNumber.length();
            String[] input = new String[cardLen];
            for (int i = 0; i < cardNumber.length(); i++) {
                input[i] = cardNumber.charAt(i) + "";
            }

            // Walks pairs from the right: the right digit of each pair is added as is, and its
            // left neighbour is doubled, with a result above 9 replaced by the sum of its digits
            // (7 → 14 → 5). With an odd length, the leftmost digit is added when i is 0. Example:
            // "18" gives 2 + 8 = 10, which passes.
            for (int i = cardLen - 1; i >= 0; i = i - 2) {
                if (i > 0) {
                    int d = Integer.valueOf(input[i - 1]) * 2;
                    if (d > 9) {
                        String tempString = d + "";
                        int one = Integer.valueOf(tempString.substring(0, 1));
                        int ten = Integer.valueOf(tempString.substring(1)) + one;
                        d = ten;
                    }

                    sumOfDoubleEvenPlace += d;
                    sumOfOddPlace += Integer.valueOf(input[i]);
                } else
                    sumOfOddPlace += Integer.valueOf(input[0]);
            }
            return (sumOfDoubleEvenPlace + sumOfOddPlace) % 10 == 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
