/*
 * Builds one usage row from a JSON object, copying Consumed, MOD and YOD into consumed, startDate
 * and endDate.
 */
package app.billing.response;

import org.json.JSONObject;

import app.service.response.ServiceResult;

public class UsageRecord extends ServiceResult {

    String consumed, startDate, endDate;   
    
	public UsageRecord(JSONObject tableRecord){
		// A null record becomes an empty object, so all three fields end up as empty strings.
		if(tableRecord == null)
			tableRecord = new JSONObject();

		this.consumed = tableRecord.optString("Consumed");
		this.startDate = tableRecord.optString("MOD");
		this.endDate = tableRecord.optString("YOD");
	}

	public String getConsumed() {
		return consumed;
	}

	public String getStartDate() {
		return startDate;
	}

	
	
}
