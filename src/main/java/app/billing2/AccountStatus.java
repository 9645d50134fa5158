/*
 * Builds an account's status from a JSON object, reading an active flag and three message strings
 * once in the constructor and exposing them through getters with no setters.
 */
package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

public class AccountStatus extends ServiceResult {


    String billingMessage;
    String outageMessage;
    String highUsage;
    boolean active;


    public AccountStatus(JSONObject data){

        // A null argument is swapped for an empty object, so each optString below returns "" and
        // active ends up false instead of the constructor throwing.
        if(data ==null)
            data = new JSONObject();

        // Active is true when the STATUS text contains the character 1 anywhere: "1" gives true,
        // "0" gives false, and a missing key gives "" and so false.
        active = data.optString("STATUS").contains("1");
        billingMessage = data.optString("BillingMessage");

        outageMessage = data.optString("OutageMessage");

        highUsage = data.optString("HighUsage");

    }


    public String getBillingMessage() {
        return billingMessage;
    }

    public String getHighUsage() {
        return highUsage;
    }

    public String getOutageMessage() {
        return outageMessage;
    }

    public boolean isActive() {
        return active;
    }
}
