package api;

import java.util.HashMap;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;

/**
 * The inbox's requests (message lists, a message's body, its read/saved/trashed state, a reply,
 * the unread counts) and the request tracking's message lists, through the app's request stack.
 * The answers come back to the listener with the tag, read by the parser given here
 * (MessageRequestHandler).
 */
public class ApiRequest extends ApiClient {

    public ApiRequest(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /** Unread counts per folder. */
    public void send(String tag, String userId, String accountNumber, String setting) {
        // HashMap accepts null values, so a null argument is still sent under its key rather than
        // left out.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("AccountNumber", accountNumber);
        params.put("Setting", setting);
        // Every request here goes to the secondary base URL. Only the path and the fields change
        // from one request to the next.
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/GetNotificationCount", params, false, false);
    }

    /** A message with its attachments and templates, by message id. */
    public void fetchMessageBody(String tag, String loginId, String messageId, String userId, String sessionToken, String accountNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LoginId", loginId);
        params.put("MessageId", messageId);
        params.put("UserID", userId);
        params.put("SessionToken", sessionToken);
        params.put("AccountNumber", accountNumber);
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/GetMessageBody", params, false, false);
    }

    /** A message with its attachments and templates, by the reference id of a tracked request. */
    public void requestMessageBody(String tag, String accountNumber, String referenceId, String languageCode, String userId, String sessionToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("ReferenceId", referenceId);
        params.put("LanguageCode", languageCode);
        params.put("UserID", userId);
        params.put("SessionToken", sessionToken);
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/GetMessageBodyByReferenceId", params, false, false);
    }

    /** A page of the messages of one type (a folder, or the service requests). */
    public void requestServiceRequests(String tag, String accountNumber, String languageCode, int pageNumber, String typeId, String userId) {
        // typeId picks the folder or the service requests. Both are served by the same endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", languageCode);
        // PageNumber is the only value in these requests that is put in as a number rather than
        // text.
        params.put("PageNumber", pageNumber);
        params.put("TypeId", typeId);
        params.put("UserID", userId);
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/GetInboxMessages", params, false, false);
    }

    /** Marks a message read, saved, done or trashed; empty values leave that state as it is. */
    public void updateMessage(String tag, String loginId, String messageId, String subject, String isRead, String markAsDoneDate,
                              String isFav, String isDelete, String userId, String customerNumber, String sessionToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LoginId", loginId);
        params.put("MessageId", messageId);
        params.put("Subject", subject);
        params.put("IsRead", isRead);
        params.put("MarkAsDoneDate", markAsDoneDate);
        params.put("IsFav", isFav);
        params.put("IsDelete", isDelete);
        params.put("UserID", userId);
        params.put("CustomerNumber", customerNumber);
        params.put("SessionToken", sessionToken);
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/UpdateMessageDetailsMob", params, false, false);
    }

    /** A reply to a message, with the name of an uploaded attachment and the sender's position. */
    public void sendRequest(String tag, String accountId, String subject, String message, String attachmentName, String latitude,
                            String longitude, String userId, String loginId, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountId", accountId);
        params.put("Subject", subject);
        params.put("MessageBody", message);
        params.put("AttachmentName", attachmentName);
        // Latitude and longitude are passed as text, already formatted by the caller.
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        params.put("UserID", userId);
        params.put("LoginId", loginId);
        params.put("Password", password);
        postJson(tag, null, AppConstants.Companion.getUrlSecondary() + "Notification/MsgReplyMob", params, false, false);
    }
}
