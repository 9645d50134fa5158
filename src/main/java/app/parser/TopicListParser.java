/*
 * Turns a JSON response into a list of topics. The field GetSetConnectMeTopicMobResult holds a
 * second JSON document as text, whose TopicList entries become TripleValue objects: TopicId first,
 * TopicName second, ImageUrl third. Topics are appended across calls, and a JSON error stops
 * parsing while keeping the topics added so far.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.TripleValue;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

public class TopicListParser {

	/**
	 * Each instance holds its own list of parsed topics.
	 */
	private ArrayList<TripleValue> topics;

	JSONObject response;

	TripleValue currentTopic;

	JSONArray topicArray;

	AesCipher utils;

	public TopicListParser() {
		utils = new AesCipher();
		response = null;
		currentTopic = null;
		topicArray = null;
		topics = new ArrayList<TripleValue>();
	}

	public ArrayList<TripleValue> getTopics() {
		return topics;
	}

	public void parseTopics(String result) {

		try {

			response = new JSONObject(result);

			String topicResult = response.optString("GetSetConnectMeTopicMobResult");
			
			// A result equal to the word null in any case has no topic list, so the method returns
			// before logging.
			if (topicResult.equalsIgnoreCase("null")) {
				return;
			}
			
			try {

				LogUtils.debug("Report_water_problem_list_handler", "wholeresult : " + topicResult);

			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			if (topicResult.equalsIgnoreCase("null")) {
				return;
			} 
			JSONArray topicsArray = null;

			// The result string is parsed again as its own JSON object; invalid text throws
			// JSONException, which is printed and leaves topics unchanged.
			topicsArray = new JSONObject(topicResult).optJSONArray("TopicList");

			if (topicsArray != null && topicsArray.length() > 0) {

				for (int i = 0; i < topicsArray.length(); i++) {

					currentTopic = new TripleValue();

					if (!topicsArray.getJSONObject(i).optString("TopicId").toString().equals(null)) {
						currentTopic.setFirst(topicsArray.getJSONObject(i).optString("TopicId"));
					}

					if (!topicsArray.getJSONObject(i).optString("TopicName").toString().equals(null)) {
						currentTopic.setSecond(topicsArray.getJSONObject(i).optString("TopicName"));
					}

					if (!topicsArray.getJSONObject(i).optString("ImageUrl").toString().equals(null)) {
						currentTopic.setThird(topicsArray.getJSONObject(i).optString("ImageUrl"));
					}

					topics.add(currentTopic);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
