/*
 * A status code and message carried as a ServiceResult. The code starts as the text "0" and the
 * message as "". Both fields are package-private, so other packages use the accessors.
 */
package app.models;

import app.service.response.ServiceResult;

public class Status2 extends ServiceResult
{
	String	statusCode		= "0";
	String	statusMessage	= "";

	public String getStatusCode()
	{
		return statusCode;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}

	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public void setStatusMessage(String statusMessage)
	{
		this.statusMessage = statusMessage;
	}
}
