/*
 * Turns a JSON response into a HeaderResult by reading the rows of its "Table1" array. It picks
 * out a few values by head id, formats amount heads as currency text and groups the rows by
 * section. parseHeaders drives the work, calling ensureAmountTypes first, formatHeaderValue for
 * amounts and addToGroup for each grouping. The type lists are static and shared by every call.
 * Rows keep the order of the array, and sections appear in the maps in the order they are first
 * seen.
 */
package headers;

import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.common.MetricSuffixFormatter;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderParser {

    /**
     * Head ids are held as strings and matched with contains, so "06" would not match "6".
     */
    public static ArrayList<String> periodHeaderTypes = new ArrayList<>();
    /**
     * Filled on first use by ensureAmountTypes rather than in the static block.
     */
    private static ArrayList<String> amountHeaderTypes;
    private static ArrayList<String> titleHeaderTypes = new ArrayList<>();

    static {
        titleHeaderTypes.add("12");
        titleHeaderTypes.add("6");
        titleHeaderTypes.add("9");
        titleHeaderTypes.add("24");
        periodHeaderTypes.add("12");
        periodHeaderTypes.add("6");
        periodHeaderTypes.add("9");
    }

    /**
     * Strips the raw value to its numeric part and parses it, with zero when unparseable. It
     * formats the number compactly with 2 as the digit argument, adds " CR" when the original
     * unstripped text is negative, and puts the currency prefix first. Any exception yields an
     * empty string.
     */
    private static String formatHeaderValue(HeaderRow headerRow) {
        String formattedValue;
        try {
            String values = headerRow.getValue();
            values = AppUtils.extractNumeric(values);
            double value = SCMUtils.parseDoubleOrZero(values);
            formattedValue = MetricSuffixFormatter.formatCompact(value, 2);
            if (AppUtils.isNegativeAmount(headerRow.getValue())) {
                formattedValue += " CR";
            }
            formattedValue = AppUtils.getCurrencyFormat() + formattedValue;

        } catch (Exception e) {
            formattedValue = "";
            e.printStackTrace();
        }
        return formattedValue;
    }

    private static void ensureAmountTypes() {
        // Returns early once the list is built, so repeated parses reuse the same list.
        if (amountHeaderTypes != null) return;
        amountHeaderTypes = new ArrayList<>();
        amountHeaderTypes.add("6");
        amountHeaderTypes.add("9");
        amountHeaderTypes.add("12");
        amountHeaderTypes.add("55");
        amountHeaderTypes.add("60");
        amountHeaderTypes.add("65");
        amountHeaderTypes.add("70");
        amountHeaderTypes.add("75");
        amountHeaderTypes.add("80");
        amountHeaderTypes.add("85");
        amountHeaderTypes.add("47");
        amountHeaderTypes.add("48");
        amountHeaderTypes.add("49");
        amountHeaderTypes.add("14");
        amountHeaderTypes.add("15");
        amountHeaderTypes.add("16");
        amountHeaderTypes.add("19");
        amountHeaderTypes.add("20");
        amountHeaderTypes.add("21");
        amountHeaderTypes.add("22");
        amountHeaderTypes.add("23");
        amountHeaderTypes.add("24");
    }

    public static HeaderResult parseHeaders(String json) {
        HeaderResult headerResult = new HeaderResult();
        try {
            ensureAmountTypes();
            LinkedHashMap<String, HeaderSection> groups = new LinkedHashMap<>();
            LinkedHashMap<String, HeaderSection> primaryGroups = new LinkedHashMap<>();
            HeaderSection headerSection;

            JSONObject jsonObject = new JSONObject(json);
            // getString gives the text of "Table1", which is parsed again as an array. A missing
            // key or malformed JSON throws JSONException, which is caught below.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Table1"));
            // A single row carries only a status and a message
            if (jsonArray.length() == 1) {
                // On this path groups and primaryGroups stay null, and the response's status
                // replaces the default "1".
                JSONObject status = jsonArray.getJSONObject(0);
                headerResult.setStatus(status.optString("Status"));
                headerResult.setMessage(status.optString("Message"));
                return headerResult;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString yields an empty string for absent keys, so every field of the row is
                // non-null and the equalsIgnoreCase calls below cannot hit null.
                JSONObject headJson = jsonArray.getJSONObject(i);

                HeaderRow headerRow = new HeaderRow();

                headerRow.setHeadId(headJson.optString("HeadId"));
                headerRow.setSection(headJson.optString("Section"));
                headerRow.setHeaderName(headJson.optString("HeaderName"));
                headerRow.setSortOrder(headJson.optString("SortOrder"));
                headerRow.setHeaderType(headJson.optString("HeaderType"));
                headerRow.setColorCode(headJson.optString("ColorCode"));
                headerRow.setValue(headJson.optString("Value"));
                headerRow.setImagePath(headJson.optString("ImagePath"));
                headerRow.setImageToolTipTextKey(headJson.optString("ImageToolTipTextKey"));
                headerRow.setImageLinkPath(headJson.optString("ImageLinkPath"));
                headerRow.setIsShow(headJson.optString("IsShow"));
                headerRow.setBillingId(headJson.optString("BillingId"));
                headerRow.setLastRechargeAmount(headJson.optString("LastRechargeAmount"));
                headerRow.setDbValue(headJson.optString("DBValue"));
                // The Value read above is replaced by DBValue, so every later step works on the
                // DBValue text.
                headerRow.setValue(headerRow.getDbValue());

                // Heads 25, 18 and 86 keep unformatted text because they are read before amount
                // formatting, while head 22 gets its own formatted copy for the balance text.
                if (headerRow.getHeadId().equalsIgnoreCase("25"))
                    headerResult.setPrimaryValue(headerRow.getValue());

                if (headerRow.getHeadId().equalsIgnoreCase("18"))
                    headerResult.setTertiaryValue(headerRow.getValue());

                if (headerRow.getHeadId().equalsIgnoreCase("86"))
                    headerResult.setSecondaryValue(headerRow.getValue());

                if (headerRow.getHeadId().equalsIgnoreCase("22"))
                    headerResult.setBalanceText(formatHeaderValue(headerRow));

                // Formatting replaces the row's value in place, so grouped rows carry display
                // strings with the currency prefix. A value that fails to format becomes empty.
                if (amountHeaderTypes.contains(headerRow.getHeadId())) {
                    headerRow.setValue(formatHeaderValue(headerRow));
                }

                // The same HeaderRow object goes into its section of groups and, when IsShow is
                // "1", into the matching section of primaryGroups. The put runs even when
                // addToGroup skipped the row, so the section still appears.
                headerSection = groups.get(headerRow.getSection());
                if (headerSection == null)
                    headerSection = new HeaderSection();
                addToGroup(headerRow, headerSection);
                groups.put(headerRow.getSection(), headerSection);
                if (headerRow.getIsShow().equalsIgnoreCase("1")) {
                    headerSection = primaryGroups.get(headerRow.getSection());
                    if (headerSection == null)
                        headerSection = new HeaderSection();
                    addToGroup(headerRow, headerSection);
                    primaryGroups.put(headerRow.getSection(), headerSection);
                }
            }
            headerResult.setGroups(groups);
            headerResult.setPrimaryGroups(primaryGroups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headerResult;
    }

    /**
     * A row whose value is null or null text is not added, and only this branch sets the section's
     * name. Rows with a title head id also set the section's value, so the last such row in a
     * section wins. The rows list is created when the first row is added.
     */
    private static void addToGroup(HeaderRow headerRow, HeaderSection headerSection) {
        if (SCMUtils.isNullOrNullText(headerRow.getValue())) {
            headerSection.setSection(headerRow.getSection());
            return;
        }
        if (titleHeaderTypes.contains(headerRow.getHeadId()))
            headerSection.setValue(headerRow.getValue());
        ArrayList<HeaderRow> rows = headerSection.getRows();
        if (rows == null)
            rows = new ArrayList<>();
        rows.add(headerRow);
        headerSection.setRows(rows);
    }

}
