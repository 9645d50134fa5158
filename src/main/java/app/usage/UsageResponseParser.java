/*
 * Turns JSON text from usage-related service calls into ServiceResult objects that hold model
 * objects. parse picks one private parser by serviceId, and that parser builds a fresh result and
 * fills it with UsageSummary, UsageChartLists, ReadingGroup, ChartConfig, UsageHistory, lists or
 * plain values. Most parsers report failure with localized "service unavailable" text, looked up
 * through ScmDBHelper with the language key stored in AppPreferences. The SAP device and
 * read-submission parsers instead use the service's own message or fixed English text.
 * usageColorFor is shared by parseUsageData to give each chart row a low, mid or high color, and
 * the class keeps no fields of its own between calls.
 */
package app.usage;

import com.ggl.gujaratgas.R;
import com.google.gson.Gson;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.ChartData;

import app.equipment.UsageSummary;
import app.equipment.UsageDetail;
import app.equipment.ReadingGroup;
import app.equipment.UsageChartLists;
import app.equipment.EquipmentInfo;
import app.equipment.ChartConfig;
import app.equipment.MeterReading;
import app.equipment.UsageHistory;
import app.equipment.ReadingItem;
import app.equipment.ReadingStatus;
import app.equipment.UsageData;
import app.service.response.ServiceResult;
import app.model3.ServiceUnit;
import jsonparse.JsonParser2;

/**
 * Extends JsonParser2 and overrides its parse entry point; every other method here is private and
 * is reached only through parse.
 */
public class UsageResponseParser extends JsonParser2
{

