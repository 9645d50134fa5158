/*
 * Reads eight notification counters from the first object of a JSON array, where each count is a
 * numeric string under its own key. Counters left unread stay 0.
 */
package app.dashboard2;

import org.json.JSONArray;

public class NotificationCounts
{
	int	inboxCount;
	int	outageCount;
	int	demandResponseCount;
	int	serviceCount;
	int	billingCount;
	int	connectMeCount;
	int	loginIssuesCount;
	int	leakAlertCount;

	public NotificationCounts(JSONArray jsonArray)
	{
		// A null array is treated as empty, so every counter keeps its default 0.
		if (jsonArray == null)
			jsonArray = new JSONArray();
		try
		{
			if (jsonArray.length() > 0)
			{
				// A missing key yields "", which Integer.parseInt rejects with
				// NumberFormatException. The catch then ends parsing, so counters assigned earlier
				// in this order keep their values and later ones stay 0. For example, with Inbox
				// "3" and no Outage key, inboxCount is 3 and the other seven are 0.
				this.inboxCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("Inbox", ""));
				this.outageCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("Outage", ""));
				this.demandResponseCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("DemandResponse", ""));
				this.serviceCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("Service", ""));
				this.billingCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("Billing", ""));
				this.connectMeCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("ConnectMe", ""));
				this.loginIssuesCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("LoginIssues", ""));
				this.leakAlertCount = Integer.parseInt(jsonArray.optJSONObject(0).optString("LeakAlert", ""));
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
}
