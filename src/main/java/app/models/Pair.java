/*
 * A name and value pair whose fields are package-private, so code outside app.models must use the
 * accessors.
 */
package app.models;

public class Pair
{
	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	String	name;
	String	value;
}
