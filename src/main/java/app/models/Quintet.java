/*
 * Five private strings, all null at first. All five have setters, but only first, second and
 * fourth have getters, so third and fifth cannot be read back here.
 */
package app.models;

public class Quintet
{
	private String	first;
	private String	second;
	private String	third;
	private String	fourth;
	private String	fifth;

	public String getFourth()
	{
		return fourth;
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

	public void setFourth(String fourth)
	{
		this.fourth = fourth;
	}

	public void setFifth(String fifth)
	{
		this.fifth = fifth;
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
