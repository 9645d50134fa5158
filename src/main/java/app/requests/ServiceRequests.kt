/*
 * Turns service calls into HTTP requests through the inherited ApiClient helpers. Each method
 * joins a primary or secondary base address with an endpoint path. It then either posts a
 * parameter map with postJson or builds query parameters with UrlBuilder and calls get3. No method
 * returns a result; the caller's tag is only forwarded with the request.
 */
package app.requests

import java.util.HashMap

import app.callback.ResponseListener
import app.model.dcq.DcqChange
import app.request2.ApiClient
import app.util.UrlBuilder
import com.solsavo.scm_mobile.utilities.AppConstants
import jsonparse.JsonParser2

class ServiceRequests(apiParser: JsonParser2, onApiResponseListener: ResponseListener) :
    ApiClient(apiParser, onApiResponseListener) {

    fun submitDcqRevision(requestTag: String, dcqRevisionRequest: DcqChange){
        // The request body is the DcqChange converted with toMap. This endpoint and the two DCQ
        // lookups use the primary base URL; all the others use the secondary one.
        postJson(requestTag, null, AppConstants.getUrlPrimary() + "Service/SubmitDCQRequet", dcqRevisionRequest.toMap(), false, false)
    }


    fun deleteSavedForms(tag: String, accountNumber: String, userId: String, saveId: String){
        val map = HashMap<String,Any>()
        map["AccountNumber"] = accountNumber
        map["UserID"] = userId
        map["SaveID"] = saveId
        postJson(tag, null, AppConstants.getUrlSecondary() + "Service/DeleteSavedForms", map, false, false)
    }

    fun getDcqDetails(requestTag: String, accountNumber: String, cityCode: String){
        // Parameters travel in the query string rather than a body, and buildString produces the
        // final URL that get3 requests.
        get3(requestTag, null,
            UrlBuilder.create(AppConstants.getUrlPrimary() + "Service/GetDCQDetails")
                .addParam("ContractAccount", accountNumber)
                .addParam("CityCode", cityCode)
                .buildString(), false, false)
    }

    fun getDcqHistory(requestTag: String, bpNumber: String){

        get3(requestTag, null,
            UrlBuilder.create(AppConstants.getUrlPrimary() + "Service/GetDCQHistory")
                .addParam("BusinessPartner", bpNumber)
                .buildString(), false, false)
    }

    fun getAllTopics(tag: String, languageCode: String) {
        val map = HashMap<String,Any>()
        // TopicType is always sent as the string "0", whatever the caller passes.
        map["TopicType"] = "0"
        map["LanguageCode"] = languageCode
        postJson(tag, null, AppConstants.getUrlSecondary() + "ContactUs/GetAllTopics", map, false, false)
    }

    fun getSavedTemplate(tag: String, encSaveId: String, requestTypeId: Int, languageCode: String) {
        val map = HashMap<String,Any>()
        map["EncSaveID"] = encSaveId
        // AccountNumber is fixed to the string "0", so only encSaveId, languageCode and
        // requestTypeId come from the caller; requestTypeId stays an Int in the map.
        map["AccountNumber"] = "0"
        map["LanguageCode"] = languageCode
        map["RequestTypeId"] = requestTypeId
        postJson(tag, null, AppConstants.getUrlSecondary() + "AboutMyHome/GetSavedTemplateResponse", map, false, false)
    }

    fun getSavedForms(tag: String, utilityAccountNumber: String, userId: String, requestTypeId: String) {
        val map = HashMap<String,Any>()
        map["UtilityAccountNumber"] = utilityAccountNumber
        map["UserID"] = userId
        map["RequestTypeId"] = requestTypeId
        postJson(tag, null, AppConstants.getUrlSecondary() + "Service/GetSavedForms", map, false, false)
    }


    fun getServiceTopics(tag: String, accountNumber: String, userId: String, languageCode: String, isPreLogin: String){
        val map = HashMap<String,Any>()
        map["LanguageCode"] = languageCode
        // The match ignores case. "TRUE" or "True" sends only LanguageCode plus isPreLogin as
        // Boolean true. Any other value, such as "false", also sends the account and user and
        // passes isPreLogin through as the caller's string, so the JSON type of isPreLogin differs
        // between the branches.
        if (isPreLogin.equals("true", true)) {
            map["isPreLogin"] = true
        } else {
            map["AccountNumber"]  = accountNumber
            map["UserID"] = userId
            map["isPreLogin"] = isPreLogin
        }
        postJson(tag, null, AppConstants.getUrlSecondary() + "Service/ServiceTopics", map, false, false)

    }

    fun getMessageBody(tag: String, utilityAccountNumber: String, userId: String, languageCode: String, referenceId: String, requestTypeId: Int){
        val map = HashMap<String,Any>()
        map["AccountNumber"] = utilityAccountNumber
        map["UserID"] = userId
        map["LanguageCode"] = languageCode
        map["ReferenceId"] = referenceId
        // RequestTypeId is put as an Int here, while getSavedForms sends it as a String.
        map["RequestTypeId"] = requestTypeId
        postJson(tag, null, AppConstants.getUrlSecondary() + "Notification/GetMessageBodyByReferenceId", map, false, false)
    }


}
