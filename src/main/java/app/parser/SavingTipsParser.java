/*
 * Parses the EfficiencyData field of a JSON response into SessionState objects, one per saving
 * tip, and collects them in a list read through getTips. The field holds an array as JSON text, so
 * it is parsed a second time with new JSONArray. The list is static: each constructor call
 * replaces it with a new empty list. As a result, getTips on any instance returns the list of the
 * most recently built parser, and parseTips appends to that shared list.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.entity.SessionState;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public class SavingTipsParser {

    /**
     * Static, so one list serves every instance; only the constructor replaces it, and otherwise
     * it only grows.
     */
    private static ArrayList<SessionState> savingTips;
    JSONObject json = null;
    SessionState currentTip = null;
    AesCipher utils;

    /**
     * Returns the shared list itself. Once another parser is constructed, this getter returns that
     * parser's new list instead.
     */
    public ArrayList<SessionState> getTips() {
        return savingTips;
    }

    /**
     * Resets the static list, which drops tips collected through any earlier parser instance from
     * what getTips returns.
     */
    public SavingTipsParser() {
        savingTips = new ArrayList<>();
        utils = new AesCipher();
    }

    /**
     * res must be JSON text for an object. Text that does not parse as one throws JSONException,
     * which the catch absorbs, so nothing is added.
     */
    public void parseTips(String res, boolean flag) {
        JSONArray array = null;

        try {
            json = new JSONObject(res);
            // optString yields "" when EfficiencyData is missing. "" passes the test below, and
            // new JSONArray("") then throws, which ends the parse in the catch. If the field holds
            // a real array instead of a string, optString gives its JSON text, so both forms parse
            // the same way.
            String wholeresult = json.optString("EfficiencyData");

            if (wholeresult.equalsIgnoreCase("null")) {
            } else {
                LogUtils.debug("SavingTipshandler", "wholeresult : " + wholeresult);

                if (wholeresult.equalsIgnoreCase("null")) {
                } else {
                    array = new JSONArray(wholeresult);

                    if (array.length() > 0) {
                        // Every element must be a JSON object, or getJSONObject(i) throws and
                        // stops the loop, keeping the tips added so far.
                        for (int i = 0; i < array.length(); i++) {
                            currentTip = new SessionState();

                            // optString returns "" for an absent key, so each field is set, to an
                            // empty string when the tip lacks it.
                            if (!array.getJSONObject(i).optString("CategoryName").toString().equals(null)) {
                                currentTip.setCategoryName(array.getJSONObject(i).optString("CategoryName"));
                            }

                            if (!array.getJSONObject(i).optString("Description").toString().equals(null)) {
                                currentTip.setDescription(array.getJSONObject(i).optString("Description"));
                            }

                            if (!array.getJSONObject(i).optString("ImageUrl").toString().equals(null)) {
                                currentTip.setImageUrl(array.getJSONObject(i).optString("ImageUrl"));
                            }

                            if (!array.getJSONObject(i).optString("PromotionId").toString().equals(null)) {
                                currentTip.setPromotionId(array.getJSONObject(i).optString("PromotionId"));

                            }
                            if (!array.getJSONObject(i).optString("Title").toString().equals(null)) {
                                currentTip.setTitle(array.getJSONObject(i).optString("Title"));

                            }
                            if (!array.getJSONObject(i).optString("AddedCount").toString().equals(null)) {
                                currentTip.setAddedCount(array.getJSONObject(i).optString("AddedCount"));

                            }
                            if (!array.getJSONObject(i).optString("SavingValue").toString().equals(null)) {
                                currentTip.setSavingValue(array.getJSONObject(i).optString("SavingValue"));

                            }
                            if (!array.getJSONObject(i).optString("AccountNumber").toString().equals(null)) {
                                currentTip.setAccountNumber(array.getJSONObject(i).optString("AccountNumber"));

                            }
                            if (!array.getJSONObject(i).optString("ColorHEX").toString().equals(null)) {
                                currentTip.setColorHex(array.getJSONObject(i).optString("ColorHEX"));

                            }
                            if (!array.getJSONObject(i).optString("LikeCount").toString().equals(null)) {
                                currentTip.setLikeCount(array.getJSONObject(i).optString("LikeCount"));

                            }
                            if (!array.getJSONObject(i).optString("PromotionLike").toString().equals(null)) {
                                currentTip.setPromotionLike(array.getJSONObject(i).optString("PromotionLike"));

                            }
                            if (!array.getJSONObject(i).optString("Views").toString().equals(null)) {
                                currentTip.setViews(array.getJSONObject(i).optString("Views"));

                            }
                            if (!array.getJSONObject(i).optString("RebateProgramDesc").toString().equals(null)) {
                                currentTip.setRebateProgramDesc(array.getJSONObject(i).optString("RebateProgramDesc"));

                            }
                            if (!array.getJSONObject(i).optString("ShareCount").toString().equals(null)) {
                                currentTip.setShareCount(array.getJSONObject(i).optString("ShareCount"));

                            }
                            if (!array.getJSONObject(i).optString("program_status").toString().equals(null)) {
                                currentTip.setProgramStatus(array.getJSONObject(i).optString("program_status"));

                            }

                            // IsExternal is stored as the string "True" or "False". Any value
                            // other than true in some letter case, such as "yes" or "1", becomes
                            // "False". When SCMUtils.isNullOrNullText flags the value, setExternal
                            // is not called at all.
                            if (!SCMUtils.isNullOrNullText(array.getJSONObject(i).optString("IsExternal"))) {
                                if (array.getJSONObject(i).optString("IsExternal").equalsIgnoreCase("True")) {
                                    currentTip.setExternal("True");
                                } else {
                                    currentTip.setExternal("False");
                                }
                            }

                            if (!array.getJSONObject(i).optString("ExternalLink").toString().equals(null)) {
                                currentTip.setExternalLink(array.getJSONObject(i).optString("ExternalLink"));

                            }

                            // Same rule as IsExternal, except that the result is stored as a
                            // boolean instead of a string.
                            if (!SCMUtils.isNullOrNullText(array.getJSONObject(i).optString("IsDRProgram"))) {
                                if (array.getJSONObject(i).optString("IsDRProgram").equalsIgnoreCase("True")) {
                                    currentTip.setDrProgram(true);
                                } else {
                                    currentTip.setDrProgram(false);
                                }
                            }

                            // positions are 1-based
                            currentTip.setPosition(i + 1);
                            // Appended to the static list, so tips from repeated parseTips calls
                            // on any instance pile up. A JSONException partway through leaves the
                            // earlier tips in place.
                            savingTips.add(currentTip);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Errors are only printed, so the caller cannot tell a failed parse from an empty one.
            e.printStackTrace();
        }
    }
}
