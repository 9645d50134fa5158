/*
 * Reads a response with a "Table" array of categories and a "Table1" array holding an annual
 * savings goal. Each category row is copied field by field into an AccountInfo and numbered by its
 * position. The goal comes from the first Table1 row only. The two arrays are instance fields set
 * only when their key is present, so a later call whose response lacks a key reuses the array from
 * an earlier call. All exceptions are printed and swallowed.
 */
package app.parser;

import com.solsavo.scm_mobile.utilities.AesCipher;

import app.billing2.AccountInfo;
import app.billing2.KeyValuePair;
import app.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BudgetCategoryParser {
    /**
     * This is a scratch holder, replaced by a new AccountInfo for each category row.
     */
    AccountInfo category = null;
    JSONArray categoryArray = null;
    JSONArray budgetArray = null;
    private ArrayList<AccountInfo> categories = null;
    /**
     * Created with the parser, so getAnnualGoal never returns null. Its key and value stay unset
     * until a Table1 row is read.
     */
    KeyValuePair annualGoal = new KeyValuePair();

    AesCipher utils;

    public BudgetCategoryParser() {
        categories = new ArrayList<AccountInfo>();
        utils = new AesCipher();
        category = new AccountInfo();
    }

    public KeyValuePair getAnnualGoal() {
        return annualGoal;
    }

    public ArrayList<AccountInfo> getCategories() {
        return categories;
    }

    public void parse(String response) {
        try {

            // A null response throws NullPointerException here, which the generic catch below
            // absorbs. The literal "null" skips parsing.
            if (!response.equalsIgnoreCase("null")) {

                JSONObject wholeJson = new JSONObject(response);

                // optJSONArray returns null when the value is not an array, which the length
                // checks below treat as no rows.
                if (wholeJson.has("Table"))
                    categoryArray = wholeJson.optJSONArray("Table");
                if (wholeJson.has("Table1"))
                    budgetArray = wholeJson.optJSONArray("Table1");

                if (categoryArray != null && categoryArray.length() > 0) {
                    for (int i = 0; i < categoryArray.length(); i++) {
                        category = new AccountInfo();
                        // Since optString gives an empty string for a missing key, this test
                        // passes and absent fields are stored as empty strings.
                        if (!categoryArray.getJSONObject(i)
                                .optString("CategoryName").toString()
                                .equals((Object) null)) {
                            category.setCategoryName(categoryArray
                                    .getJSONObject(i).optString("CategoryName"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("Description").toString()
                                .equals((Object) null)) {
                            category.setDescription(categoryArray
                                    .getJSONObject(i).optString("Description"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("ImageUrl").toString()
                                .equals((Object) null)) {
                            category.setImageUrl(categoryArray.getJSONObject(i)
                                    .optString("ImageUrl"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("PromotionId").toString()
                                .equals((Object) null)) {
                            category.setPromotionId(categoryArray
                                    .getJSONObject(i).optString("PromotionId"));
                        }
                        if (!categoryArray.getJSONObject(i).optString("Title")
                                .toString().equals((Object) null)) {
                            category.setTitle(categoryArray.getJSONObject(i)
                                    .optString("Title"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("AddedCount").toString()
                                .equals((Object) null)) {
                            category.setAddedCount(categoryArray
                                    .getJSONObject(i).optString("AddedCount"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("SavingValue").toString()
                                .equals((Object) null)) {
                            category.setSavingValue(categoryArray
                                    .getJSONObject(i).optString("SavingValue"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("AccountNumber").toString()
                                .equals((Object) null)) {
                            category.setAccountNumber(categoryArray
                                    .getJSONObject(i).optString("AccountNumber"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("LikeCount").toString()
                                .equals((Object) null)) {
                            category.setLikeCount(categoryArray
                                    .getJSONObject(i).optString("LikeCount"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("ShareCount").toString()
                                .equals((Object) null)) {
                            category.setShareCount(categoryArray
                                    .getJSONObject(i).optString("ShareCount"));
                        }
                        if (!categoryArray.getJSONObject(i)
                                .optString("PromotionLike").toString()
                                .equals((Object) null)) {
                            category.setPromotionLike(categoryArray
                                    .getJSONObject(i).optString("PromotionLike"));
                        }
                        if (!categoryArray.getJSONObject(i).optString("Views")
                                .toString().equals((Object) null)) {
                            category.setViews(categoryArray.getJSONObject(i)
                                    .optString("Views"));
                        }
                        // Count is the 1-based position in Table, so the third row gets 3.
                        category.setCount(i + 1);

                        // Categories accumulate across calls on the same parser.
                        this.categories.add(category);
                    }
                }

                if (budgetArray != null && budgetArray.length() > 0) {
                    LogUtils.debug(
                            "Budgetmybill_annuallygoal_handler",
                            "chartdata of budgetmybill : "
                                    + budgetArray.length());

                    // Only row 0 is read: Saving becomes the key and SavingPeriod the value. For
                    // example, {"Saving":"500","SavingPeriod":"Yearly"} gives key "500" and value
                    // "Yearly".
                    if (!budgetArray.getJSONObject(0).optString("Saving")
                            .toString().equals((Object) null)) {
                        annualGoal.setKey(budgetArray.getJSONObject(0)
                                .optString("Saving").toString());
                    }
                    if (!budgetArray.getJSONObject(0).optString("SavingPeriod")
                            .toString().equals((Object) null)) {
                        annualGoal.setValue(budgetArray.getJSONObject(0)
                                .optString("SavingPeriod").toString());
                    }

                }

            }
        } catch (JSONException e) {
            // Categories added before a failure stay in the list.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
