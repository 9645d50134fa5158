/*
 * Turns JSON response strings from service-tracking, Connect Me, DCQ revision and pre-login
 * account calls into a ServiceResult, with parse choosing a private method by the request type
 * string. Each method builds a fresh ServiceResult and either stores the parsed objects with
 * setData or marks it failed with failWithMessage. Most failures go through
 * failServiceUnavailable, which takes localized text from the GlobalAccess label map or, failing
 * that, from the database in the saved language. The DCQ history path never fails and stores an
 * empty list instead. No state is kept between calls, so methods can be called in any order.
 */
package app.parser2

import com.ggl.gujaratgas.R
import com.google.gson.Gson
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.common.FormatUtils
import app.service.response.ServiceResult
import app.inbox.MessageListParser
import app.model.dcq.AccountData
import app.model.dcq.CityInfo
import app.model.dcq.DcqChange
import app.model.dcq.DcqDetail
import app.model.dcq.DcqNotification
import app.model.dcq.Notification
import app.model.dcq.ServiceTopic
import app.model.dcq.ServiceTopicsData
import jsonparse.JsonParser2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parser for Service Tracking operations.
 */
class ServiceTrackingParser : JsonParser2() {

    companion object {
        private const val TAG = "ServiceTrackingParser"
    }

    override fun parse(json: String, type: String?): ServiceResult? {
        // A null or unrecognised type gives null instead of a ServiceResult, so callers must
        // handle a missing result. Both DCQ history tags share one method and return the same
        // shape.
        return when (type) {
            "PRELOGIN_SERVICE_SAVED_FORMS" -> parseSavedForm(json)
            "SERVICE_TOPIC_TAG" -> parseTopicsAndReasons(json)
            "SERVICE_GET_SAVED_FORM_TAG" -> parseSavedForms(json)
            "ALL_CONNECT_ME_TOPICS_TAG" -> parseConnectMeTopics(json)
            "SERVICE_TRACKING_DETAILS_TAG" -> parseTrackingDetails(json)
            "SERVICE_TRCKING_TAG" -> parseTrackingList(json)
            "DCQ_REVISION_HISTORY" -> parseDcqHistory(json)
            "CHECK_PENDING_DCQ_REVISION_HISTORY" -> parseDcqHistory(json)
            "DCQ_REVISION_ELIGIBILITY" -> parseDcqRevisionEligibility(json)
            "SUBMIT_DCQ_REVISION" -> parseSubmitDcqRevision(json)
            "PRE_LOGIN_ACCOUNT_DATA" -> parsePreLoginAccountData(json)
            else -> null
        }
    }

