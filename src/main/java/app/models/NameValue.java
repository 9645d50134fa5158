/*
 * A public name and value string, both null until set, readable directly or through the getters.
 */
package app.models;

public class NameValue
{
	public String	name;
	public String	value;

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
}
