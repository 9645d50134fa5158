/*
 * Sixteen public strings, all starting as "", each with one getter and one setter that only return
 * or assign that field. Because the fields are public, direct writes bypass the setters, though
 * both paths leave the same value in the field.
 */
package app.models;

public class Record
{
	/**
	 * The "" start value means an unset slot reads as empty text. Passing null to a setter
	 * replaces it, so callers that call methods on the result must handle null from then on.
	 */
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

	public String getFirst()
	{
		return first;
	}

	public String getSecond()
	{
		return second;
	}

	public String getTenth()
	{
		return tenth;
	}

	public String getThirteenth()
	{
		return thirteenth;
	}

	public String getEleventh()
	{
		return eleventh;
	}

	public String getTwelfth()
	{
		return twelfth;
	}

	public String getFourteenth()
	{
		return fourteenth;
	}

	public String getFifteenth()
	{
		return fifteenth;
	}

	public String getNinth()
	{
		return ninth;
	}

	public String getSixteenth()
	{
		return sixteenth;
	}

	public String getEighth()
	{
		return eighth;
	}

	public String getFifth()
	{
		return fifth;
	}

	public String getThird()
	{
		return third;
	}

	public String getSixth()
	{
		return sixth;
	}

	public String getSeventh()
	{
		return seventh;
	}

	public String getFourth()
	{
		return fourth;
	}

	/**
	 * Setters store the argument as given, with no trimming or checks.
	 */
	public void setFirst(String first)
	{
		this.first = first;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}

	public void setTenth(String tenth)
	{
		this.tenth = tenth;
	}

	public void setThirteenth(String thirteenth)
	{
		this.thirteenth = thirteenth;
	}

	public void setEleventh(String eleventh)
	{
		this.eleventh = eleventh;
	}

	public void setTwelfth(String twelfth)
	{
		this.twelfth = twelfth;
	}

	public void setFourteenth(String fourteenth)
	{
		this.fourteenth = fourteenth;
	}

	public void setFifteenth(String fifteenth)
	{
		this.fifteenth = fifteenth;
	}

	public void setNinth(String ninth)
	{
		this.ninth = ninth;
	}

	public void setSixteenth(String sixteenth)
	{
		this.sixteenth = sixteenth;
	}

	public void setEighth(String eighth)
	{
		this.eighth = eighth;
	}

	public void setFifth(String fifth)
	{
		this.fifth = fifth;
	}

	public void setThird(String third)
	{
		this.third = third;
	}

	public void setSixth(String sixth)
	{
		this.sixth = sixth;
	}

	public void setSeventh(String seventh)
	{
		this.seventh = seventh;
	}

	public void setFourth(String fourth)
	{
		this.fourth = fourth;
	}
}
