/*
 * Parses the masters response that fills selection lists: utility providers, household sizes,
 * occupancy types, monthly energy-bill bands and income ranges, each mapped onto a general-purpose
 * model class. GetAllMastersMobResult holds JSON text for an array. For each element, parse reads
 * the DefaultHousehold object into scalar fields, then walks five nested arrays in a fixed order
 * and appends one object per entry to the matching public list. The lists build up across elements
 * and calls, while the scalar fields keep only the last element's values. BillId and HouseHoldId
 * go into static fields, so they outlive the parser and are shared by all instances.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.Contract;
import app.billing2.Invoice;
import app.billing2.NamePair;
import app.billing2.Plan;
import app.billing2.Reference2;
import app.util.LogUtils;

public class MasterListParser {

    JSONObject root = null;
    /**
     * These public static fields hold the BillId and HouseHoldId from the last DefaultHousehold
     * parsed by any instance. They are empty strings until some parse reaches that point.
     */
    public static String householdId = "", billId = "";
    /**
     * Default household values from the last master element; both are null until parse reads a
     * DefaultHousehold.
     */
    String typicalMonthlyEnergyBills, householdSize;
    /**
     * Scratch references for the entry being built in each inner loop. A new object is created for
     * every entry, so list items are distinct.
     */
    NamePair provider = null;
    Invoice incomeRange = null;
    /**
     * Public instance lists, also returned by the getters. Callers holding either reference see
     * later appends, because it is the same list object.
     */
    public ArrayList<NamePair> providers = null;
    public ArrayList<Plan> householdSizes = null;
    public ArrayList<Reference2> occupancies = null;
    public ArrayList<Invoice> incomeRanges = null;

    public ArrayList<Contract> energyBills = null;
    Plan household = null;
    Contract energyBill = null;
    Reference2 occupancy = null;

    /**
     * Every list starts empty here, so the getters return empty lists rather than null, both
     * before parse runs and when it fails early.
     */
    public MasterListParser() {
        providers = new ArrayList<NamePair>();
        householdSizes = new ArrayList<Plan>();
        occupancies = new ArrayList<Reference2>();
        incomeRanges = new ArrayList<Invoice>();
        energyBills = new ArrayList<Contract>();
    }

    public ArrayList<Contract> getEnergyBills() {
        return energyBills;
    }

    public ArrayList<Plan> getHouseholdSizes() {
        return householdSizes;
    }

    public ArrayList<Invoice> getIncomeRanges() {
        return incomeRanges;
    }

    public ArrayList<Reference2> getOccupancies() {
        return occupancies;
    }

    public String getTypicalMonthlyEnergyBills() {
        return typicalMonthlyEnergyBills;
    }

    public String getHouseholdSize() {
        return householdSize;
    }

    public ArrayList<NamePair> getProviders() {
        return providers;
    }

    /**
     * Each call appends to the lists filled by earlier calls. A new parser starts with empty
     * lists, but billId and householdId still carry over because they are static.
     */
    public void parse(final String response) {
        try {
            root = new JSONObject(response);
            String mastersResult = root.optString("GetAllMastersMobResult");


            // The text "null" in any case skips all parsing. A missing key gives an empty string,
            // which reaches the JSONArray constructor and throws.
            if (!mastersResult.equalsIgnoreCase("null")) {
                // Logging is wrapped in a Throwable catch, so a logging failure cannot stop
                // parsing.
                try {
                    LogUtils.debug("LowIncomeMasterListParser", "wholeresult : " + mastersResult);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                if (!mastersResult.equalsIgnoreCase("null")) {
                    JSONArray masterArray = new JSONArray(mastersResult);
                    if (masterArray.length() > 0) {
                        for (int i = 0; i < masterArray.length(); i++) {
                            // DefaultHousehold arrives as JSON text and is parsed again. If it is
                            // absent, the empty string makes the JSONObject constructor throw, so
                            // none of this element's lists are read.
                            JSONObject householdObject = new JSONObject(masterArray
                                    .getJSONObject(i).optString("DefaultHousehold"));
                            // Each element overwrites these four values. With two elements, only
                            // the second element's BillId, HouseHoldId and defaults remain.
                            billId = householdObject.optString("BillId");
                            householdId = householdObject.optString("HouseHoldId");
                            typicalMonthlyEnergyBills = householdObject
                                    .optString("TypicalMonthlyEnergyBills");
                            householdSize = householdObject.optString("HouseholdSize");

                            // Like the other four nested arrays, oUtilityProviders is JSON text
                            // that is parsed again here. A missing key throws and skips every list
                            // after it.
                            JSONArray providerArray = new JSONArray(masterArray
                                    .getJSONObject(i).optString("oUtilityProviders"));
                            for (int j = 0; j < providerArray.length(); j++) {
                                provider = new NamePair();
                                // NamePair: first = UtilityProviderName, second = ID.
                                // optString never returns null, so these guards never skip a
                                // setter.
                                if (!providerArray.getJSONObject(j)
                                        .optString("UtilityProviderName").toString()
                                        .equals(null)) {
                                    provider.setFirst(
                                            providerArray.getJSONObject(j).optString(
                                                    "UtilityProviderName"));
                                }
                                if (!providerArray.getJSONObject(j).optString("ID")
                                        .toString().equals(null)) {
                                    provider.setSecond(providerArray.getJSONObject(j).optString("ID"));
                                }



                                // Providers from all master elements go into one list in arrival
                                // order, and duplicates are not removed.
                                providers.add(provider);
                            }

                            // This array is parsed only after all of this element's providers were
                            // added. A failure here leaves providers filled and the three later
                            // lists without this element's entries.
                            JSONArray householdSizeArray = new JSONArray(masterArray
                                    .getJSONObject(i).optString("oHouseHoldSizeList"));
                            for (int j = 0; j < householdSizeArray.length(); j++) {
                                household = new Plan();
                                // Plan: name = HouseholdSize, description = ID.
                                if (!householdSizeArray.getJSONObject(j)
                                        .optString("HouseholdSize").toString().equals(null)) {
                                    household.setName(householdSizeArray.getJSONObject(j)
                                            .optString("HouseholdSize"));
                                }
                                if (!householdSizeArray.getJSONObject(j).optString("ID")
                                        .toString().equals(null)) {
                                    household.setDescription(householdSizeArray.getJSONObject(j).optString(
                                            "ID"));
                                }

                                householdSizes.add(household);
                            }

                            JSONArray occupancyArray = new JSONArray(masterArray
                                    .getJSONObject(i).optString("oOccupancyList"));
                            for (int j = 0; j < occupancyArray.length(); j++) {
                                occupancy = new Reference2();
                                // Reference2: referenceName = OccupancyType, referenceCode = ID.
                                if (!occupancyArray.getJSONObject(j)
                                        .optString("OccupancyType").toString()
                                        .equals(null)) {
                                    occupancy.setReferenceName(occupancyArray.getJSONObject(j).optString(
                                            "OccupancyType"));
                                }
                                if (!occupancyArray.getJSONObject(j).optString("ID")
                                        .toString().equals(null)) {
                                    occupancy.setReferenceCode(occupancyArray.getJSONObject(j).optString("ID"));
                                }


                                occupancies.add(occupancy);
                            }

                            // Each bill band's text and ID become one Contract. The single default
                            // read from DefaultHousehold is kept apart in
                            // typicalMonthlyEnergyBills.
                            JSONArray energyBillArray = new JSONArray(masterArray
                                    .getJSONObject(i).optString("oMonthlyEnergyBills"));
                            for (int j = 0; j < energyBillArray.length(); j++) {
                                energyBill = new Contract();
                                // Contract: contractName = TypicalMonthlyEnergyBills, contractId = ID.
                                if (!energyBillArray.getJSONObject(j)
                                        .optString("TypicalMonthlyEnergyBills").toString()
                                        .equals(null)) {
                                    energyBill.setContractName(energyBillArray.getJSONObject(j).optString(
                                            "TypicalMonthlyEnergyBills"));
                                }
                                if (!energyBillArray.getJSONObject(j).optString("ID")
                                        .toString().equals(null)) {
                                    energyBill.setContractId(energyBillArray.getJSONObject(j).optString("ID"));
                                }

                                energyBills.add(energyBill);
                            }

                            // Income ranges are parsed last, so a failure in any earlier nested
                            // array of the same element leaves this list without that element's
                            // ranges.
                            JSONArray incomeRangeArray = new JSONArray(masterArray
                                    .getJSONObject(i).optString("oIncomeRangeList"));
                            for (int j = 0; j < incomeRangeArray.length(); j++) {
                                incomeRange = new Invoice();
                                // Invoice: invoiceNumber = IncomeRange, invoiceDate = ID, totalAmount and dueDate =
                                // the range's from/to values, memo = LIHEAP, payee = CARE.
                                if (!incomeRangeArray.getJSONObject(j)
                                        .optString("IncomeRange").toString().equals(null)) {
                                    incomeRange.setInvoiceNumber(incomeRangeArray.getJSONObject(j).optString(
                                            "IncomeRange"));
                                }

                                // The range bounds are stored as text in the invoice's amount and
                                // due-date slots; nothing here converts them or checks that the
                                // from value is below the to value.
                                if (!incomeRangeArray.getJSONObject(j)
                                        .optString("RangeFromValue").toString().equals(null)) {
                                    incomeRange.setTotalAmount(incomeRangeArray.getJSONObject(j).optString(
                                            "RangeFromValue"));
                                }

                                if (!incomeRangeArray.getJSONObject(j)
                                        .optString("RangeToValue").toString().equals(null)) {
                                    incomeRange.setDueDate(incomeRangeArray.getJSONObject(j).optString(
                                            "RangeToValue"));
                                }
                                if (!incomeRangeArray.getJSONObject(j).optString("LIHEAP")
                                        .toString().equals(null)) {
                                    incomeRange.setMemo(incomeRangeArray.getJSONObject(j).optString(
                                            "LIHEAP"));
                                }
                                if (!incomeRangeArray.getJSONObject(j).optString("CARE")
                                        .toString().equals(null)) {
                                    incomeRange.setPayee(incomeRangeArray.getJSONObject(j).optString(
                                            "CARE"));
                                }
                                if (!incomeRangeArray.getJSONObject(j).optString("ID")
                                        .toString().equals(null)) {
                                    incomeRange.setInvoiceDate(incomeRangeArray.getJSONObject(j).optString(
                                            "ID"));
                                }


                                // The entry is added after all six fields are set. optString does
                                // not throw, so once the array is parsed, an entry is lost only if
                                // getJSONObject meets an element that is not an object.
                                incomeRanges.add(incomeRange);
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {

            // parse returns normally either way, so list sizes are the only sign of how far it
            // got.
            e.printStackTrace();
        }
    }
}
