/*
 * Collects a user's saved card and bank payment methods from a GetPaymentsDetailsMobResult
 * response into Preferences objects. Each response element may carry a cardlist and a banklist,
 * and entries are parsed only when the matching allow flag is true. Each entry is added both to
 * allPayments and to the card list or the bank list. Preferences setters are reused for payment
 * fields under unrelated names, so the key-to-setter pairs in parsePaymentDetails are the mapping.
 */
package app.parser;

import android.content.Context;

import app.models.Preferences;
import app.service.response.ServiceResult;
import app.util.LogUtils;

import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsParser extends ServiceResult {

    /**
     * Per-instance lists, created by the constructor.
     */
    private ArrayList<Preferences> allPayments ;
    /**
     * Card entries only, also present in allPayments in the same order.
     */
    private ArrayList<Preferences> cardPayments ;
    /**
     * Bank entries only, also present in allPayments in the same order.
     */
    private ArrayList<Preferences> bankPayments ;
    JSONObject root = null;
    JSONArray resultArray = null;
    Preferences current = null;
    /**
     * The application context is taken from GlobalAccess when the parser is constructed.
     */
    Context context = GlobalAccess.getInstance().getApplicationContext();
    com.solsavo.scm_mobile.utilities.AesCipher helper ;

    public PaymentDetailsParser(){
        allPayments = new ArrayList<Preferences>();
        cardPayments = new ArrayList<Preferences>();
        bankPayments = new ArrayList<Preferences>();
        helper = new com.solsavo.scm_mobile.utilities.AesCipher();
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller are visible to the next reader
     * of this parser.
     */
    public ArrayList<Preferences> getAllPayments() {
        return allPayments;
    }

    /**
     * The lists are appended, not cleared, so repeated calls accumulate entries. Both flags are
     * unboxed, so a null Boolean throws a NullPointerException that the JSONException handler does
     * not catch. Example: with allowCardPayments false and allowBankPayments true, only banklist
     * entries are collected.
     */
    public void parsePaymentDetails(String result, Boolean allowBankPayments, Boolean allowCardPayments) {
        try {
            root = new JSONObject(result);

            // A missing key gives "", which passes the "null" check. new JSONArray("") then throws
            // JSONException, which is caught below with nothing added.
            String wholeresult = root.optString("GetPaymentsDetailsMobResult");
            if (!wholeresult.equalsIgnoreCase("null")) {
                LogUtils.debug("Payment_details_Handler","wholeresult length : "+wholeresult.length());

                if (!wholeresult.equalsIgnoreCase("null")) {
                    JSONArray jsonArray = new JSONArray(wholeresult);

                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject(i) returns null for an element that is not an object,
                            // and the chained call then throws a NullPointerException, so every
                            // element must be an object. An element's card entries are added
                            // before its bank entries.
                            if (jsonArray.optJSONObject(i).optJSONArray("cardlist") != null) {
                                if(allowCardPayments)
                                {
                                JSONArray card_array = jsonArray.optJSONObject(i).optJSONArray("cardlist");
                                for (int j = 0; j < card_array.length(); j++) {
                                    current = new Preferences();
                                    // Each listed key is copied with optString, so a missing key
                                    // stores an empty string; the card number is kept as given in
                                    // units.
                                    if (!card_array.optJSONObject(j).optString("CardNumber").toString().equals(null)) {
                                        String number = card_array.optJSONObject(j).optString("CardNumber");
                                        current.setUnits(number);
                                    }
                                    if (!card_array.optJSONObject(j).optString("CardType").toString().equals(null)) {
                                        current.setDateFormat(card_array.optJSONObject(j).optString("CardType"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("CreditCardId").toString().equals(null)) {
                                        current.setTheme(card_array.optJSONObject(j).optString("CreditCardId"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("ExpiryDate").toString().equals(null)) {
                                        current.setRegion(card_array.optJSONObject(j).optString("ExpiryDate"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("IsVerified").toString().equals(null)) {
                                        // IsVerified is kept as raw text in language.
                                        current.setLanguage(card_array.optJSONObject(j).optString("IsVerified"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("Makeprimary").toString().equals(null)) {
                                        // The raw Makeprimary text is kept in timezone whatever
                                        // its value.
                                        current.setTimezone(card_array.optJSONObject(j).optString("Makeprimary"));
                                    }
                                    // Only "True" in any case, such as "true", sets the payment
                                    // method to "CRADIT_CARD". Values like "1", or a missing key,
                                    // leave it unset.
                                    if (card_array.optJSONObject(j).has("Makeprimary") && card_array.optJSONObject(j).optString("Makeprimary").equalsIgnoreCase("True"))
                                        current.setPaymentMethod("CRADIT_CARD");
                                    if (!card_array.optJSONObject(j).optString("PaytypeId").toString().equals(null)) {
                                        current.setCurrency(card_array.optJSONObject(j).optString("PaytypeId"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("UserProfileId").toString().equals(null)) {
                                        current.setPageSize(card_array.optJSONObject(j).optString("UserProfileId"));
                                    }
                                    if (!card_array.optJSONObject(j).optString("NameOfCard").toString().equals(null)) {
                                        current.setLocale(card_array.optJSONObject(j).optString("NameOfCard"));
                                    }
                                    // The same object goes into both lists, so a change made
                                    // through one list is seen through the other.
                                    allPayments.add(current);
                                    cardPayments.add(current);
                                }
                            }
                        }

                            // banklist is checked independently of cardlist, so one element can
                            // contribute entries to both lists.
                            if (jsonArray.optJSONObject(i).optJSONArray("banklist") != null) {

                                if(allowBankPayments) {
                                    JSONArray bank_array = jsonArray.optJSONObject(i).optJSONArray("banklist");

                                    for (int j = 0; j < bank_array.length(); j++) {
                                        current = new Preferences();
                                        if (!bank_array.optJSONObject(j).optString("BankAccount").toString().equals(null)) {
                                            String accountnumber = bank_array.optJSONObject(j).optString("BankAccount");
                                            // The bank account text is kept in filter, the account
                                            // ID in sortOrder and the bank name in sortField.
                                            current.setFilter(accountnumber);
                                        }
                                        if (!bank_array.optJSONObject(j).optString("BankAccountID").toString().equals(null)) {
                                            current.setSortOrder(bank_array.optJSONObject(j).optString("BankAccountID"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("BankName").toString().equals(null)) {
                                            current.setSortField(bank_array.optJSONObject(j).optString("BankName"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("BankRoutingNumber").toString().equals(null)) {
                                            current.setViewMode(bank_array.optJSONObject(j).optString("BankRoutingNumber"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("IsVerified").toString().equals(null)) {
                                            current.setLanguage(bank_array.optJSONObject(j).optString("IsVerified"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("Makeprimary").toString().equals(null)) {
                                            current.setTimezone(bank_array.optJSONObject(j).optString("Makeprimary"));
                                        }


                                        // As for cards, only "True" in any case marks a primary
                                        // entry, here with the payment method "BANK".
                                        if (bank_array.optJSONObject(j).has("Makeprimary") &&
                                                bank_array.optJSONObject(j).optString("Makeprimary").equalsIgnoreCase("True")) {
                                            current.setPaymentMethod("BANK");
                                        }
                                        if (!bank_array.optJSONObject(j).optString("PaytypeId").toString().equals(null)) {
                                            current.setCurrency(bank_array.optJSONObject(j).optString("PaytypeId"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("UserProfileId").toString().equals(null)) {
                                            current.setPageSize(bank_array.optJSONObject(j).optString("UserProfileId"));
                                        }
                                        if (!bank_array.optJSONObject(j).optString("AccountHolderName").toString().equals(null)) {
                                            // AccountHolderName is read only for bank entries and
                                            // is kept in layout.
                                            current.setLayout(bank_array.optJSONObject(j).optString("AccountHolderName"));
                                        }
                                        allPayments.add(current);
                                        bankPayments.add(current);
                                    }

                                }
                        }

                        }
                    }
                }
            }
        } catch (JSONException j) {
            // Parse errors are only printed; entries added before the error stay in the lists.
            j.printStackTrace();
        }
    }
}
