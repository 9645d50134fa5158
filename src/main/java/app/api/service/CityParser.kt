/*
 * Turns the JSON text returned by service calls into ServiceResult objects, and parse picks the
 * routine from a request type string. Most routines read a top-level object carrying "data",
 * "status", "statusCode" and "message". On a "Success" status they walk data, then a named child,
 * then "content", then "properties", and build a model or a list of models from it; on any other
 * status they fail the result with a localized text or the server message plus the code. Two
 * routines instead read flat "Status"/"Message" keys, where "1" means success. Unreadable JSON
 * fails most results with the service-unavailable text, but the complaint-history, CNG and
 * PNG-city routines only set an empty list.
 */
package app.api.service

import app.data.AccountInfo
import app.model.dcq.CityInfo
import app.model.dcq.ExtraPointChargeData
import app.model.dcq.ExtraPointResponseData
import app.model.dcq.Notification
import app.model.dcq.TDRequestData
import app.model.dcq.TDResponseData
import app.service.response.ServiceResult
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import jsonparse.JsonParser2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The parser holds no fields, so every call works only on the response it is given and returns a
 * new ServiceResult.
 */
class CityParser : JsonParser2() {
    /**
     * Several type strings share a routine: CHECK_COMPLAINT_EXIST reuses the complaint-history
     * parse, GET_EXTRA_POINT_CHARGE_DATA reuses the extra-point check, and
     * CHECK_TD_SERVICE_AVAILABILITY reuses the TD request parse, so any change to one of those
     * routines affects both request types.
     */
    override fun parse(response: String?, type: String?): ServiceResult {
        if (type != null) {
            when (type) {
                "GET_ALL_CITY" -> return parseCityList(response)
                "GET_ALL_SERVICED_CITY" -> return parsePngCityList(response)
                "POST_SAP_COMPLAINTS" -> return parseSubmitComplaint(response)
                "GET_SAP_COMPLAINTS" -> return parseComplaintHistory(response)
                "POST_SAP_SERVICE_REQUEST" -> return parseSubmitService(response)
                "CHECK_COMPLAINT_EXIST" -> return parseComplaintHistory(response)
                "GET_CNG_STATIONS" -> return parseCngStations(response)
                "CHECK_EXTRA_POINT_SERVICE_AVAILABILITY" -> return parseExtraPointCheck(response)
                "POST_EXTRA_POINT_REQUEST" -> return parseExtraPointSubmit(response)
                "GET_EXTRA_POINT_CHARGE_DATA" -> return parseExtraPointCheck(response)
                "UPDATE_SAP_POSTING_DATA_TAG" -> return parseSimpleStatus(response)
                "GET_TD_REQUEST_DATA" -> return parseTdRequest(response)
                "CHECK_TD_SERVICE_AVAILABILITY" -> return parseTdRequest(response)
                "POST_TD_REQUEST" -> return parseTdSubmit(response)
                "SERVICE_NOTIFICATION" -> return parseServiceNotification(response)
                else -> {}
            }
        }
        // A null type or a type string not listed above lands here and gets a ServiceResult with
        // neither data, code nor message set by this parser.
        return ServiceResult()
    }

