/*
 * Sixteen public string fields plus a boolean flag, all starting as "" or false. Every string has
 * a setter, but only eight have getters: first, second, sixth, ninth, tenth, eleventh, twelfth and
 * fifteenth. The others, and flag, are read through their public fields. Setters store their
 * argument as given, so passing null replaces the empty default.
 */
package app.models;

public class Contact
{
	public String	first		= "";
	public String	second		= "";
	public String	third		= "";
	public String	fourth		= "";
	public String	fifth		= "";
	public String	sixth		= "";
	public String	seventh		= "";
	public String	eighth		= "";
	public String	ninth		= "";
	public String	tenth		= "";
	public String	eleventh	= "";
	public String	twelfth		= "";
	public String	thirteenth	= "";
	public String	fourteenth	= "";
	public String	fifteenth	= "";
	public String	sixteenth	= "";
	/**
	 * Has no accessor here, so it is changed and read only by direct field access.
	 */
	public boolean	flag		= false;

	public String getEleventh()
	{
		return eleventh;
	}

	public String getSecond()
	{
		return second;
	}

	public String getFifteenth()
	{
		return fifteenth;
	}

	public String getSixth()
	{
		return sixth;
	}

	public String getNinth()
	{
		return ninth;
	}

	public String getFirst()
	{
		return first;
	}

	public String getTwelfth()
	{
		return twelfth;
	}

	public String getTenth()
	{
		return tenth;
	}

	/**
	 * The parameter is named eleven and the value lands in eleventh. No this qualifier is needed
	 * because the names differ.
	 */
	public void setEleventh(String eleven)
	{
		eleventh = eleven;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}

	public void setFifteenth(String fifteenth)
	{
		this.fifteenth = fifteenth;
	}

	public void setFifth(String fifth)
	{
		this.fifth = fifth;
	}

	public void setSixth(String sixth)
	{
		this.sixth = sixth;
	}

	public void setSeventh(String seventh)
	{
		this.seventh = seventh;
	}

	public void setEighth(String eighth)
	{
		this.eighth = eighth;
	}

	public void setThirteenth(String thirteenth)
	{
		this.thirteenth = thirteenth;
	}

	public void setFourteenth(String fourteenth)
	{
		this.fourteenth = fourteenth;
	}

	public void setNinth(String ninth)
	{
		this.ninth = ninth;
	}

	public void setSixteenth(String sixteenth)
	{
		this.sixteenth = sixteenth;
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public void setTwelfth(String twelfth)
	{
		this.twelfth = twelfth;
	}

	public void setThird(String third)
	{
		this.third = third;
	}

	public void setFourth(String fourth)
	{
		this.fourth = fourth;
	}

	public void setTenth(String tenth)
	{
		this.tenth = tenth;
	}
}