    /**
     * Fails the result with the service-unavailable text: from the in-memory label map when it is
     * loaded, otherwise looked up in the database for the language saved in preferences.
     */
    private fun failServiceUnavailable(result: ServiceResult) {
        // The in-memory label map is preferred because it needs no database access. Its value is
        // cast to String, and the key is the text of the Common_Service_Unavailable string
        // resource, not a resource id.
        if (GlobalAccess.getInstance().getLabelMap() != null) {
            result.failWithMessage(GlobalAccess.getInstance().getLabelMap()!!.get(GlobalAccess.getInstance().applicationContext.getString(
                R.string.Common_Service_Unavailable)) as String)
        } else {
            // Fallback when labels are not loaded: the same key is looked up in the database for
            // the language code stored under AppConstants.getLanguageKey() in preferences.
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(
                GlobalAccess.getInstance().applicationContext.getString(R.string.Common_Service_Unavailable),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(
                    AppConstants.getLanguageKey()
                )
            ))
        }
    }

    /**
     * Parses saved form response from prelogin service.
     * Returns saved form ID and template type
     */
    private fun parseSavedForm(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            val jsonObject = JSONObject(json)
            // getJSONArray and getJSONObject(0) throw when Table1 is missing or empty, and the
            // catch turns that into the service-unavailable failure.
            val tableArray = jsonObject.getJSONArray("Table1")
            val table1Object = tableArray.getJSONObject(0)

            val notification = Notification()
            // getString, unlike optString, throws when SaveID is absent, so both keys are required
            // for success. TemplateTypeId is stored in billingAccount, so callers read the
            // template type from that field.
            notification.referenceNo = table1Object.getString("SaveID")
            notification.billingAccount = table1Object.getString("TemplateTypeId")

            result.setData(notification)
        } catch (e: Exception) {
            failServiceUnavailable(result)
        }

        return result
    }

    /**
     * Parses service topics and template types.
     * Returns topics and category filter list
     */
    private fun parseTopicsAndReasons(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            val topics = ArrayList<ServiceTopic>()
            val categoryFilterList = ArrayList<CityInfo>()

            val jsonObject = JSONObject(json)

            // Parse Table2 - Service topics
            val reasonArray = jsonObject.getJSONArray("Table2")
            for (i in 0 until reasonArray.length()) {
                val reasonObject = reasonArray.getJSONObject(i)
                val topic = ServiceTopic()

                // optString gives an empty string for absent keys, so a row missing fields still
                // yields a topic rather than failing. Service fields are mapped onto unrelated
                // ServiceTopic fields, such as ImageUrl into description.
                topic.topicId = reasonObject.optString("ReasonId")
                topic.topicName = reasonObject.optString("ReasonName")
                topic.description = reasonObject.optString("ImageUrl")
                topic.summary = reasonObject.optString("TemplateTypeId")
                topic.title = reasonObject.optString("TemplateID")
                topic.category = reasonObject.optString("ReasonDesc")

                topics.add(topic)
            }

            // Parse Table3 - Category filters
            val table3Array = jsonObject.getJSONArray("Table3")
            if (table3Array != null) {
                // Gson maps each Table3 object's keys onto CityInfo fields by name. A row Gson
                // cannot convert throws and fails the whole result.
                val mGson = Gson()
                for (i in 0 until table3Array.length()) {
                    val loopObj = table3Array.getJSONObject(i)
                    if (loopObj != null) {
                        val mcitiInfo = mGson.fromJson(
                            loopObj.toString(),
                            CityInfo::class.java
                        )
                        categoryFilterList.add(mcitiInfo)
                    }
                }
            }

            // Topics and category filters are returned together in one ServiceTopicsData, in
            // response order.
            result.setData(ServiceTopicsData(topics, categoryFilterList))

        } catch (e: Exception) {
            failServiceUnavailable(result)
        }

        return result
    }

    /**
     * Parses saved forms list.
     */
    private fun parseSavedForms(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            val notifications = mutableListOf<Notification>()

            // The response is expected to be a top-level JSON array, not an object. Input like
            // {"a":1} throws here and fails the result.
            val tableArray = org.json.JSONArray(json)
            for (i in 0 until tableArray.length()) {
                val jsonObject = tableArray.getJSONObject(i)

                val notification = Notification()
                // Each saved form is packed into a Notification. For example, SavedDate lands in
                // departmentCode and EncSavedID in categoryCode, so readers must use the same
                // mapping. Missing keys become empty strings.
                notification.referenceNo = jsonObject.optString("SavedID")
                notification.billingAccount = jsonObject.optString("TemplateTypeID")
                notification.regionCode = jsonObject.optString("RequestTypeId")
                notification.companyCode = jsonObject.optString("Type")
                notification.complainCategory = jsonObject.optString("ReasonName")
                notification.departmentCode = jsonObject.optString("SavedDate")
                notification.categoryCode = jsonObject.optString("EncSavedID")
                notification.notificationNo = jsonObject.optString("TrasactionID")
                notification.subject = jsonObject.optString("Subject")
                notification.status = jsonObject.optString("Status")

                notifications.add(notification)
            }

            result.setData(notifications)

        } catch (e: Exception) {
            e.printStackTrace()
            failServiceUnavailable(result)
        }

        return result
    }

    /**
     * Parses Connect Me topics list.
     */
    private fun parseConnectMeTopics(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            val topics = mutableListOf<ServiceTopic>()

            // A top-level array is expected. An empty array [] gives a successful result holding
            // an empty list.
            val reasonArray = org.json.JSONArray(json)
            for (i in 0 until reasonArray.length()) {
                val reasonObject = reasonArray.getJSONObject(i)
                val topic = ServiceTopic()

                topic.topicId = reasonObject.optString("TopicID")
                topic.topicName = reasonObject.optString("TopicName")
                topic.description = reasonObject.optString("ImageUrl")
                topic.summary = reasonObject.optString("TemplateTypeId")
                topic.title = reasonObject.optString("TemplateId")
                topic.category = reasonObject.optString("ReasonDesc")
                // optBoolean returns false when isPrelogin is absent or not a boolean, so such
                // topics count as not visible.
                topic.visible = reasonObject.optBoolean("isPrelogin")

                topics.add(topic)
            }

            result.setData(topics)

        } catch (e: Exception) {
            failServiceUnavailable(result)
        }

        return result
    }

    private fun parseTrackingDetails(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            // Parsing is delegated to MessageListParser, and its message list becomes the result
            // data. Any exception it throws becomes the service-unavailable failure.
            val messageListParser = MessageListParser()
            messageListParser.parseMessages(json)
            result.setData(messageListParser.getMessages())
        } catch (e: Exception) {
            failServiceUnavailable(result)
        }

        return result
    }

    private fun parseTrackingList(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            val notifications = mutableListOf<Notification>()

            // Same top-level array shape and Notification packing as the saved forms list, with
            // missing keys read as empty strings.
            val mArray = org.json.JSONArray(json)
            for (i in 0 until mArray.length()) {
                val mTableObject = mArray.getJSONObject(i)

                val mNotifi = Notification()
                mNotifi.categoryCode = mTableObject.optString("SavedID")
                mNotifi.billingAccount = mTableObject.optString("TemplateTypeID")
                mNotifi.regionCode = mTableObject.optString("RequestTypeId")
                mNotifi.companyCode = mTableObject.optString("Type")
                mNotifi.complainCategory = mTableObject.optString("ReasonName")
                mNotifi.departmentCode = mTableObject.optString("SavedDate")
                mNotifi.categoryCode = mTableObject.optString("EncSavedID")
                mNotifi.notificationNo = mTableObject.optString("TrasactionID")
                mNotifi.subject = mTableObject.optString("Subject")
                mNotifi.status = mTableObject.optString("Status")
                notifications.add(mNotifi)
            }

            result.setData(notifications)

        } catch (e: Exception) {
            e.printStackTrace()
            failServiceUnavailable(result)
        }

        return result
    }

    /**
     * Parses DCQ revision history response.
     */
    private fun parseDcqHistory(json: String): ServiceResult {
        val result = ServiceResult()

        try {
            val mainObject = JSONObject(json)
            val data = mainObject.optJSONObject("data")

            // When the object has no data member, neither data nor a failure is set, so the result
            // stays as constructed.
            if (data != null) {
                val statusCode = mainObject.optInt("statusCode")
                val message = mainObject.optString("message")
                val serviceStatus = mainObject.optString("status")

                // Status is compared case-insensitively, so "SUCCESS" and "success" both pass.
                if (serviceStatus.equals("Success", ignoreCase = true)) {
                    val dcqEntry = data.optJSONObject("dcqHistoryEntry")
                    // A missing dcqHistoryEntry or entry array falls back to an empty JSONArray,
                    // so DcqNotification.parseList receives no entries instead of null.
                    val entryArray = dcqEntry?.optJSONArray("entry") ?: JSONArray()
                    result.setData(DcqNotification.parseList(entryArray))
                } else {
                    // A non-success status gives an empty list rather than a failure, so callers
                    // see "no history" in both cases.
                    result.setData(mutableListOf<Any>())
                }
            }
        } catch (jsonex: Exception) {
            // Parse errors also produce an empty list, so malformed input cannot be told apart
            // from an empty history.
            result.setData(mutableListOf<Any>())
        }

        return result
    }

    /**
     * Parses DCQ revision eligibility response.
     */
    private fun parseDcqRevisionEligibility(json: String): ServiceResult {
        val result = ServiceResult()
        try {
            // The raw text passes through FormatUtils.prepareJson before parsing. A missing data
            // member becomes an empty JSONObject, so DcqDetail.parse always gets a non-null
            // object.
            val mainObject = JSONObject(FormatUtils.prepareJson(json)).optJSONObject("data") ?: JSONObject()
            result.setData(DcqDetail.parse(mainObject))
        } catch (e: Exception) {
            failServiceUnavailable(result)
        }
        return result
    }

    /**
     * Parses DCQ submit revision response.
     */
    private fun parseSubmitDcqRevision(json: String): ServiceResult {
        val result = ServiceResult()

        try {
            val mainObject = JSONObject(json)
            val data = mainObject.optJSONObject("data")

            // As with history, a response without data leaves the result with neither data nor
            // failure.
            if (data != null) {
                val statusCode = mainObject.optInt("statusCode")
                val message = mainObject.optString("message")
                val serviceStatus = mainObject.optString("status")

                if (serviceStatus.equals("Success", ignoreCase = true)) {
                    val submitData = data.optJSONObject("submitDCQRequest")
                    // The safe-call chain walks data.submitDCQRequest.content.properties and gives
                    // null if any level is missing. That case is treated like a failed status.
                    val properties = submitData?.optJSONObject("content")?.optJSONObject("properties")

                    if (properties != null) {
                        result.setData(DcqChange.parse(properties))
                    } else {
                        // The localized registration text wins. The server message is used only
                        // when SCMUtils reports the localized text as null or null text.
                        var errorMessage = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)
                        errorMessage = if (SCMUtils.isNullOrNullText(errorMessage)) message else errorMessage
                        result.failWithMessage(errorMessage)
                        // The status code from the response is recorded alongside the message, so
                        // callers can branch on either.
                        result.failWithCode(statusCode)
                    }
                } else {
                    var errorMessage = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration)
                    errorMessage = if (SCMUtils.isNullOrNullText(errorMessage)) message else errorMessage
                    result.failWithMessage(errorMessage)
                    result.failWithCode(statusCode)
                }
            }
        } catch (e: JSONException) {
            failServiceUnavailable(result)
        }

        return result
    }

    /**
     * Parses pre-login account data response.
     */
    private fun parsePreLoginAccountData(json: String): ServiceResult {
        val result = ServiceResult()

        try {
            val mainObject = JSONObject(json)
            // The whole response object is handed to the AccountData constructor. Exceptions it
            // throws are caught below.
            result.setData(AccountData(mainObject))
        } catch (e: Exception) {
            // Unlike failServiceUnavailable, this always reads the text from the database for the
            // saved language and never consults the in-memory label map.
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(
                GlobalAccess.getInstance().applicationContext.getString(R.string.Common_Service_Unavailable),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.getLanguageKey())
            ))
        }
        return result
    }
}