    // Picks the low, mid or high usage color by comparing the usage against half of max and max.
    private String usageColorFor(ChartConfig proChartDetails, double max, double proImgURL, String highLightedColor)
    {
        String color;
        double dayUsage;
        ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        // min is the split between the low and mid bands; with max 40 it is 20. When max is 0, as
        // before any average is known, a usage of 0 still gets the bar color and every positive
        // usage gets the warning color.
        double min = max / 2;
        try
        {
            dayUsage = (proImgURL);
            if (dayUsage <= min)
            {
                // In this class the bar color is filled from "LowColor", the highlight color from
                // "MidColor" and the warning color from "HighColor", all read in parseUsageData
                // before any row is colored.
                color = proChartDetails.getBarColor();
            } else if (dayUsage <= max)
            {
                color = proChartDetails.getHighlightColor();
            } else
            {
                color = proChartDetails.getWarningColor();
            }
            return color;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when reading the colors throws, for example when the config passed in is
        // null. The caller's fallback is returned: the row's "UsageColorCode" on the first pass,
        // or the color already stored on the recoloring pass.
        return highLightedColor;
    }

    /**
     * Reads a top-level JSON array of campaigns into ReadingStatus objects, with "CampaignId"
     * stored as the status and "CampaignName" as the status message.
     */
    private ServiceResult parseCampaigns(String response)
    {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try
        {
            List<ReadingStatus> campaigns = new ArrayList<>();
            JSONArray series = new JSONArray(response);
            for (int i = 0; i < series.length(); i++)
            {
                JSONObject seriesObj = series.getJSONObject(i);
                ReadingStatus status = new ReadingStatus();
                // getString throws when either key is missing, so one incomplete entry fails the
                // whole list rather than being skipped.
                status.setStatus(seriesObj.getString("CampaignId"));
                status.setStatusMessage(seriesObj.getString("CampaignName"));
                campaigns.add(status);
            }
            result.setData(campaigns);
        } catch (Exception e)
        {
            // The failure text is fetched by the Common_Service_Unavailable resource string and
            // the stored language key, so the message follows the user's chosen language; the same
            // lookup is used by most parsers below.
            result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a UsageSummary that sets each day of the "Actual" array beside the "Expected" value
     * for the same date, plus the period and the totals.
     */
    private ServiceResult parseExpectedActual(String response)
    {
        ServiceResult result = new ServiceResult();
        UsageSummary usageSummary;

        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try
        {
            usageSummary = new UsageSummary();
            JSONObject jsonObject = new JSONObject(response);

            // getJSONObject and getString throw if "Table1" or its two dates are absent, which
            // fails the whole result; the later fields use opt calls and fall back to empty
            // strings.
            JSONObject records = jsonObject.getJSONObject("Table1");

            String propertyYear = records.getString("FromDate");
            String meterType = records.getString("ToDate");
            usageSummary.setPeriodLabel(propertyYear);
            usageSummary.setEndDate(meterType);

            // The variable names run opposite to the keys: actualArray holds the "Expected"
            // entries, whose "ExpectedUsage" goes into the reading value, and expectedArray holds
            // the "Actual" entries, whose "TotalUsages" goes into the cost.
            JSONArray actualArray = jsonObject.getJSONArray("Expected");
            JSONArray expectedArray = jsonObject.getJSONArray("Actual");

            ArrayList<UsageDetail> actualList = new ArrayList<>();
            ArrayList<UsageDetail> expectedList = new ArrayList<>();
            ArrayList<UsageDetail> pairedActualList = new ArrayList<>();

            for (int i = 0; i < actualArray.length(); i++)
            {
                JSONObject actualObj = actualArray.getJSONObject(i);
                UsageDetail usageDetail = new UsageDetail();
                usageDetail.setRate(actualObj.optString("color"));
                usageDetail.setConsumption(actualObj.optString("Label"));
                usageDetail.setReadingValue(actualObj.optString("ExpectedUsage"));
                usageDetail.setDay(actualObj.optString("UsageDate"));
                actualList.add(usageDetail);
            }

            for (int i = 0; i < expectedArray.length(); i++)
            {
                JSONObject expectedObj = expectedArray.getJSONObject(i);
                UsageDetail usageDetail = new UsageDetail();
                usageDetail.setRate(expectedObj.optString("color"));
                usageDetail.setConsumption(expectedObj.optString("Label"));
                usageDetail.setCost(expectedObj.optString("TotalUsages"));
                usageDetail.setDay(expectedObj.optString("UsageDate"));
                expectedList.add(usageDetail);
            }

            // Pair every entry with the entry of the same date from the other list, or a zero entry.
            for (UsageDetail usageDetailExpected : expectedList)
            {
                // The "Actual" entries drive the output: pairedActualList ends with exactly one
                // entry per "Actual" entry, in the same order, so both lists can be walked by the
                // same index. "Expected" dates with no "Actual" twin are dropped.
                UsageDetail matchedActual = null;
                for (UsageDetail usageDetailActual : actualList)
                {
                    // Dates compare as text, ignoring case, so both arrays must use one date
                    // format. With duplicate dates the first "Expected" entry wins, and the same
                    // object can be reused for several rows.
                    if (usageDetailExpected.getDay().equalsIgnoreCase((usageDetailActual.getDay())))
                    {
                        matchedActual = usageDetailActual;
                        break;
                    }
                }

                if (matchedActual != null)
                {
                    pairedActualList.add(matchedActual);
                } else
                {
                    // Example: "Actual" has dates 01 and 02 and "Expected" only 01. The paired
                    // list is the 01 "Expected" entry, then a new entry for 02 with reading value
                    // "0.0" and no rate, label or cost set.
                    UsageDetail zeroActual = new UsageDetail();
                    zeroActual.setDay(usageDetailExpected.getDay());
                    zeroActual.setReadingValue("0.0");
                    pairedActualList.add(zeroActual);
                }
            }

            // The "Actual" entries go in as the alternate records and the paired "Expected"
            // entries as the main records.
            usageSummary.setAlternateRecords(expectedList);
            usageSummary.setRecords(pairedActualList);
            // Totals are copied from the top-level keys as strings with no parsing; a missing key
            // gives an empty string, and "TotalSaving" is stored in the start date field.
            usageSummary.setTotalValue(jsonObject.optString("TotalActualUsage"));
            usageSummary.setAverageValue(jsonObject.optString("TotalExpected"));
            usageSummary.setPeakValue(jsonObject.optString("NumberOfEventParticipated"));
            usageSummary.setStartDate(jsonObject.optString("TotalSaving"));
            result.setData(usageSummary);
        } catch (Exception e)
        {
            result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a UsageChartLists with meters and their limits from "serviceUnitData" as the primary
     * list and unit codes from "serviceTypeData" as the secondary list. A null response returns a
     * result with neither data nor failure set.
     */
    private ServiceResult parseServiceUnits(String response)
    {
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        ServiceResult result = new ServiceResult();
        if (response != null)
        {
            try
            {
                UsageChartLists group = new UsageChartLists();
                ArrayList<ServiceUnit> units = new ArrayList<>();
                ArrayList<ServiceUnit> serviceTypeDatas = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(response);
                // optJSONArray gives null when the key is missing or holds no array, and the
                // checks below then leave the list empty instead of failing.
                JSONArray serviceUnitData = jsonObject.optJSONArray("serviceUnitData");
                if (serviceUnitData != null && serviceUnitData.length() > 0 && !serviceUnitData.toString().equalsIgnoreCase("null"))
                {
                    for (int i = 0; i < serviceUnitData.length(); i++)
                    {
                        ServiceUnit serviceInfo = new ServiceUnit();
                        JSONObject unitObject = serviceUnitData.getJSONObject(i);
                        serviceInfo.setCode(unitObject.optString("MeterNumber"));
                        serviceInfo.setEnabled(unitObject.optBoolean("IsAMI"));
                        // "DayLimit" is kept as raw text in the name, unlike "MonthLimit", which
                        // is reformatted into the description below.
                        serviceInfo.setName(unitObject.optString("DayLimit"));
                        // getString throws if "MonthLimit" is absent, and the catch below then
                        // fails the whole response. When the value is present and not null text,
                        // it is reformatted through BigDecimal, so 150 becomes "150.0". A
                        // non-numeric value yields NaN, and BigDecimal.valueOf rejects NaN with
                        // NumberFormatException, which the catch below reports as a failure.
                        if (!SCMUtils.isNullOrNullText(unitObject.getString("MonthLimit")))
                        {
                            serviceInfo.setDescription("" + BigDecimal.valueOf(unitObject.optDouble("MonthLimit")));
                        }
                        serviceInfo.setImageUrl(unitObject.optString("UnitCode"));
                        serviceInfo.setLink(unitObject.optString("UnitID"));
                        units.add(serviceInfo);
                    }
                }

                JSONArray serviceTypeData = jsonObject.optJSONArray("serviceTypeData");
                if (serviceTypeData != null && serviceTypeData.length() > 0 && !serviceTypeData.toString().equalsIgnoreCase("null"))
                {
                    for (int i = 0; i < serviceTypeData.length(); i++)
                    {
                        JSONObject unitObject = serviceTypeData.getJSONObject(i);
                        ServiceUnit serviceInfo = new ServiceUnit();
                        // Type entries carry only the unit code and ID; any other keys in them are
                        // ignored.
                        serviceInfo.setImageUrl(unitObject.optString("UnitCode"));
                        serviceInfo.setLink(unitObject.optString("UnitID"));
                        serviceTypeDatas.add(serviceInfo);
                    }
                }
                // Both lists are always set, possibly empty, so a successful result never holds a
                // null list.
                group.setSecondaryList(serviceTypeDatas);
                group.setPrimaryList(units);

                result.setData(group);
            } catch (JSONException | NumberFormatException e)
            {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a ReadingGroup listing each meter from "MeterDetails" behind a leading "All" entry,
     * and takes the high-usage color from "HighUsage".
     */
    private ServiceResult parseMeterDetails(String response)
    {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try
        {
            ReadingGroup group = new ReadingGroup();
            List<ReadingItem> items = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray meterDetails = jsonObject.optJSONArray("MeterDetails");
            // Starts true so that the AND below stays true only if every meter reports IsAMI; a
            // meter without the flag counts as false, because optBoolean defaults to false.
            boolean isAMI = true;
            // With an empty array no "All" entry is added and the item list stays empty.
            if (meterDetails.length() > 0)
            {
                // Leading "All" entry, selected only when every meter is AMI.
                ReadingItem reading = new ReadingItem();
                // The text comes from the localized Usage_All string; unit "0" and a blank label
                // and description set it apart from real meters, whose unit holds their "Status".
                reading.setValue(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).
                        getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Usage_All),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.Companion.getLanguageKey())));
                reading.setSelected(false);
                reading.setUnit("0");
                reading.setLabel("");
                reading.setDescription("");
                // Inserted at index 0 before the loop so the meters follow it, and items.get(0)
                // below relies on that position.
                items.add(0, reading);

                for (int i = 0; i < meterDetails.length(); i++)
                {
                    JSONObject serviceObj = meterDetails.optJSONObject(i);
                    ReadingItem item = new ReadingItem();
                    item.setSelected(serviceObj.optBoolean("IsAMI"));
                    item.setValue(serviceObj.optString("MeterNumber"));
                    item.setLabel(serviceObj.optString("MeterType"));
                    item.setUnit(serviceObj.optString("Status"));
                    item.setDescription(serviceObj.optString("Address"));
                    items.add(item);
                    if (serviceObj.optBoolean("IsAMI"))
                    {
                        // The group is expanded as soon as any one meter is AMI, while the "All"
                        // entry needs all of them: with flags true and false, expanded is true but
                        // "All" stays unselected.
                        group.setExpanded(true);
                    }
                    isAMI &= serviceObj.optBoolean("IsAMI");
                }
                items.get(0).setSelected(isAMI);
            }
            group.setItems(items);
            // Only the first "HighUsage" element is read; an absent or empty array leaves the
            // group name unset.
            JSONArray highUsageData = jsonObject.optJSONArray("HighUsage");
            if (highUsageData != null && highUsageData.length() > 0)
            {
                JSONObject highUsageObject = highUsageData.getJSONObject(0);
                group.setGroupName(highUsageObject.optString("HighUsageColorCode"));
            }
            result.setData(group);
        } catch (Exception e)
        {
            result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the SAP device list envelope into EquipmentInfo objects, each built from an entry's
     * content.properties object.
     */
    private ServiceResult parseSapMeters(String response)
    {
        ServiceResult result = new ServiceResult();
        try
        {
            JSONObject deviceObj, contentObj, properties;
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // Without a "data" object the result comes back with neither data nor a failure
            // message set.
            if (dataObj != null)
            {
                int statusCode = jsonObject.optInt("statusCode");
                String message = jsonObject.optString("message");
                // The status must equal "Success", ignoring case; any other value fails with the
                // service's own "message" text rather than the localized one.
                if (jsonObject.optString("status").equalsIgnoreCase("Success"))
                {
                    JSONObject deviceListObj = dataObj.optJSONObject("deviceList");
                    // If "deviceList" or its "entry" array is missing, the result has no data and
                    // no failure, while an empty "entry" array gives an empty list.
                    if (deviceListObj != null)
                    {
                        JSONArray entryObj = deviceListObj.optJSONArray("entry");
                        if (entryObj != null)
                        {
                            ArrayList<EquipmentInfo> equipments = new ArrayList<>();
                            for (int i = 0; i < entryObj.length(); i++)
                            {
                                deviceObj = entryObj.getJSONObject(i);
                                if (deviceObj != null)
                                {
                                    // Entries missing content or properties are skipped, so the
                                    // list can be shorter than the entry array.
                                    contentObj = deviceObj.optJSONObject("content");
                                    if (contentObj != null)
                                    {
                                        properties = contentObj.optJSONObject("properties");
                                        if (properties != null)
                                        {
                                            EquipmentInfo equipment = new EquipmentInfo(properties);
                                            equipments.add(equipment);
                                        }
                                    }
                                }
                            }
                            result.setData(equipments);
                        }
                    }
                } else
                {
                    result.failWithMessage(message);
                }
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
            // A malformed response is not reported as a failure: the result carries an empty list,
            // so callers see no devices.
            List<EquipmentInfo> equipments = new ArrayList<>();
            result.setData(equipments);
        }
        return result;
    }

    /**
     * Returns the "Message" text of a JSON object as data; a missing key gives an empty string,
     * and a null response yields a result with nothing set.
     */
    private ServiceResult parseMessage(String response)
    {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        if (response != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                result.setData(jsonObject.optString("Message"));
            } catch (Exception e)
            {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses a meter-read submission reply into a Boolean result that is true only when the
     * service accepted the read.
     */
    private ServiceResult parseSubmitReading(String response)
    {
        ServiceResult result = new ServiceResult();
        try
        {
            JSONObject dataObj, propertiesObj, contentObj;
            JSONObject jsonObject = new JSONObject(response);
            dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null)
            {
                int statusCode = jsonObject.optInt("statusCode");
                String message = jsonObject.optString("message");
                if (jsonObject.optString("status").equalsIgnoreCase("Success"))
                {
                    // false is stored first so that a success envelope lacking
                    // submitMeterReadResponse, content or properties still reports the read as not
                    // accepted.
                    result.setData(false);
                    propertiesObj = dataObj.optJSONObject("submitMeterReadResponse");
                    if (propertiesObj != null)
                    {
                        contentObj = propertiesObj.optJSONObject("content");
                        if (contentObj != null)
                        {
                            propertiesObj = contentObj.optJSONObject("properties");
                            if (propertiesObj != null)
                            {
                                // A type of "E" marks a rejected read.
                                result.setData(!propertiesObj.optString("type").equalsIgnoreCase("E"));
                                // The service's message is passed on for both outcomes; any type
                                // other than "E", including a missing one, makes the data true.
                                result.setMessage(propertiesObj.optString("message"));
                            }
                        }
                    }
                } else
                {
                    result.setData(false);
                    // Failures here use one fixed English message instead of the localized lookup
                    // used by the other parsers.
                    result.failWithMessage("We apologize for the inconvenience but your read could not be submitted. Please try again after some time.");
                }
            } else
            {
                // On this path no data value is stored, unlike the other two failure paths, which
                // also store false.
                result.failWithMessage("We apologize for the inconvenience but your read could not be submitted. Please try again after some time.");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            result.setData(false);
            result.failWithMessage("We apologize for the inconvenience but your read could not be submitted. Please try again after some time.");
        }
        return result;
    }

    /**
     * Builds one ChartConfig for the usage chart from five optional sections: summary labels,
     * usage colors, location and period, the per-period rows, and a second period. Rows take their
     * color from usageColorFor, so the colors section is read before the rows.
     */
    private ServiceResult parseUsageData(String response)
    {
        ChartConfig proBillGraphChartDetails;
        ArrayList<UsageData> billGraphChartDetailsInfoList;
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        proBillGraphChartDetails = new ChartConfig();
        // A null response returns a result with nothing set.
        if (response != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                // Each section may arrive as an array or as a string holding one, since optString
                // gives either as text; the text "null" counts as absent. A missing key gives an
                // empty string, which new JSONArray cannot parse, so the catch below then fails
                // the whole result.
                String getTentativeData = jsonObject.optString("getTentativeData");
                if (getTentativeData != null && !getTentativeData.equalsIgnoreCase("null"))
                {
                    JSONArray tentativeDataArray = new JSONArray(getTentativeData);
                    if (tentativeDataArray.length() > 0)
                    {
                        JSONObject tentativeData = tentativeDataArray.optJSONObject(0);
                        // Only the first element of a section's array is used. "Average" is stored
                        // as the title text and "Highest" as the remark text, and the code below
                        // reads them back from those fields.
                        proBillGraphChartDetails.setUnitLabel(tentativeData.optString("SoFar"));
                        proBillGraphChartDetails.setStartDateLabel(tentativeData.optString("ExpectedUsage"));
                        proBillGraphChartDetails.setEndDateLabel(tentativeData.optString("PeakLoad"));
                        proBillGraphChartDetails.setAverageLabel(tentativeData.optString("LoadFactor"));
                        proBillGraphChartDetails.setTitleText(tentativeData.optString("Average"));
                        proBillGraphChartDetails.setRemarkText(tentativeData.optString("Highest"));
                        proBillGraphChartDetails.setGridColor(tentativeData.optString("SoFarColorCode"));
                        proBillGraphChartDetails.setAxisColor(tentativeData.optString("ExpectedUsageColorCode"));
                        proBillGraphChartDetails.setLabelColor(tentativeData.optString("PeakLoadColorCode"));
                        proBillGraphChartDetails.setBarTextColor(tentativeData.optString("LoadFactorColorCode"));
                        proBillGraphChartDetails.setLineColor(tentativeData.optString("AverageColorCode"));
                        proBillGraphChartDetails.setTextColor(tentativeData.optString("HighestColorCode"));
                        // Decimal places default to 2 when the key is missing and are kept in the
                        // line width field.
                        proBillGraphChartDetails.setLineWidth(tentativeData.optInt("UpToDecimalPlaces", 2));
                        proBillGraphChartDetails.setAverageDate(tentativeData.optString("AverageDate"));
                        proBillGraphChartDetails.setHighestDate(tentativeData.optString("HighestDate"));
                        proBillGraphChartDetails.setSoFarDate(tentativeData.optString("SoFarDate"));
                        proBillGraphChartDetails.setMaxDemandDate(tentativeData.optString("PeakLoadDate"));
                        proBillGraphChartDetails.setLoadFactorDate(tentativeData.optString("LoadFactorDate"));
                    }
                }



                String listUsageColor = jsonObject.optString("listUsageColor");

                if (listUsageColor != null && !listUsageColor.equalsIgnoreCase("null"))
                {

                    JSONArray jsonStringobjUsageGeneration = new JSONArray(listUsageColor);
                    if (jsonStringobjUsageGeneration.length() > 0)
                    {
                        JSONObject jsonObjectobjUsageGeneration = jsonStringobjUsageGeneration.optJSONObject(0);
                        // These three colors feed the bands in usageColorFor, so this section must
                        // be read before the rows of set two.
                        proBillGraphChartDetails.setBarColor(jsonObjectobjUsageGeneration.optString("LowColor"));
                        proBillGraphChartDetails.setWarningColor(jsonObjectobjUsageGeneration.optString("HighColor"));
                        proBillGraphChartDetails.setHighlightColor(jsonObjectobjUsageGeneration.optString("MidColor"));
                        proBillGraphChartDetails.setTooltipColor(jsonObjectobjUsageGeneration.optString("WaterAllocationColor"));
                        proBillGraphChartDetails.setBackgroundColor(jsonObjectobjUsageGeneration.optString("SolarGenerationColor"));
                    }

                }



                String objUsageGenerationResultSetOne = jsonObject.optString("objUsageGenerationResultSetOne");
                if (objUsageGenerationResultSetOne != null && !objUsageGenerationResultSetOne.equalsIgnoreCase("null"))
                {
                    JSONArray jsonStringobjUsageGeneration = new JSONArray(objUsageGenerationResultSetOne);
                    if (jsonStringobjUsageGeneration.length() > 0)
                    {
                        JSONObject jsonObjectobjUsageGeneration = jsonStringobjUsageGeneration.optJSONObject(0);
                        // Location names and period dates come from the first element of set one
                        // and are stored as axis, legend, footer and header texts.
                        proBillGraphChartDetails.setXAxisLabel(jsonObjectobjUsageGeneration.optString("CityName"));
                        proBillGraphChartDetails.setYAxisLabel(jsonObjectobjUsageGeneration.optString("StateName"));
                        proBillGraphChartDetails.setLegendTitle(jsonObjectobjUsageGeneration.optString("CountryName"));
                        proBillGraphChartDetails.setFooterText(jsonObjectobjUsageGeneration.optString("FromDate"));
                        proBillGraphChartDetails.setFootnote(jsonObjectobjUsageGeneration.optString("ToDate"));
                        proBillGraphChartDetails.setHeaderText(jsonObjectobjUsageGeneration.optString("Zipcode"));
                    }
                }
                // The high bound for every bar color is read from "Average" here. When the
                // service sends no average, the rows are colored again below against the computed
                // one. With "Average" = "40", the split is 20: 15 gives the low color, 30 the mid
                // color and 50 the high color.
                double maxColor = SCMUtils.parseDoubleOrZero(proBillGraphChartDetails.getTitleText());
                // Holds each row's usage in row order for the average and maximum fallbacks below.
                ArrayList<Float> minUsageValue = new ArrayList<>();
                String objUsageGenerationResultSetTwo = jsonObject.optString("objUsageGenerationResultSetTwo");
                if (objUsageGenerationResultSetTwo != null && !objUsageGenerationResultSetTwo.equalsIgnoreCase("null"))
                {
                    JSONArray jsonStringobjUsageGenerationTwo = new JSONArray(objUsageGenerationResultSetTwo);

                    // The row list is created whenever set two is present, so an empty array still
                    // yields an empty usage list.
                    billGraphChartDetailsInfoList = new ArrayList<>();
                    if (jsonStringobjUsageGenerationTwo.length() > 0)
                    {
                        for (int i = 0; i < jsonStringobjUsageGenerationTwo.length(); i++)
                        {
                            UsageData proBillGraphChartDetailsInfo = new UsageData();
                            JSONObject jsonObjectobjUsageGeneration = jsonStringobjUsageGenerationTwo.optJSONObject(i);
                            proBillGraphChartDetailsInfo.setMonth(jsonObjectobjUsageGeneration.optString("Month"));
                            proBillGraphChartDetailsInfo.setBillingYear(jsonObjectobjUsageGeneration.optString("Year"));
                            proBillGraphChartDetailsInfo.setEndDate(jsonObjectobjUsageGeneration.optString("UsageDate"));
                            // The "UsageValue" number is kept as text in the reading date field,
                            // and the steps below read the usage back from there.
                            proBillGraphChartDetailsInfo.setReadingDate(jsonObjectobjUsageGeneration.optString("UsageValue"));
                            if (proBillGraphChartDetailsInfo.getReadingDate() != null && !proBillGraphChartDetailsInfo.getReadingDate().equalsIgnoreCase("null") && !proBillGraphChartDetailsInfo.getReadingDate().isEmpty())
                            {
                                // Float.parseFloat throws on text that is not a number, such as
                                // "12 kWh", and the outer catch then fails the whole result.
                                minUsageValue.add(Float.parseFloat(proBillGraphChartDetailsInfo.getReadingDate()));
                            } else
                            {
                                minUsageValue.add(0.0f);
                            }
                            proBillGraphChartDetailsInfo.setPeakReading(jsonObjectobjUsageGeneration.optString("DemandValue"));
                            proBillGraphChartDetailsInfo.setUnitOfMeasure(jsonObjectobjUsageGeneration.optString("DateOfReading"));
                            proBillGraphChartDetailsInfo.setStartDate(jsonObjectobjUsageGeneration.optString("Hourly"));
                            proBillGraphChartDetailsInfo.setBillEnd(jsonObjectobjUsageGeneration.optString("ToDate"));
                            // On this first pass maxColor comes from "Average", and the row's own
                            // "UsageColorCode" is used only if coloring throws. The chosen color
                            // is stored in the average reading field.
                            proBillGraphChartDetailsInfo.setAverageReading(usageColorFor(proBillGraphChartDetails, maxColor, SCMUtils.parseDoubleOrZero(proBillGraphChartDetailsInfo.getReadingDate()), jsonObjectobjUsageGeneration.optString("UsageColorCode")));
                            proBillGraphChartDetailsInfo.setTotalUsage(jsonObjectobjUsageGeneration.optString("WeatherUsageDate"));
                            proBillGraphChartDetailsInfo.setDeviceId(jsonObjectobjUsageGeneration.optString("DemandColorCode"));
                            proBillGraphChartDetailsInfo.setSeasonName(jsonObjectobjUsageGeneration.optString("SeasonName"));
                            proBillGraphChartDetailsInfo.setComparisonDate(jsonObjectobjUsageGeneration.optString("GenerationDate"));
                            proBillGraphChartDetailsInfo.setComparisonNote(jsonObjectobjUsageGeneration.optString("GenerationValue"));
                            proBillGraphChartDetailsInfo.setComparisonValue(jsonObjectobjUsageGeneration.optString("GenerationValueColorCode"));
                            billGraphChartDetailsInfoList.add(proBillGraphChartDetailsInfo);
                        }

                    }
                    // Fall back to the computed average and highest usage when the service sent none.
                    if (proBillGraphChartDetails.getTitleText() == null || proBillGraphChartDetails.getTitleText().isEmpty() || proBillGraphChartDetails.getTitleText().equalsIgnoreCase("null"))
                    {
                        // This is the mean of all row values, with missing values counted as 0.
                        // For rows 10, 20 and 30 it stores "20.0". With no rows, the float
                        // division gives "NaN". The rows' colors are split at this average.
                        proBillGraphChartDetails.setTitleText("" + SCMUtils.sumFloats(minUsageValue) / minUsageValue.size());
                        // Recoloring is needed because the first pass used the bound read before
                        // any average existed.
                        maxColor = SCMUtils.parseDoubleOrZero(proBillGraphChartDetails.getTitleText());
                        for (UsageData row : billGraphChartDetailsInfoList)
                            row.setAverageReading(usageColorFor(proBillGraphChartDetails, maxColor, SCMUtils.parseDoubleOrZero(row.getReadingDate()), row.getAverageReading()));
                    }
                    if (proBillGraphChartDetails.getRemarkText() == null || proBillGraphChartDetails.getRemarkText().isEmpty() || proBillGraphChartDetails.getRemarkText().equalsIgnoreCase("null"))
                    {
                        // Highest falls back to the largest row value: rows 10, 45 and 30 give
                        // "45.0". Collections.max throws on an empty list, so an empty set two
                        // with no "Highest" fails the whole result.
                        proBillGraphChartDetails.setRemarkText("" + Collections.max(minUsageValue));
                    }
                    // The usage list is attached only when set two is present.
                    proBillGraphChartDetails.setUsageList(billGraphChartDetailsInfoList);
                }

                String objUsageGenerationResultSetthree = jsonObject.optString("objUsageGenerationResultSetThree");
                if (objUsageGenerationResultSetthree != null && !objUsageGenerationResultSetthree.equalsIgnoreCase("null"))
                {
                    JSONArray jsonStringobjUsageGeneration = new JSONArray(objUsageGenerationResultSetthree);
                    if (jsonStringobjUsageGeneration.length() > 0)
                    {
                        JSONObject jsonObjectobjUsageGeneration = jsonStringobjUsageGeneration.optJSONObject(0);
                        // The second period's dates from set three go into the subtitle and
                        // caption.
                        proBillGraphChartDetails.setSubtitle(jsonObjectobjUsageGeneration.optString("FromDate"));
                        proBillGraphChartDetails.setCaption(jsonObjectobjUsageGeneration.optString("ToDate"));
                    }
                }

                // Sections given as "null" leave their fields unset, and the config is returned
                // even when none of the sections was present.
                result.setData(proBillGraphChartDetails);
            } catch (Exception e)
            {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads SAP usage history: each entry's content.properties object is mapped by Gson onto a
     * MeterReading, and the readings are wrapped in a UsageHistory together with the status code.
     */
    private ServiceResult parseUsageSap(String response)
    {
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        ServiceResult result = new ServiceResult();
        if (response != null)
        {
            try
            {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(response);

                // These get calls throw if data, usageData or entry is missing or holds another
                // type, and the catch then reports the localized unavailable text.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONObject meterObj = dataObj.getJSONObject("usageData");
                JSONArray entryObj = meterObj.getJSONArray("entry");
                UsageHistory readings = new UsageHistory();
                // getString returns the status code as text even when it arrives as a number, and
                // it is stored before the 200 check.
                readings.setStatus(jsonObject.getString("statusCode"));
                int statusCode = jsonObject.optInt("statusCode");
                // Only status code 200 yields data; any other code, or a missing one read as 0,
                // fails with the localized unavailable text.
                if (statusCode == 200)
                {
                    if (entryObj != null)
                    {
                        JSONObject contentObj, propertiesObj;
                        ArrayList<MeterReading> readingList = new ArrayList<>();
                        for (int i = 0; i < entryObj.length(); i++)
                        {
                            JSONObject entryJson = entryObj.getJSONObject(i);
                            contentObj = entryJson.getJSONObject("content");
                            propertiesObj = contentObj.getJSONObject("properties");
                            // Gson fills the MeterReading fields whose names match the property
                            // keys and ignores keys that have no matching field.
                            MeterReading reading = gson.fromJson(propertiesObj.toString(), MeterReading.class);
                            readingList.add(reading);
                        }
                        readings.setReadings(readingList);
                    }
                    result.setData(readings);
                } else
                {
                    result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                }
            } catch (Exception e)
            {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Turns a JSON array of daily weather into a list of ChartData cards, keeping only days that
     * come with an icon URL.
     */
    private ServiceResult parseWeather(String response)
    {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        if (response != null)
        {
            try
            {

                JSONArray weatherArray = new JSONArray(response);
                List<ChartData> cards = new ArrayList<>();
                for (int i = 0; i < weatherArray.length(); i++)
                {
                    ChartData weatherDetailsInfo = new ChartData();
                    JSONObject weatherDetailsInfoJson = weatherArray.optJSONObject(i);
                    // The date goes to the title, the high and low Fahrenheit temperatures to
                    // label and subtitle, the icon name to the axis unit and its URL to the
                    // footer.
                    weatherDetailsInfo.setTitle(weatherDetailsInfoJson.optString("Weatherdate"));
                    weatherDetailsInfo.setLabel(weatherDetailsInfoJson.optString("High_fahrenheit"));
                    weatherDetailsInfo.setSubtitle(weatherDetailsInfoJson.optString("Low_fahrenheit"));
                    weatherDetailsInfo.setAxisUnit(weatherDetailsInfoJson.optString("Icon"));
                    String footer = weatherDetailsInfoJson.optString("Icon_url");
                    weatherDetailsInfo.setFooter(footer);
                    // Only days with an icon URL are kept.
                    if (!"null".equals(footer) && !footer.equalsIgnoreCase(""))
                    {
                        cards.add(weatherDetailsInfo);
                    }
                }
                // An empty array, or one with no icon URLs, gives an empty list rather than a
                // failure.
                result.setData(cards);
            } catch (Exception e)
            {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Dispatches on serviceId to the matching parser and returns that parser's result unchanged.
     */
    @Override
    public ServiceResult parse(String response, String serviceId) throws JSONException
    {
        // A null serviceId or response, or an unknown serviceId, makes parse return null rather
        // than a failed result, so callers must check for null.
        if (serviceId != null && response != null)
        {
            ServiceResult result = new ServiceResult();
            switch (serviceId)
            {
                case "DRACTUAL_EXPECTED_USAGE_TAG":
                    return parseExpectedActual(response);
                case "GETUSAGEDATA_TAG":
                    return parseUsageData(response);
                case "GETHIGNUSAGEDATA_TAG":
                    return parseServiceUnits(response);
                case "GetMultiMeterNew":
                    return parseMeterDetails(response);
                case "GETWHETHERdATA_TAG":
                    return parseWeather(response);
                case "SUBMIT_METER_READING_EXTERNALLY":
                    return parseSubmitReading(response);
                case "GET_SAP_METERS":
                    return parseSapMeters(response);
                case "DR_CAMPAIN_TAG":
                    return parseCampaigns(response);
                case "SETHIGHUSAGEDATA_TAG":
                    return parseMessage(response);
                case "GETUSAGEDATASAP_TAG":
                    return parseUsageSap(response);
                case "GetMultiMeter":
                    // For "GetMultiMeter" the raw response text is returned as the data, without
                    // parsing.
                    result.setData(response);
                    return result;
                default:
                    break;
            }
        }
        return null;
    }

}
