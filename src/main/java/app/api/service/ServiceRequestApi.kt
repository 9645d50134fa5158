/*
 * Builds and sends HTTP requests for city and CNG lists, service and complaint notifications,
 * extra-point and temporary-disconnection requests, and several form submissions. Lookups go
 * through the inherited get3 as query-string URLs built with UrlBuilder, while submissions go
 * through postJson with a key-value map as the body. Every call passes the caller's tag on
 * unchanged, together with an empty string and two false flags. Most endpoints sit under
 * baseUrl(), and the contact, SAP-posting and payment-count calls use secondaryBaseUrl(). The
 * class keeps no state of its own beyond what it hands to ApiClient.
 */
package app.api.service

import android.text.TextUtils
import app.callback.ResponseListener
import app.request2.ApiClient
import app.util.UrlBuilder
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import jsonparse.JsonParser2

/**
 * The parser and listener go straight to ApiClient, and each method returns Unit after queuing one
 * request, so any result reaches the caller only through ApiClient.
 */
class ServiceRequestApi(apiParser: JsonParser2, apiResponseListener: ResponseListener) : ApiClient(apiParser, apiResponseListener) {
    fun fetchCityList(tag: String) {
        val hashMap = HashMap<String, String>()
        // The language code built here never goes out: the map is not passed to get3, so
        // the request carries no LanguageCode.
        hashMap["LanguageCode"] = AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.constants.languageCodeKey())
        get3(tag, "", AppConstants.constants.baseUrl() + "Complaint/GetCityList", false, false)
    }

    fun fetchPngCityList(tag: String) {
        val hashMap = HashMap<String, String>()
        hashMap["LanguageCode"] = AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.constants.languageCodeKey())
        get3(tag, "", AppConstants.constants.baseUrl() + "Service/GetPNGCityList", false, false)
    }

    fun fetchCngList(tag: String, city: String) {
        val urlBuilder = UrlBuilder.create(AppConstants.constants.baseUrl() + "Complaint/GetCNGList")
        // An empty city leaves the CityName query parameter off the URL entirely rather than
        // sending it blank.
        if (!TextUtils.isEmpty(city)) {
            urlBuilder.addParam("CityName", city)
        }
        get3(tag, "", urlBuilder.buildString(), false, false)
    }

    fun requestNotification(tag: String, contractAccount: String?, bpNumber: String?, notificationNo: String? = null, type: Int, notificationType: String?, requestType: String? = "") {
        val sb = StringBuilder()
        sb.append(AppConstants.constants.baseUrl())
        // A type of 2 selects the Complaint path and any other value selects Service, so type 1
        // and type 5 both build the URL baseUrl() + "Service".
        sb.append(if (type == 2) "Complaint" else "Service")
        val url = sb.toString()
        val urlBuilder = UrlBuilder.create("$url")
        // Without an explicit notification type the server is asked for type "P8"
        if (!TextUtils.isEmpty(notificationType)) {
            urlBuilder.addParam("NotificationType", notificationType)
        } else {
            urlBuilder.addParam("NotificationType", "P8")
        }
        // An account given as the text "null", in any letter case such as "NULL", is skipped the
        // same way as an empty one, so a null that was turned into a string never reaches the URL.
        if (!TextUtils.isEmpty(contractAccount) && !"null".equals(contractAccount, true)) {
            urlBuilder.addParam("ContractAccount", contractAccount)
        }
        if (!TextUtils.isEmpty(bpNumber) && !"null".equals(bpNumber, true)) {
            urlBuilder.addParam("BPNumber", bpNumber)
        }
        if (!TextUtils.isEmpty(notificationNo) && !"null".equals(notificationNo, true)) {
            urlBuilder.addParam("NotificationNo", notificationNo)
        }
        // RequestType is always sent, even when empty, and a null argument becomes an empty value.
        urlBuilder.addParam("RequestType", requestType ?: "")
        get3(tag, "", urlBuilder.buildString(), false, false)
    }

    fun fetchExtraPointRequest(tag: String, utilityAccountNumber: String, city: String, serviceType: String) {
        val urlBuilder = UrlBuilder.create(AppConstants.constants.baseUrl() + "Service/GetExtraPointRequest")
        // Each of the three filters is added only when it is non-empty, so calling with all empty
        // strings requests the bare GetExtraPointRequest URL.
        if (!TextUtils.isEmpty(utilityAccountNumber)) {
            urlBuilder.addParam("ContractAccount", utilityAccountNumber)
        }
        if (!TextUtils.isEmpty(city)) {
            urlBuilder.addParam("CustomerCity", city)
        }
        if (!TextUtils.isEmpty(serviceType)) {
            urlBuilder.addParam("ServiceType", serviceType)
        }
        get3(tag, "", urlBuilder.buildString(), false, false)
    }

    fun fetchTdRequest(tag: String, utilityAccountNumber: String, days: String, city: String, serviceType: String) {
        val urlBuilder = UrlBuilder.create(AppConstants.constants.baseUrl() + "Service/GetTdRequest")
        if (!TextUtils.isEmpty(utilityAccountNumber)) {
            urlBuilder.addParam("ContractAccount", utilityAccountNumber)
        }
        // The days value arrives as text and is passed on unparsed; an empty string drops UptoDays
        // from the query.
        if (!TextUtils.isEmpty(days)) {
            urlBuilder.addParam("UptoDays", days)
        }
        if (!TextUtils.isEmpty(city)) {
            urlBuilder.addParam("CustomerCity", city)
        }
        if (!TextUtils.isEmpty(serviceType)) {
            urlBuilder.addParam("ServiceType", serviceType)
        }
        get3(tag, "", urlBuilder.buildString(), false, false)
    }

    fun submitComplaint(tag: String, params: HashMap<String?, Any?>) {
        // The caller's map is posted as it is, with no language code or other keys added here.
        postJson(tag, "", AppConstants.constants.baseUrl() + "Complaint", params, false, false)
    }

    fun submitExtraPoint(tag: String, params: HashMap<String?, Any?>) {
        postJson(tag, "", AppConstants.constants.baseUrl() + "Service/SbmitExtraPoint", params, false, false)
    }

    /** POST_TD_REQUEST: a paid temporary disconnection, answered data.tdSubmitData (TDResponseData). */
    fun submitTdRequest(tag: String, params: HashMap<String?, Any?>) {
        postJson(tag, "", AppConstants.constants.baseUrl() + "Service/SbmitTdRequest", params, false, false)
    }

    fun submitService(tag: String, params: HashMap<String?, Any?>) {
        postJson(tag, "", AppConstants.constants.baseUrl() + "Service", params, false, false)
    }

    fun sendContactEmailSms(tag: String, map: HashMap<String?, Any?>?) {
        // The language code is written into the caller's own map, so the caller sees that extra
        // key afterwards; a null map is posted without one.
        if (map != null) {
            map["LangugeCode"] = SCMUtils.getLanguageCode()
        }
        postJson(tag, "", AppConstants.constants.secondaryBaseUrl() + "ContactUs/SendEmailSMSService", map, false, false)
    }

    fun insertUpdateSapPostingData(tag: String, contractAccount: String = "", guid: String = "", city: String = "", serviceType: String = "", uptoDays: String = "0", orderType: String = "", requestType: String = "", orderNumber: String = "", postingStatus: Int = 3, serialNumber: Int = 0) {
        // All eleven keys are always sent. Unset arguments fall back to their defaults: empty
        // strings, UptoDays "0", PostingStatus 3 and SNO 0.
        val map = HashMap<String?, Any?>()
        map["ContractAccount"] = contractAccount
        map["CustomerCity"] = city
        map["ServiceType"] = serviceType
        map["UptoDays"] = uptoDays
        map["OrderType"] = orderType
        map["RequestType"] = requestType
        map["OrderNumber"] = orderNumber
        // PostingStatus and SNO go into the body as integers, while every other value here is a
        // string.
        map["PostingStatus"] = postingStatus
        map["SNO"] = serialNumber
        map["GUID"] = guid
        map["LanguageCode"] = SCMUtils.getLanguageCode()
        postJson(tag, "", AppConstants.constants.secondaryBaseUrl() + "Service/InsertUpdateSapPostingData", map, false, false)
    }

    fun fetchPaymentSuccessCount(tag: String, reasonId: String, utilityAccountNumber: String?, userId: String?, accountNumber: String) {
        val hashMap = HashMap<String?, Any?>()
        hashMap["LanguageCode"] = SCMUtils.getLanguageCode()
        // SaveID and EncSaveID are always sent empty, and a null userId or utilityAccountNumber is
        // sent as an empty string rather than omitted.
        hashMap["SaveID"] = ""
        hashMap["EncSaveID"] = ""
        hashMap["AccountNumber"] = accountNumber
        hashMap["RequestTypeId"] = reasonId
        hashMap["UserID"] = if (userId == null) "" else userId
        hashMap["UtilityAccountNumber"] = utilityAccountNumber ?: ""
        postJson(tag, "", AppConstants.constants.secondaryBaseUrl() + "Service/GetCountPaymentsuccessServiceRequest", hashMap, false, false)
    }

    companion object
}
