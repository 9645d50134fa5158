package app.models;

import app.service.response.ServiceResult;

/**
 * A name and value pair carried as a ServiceResult. Both start as null.
 */
public class Item extends ServiceResult
{
	private String	name;
	private String	value;

	public String getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public void setValue(String v)
	{
		value = v;
	}

	public void setName(String n)
	{
		name = n;
	}
}
