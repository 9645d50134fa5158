/*
 * Parses a JSON response into up to three nested records. Each record is built from the first
 * element of its own array key, and a missing or empty array leaves the matching field null. Each
 * record constructor accepts a null object by substituting an empty one, so missing keys give
 * empty strings and false flags. Only the like-count record is exposed through a getter.
 */
package app.api.like;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseWrapper {
    LikeCount likeCount;
    MessageData messageData;
    Message2 message;

    public JsonResponseWrapper(JSONObject res) {
        if (res == null) {
            res = new JSONObject();
        }
        // The keys are matched exactly as written. optJSONArray returns null for a missing key or
        // a non-array value, which the length guards below handle.
        JSONArray messageDataArray = res.optJSONArray("objEfficienncyMessageData");
        JSONArray messageArray = res.optJSONArray("objEfficienncyMessage");
        JSONArray likeCountArray = res.optJSONArray("objEfficienncyLikeCount");


        if (messageDataArray != null &&
                messageDataArray.length() > 0) {
            // optJSONObject(0) returns null when the first element is not an object; the record
            // constructor then falls back to an empty object.
            messageData = new MessageData(messageDataArray.optJSONObject(0));
        }

        if (messageArray != null &&
                messageArray.length() > 0) {
            message = new Message2(messageArray.optJSONObject(0));
        }

        if (likeCountArray != null &&
                likeCountArray.length() > 0) {
            likeCount = new LikeCount(likeCountArray.optJSONObject(0));
        }
    }

    public JsonResponseWrapper.LikeCount getLikeCount() {
        return likeCount;
    }

    /**
     * These are inner, non-static classes, so each instance is tied to the enclosing wrapper that
     * created it.
     */
    public class LikeCount {

        boolean status;
        String promotionId;
        String updatedCount;
        boolean like;

        public LikeCount(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            // Status is true when the string contains a 1 anywhere, so "1" and "10" both give
            // true. A missing key gives "" and so false.
            status = json.optString("Status1").contains("1");
            promotionId = json.optString("PromotionID");
            updatedCount = json.optString("UpdatedCount");
            // The match is case sensitive: "true" gives true, but "True" or a missing key gives
            // false.
            like = json.optString("IsLike").contains("true");
        }

        public String getPromotionId() {
            return promotionId;
        }

        public String getUpdatedCount() {
            return updatedCount;
        }

        public boolean isLike() {
            return like;
        }
    }

    public class MessageData {
        boolean status;
        String message;

        public MessageData(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            status = json.optString("Status1").contains("1");
            message = json.optString("Message");
        }
    }

    public class Message2 {
        boolean status;
        String message;

        public Message2(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            status = json.optString("Status1").contains("1");
            message = json.optString("Message");
        }
    }
}
