/*
 * Holds two independent strings, first and second, each with a getter and setter, on top of
 * ServiceResult.
 */
package app.billing.response;

import app.service.response.ServiceResult;

public class ValuePair extends ServiceResult{

	private String first;
	private String second;

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

}