    /**
     * Builds a list of CityInfo from data.cityList.entry[].content.properties, sorted by name with
     * compareCities, and stores it as the result data.
     */
    private fun parseCityList(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            // Malformed text makes the JSONObject constructor throw JSONException, which the catch
            // at the end turns into the service-unavailable failure.
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            // When "data" is missing, status is never checked, so even a failure reply returns an
            // untouched result with no data, code or message.
            if (data != null) {
                // optInt yields 0 when "statusCode" is absent or not numeric, so a failure without
                // that key is reported with code 0; optString likewise gives "" for a missing
                // "message".
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")

                //Success response
                if (object_data.optString("status").equals("Success", true)) {
                    var JSONObject_cityList = data.optJSONObject("cityList")

                    if (JSONObject_cityList == null) {
                        JSONObject_cityList = data.optJSONObject("cityList")
                    }
                    if (JSONObject_cityList != null) {
                        // A missing cityList or a missing "entry" array leaves result.data unset
                        // rather than an empty list, so callers must handle null data on a success
                        // reply.
                        val JSONArray_entry: JSONArray? = JSONObject_cityList.optJSONArray("entry")
                        if (JSONArray_entry != null) {
                            val cityInfoList = ArrayList<CityInfo?>()
                            // getJSONObject throws when an element is not an object, which
                            // abandons the whole list and goes to the catch; entries that are
                            // objects but lack "content" or "properties" are only skipped.
                            for (i in 0 until JSONArray_entry.length()) {
                                val json_entry_x = JSONArray_entry.getJSONObject(i)
                                if (json_entry_x != null) {
                                    val json_obj_content_x = json_entry_x.optJSONObject("content")
                                    if (json_obj_content_x != null) {
                                        val json_obj_properties_x =
                                            json_obj_content_x.optJSONObject("properties")
                                        if (json_obj_properties_x != null) {
                                            val cityInfo = CityInfo(json_obj_properties_x)

                                            cityInfoList.add(cityInfo)
                                        }
                                    }
                                }
                            }

                            //Sort by city name
                            cityInfoList.sortWith(Comparator { o1: CityInfo?, o2: CityInfo? ->
                                compareCities(
                                    o1!!, o2!!
                                )
                            })
                            // The list is set only after sorting. With zero entries it is an empty
                            // list, and that still counts as success.
                            result.data = cityInfoList
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    // The localized text takes priority over the server's own message; the server
                    // message is used only when SCMUtils.isNullOrNullText rejects the localized
                    // lookup.
                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    // The message is set before the code. Both come from the same reply, so a
                    // "Failed" status with statusCode 500 yields code 500 and the localized text.
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // On this path data holds an empty AccountInfo instead of a CityInfo list, so callers
            // must check the failure before casting data.
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Fails a result whose response could not be read, with the service-unavailable text.
     */
    private fun failServiceUnavailable(result: ServiceResult) {
        // Every caller marks unreadable responses with code 1. The message comes from
        // ScmDBHelper.lookupTextOrDefault, keyed by the Common_Service_Unavailable resource
        // string.
        result.failWithCode(1)
        result.failWithMessage(
            ScmDBHelper.lookupTextOrDefault(
                GlobalAccess.getInstance().applicationContext,GlobalAccess.getInstance().applicationContext.resources.getString(
                    R.string.Common_Service_Unavailable))
        )
    }

    /**
     * Compares two cities by name.
     * @param object1 CityInfo object
     * @param object2 CityInfo object
     * @return comparison result of the city names
     */
    private fun compareCities(object1: CityInfo, object2: CityInfo): Int {
        // The order is whatever the name's compareTo gives. For Kotlin strings that is
        // case-sensitive by UTF-16 code unit, so "Vadodara" sorts before "anand" because 'V' (86)
        // is below 'a' (97).
        return object1.name.compareTo(object2.name)
    }

    /**
     * Serves both complaint history and the complaint-exists check. Each entry's properties become
     * a Notification built with the extra true argument, and all of them are collected into an
     * unsorted list.
     */
    private fun parseComplaintHistory(response: String?): ServiceResult {
        val serviceResult = ServiceResult()
        try {
            val jsonObject = JSONObject(response)

            val jsonObject_Data = jsonObject.optJSONObject("data")
            if (jsonObject_Data != null) {
                val status_code = jsonObject.optInt("statusCode")
                val message = jsonObject.optString("message")

                val status = jsonObject.optString("status")
                if (status.equals("Success", true)) {

                    var JSONObject_complainHistoryData =
                        jsonObject_Data.optJSONObject("complainHistoryData")

                    // Falls back to "serviceHistoryData" when "complainHistoryData" is absent, so
                    // the same routine reads either shape; if both are present, the complaint key
                    // wins.
                    if (JSONObject_complainHistoryData == null) {
                        JSONObject_complainHistoryData =
                            jsonObject_Data.optJSONObject("serviceHistoryData")
                    }

                    if (JSONObject_complainHistoryData != null) {
                        val JSONArray_entry: JSONArray? =
                            JSONObject_complainHistoryData.optJSONArray("entry")

                        // Without an "entry" array, data stays unset even though the status was
                        // "Success".
                        if (JSONArray_entry != null) {
                            val notificationList = ArrayList<Notification?>()

                            for (i in 0 until JSONArray_entry.length()) {
                                val json_entry_x = JSONArray_entry.getJSONObject(i)

                                if (json_entry_x != null) {
                                    val json_obj_content_x = json_entry_x.optJSONObject("content")

                                    if (json_obj_content_x != null) {
                                        val json_obj_properties_x =
                                            json_obj_content_x.optJSONObject("properties")

                                        if (json_obj_properties_x != null) {
                                            val notification = Notification(
                                                json_obj_properties_x,
                                                true
                                            )

                                            notificationList.add(notification)
                                        }
                                    }
                                }
                            }
                            serviceResult.data = notificationList
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        serviceResult.failWithMessage(ml_key)
                    } else {
                        serviceResult.failWithMessage(message)
                    }
                    serviceResult.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // Unlike most routines here, a parse error does not fail the result: it only sets an
            // empty list, so callers see no code or message and treat it like an empty history.
            e.printStackTrace()
            val notificationList = ArrayList<Notification>()
            serviceResult.data = notificationList
        }
        return serviceResult
    }

    /**
     * Reads the single object at data.submitComplaintResponse.content.properties into a
     * Notification; no list is involved.
     */
    private fun parseSubmitComplaint(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")
                val status = object_data.optString("status")

                //Success response
                if (status.equals("Success", true)) {
                    val submitMeterReading_obj =
                        data.optJSONObject("submitComplaintResponse")
                    // A missing submitComplaintResponse or "content" leaves the result untouched,
                    // with no data and no failure recorded.
                    if (submitMeterReading_obj != null) {
                        val json_obj_content = submitMeterReading_obj.optJSONObject("content")
                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")
                            if (json_obj_properties != null) {
                                val meterReadingInfo = Notification(json_obj_properties)
                                result.data = meterReadingInfo
                            } else {
                                val meterReadingInfo = Notification()
                                result.data = meterReadingInfo
                                result.failWithMessage(
                                    ScmDBHelper.lookupTextOrDefault(
                                        GlobalAccess.getInstance().applicationContext,GlobalAccess.getInstance().applicationContext.resources.getString(
                                            R.string.SmartHome_Appliance_Detail_Error))
                                )
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // A JSON error replaces the data with an AccountInfo and records code 1 with the
            // service-unavailable text.
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Follows the same path as parseSubmitComplaint but reads data.submitServiceResponse,
     * producing a Notification, or an empty one plus the appliance-detail error text when
     * "properties" is missing.
     */
    private fun parseSubmitService(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")
                val status = object_data.optString("status")

                //Success response
                if (status.equals("Success", true)) {
                    val submitMeterReading_obj =
                        data.optJSONObject("submitServiceResponse")

                    // If submitServiceResponse or its "content" is absent, the result is returned
                    // with nothing set.
                    if (submitMeterReading_obj != null) {
                        val json_obj_content = submitMeterReading_obj.optJSONObject("content")

                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")

                            if (json_obj_properties != null) {
                                val meterReadingInfo = Notification(json_obj_properties)
                                result.data = meterReadingInfo
                            } else {
                                val meterReadingInfo = Notification()
                                result.data = meterReadingInfo
                                result.failWithMessage(
                                    ScmDBHelper.lookupTextOrDefault(
                                        GlobalAccess.getInstance().applicationContext,GlobalAccess.getInstance().applicationContext.resources.getString(
                                            R.string.SmartHome_Appliance_Detail_Error))
                                )
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Collects CNG station entries from data.cngList.entry[].content.properties. Each one is built
     * with CityInfo(properties, true), and the list is kept in server order with no sorting.
     */
    private fun parseCngStations(response: String?): ServiceResult {
        val serviceResult = ServiceResult()
        try {
            val jsonObject = JSONObject(response)
            val jsonObject_Data = jsonObject.optJSONObject("data")

            if (jsonObject_Data != null) {
                val status_code = jsonObject.optInt("statusCode")
                val message = jsonObject.optString("message")

                val status = jsonObject.optString("status")
                if (status.equals("Success", true)) {
                    var JSONObject_cngList = jsonObject_Data.optJSONObject("cngList")

                    if (JSONObject_cngList == null) {
                        JSONObject_cngList = jsonObject_Data.optJSONObject("cngList")
                    }
                    if (JSONObject_cngList != null) {
                        val JSONArray_entry = JSONObject_cngList.optJSONArray("entry")
                        // Data is assigned only when "entry" exists; a missing cngList or entry
                        // array leaves it null on a successful status.
                        if (JSONArray_entry != null) {
                            val cngStationsList = ArrayList<CityInfo>()
                            for (i in 0 until JSONArray_entry.length()) {
                                // A non-object element in "entry" throws here and drops the entire
                                // station list through the catch below.
                                val json_entry_x = JSONArray_entry.getJSONObject(i)
                                if (json_entry_x != null) {
                                    val json_obj_content_x = json_entry_x.optJSONObject("content")
                                    if (json_obj_content_x != null) {
                                        val json_obj_properties_x =
                                            json_obj_content_x.optJSONObject("properties")
                                        if (json_obj_properties_x != null) {
                                            //CNG
                                            val cngStationsInfo = CityInfo(json_obj_properties_x, true)
                                            cngStationsList.add(cngStationsInfo)
                                        }
                                    }
                                }
                            }
                            serviceResult.data = cngStationsList
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        serviceResult.failWithMessage(ml_key)
                    } else {
                        serviceResult.failWithMessage(message)
                    }
                    serviceResult.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // A parse error yields an empty station list and no failure code or message, so it
            // looks the same as a successful reply with no stations.
            e.printStackTrace()
            val cngStationsList = ArrayList<CityInfo>()
            serviceResult.data = cngStationsList
        }
        return serviceResult
    }

    /**
     * Shared by the extra-point availability check and the charge-data request. It turns
     * data.ePrequestData.content.properties into one ExtraPointChargeData.
     */
    private fun parseExtraPointCheck(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")

            if (data != null) {
                //Response success fail message etc
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")

                //Success response
                if (object_data.optString("status").equals("Success", true)) {
                    var JSONObject_ePrequestData = data.optJSONObject("ePrequestData")
                    if (JSONObject_ePrequestData == null) {
                        JSONObject_ePrequestData = data.optJSONObject("ePrequestData")
                    }
                    // Any missing level (ePrequestData, content or properties) leaves the result
                    // with no data and no failure, since this routine has no else branch for those
                    // cases.
                    if (JSONObject_ePrequestData != null) {
                        val json_obj_content = JSONObject_ePrequestData.optJSONObject("content")
                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")
                            if (json_obj_properties != null) {
                                //Prepare object
                                val extraPointChargeData = ExtraPointChargeData(json_obj_properties)

                                //Set data to serviceResponse
                                result.data = extraPointChargeData
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    // A non-success status records the localized or server message and the
                    // statusCode read above (0 if absent).
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Reads data.epSubmitData.content.properties into an ExtraPointResponseData on success.
     */
    private fun parseExtraPointSubmit(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                //Response success fail message etc
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")

                //Success response
                if (object_data.optString("status").equals("Success", true)) {
                    val epSubmitData_obj = data.optJSONObject("epSubmitData")
                    if (epSubmitData_obj != null) {
                        val json_obj_content = epSubmitData_obj.optJSONObject("content")
                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")
                            if (json_obj_properties != null) {
                                //Prepare object
                                val extraPointChargeData =
                                    ExtraPointResponseData(json_obj_properties)

                                result.data = extraPointChargeData
                            } else {
                                val complaintInfo = Notification()
                                result.data = complaintInfo
                                result.failWithMessage(
                                    ScmDBHelper.lookupTextOrDefault(
                                        GlobalAccess.getInstance().applicationContext,GlobalAccess.getInstance().applicationContext.resources.getString(
                                            R.string.SmartHome_Appliance_Detail_Error))
                                )
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Reads a flat reply with capitalized "Status" and "Message" keys instead of the data/status
     * envelope. Status "1" means success and the message becomes the data; anything else fails
     * with code -1.
     */
    private fun parseSimpleStatus(response: String?): ServiceResult {
        var message: String
        var s_status: String
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)

            // Defaults to "", so a success reply without "Message" stores an empty string as data.
            message = ""
            // optString stringifies numbers, so {"Status":1} also reads as "1" and succeeds. A
            // missing Status gives "", which fails with code -1; for example
            // {"Status":"0","Message":"Denied"} gives code -1 and message "Denied".
            s_status = object_data.optString("Status")

            //Get message value
            if (object_data.has("Message")) {
                message = object_data.optString("Message")
            }

            //Success response
            if (s_status.equals("1", true)) {
                result.data = message
            } else {
                result.failWithCode(-1)
                result.failWithMessage(message)
            }
        } catch (e: Exception) {
            // This catch takes any Exception, not only JSONException. It looks up the
            // service-unavailable text through getTextByKey, using the language code stored in
            // AppPreferences.
            val mServiceHelper: ScmDBHelper =
                ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext)
            result.failWithCode(1)
            result.failWithMessage(
                mServiceHelper.getTextByKey(
                    GlobalAccess.getInstance().applicationContext.getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(
                        AppConstants.getLanguageCodeKey()
                    )
                )
            )
        }
        return result
    }

    /**
     * Turns data.tdSubmitData.content.properties into a TDResponseData; the branch layout matches
     * the other submit routines.
     */
    private fun parseTdSubmit(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")
                val status = object_data.optString("status")

                //Success response
                if (status.equals("Success", true)) {
                    val submitMeterReading_obj = data.optJSONObject("tdSubmitData")
                    if (submitMeterReading_obj != null) {
                        val json_obj_content = submitMeterReading_obj.optJSONObject("content")
                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")
                            if (json_obj_properties != null) {
                                val meterReadingInfo = TDResponseData(json_obj_properties)
                                result.data = meterReadingInfo
                            } else {
                                val complaintInfo = Notification()
                                result.data = complaintInfo
                                result.failWithMessage(
                                    ScmDBHelper.lookupTextOrDefault(
                                        GlobalAccess.getInstance().applicationContext,GlobalAccess.getInstance().applicationContext.resources.getString(
                                            R.string.SmartHome_Appliance_Detail_Error))
                                )
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // An unreadable reply gives AccountInfo data with code 1 and the service-unavailable
            // message, as in the other single-object routines.
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Shared by the TD request-data fetch and the TD availability check. It builds one
     * TDRequestData from data.tDrequestData.content.properties.
     */
    private fun parseTdRequest(response: String?): ServiceResult {
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                //Response success fail message etc
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")

                if (object_data.optString("status").equals("Success", true)) {
                    var JSONObject_tDrequestData = data.optJSONObject("tDrequestData")

                    if (JSONObject_tDrequestData == null) {
                        JSONObject_tDrequestData = data.optJSONObject("tDrequestData")
                    }
                    // Without tDrequestData, content or properties, a "Success" reply returns a
                    // result with no data and no failure.
                    if (JSONObject_tDrequestData != null) {
                        val json_obj_content = JSONObject_tDrequestData.optJSONObject("content")
                        if (json_obj_content != null) {
                            val json_obj_properties = json_obj_content.optJSONObject("properties")
                            if (json_obj_properties != null) {
                                //Prepare object
                                val tdRequestData = TDRequestData(json_obj_properties)
                                //Set data to serviceResponse
                                result.data = tdRequestData
                            }
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    // A failure status stores the statusCode, defaulting to 0, after the chosen
                    // message.
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            val `object` = AccountInfo()
            result.data = `object`
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Uses the same flat Status/Message shape and the "1" success test as parseSimpleStatus, but
     * it also copies the message into result.message on success.
     */
    private fun parseServiceNotification(response: String?): ServiceResult {
        var message: String
        var s_status: String
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)

            message = ""
            s_status = object_data.optString("Status")

            //Get message value
            if (object_data.has("Message")) {
                message = object_data.optString("Message")
            }

            //Success response
            if (s_status.equals("1", true)) {
                result.data = message
                // the request's result dialog shows it as the answer's message
                result.message = message
            } else {
                // A non-"1" status, including a missing one, fails with code -1 and the reply's
                // message, which may be "".
                result.failWithCode(-1)
                result.failWithMessage(message)
            }
        } catch (e: Exception) {
            // A broad catch like the one in parseSimpleStatus: any exception fails the result with
            // code 1 and the language-specific service-unavailable text.
            val mServiceHelper: ScmDBHelper =
                ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext)
            result.failWithCode(1)
            result.failWithMessage(
                mServiceHelper.getTextByKey(
                    GlobalAccess.getInstance().applicationContext.getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(
                        AppConstants.getLanguageCodeKey()
                    )
                )
            )
        }
        return result
    }

    /**
     * Parsing city list for PNG
     */
    private fun parsePngCityList(response: String?): ServiceResult {
        // Reads data.pngCityList.entry[].content.properties into CityInfo objects and sorts them
        // by name with comparePngCities before storing them.
        val result = ServiceResult()
        try {
            val object_data = JSONObject(response)
            val data = object_data.optJSONObject("data")
            if (data != null) {
                val status_code = object_data.optInt("statusCode")
                val message = object_data.optString("message")

                //Success response
                if (object_data.optString("status").equals("Success", true)) {
                    var JSONObject_pngCityList = data.optJSONObject("pngCityList")

                    if (JSONObject_pngCityList == null) {
                        JSONObject_pngCityList = data.optJSONObject("pngCityList")
                    }
                    // A missing pngCityList or "entry" leaves data null on success; zero entries
                    // give an empty sorted list.
                    if (JSONObject_pngCityList != null) {
                        val JSONArray_entry: JSONArray? = JSONObject_pngCityList.optJSONArray("entry")
                        if (JSONArray_entry != null) {
                            val cityInfoList = ArrayList<CityInfo?>()
                            for (i in 0 until JSONArray_entry.length()) {
                                // A non-object entry throws and sends the whole parse to the
                                // catch, which drops every city already read.
                                val json_entry_x = JSONArray_entry.getJSONObject(i)

                                if (json_entry_x != null) {
                                    val json_obj_content_x = json_entry_x.optJSONObject("content")

                                    if (json_obj_content_x != null) {
                                        val json_obj_properties_x =
                                            json_obj_content_x.optJSONObject("properties")

                                        if (json_obj_properties_x != null) {
                                            val cityInfo = CityInfo(json_obj_properties_x)

                                            cityInfoList.add(cityInfo)
                                        }
                                    }
                                }
                            }

                            //Sort by city name
                            cityInfoList.sortWith(Comparator { o1: CityInfo?, o2: CityInfo? ->
                                comparePngCities(
                                    o1!!, o2!!
                                )
                            })
                            // The order matches the general city list because comparePngCities
                            // uses the same name comparison.
                            result.data = cityInfoList
                        }
                    }
                } else {
                    //Failed response
                    val ml_key: String = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)

                    if (!SCMUtils.isNullOrNullText(ml_key)) {
                        result.failWithMessage(ml_key)
                    } else {
                        result.failWithMessage(message)
                    }
                    result.failWithCode(status_code)
                }
            }
        } catch (e: JSONException) {
            // A parse error stores an empty list and sets no failure code or message, unlike
            // parseCityList, which fails with the service-unavailable text.
            e.printStackTrace()
            val cityInfoList = ArrayList<CityInfo?>()
            result.data = cityInfoList
        }
        return result
    }

    /**
     * Sorting for PNG
     * @param object1 CityInfo object
     * @param object2 CityInfo object
     * @return comparison result of the city names
     */
    private fun comparePngCities(object1: CityInfo, object2: CityInfo): Int {
        // Same case-sensitive name comparison as compareCities, so "Surat" sorts before
        // "ahmedabad".
        return object1.name.compareTo(object2.name)
    }
}
