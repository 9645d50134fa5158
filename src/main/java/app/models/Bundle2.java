/*
 * Five public strings that all start as "". Each has a setter, but only second has a getter, so
 * the rest are read through their public fields.
 */
package app.models;

public class Bundle2
{
	public String	first	= "";
	public String	second	= "";
	public String	third	= "";
	public String	fourth	= "";
	public String	fifth	= "";

	public String getSecond()
	{
		return second;
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public void setThird(String third)
	{
		this.third = third;
	}

	public void setFourth(String fourth)
	{
		this.fourth = fourth;
	}

	public void setFifth(String fifth)
	{
		this.fifth = fifth;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}
}
