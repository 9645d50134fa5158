/*
 * Three private strings, all null until their setters run, each read back through its own getter.
 */
package app.models;

public class Triple
{
	private String	first;
	private String	second;
	private String	third;

	public String getThird()
	{
		return third;
	}

	public String getFirst()
	{
		return first;
	}

	public String getSecond()
	{
		return second;
	}

	public void setThird(String third)
	{
		this.third = third;
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}
}
