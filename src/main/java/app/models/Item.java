package app.models;

import app.service.response.ServiceResult;

/**
 * A key and value pair carried as a ServiceResult. Both start as null.
 */
public class Item extends ServiceResult
{
	private String	key;
	private String	value;

	public String getValue()
	{
		return value;
	}

	public String getKey()
	{
		return key;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
