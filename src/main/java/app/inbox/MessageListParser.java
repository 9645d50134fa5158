/*
 * Parses a message-detail JSON reply into a list of Inboxdetaildataset objects, giving each one
 * attachment and template items built by the two inner classes. parseMessages reads the
 * GetMessageDetail array for the messages, then attaches items built from the top-level attachment
 * and template arrays to every message. The result list is a static field that each constructor
 * call replaces, so all instances see the list of the most recently created parser.
 */
package app.inbox;

import notification.Inboxdetaildataset;
import app.service.response.ServiceResult;
import app.util.LogUtils;

import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a message-detail JSON response into Inboxdetaildataset entries that share attachments and
 * templates.
 */
public class MessageListParser {

	public class TemplateItem extends ServiceResult {
		String messageDetailId;
		String responseGuId;
		String templateTypeId;
		String topicName;
		String requestType;
		String pdfUrl;

		public TemplateItem(JSONObject jsonObject) {
			JSONObject json = jsonObject;
			// A null entry becomes an empty object, so every field reads as an empty string
			// instead of throwing.
			if(json == null) json = new JSONObject();
			responseGuId = json.optString("ResponseGuId");
			templateTypeId = json.optString("TemplateTypeId");
			topicName = json.optString("TopicName");
			// The key is read as MessageDetailID with an upper-case ID. JSON keys are
			// case-sensitive, so this differs from the MessageDetailId key read by AttachmentItem.
			messageDetailId = json.optString("MessageDetailID");
			requestType = json.optString("RequestType");
			// Builds the PDF address from the configured base URL and four query values, in the
			// order template type, topic name, response id, request type. An absent value
			// contributes an empty string.
			pdfUrl = AppConstants.instance.getBaseUrl() + "ConnectMe-Pdf.aspx?templatetypeid=" + getTemplateTypeId() + "&topicname=" + getTopicName() + "&responseid=" + getResponseGuId() + "&requesttype=" + getRequestType();
		}

		public String getPdfUrl() {
			return pdfUrl;
		}
		public String getRequestType() {
			return requestType;
		}
		public String getResponseGuId() {
			return responseGuId;
		}
		public String getTemplateTypeId() {
			return templateTypeId;
		}
		public String getTopicName() {
			return topicName;
		}

	}
	public class AttachmentItem extends ServiceResult {

		String attachmentPath;
		String attachmentName;
		String attachmentType;
		String messageDetailId;

		boolean image;
		boolean pdf;
		boolean video;


		public AttachmentItem(JSONObject jsonObject) {

			JSONObject json = jsonObject;
			// Null entries are handled the same way as in TemplateItem. optString never returns
			// null, so the contains checks below always have a string to test.
			if(json == null) json = new JSONObject();
			attachmentPath = json.optString("AttachmentPath");
			attachmentName = json.optString("AttachmentName");
			attachmentType = json.optString("AttachmentType");
			messageDetailId = json.optString("MessageDetailId");
			// The flags come from substring checks on type and name and can overlap. For example,
			// type image/png with name a.png gives image true, video false and pdf false.
			image = attachmentType.contains("jpg") || attachmentType.contains(".jpeg") || attachmentName.contains(".jpeg") || attachmentType.contains("png") || attachmentName.contains(".png");
			video = attachmentType.contains("mp4") || attachmentName.contains(".mp4") || attachmentType.contains("3gp") || attachmentType.contains(".3gp");
			pdf = attachmentType.contains("pdf") || attachmentName.contains("pdf");

		}

		public String getAttachmentName() {
			return attachmentName;
		}

		public String getMessageDetailId() {
			return messageDetailId;
		}

		public boolean isImage() {
			return image;
		}

		public boolean isVideo() {
			return video;
		}
	}
	/**
	 * Holds the last parsed reply and the message most recently built by parseMessages.
	 */
	JSONObject response = null;
	Inboxdetaildataset currentMessage = null;
	private static ArrayList<Inboxdetaildataset> messages;
	AesCipher helper;

	public MessageListParser() {
		messages = new ArrayList<>();
		helper = new AesCipher();
	}

	/**
	 * Returns the live shared list, not a copy; later parses append to it until another parser is
	 * constructed.
	 */
	public ArrayList<Inboxdetaildataset> getMessages() {
		return messages;
	}

