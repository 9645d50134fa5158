/*
 * Parses an inbox response into a list of ProfileInfo messages plus a NotificationCounts object
 * built from the response's count array. parse reads objMessageList as JSON text, parses it again
 * as an array, and copies each entry's fields into a new ProfileInfo before appending it to a
 * static list. The counts are set whenever the outer object parses, even when the message list is
 * absent or "null". Results build up across calls and are read through the two getters afterwards.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dashboard2.NotificationCounts;
import app.dashboard2.ProfileInfo;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

public class InboxParser {

	JSONArray messageArray = null;
	JSONObject root = null;

	ProfileInfo message = null;

	AesCipher utils;
	NotificationCounts messageCount;

	/**
	 * Static and reassigned by each constructor, so all instances share the newest list.
	 */
	private static ArrayList<ProfileInfo> messages;

	public InboxParser() {
		messages = new ArrayList<ProfileInfo>();
		utils = new AesCipher();
	}

	public ArrayList<ProfileInfo> getMessages() {
		return messages;
	}

	public NotificationCounts getMessageCount() {
		return messageCount;
	}

	public void parse(final String response) {
		try {
			root = new JSONObject(response);

			String messageListText = root.optString("objMessageList");
			// optJSONArray yields null when objGetMessageCount is missing or is not an array, and
			// that value is passed straight to NotificationCounts.
			messageCount = new NotificationCounts((root.optJSONArray("objGetMessageCount")));

			// A missing objMessageList gives an empty string, which passes this test and then
			// makes the JSONArray constructor throw. The counts set above are kept.
			if (!messageListText.equalsIgnoreCase("null")) {
				LogUtils.debug("InboxgridHandler", "wholeresult : " + messageListText);
				messageArray = new JSONArray(messageListText);
				if (messageArray.length() > 0) {
					for (int i = 0; i < messageArray.length(); i++) {

						message = new ProfileInfo();
						// String.equals(null) is false, so every guarded setter in this loop runs
						// and stores an empty string for an absent key.
						if (!messageArray.getJSONObject(i).optString("MessageId").toString().equals(null)) {
							message.setMessageId(messageArray.getJSONObject(i).optString("MessageId"));
						}
						if (!messageArray.getJSONObject(i).optString("Reason").toString().equals(null)) {
							message.setReason(messageArray.getJSONObject(i).optString("Reason"));
						}
						if (!messageArray.getJSONObject(i).optString("Subject").toString().equals(null)) {
							message.setSubject(messageArray.getJSONObject(i).optString("Subject"));
						}
						if (!messageArray.getJSONObject(i).optString("MessageBody").toString().equals(null)) {
							message.setMessageBody(messageArray.getJSONObject(i).optString("MessageBody"));
						}
						if (!messageArray.getJSONObject(i).optString("MailFrom").toString().equals(null)) {
							message.setMailFrom(messageArray.getJSONObject(i).optString("MailFrom"));
						}
						if (!messageArray.getJSONObject(i).optString("PlaceHolderName")
								.toString().equals(null)) {
							message.setPlaceHolderName(messageArray.getJSONObject(i).optString("PlaceHolderName"));
						}
						if (!messageArray.getJSONObject(i).optString("CreatedDate")
								.toString().equals(null)) {
							// The display date and the CreatedDateDB value are passed together,
							// and the CreatedDateDB value has no guard of its own.
							message.setCreatedDates(messageArray.getJSONObject(i).optString("CreatedDate"), messageArray.optJSONObject(i).optString("CreatedDateDB"));
						}
						if (!messageArray.getJSONObject(i).optString("IsRead")
								.toString().equals(null)) {
							// Read state comes from a substring test: "1" and "10" both give true,
							// while "0", "true" or an absent key give false.
							message.setRead(messageArray.getJSONObject(i).optString("IsRead").contains("1") ? true : false);
						}
						if (!messageArray.getJSONObject(i).optString("IsSaved").toString().equals(null)) {
							message.setIsSaved(messageArray.getJSONObject(i).optString("IsSaved"));
						}
						if (!messageArray.getJSONObject(i).optString("IsTrashed").toString().equals(null)) {
							message.setIsTrashed(messageArray.getJSONObject(i).optString("IsTrashed"));
						}
						if (!messageArray.getJSONObject(i).optString("IsReply").toString().equals(null)) {
							message.setIsReply(messageArray.getJSONObject(i).optString("IsReply"));
						}
						if (!messageArray.getJSONObject(i).optString("Attachment").toString().equals(null)) {
							message.setAttachment(messageArray.getJSONObject(i).optString("Attachment"));
						}
						if (!messageArray.getJSONObject(i).optString("MessageCount").toString().equals(null)) {
							message.setMessageCount(messageArray.getJSONObject(i).optString("MessageCount"));
						}
						if (!messageArray.getJSONObject(i).optString("UtilityAccountNumber").toString().equals(null)) {
							message.setUtilityAccountNumber(messageArray.getJSONObject(i).optString("UtilityAccountNumber"));
						}
						// These two fields are copied with no guard; a missing key sets an empty
						// string.
						message.setServiceId(messageArray.getJSONObject(i).optString("ServiceID"));
						message.setStatusDesc(messageArray.getJSONObject(i).optString("StatusDesc"));

						messages.add(message);

					}
				}
			}
		} catch (JSONException e) {

			// A failure part way through leaves the earlier messages in the list and keeps the
			// counts already set.
			e.printStackTrace();
		}
	}

}
