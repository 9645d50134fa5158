package app.models;

/**
 * A name and value pair. Both are package-private and null until set.
 */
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

	public void setName(String string)
	{
		name = string;
	}

	public void setValue(String string)
	{
		value = string;
	}

	String	name;
	String	value;
}
