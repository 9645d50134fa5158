/*
 * Turns the JSON text of an energy report into one ServiceInfo for the area comparison and a list
 * of MonthDate rank rows. A caller builds the parser, passes the response body to parseReport,
 * then reads the results through getComparison and getRankings. The comparison array is read
 * before the rank array, and both are read inside one try block. A JSONException therefore stops
 * the remaining work but keeps whatever was stored before it.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.MonthDate;
import app.billing2.ServiceInfo;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

/**
 * Parses an energy report into a single comparison and a list of monthly ranks.
 */
public class EnergyReportParser {

    /**
     * Per-instance list, created by the constructor.
     */
    private ArrayList<MonthDate> rankItems;

    /**
     * Starts as an empty ServiceInfo from the constructor and is replaced once per comparison row.
     * After a parse it holds only the last row, and it stays empty rather than null when there are
     * no rows.
     */
    ServiceInfo comparison = null;
    /**
     * Scratch reference for the rank row being filled; each row gets a fresh MonthDate before it
     * is added to rankItems.
     */
    MonthDate currentRank = null;
    AesCipher utils;

    JSONArray comparisonArray = null;
    JSONArray rankArray  = null;

    public EnergyReportParser() {
        rankItems = new ArrayList<>();
        utils = new AesCipher();
        comparison = new ServiceInfo();
    }

    /**
     * Never null: the constructor supplies an empty ServiceInfo, and parsing only ever assigns new
     * instances.
     */
    public ServiceInfo getComparison() {
        return comparison;
    }

    /**
     * Returns the list itself rather than a copy, so a list a caller already holds grows when
     * parseReport runs again.
     */
    public ArrayList<MonthDate> getRankings(){
        return rankItems;
    }

    public void parseReport(String res) {
        JSONObject json = null;

        try {
            // res must not be null. The literal text "null", in any letter case, counts as an
            // empty report and changes nothing.
            if (res.equalsIgnoreCase("null")) {
            } else {
                json = new JSONObject(res);

                // A missing comparison key is skipped. A missing rank key gives "", which passes its
                // test; getJSONArray then throws and the catch ends all parsing.
                if (json.has("listEnergyReportResultsetTwo") && !json.optString("listEnergyReportResultsetTwo").equalsIgnoreCase("null")) {
                    comparisonArray = json.getJSONArray("listEnergyReportResultsetTwo");
                }
                if (!json.optString("listEnergyReportResultsetOne").equalsIgnoreCase("null")) {
                    rankArray  = json.getJSONArray("listEnergyReportResultsetOne");
                }

                // Each pass assigns a new ServiceInfo to comparison, so with rows A, B and C only
                // the values of C remain after the loop.
                if (comparisonArray != null && comparisonArray.length() > 0) {
                    for (int i = 0; i < comparisonArray.length(); i++) {
                        comparison = new ServiceInfo();

                        // optString returns "" for an absent key, so every field is set, to an
                        // empty string when the row lacks it. getJSONObject(i) throws
                        // JSONException if the element is not an object.
                        if (!comparisonArray.getJSONObject(i).optString("MonthYear").toString().equals(null)) {
                            comparison.setMonthYear(comparisonArray.getJSONObject(i).optString("MonthYear"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("AreaDefined").toString().equals(null)) {
                            comparison.setAreaDefined(comparisonArray.getJSONObject(i).optString("AreaDefined"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("TotalHomes").toString().equals(null)) {
                            comparison.setTotalHomes(comparisonArray.getJSONObject(i).optString("TotalHomes"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("AboveMeHomes").toString().equals(null)) {
                            comparison.setAboveMeHomes(comparisonArray.getJSONObject(i).optString("AboveMeHomes"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("BelowMeHomes").toString().equals(null)) {
                            comparison.setBelowMeHomes(comparisonArray.getJSONObject(i).optString("BelowMeHomes"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("AboveMe").toString().equals(null)) {
                            comparison.setAboveMe(comparisonArray.getJSONObject(i).optString("AboveMe"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("BelowMe").toString().equals(null)) {
                            comparison.setBelowMe(comparisonArray.getJSONObject(i).optString("BelowMe"));
                        }
                        if (!comparisonArray.getJSONObject(i).optString("MyDifference").toString().equals(null)) {
                            comparison.setMyDifference(comparisonArray.getJSONObject(i).optString("MyDifference"));
                        }
                    }
                }

                // Ranks are appended to this parser's list, so repeated calls accumulate rows.
                if (rankArray != null && rankArray.length() > 0) {
                    LogUtils.debug("budgetmybill_rank_Handler", "chartdata of budgetmybill : " + rankArray.length());

                    // RankNo is stored through setYear, Difference through setMonth, Month through
                    // formatMonth and Year through setDayValue. Code that reads these MonthDate
                    // rows must use the same pairing.
                    for (int i = 0; i < rankArray.length(); i++) {
                        currentRank = new MonthDate();

                        if (!rankArray.getJSONObject(i).optString("RankNo").toString().equals(null)) {
                            currentRank.setYear(rankArray.getJSONObject(i).optString("RankNo").toString());
                        }

                        if (!rankArray.getJSONObject(i).optString("Difference").toString().equals(null)) {
                            currentRank.setMonth(rankArray.getJSONObject(i).optString("Difference").toString());
                        }

                        if (!rankArray.getJSONObject(i).optString("Month").toString().equals(null)) {
                            currentRank.formatMonth(rankArray.getJSONObject(i).optString("Month").toString());
                        }

                        if (!rankArray.getJSONObject(i).optString("Year").toString().equals(null)) {
                            currentRank.setDayValue(rankArray.getJSONObject(i).optString("Year").toString());
                        }

                        // Rows are added in array order; a JSONException on a later row leaves the
                        // earlier rows in the list.
                        rankItems.add(currentRank);
                    }
                }
            }
        } catch (JSONException e) {
            // The failure is only printed, so callers get no signal and see whatever was stored
            // before the exception.
            e.printStackTrace();
        }
    }
}
