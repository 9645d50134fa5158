/*
 * Carries one page of usage results on top of ServiceResult: a PowerPlans summary and a list of
 * PlanInfo records.
 */
package app.billing.response;

import java.util.List;

import app.billing2.PlanInfo;
import app.billing2.PowerPlans;
import app.service.response.ServiceResult;

public class UsageData extends ServiceResult {

	/**
	 * setPageIndex stores this value, but no getter reads it; it defaults to 0.
	 */
	private int pageIndex;

	private PowerPlans summary;

	private List<PlanInfo> usageRecords;

	public List<PlanInfo> getUsageRecords() {
		return usageRecords;
	}

	public PowerPlans getSummary() {
		return summary;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setUsageRecords(List<PlanInfo> usageRecords) {
		this.usageRecords = usageRecords;
	}

	public void setSummary(PowerPlans powerPlans) {
		this.summary = powerPlans;
	}

}
