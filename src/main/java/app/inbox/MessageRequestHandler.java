/*
 * Turns raw JSON replies from inbox and notification calls into ServiceResult objects, choosing a
 * parser by request tag. parse is the only entry point. Each private helper returns a new
 * ServiceResult whose data is a parser, a Tally or a string, and swallows its own exceptions. A
 * failure therefore yields a result with data unset or partly filled rather than an exception.
 */
package app.inbox;

import app.dashboard2.Tally;
import app.parser.InboxParser;
import app.service.response.ServiceResult;
import jsonparse.JsonParser2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequestHandler extends JsonParser2 {

	public MessageRequestHandler() {
	}


	private ServiceResult parseMessageBody(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {
			MessageListParser messageListParser = new MessageListParser();
			messageListParser.parseMessages(result);
			// parseMessages catches JSON errors itself, so data is set to the parser even for
			// malformed input and holds whatever messages were read.
			serviceResult.setData(messageListParser);
		}catch (Exception e){

		}
		return serviceResult;
	}

	private ServiceResult parseNotificationCount(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {
			JSONObject resultData = new JSONObject(result);
			// Data is the Table value as text: empty when the key is absent, and the text null
			// when it holds a JSON null.
			serviceResult.setData(resultData.optString("Table"));
		}catch (Exception e){

		}
		return serviceResult;
	}

	private ServiceResult parseBottomBarCounts(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {
			Tally tally = new Tally();
			// The Tally is attached before parsing, so a missing Table or a failure partway
			// through returns it with only the earlier rows applied.
			serviceResult.setData(tally);

			JSONObject resultData = new JSONObject(result);
			JSONArray table = new JSONArray(resultData.optString("Table"));
			if(table.length() > 0) {
				for(int idx = 0; idx < table.length(); idx++) {
					JSONObject ref = table.optJSONObject(idx);
					String name = ref.optString("NName");
					// Names match case-insensitively and rows with other names are ignored. For
					// example, NName Inbox with UnreadStatus 3 calls setReads(3), while an empty
					// or non-numeric status throws NumberFormatException and ends the loop.
					if(name.equalsIgnoreCase("Billing")) tally.setReceives(Integer.parseInt(ref.optString("UnreadStatus")));
					else if(name.equalsIgnoreCase("Connect Me"))
						tally.setSends(Integer.parseInt(ref.optString("UnreadStatus")));
					else if(name.equalsIgnoreCase("Outages"))
						tally.setUpdates(Integer.parseInt(ref.optString("UnreadStatus")));
					else if(name.equalsIgnoreCase("Leak Alert"))
						tally.setDeletes(Integer.parseInt(ref.optString("UnreadStatus")));
					else if(name.equalsIgnoreCase("Service"))
						tally.setWrites(Integer.parseInt(ref.optString("UnreadStatus")));
					else if(name.equalsIgnoreCase("Inbox"))
						tally.setReads(Integer.parseInt(ref.optString("UnreadStatus")));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return serviceResult;
	}


	private ServiceResult parseReplyResult(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {
			JSONObject resultData = new JSONObject(result);
			String replyResult = resultData.optString("MsgReplyMobResult");
			serviceResult.setData(replyResult);
		}catch (Exception e){

		}
		return serviceResult;
	}

	private ServiceResult parseUpdateResult(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {

			JSONObject resultData = new JSONObject(result);
			String replyResult = resultData.optString("UpdateMessageDetailsMobResult");
			serviceResult.setData(replyResult);
		}catch (Exception e){

		}
		return serviceResult;
	}

	private ServiceResult parseServiceRequest(String result) {
		ServiceResult serviceResult = new ServiceResult();
		try {
			InboxParser inboxParser = new InboxParser();
			inboxParser.parse(result);
			serviceResult.setData(inboxParser);
		}catch (Exception e){

		}
		return serviceResult;
	}
	@Override
	public ServiceResult parse(String result, String tag) throws JSONException {
		// Returns null for a null tag or result, and for any tag not listed below.
		if (tag == null || result == null) {
			return null;
		}
		switch (tag){
			case "MSG_REPLY_TAG":{
				return parseReplyResult(result);
			}
			// GET_SERVICE_REQUEST_TAG and GET_INBOXMESSAGES_TAG both go to the InboxParser path.
			case "GET_SERVICE_REQUEST_TAG":{
				return parseServiceRequest(result);
			}
			case "UPDATE_MESSAGE_DETAILS_TAG":{
				return parseUpdateResult(result);
			}
			case "GET_NOTIFICATION_COUNT_TAG":{
				return parseNotificationCount(result);
			}
			case "GET_INBOXMESSAGES_TAG":{
				return parseServiceRequest(result);
			}
			case "GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR":{
				return parseBottomBarCounts(result);
			}
			case "GET_MESSAGE_BODY_TAG":{
				return parseMessageBody(result);
			}
		}

		return null;
	}
}
