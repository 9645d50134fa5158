/*
 * Turns a JSON array of account records into BillDetails objects and matching UsageReport rows,
 * then writes the rows to the local database in one batch. For each record, parseAccounts asks
 * ScmDBHelper.getGroupOrFirst for a stored UsageReport for the account number, overlays the fields
 * the record carries, and appends both objects to their lists. BillDetails fields are filled from
 * JSON keys with unrelated names, so each setter must be read next to its key. A record with a
 * non-zero default account number also updates the saved default account and login data through
 * AppUtils.
 */
package app.parser;

import app.billing2.BillDetails;
import app.entity.UsageReport;
import app.util.AppUtils;
import app.util.LogUtils;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListParser
{
    JSONObject root = null;
    /**
     * Holds the ZipCode of the last record that had one; it is overwritten per record and never
     * reset between calls.
     */
    String zipCode = "";
    /**
     * Record being built in the loop; after parseAccounts returns it still refers to the last
     * record parsed.
     */
    BillDetails current;
    /**
     * Grows across calls: parseAccounts appends without clearing, so parsing twice with the same
     * parser yields both batches.
     */
    private ArrayList<BillDetails> accounts = null;
    com.solsavo.scm_mobile.utilities.AesCipher helper;

    public AccountListParser()
    {
        accounts = new ArrayList<BillDetails>();
        helper = new com.solsavo.scm_mobile.utilities.AesCipher();
    }

    /**
     * Returns the live list held by the parser, so callers see any later appends.
     */
    public ArrayList<BillDetails> getAccounts()
    {
        return accounts;
    }

    /**
     * A null result throws a NullPointerException, which the JSONException handler does not catch.
     * The literal text "null", in any case, counts as no data and leaves accounts and the database
     * untouched.
     */
    public void parseAccounts(String result)
    {

        try
        {
            if (!result.equalsIgnoreCase("null"))
            {
                // Text that is not a JSON array throws JSONException here, which lands in the
                // catch with nothing added.
                JSONArray jsonArray = new JSONArray(result);// JSON Array
                // Rows gathered here are written in one saveGroupEntries call after the loop. A
                // JSONException raised mid-loop therefore skips the database write, while accounts
                // keeps the records already added.
                List<UsageReport> savedGroups=new ArrayList<>();
                if (jsonArray.length() > 0)
                {

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // group starts as a fresh UsageReport and is replaced by the stored one
                        // only when AccountNumber is checked, so a record without that block never
                        // merges with stored data.
                        current = new BillDetails();
                        UsageReport group=new UsageReport();
                        // org.json optString returns "" for a missing key and the text "null" for
                        // a JSON null, so this test skips JSON nulls but lets a missing key
                        // through as an empty string, which is then used for the lookup.
                        if (jsonArray.getJSONObject(i).optString("AccountNumber") != null && !jsonArray.getJSONObject(i).optString("AccountNumber").equalsIgnoreCase("null"))
                        {
                            current.setRemarks(jsonArray.getJSONObject(i).optString("AccountNumber"));
                            // Whatever the lookup returns is the base that later fields overwrite,
                            // so keys absent from this record keep their stored values on the row.
                            group = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getGroupOrFirst(this.current.getRemarks());
                            // No stored row was returned, so the record builds a new one.
                            if(group==null) {
                                group= new UsageReport();
                            }
                            // The account number is written when the stored description is empty
                            // or differs from it.
                            if(this.current.getRemarks()!=null && (group.getDescription()==null || group.getDescription().isEmpty() || !group.getDescription().equalsIgnoreCase(this.current.getRemarks()))){
                                group.setAccountNumber(this.current.getRemarks());
                            }

                        }
                        if (jsonArray.getJSONObject(i).optString("UserID") != null && !jsonArray.getJSONObject(i).optString("UserID").equalsIgnoreCase("null"))
                        {
                            // UserID goes into serviceType on the BillDetails and into userId on
                            // the row.
                            current.setServiceType(jsonArray.getJSONObject(i).optString("UserID"));
                            group.setUserId(this.current.getServiceType());

                        }
                        if (jsonArray.getJSONObject(i).optString("AddressId") != null && !jsonArray.getJSONObject(i).optString("AddressId").equalsIgnoreCase("null"))
                        {
                            // AddressId is kept as previousBalance on the BillDetails and as
                            // addressId on the row.
                            current.setPreviousBalance(jsonArray.getJSONObject(i).optString("AddressId"));
                            group.setAddressId(this.current.getPreviousBalance());
                        }
                        if (jsonArray.getJSONObject(i).optString("AddressDetails") != null && !jsonArray.getJSONObject(i).optString("AddressDetails").equalsIgnoreCase("null"))
                        {
                            // AddressDetails and DefaultAddressId reach only the BillDetails, not
                            // the row.
                            current.setLastPayment(jsonArray.getJSONObject(i).optString("AddressDetails"));
                        }
                        if (jsonArray.getJSONObject(i).optString("DefaultAddressId") != null && !jsonArray.getJSONObject(i).optString("DefaultAddressId").equalsIgnoreCase("null"))
                        {
                            current.setReading(jsonArray.getJSONObject(i).optString("DefaultAddressId"));
                        }
                        if (jsonArray.getJSONObject(i).optString("DefaultAccountNumber") != null && !jsonArray.getJSONObject(i).optString("DefaultAccountNumber").equalsIgnoreCase("null"))
                        {
                            // DefaultAccountNumber lands in rateSchedule, which the
                            // default-account check near the end of the loop reads.
                            current.setRateSchedule(jsonArray.getJSONObject(i).optString("DefaultAccountNumber"));
                        }
                        if (jsonArray.getJSONObject(i).optString("MeterType") != null && !jsonArray.getJSONObject(i).optString("MeterType").equalsIgnoreCase("null"))
                        {
                            // MeterType is stored in the BillDetails accountNumber; the account
                            // number itself is held in remarks.
                            current.setAccountNumber(jsonArray.getJSONObject(i).optString("MeterType"));
                            group.setMeterType(this.current.getAccountNumber());
                        }
                        if (jsonArray.getJSONObject(i).optString("ZipCode") != null && !jsonArray.getJSONObject(i).optString("ZipCode").equalsIgnoreCase("null"))
                        {
                            zipCode = jsonArray.getJSONObject(i).optString("ZipCode");
                            current.setBillingPeriod(jsonArray.getJSONObject(i).optString("ZipCode"));
                        }
                        if (jsonArray.getJSONObject(i).optString("CustomerType") != null && !jsonArray.getJSONObject(i).optString("CustomerType").equalsIgnoreCase("null"))
                        {
                        	if(jsonArray.getJSONObject(i).optString("CustomerType") !=null)
                            {
                                // The CustomerType text is converted to an int and then to a code
                                // name, which becomes usageUnit and the row's customer type.
                                int customerType = SCMUtils.parseIntOrZero(jsonArray.getJSONObject(i).optString("CustomerType"));
                                current.setUsageUnit(SCMUtils.getCodeName(customerType));
                                group.setCustomerType(this.current.getUsageUnit());
                            }
                        }
                        if (jsonArray.getJSONObject(i).optString("Longitude") != null && !jsonArray.getJSONObject(i).optString("Longitude").equalsIgnoreCase("null"))
                        {
                            // Longitude and Latitude are read with optDouble, which yields NaN for
                            // text that is not a number; they are kept in balance and amountDue.
                            current.setBalance(jsonArray.getJSONObject(i).optDouble("Longitude"));
                        }
                        if (jsonArray.getJSONObject(i).optString("Latitude") != null && !jsonArray.getJSONObject(i).optString("Latitude").equalsIgnoreCase("null"))
                        {
                            current.setAmountDue(jsonArray.getJSONObject(i).optDouble("Latitude"));
                        }
                        if (jsonArray.getJSONObject(i).optString("ElectricVehiclePlan") != null && !jsonArray.getJSONObject(i).optString("ElectricVehiclePlan").equalsIgnoreCase("null"))
                        {
                            current.setDueDate(jsonArray.getJSONObject(i).optString("ElectricVehiclePlan"));
                        }

                        if (jsonArray.getJSONObject(i).optString("CountryName") != null && !jsonArray.getJSONObject(i).optString("CountryName").equalsIgnoreCase("null"))
                        {
                            current.setCountryName(jsonArray.getJSONObject(i).optString("CountryName"));
                            group.setCountryName(this.current.getCountryName());
                        }
                        if (jsonArray.getJSONObject(i).optString("CityName") != null && !jsonArray.getJSONObject(i).optString("CityName").equalsIgnoreCase("null"))
                        {
                            current.setBillingAddress(jsonArray.getJSONObject(i).optString("CityName"));
                            group.setCityName(this.current.getBillingAddress());
                        }
                        if (jsonArray.getJSONObject(i).optString("RoleID") != null && !jsonArray.getJSONObject(i).optString("RoleID").equalsIgnoreCase("null"))
                        {
                            current.setServiceAddress(jsonArray.getJSONObject(i).optString("RoleID"));
                            group.setRoleId(this.current.getServiceAddress());
                        }
                        if (jsonArray.getJSONObject(i).optString("UtilityAccountNumber") != null && !jsonArray.getJSONObject(i).optString("UtilityAccountNumber").equalsIgnoreCase("null"))
                        {
                            // UtilityAccountNumber is held in customerName, which later keys the
                            // getFirstGroup lookup.
                            current.setCustomerName(jsonArray.getJSONObject(i).optString("UtilityAccountNumber"));
                            group.setUtilityAccountNumber(this.current.getCustomerName());
                        }



                        // Unlike the earlier checks, has() makes a missing key skip the setter
                        // instead of writing an empty string.
                        if (jsonArray.getJSONObject(i).has("Address") && jsonArray.getJSONObject(i).optString("Address") != null && !jsonArray.getJSONObject(i).optString("Address").equalsIgnoreCase("null"))
                        {
                            group.setAddress(jsonArray.getJSONObject(i).optString("Address"));

                        }
                        if (jsonArray.getJSONObject(i).has("CustomerTypeDesc") && jsonArray.getJSONObject(i).optString("CustomerTypeDesc") != null && !jsonArray.getJSONObject(i).optString("CustomerTypeDesc").equalsIgnoreCase("null"))
                        {
                            group.setCustomerTypeDesc(jsonArray.getJSONObject(i).optString("CustomerTypeDesc"));

                        }
                        if (jsonArray.getJSONObject(i).has("DefaultPaymentType") && jsonArray.getJSONObject(i).optString("DefaultPaymentType") != null && !jsonArray.getJSONObject(i).optString("DefaultPaymentType").equalsIgnoreCase("null"))
                        {
                            // DefaultPaymentType reaches only pageNumber on the BillDetails.
                            current.setPageNumber(jsonArray.getJSONObject(i).optString("DefaultPaymentType"));
                        }

                        if (jsonArray.getJSONObject(i).has("Accountcolorstatus") && jsonArray.getJSONObject(i).optString("Accountcolorstatus") != null && !jsonArray.getJSONObject(i).optString("Accountcolorstatus").equalsIgnoreCase("null"))
                        {
                        	// The key is matched exactly as "Accountcolorstatus"; its value goes
                        	// into meterId and the row's color status.
                        	current.setMeterId(jsonArray.getJSONObject(i).optString("Accountcolorstatus"));
                            group.setAccountColorStatus(current.getMeterId());
                        }
                        if (jsonArray.getJSONObject(i).optString("AccountHolderName") != null && !jsonArray.getJSONObject(i).optString("AccountHolderName").equalsIgnoreCase("null"))
                        {
                            current.setPaymentStatus(jsonArray.getJSONObject(i).optString("AccountHolderName"));
                            group.setAccountHolderName(current.getPaymentStatus());
                        }
                        if (jsonArray.getJSONObject(i).optString("PrimaryContactNumber") != null && !jsonArray.getJSONObject(i).optString("PrimaryContactNumber").equalsIgnoreCase("null"))
                        {
                            group.setPrimaryContactNumber(jsonArray.getJSONObject(i).optString("PrimaryContactNumber"));
                        }
                        // This runs after CustomerType, so when both keys are present
                        // AccountTypeSAP overwrites usageUnit and the row's customer type.
                        // tariffCode gets the same text.
                        if (jsonArray.getJSONObject(i).optString("AccountTypeSAP") != null && !jsonArray.getJSONObject(i).optString("AccountTypeSAP").equalsIgnoreCase("null"))
                        {
                            current.setUsageUnit(jsonArray.getJSONObject(i).optString("AccountTypeSAP"));
                            current.setTariffCode(jsonArray.getJSONObject(i).optString("AccountTypeSAP"));
                            group.setCustomerType(this.current.getUsageUnit());
                        }

                        if (jsonArray.getJSONObject(i).optString("BPNumber") != null && !jsonArray.getJSONObject(i).optString("BPNumber").equalsIgnoreCase("null"))
                        {
                            // One BPNumber value fills two fields of the row.
                            group.setBpNumber(jsonArray.getJSONObject(i).optString("BPNumber"));
                            group.setBusinessPartnerNumber(jsonArray.getJSONObject(i).optString("BPNumber"));
                        }
                        if (!SCMUtils.isNullOrNullText(jsonArray.getJSONObject(i).optString("CityCode")))
                        {
                           // CityCode is stored as meterSerial on the BillDetails and as cityCode
                           // on the row.
                           current.setMeterSerial(jsonArray.getJSONObject(i).optString("CityCode"));
                           group.setCityCode(current.getMeterSerial());
                        }

                        // Example: a DefaultAccountNumber of "0" or "" skips this block, while
                        // "12345" marks the record as the default account. The log line runs after
                        // AccountTypeSAP, so it shows the final usageUnit.
                        if(current.getRateSchedule()!=null && !current.getRateSchedule().isEmpty() && !current.getRateSchedule().equalsIgnoreCase("0")){
                            AppUtils.saveDefaultAccount(current);
                            LogUtils.error("CustomerType","Default: "+current.getUsageUnit());
                            // Prefer the stored entry for this utility account when saving login data
                            UsageReport _group=ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getFirstGroup(this.current.getCustomerName());
                            // The lookup is keyed by customerName, which holds
                            // UtilityAccountNumber. Rows from this batch are not saved until after
                            // the loop, so only entries from earlier saves can match.
                            if(_group != null) {
                                AppUtils.saveLoginData(_group);
                            }
                            else
                            {
                                // Without a stored entry, the row built from this record is saved
                                // as login data.
                                AppUtils.saveLoginData(group);
                            }
                        }

                        // Every record adds one row and one BillDetails, even without an
                        // AccountNumber, so both lists keep the input order.
                        savedGroups.add(group);
                        accounts.add(current);
                    }




                }
                // An empty array leaves savedGroups empty and skips the database write.
                if(savedGroups.size() > 0) {

                    ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).saveGroupEntries(savedGroups);

                }

            }
        } catch (JSONException j)
        {
            // Parse errors are only printed; callers see whatever accounts held when the failure
            // occurred.
            j.printStackTrace();
        }


    }
}