	/**
	 * Appends one Inboxdetaildataset per entry in GetMessageDetail; malformed JSON is logged and leaves
	 * the list partly filled.
	 */
	public void parseMessages(String wholeresult) {

		try {
			JSONArray messagearray;
			response = new JSONObject(wholeresult);
			String messageDetailText = response.optString("GetMessageDetail");
			// optString turns a JSON null into the text null, which is skipped here. A missing key
			// gives an empty string, which fails to parse as an array and ends in the catch below.
			if (!messageDetailText.equalsIgnoreCase("null")) {
				// The value is reparsed from its text, so it works whether the server sends an
				// array or a string holding an array.
				messagearray = new JSONArray(messageDetailText);
				LogUtils.debug("InboxdetailHandler", "wholeresult : " + messageDetailText);
				if (messagearray.length() > 0) {
					for (int i = 0; i < messagearray.length(); i++) {
						currentMessage = new Inboxdetaildataset();
						// Each setter receives optString's value, which is an empty string when
						// the key is absent. getJSONObject throws if an entry is not an object,
						// which stops the loop with the earlier messages kept.
						if (!messagearray.getJSONObject(i).optString("MessageId").toString().equals(null)) {
							currentMessage.setMessageId(messagearray.getJSONObject(i).optString("MessageId"));
						}
						if (!messagearray.getJSONObject(i).optString("Subject").toString().equals(null)) {
							currentMessage.setSubject(messagearray.getJSONObject(i).optString("Subject"));
						}
						if (!messagearray.getJSONObject(i).optString("MessageBody").toString().equals(null)) {
							currentMessage.setMessageBody(messagearray.getJSONObject(i).optString("MessageBody"));
						}
						if (!messagearray.getJSONObject(i).optString("MailFrom").toString().equals(null)) {
							currentMessage.setMailFrom(messagearray.getJSONObject(i).optString("MailFrom"));
						}
						if (!messagearray.getJSONObject(i).optString("MailTo").toString().equals(null)) {
							currentMessage.setMailTo(messagearray.getJSONObject(i).optString("MailTo"));
						}
						if (!messagearray.getJSONObject(i).optString("CreatedDate").toString().equals(null)) {
							currentMessage.setCreatedDate(messagearray.getJSONObject(i).optString("CreatedDate"), messagearray.getJSONObject(i).optString("CreatedDateDB"));
						}
						if (!messagearray.getJSONObject(i).optString("IsRead").toString().equals(null)) {
							currentMessage.setIsRead(messagearray.getJSONObject(i).optString("IsRead"));
						}
						if (!messagearray.getJSONObject(i).optString("IsSaved").toString().equals(null)) {
							currentMessage.setIsSaved(messagearray.getJSONObject(i).optString("IsSaved"));
						}
						if (!messagearray.getJSONObject(i).optString("IsTrashed").toString().equals(null)) {
							currentMessage.setIsTrashed(messagearray.getJSONObject(i).optString("IsTrashed"));
						}
						if (!messagearray.getJSONObject(i).optString("IsReply").toString().equals(null)) {
							currentMessage.setIsReply(messagearray.getJSONObject(i).optString("IsReply"));
						}
						if (!messagearray.getJSONObject(i).optString("MessageDetailId").toString().equals(null)) {
							currentMessage.setMessageDetailId(messagearray.getJSONObject(i).optString("MessageDetailId"));
						}
						// Attachments come from the top level of the reply, not from the message
						// entry. Each message gets its own fresh AttachmentItem objects built from
						// the whole array, with no filtering by MessageDetailId.
						JSONArray array = response.optJSONArray("GetMessageAttachmentDetail");
						 if(array == null) array = new JSONArray();
						currentMessage.entries = new ArrayList<>(array.length());
						for(int idx = 0; idx < array.length(); idx++) {
							currentMessage.entries.add(new AttachmentItem( array.optJSONObject(idx)));
						}
						// Without GetMessageTemplate the items field is left as Inboxdetaildataset sets
						// it, not an empty list.
						if(response.has("GetMessageTemplate")) {
							// If the key exists but its value is not an array, optJSONArray
							// returns null and the message gets an empty template list.
							array = response.optJSONArray("GetMessageTemplate");
							if(array == null) array = new JSONArray();
							currentMessage.items = new ArrayList<>(array.length());
							for (int idx = 0; idx < array.length(); idx++) {
								currentMessage.items.add(new TemplateItem(array.optJSONObject(idx)));
							}
						}
						messages.add(currentMessage);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
