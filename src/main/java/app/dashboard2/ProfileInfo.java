package app.dashboard2;

import app.service.response.ServiceResult;

/**
 * Profile values exposed both as public fields and through accessors. Fields with an initializer
 * start as "" or false. fourteenth and fifteenth have none, so they start as null.
 */
public class ProfileInfo extends ServiceResult
{
	public String		fourteenth;
	public String		fifteenth;
	public boolean		secondFlag;
	/**
	 * Private and read only through getSixteenth, so it is null until setSixteenth is called.
	 */
	private String		sixteenth;
	/**
	 * Defaults to 0 when setNumber has not been called.
	 */
	private int			number;
	public String		first		= "";
	public String		second		= "";
	public String		third		= "";
	public String		fourth		= "";
	public String		fifth		= "";
	public String		sixth		= "";
	public String		seventh		= "";
	public String		eighth		= "";
	public boolean		firstFlag	= false;
	public String		ninth		= "";
	public String		tenth		= "";
	public String		eleventh	= "";
	public String		twelfth		= "";
	public String		thirteenth	= "";

	public String getFourteenth()
	{
		return fourteenth;
	}

	public String getFifteenth()
	{
		return fifteenth;
	}

	public String getThird()
	{
		return third;
	}

	public int getNumber()
	{
		return number;
	}

	public String getSixteenth()
	{
		return sixteenth;
	}

	public boolean isSecondFlag()
	{
		return secondFlag;
	}

	public void setTwelfth(String string)
	{
		twelfth = string;
	}

	public void setSecondFlag(boolean flag)
	{
		secondFlag = flag;
	}

	/**
	 * Assigns seventh and eighth in one call. Neither has a separate setter here, though each can
	 * still be written through its public field.
	 */
	public void setSeventhAndEighth(String seventh, String eighth)
	{
		this.seventh = seventh;
		this.eighth = eighth;
	}

	public String getTwelfth()
	{
		return twelfth;
	}

	public void setFirstFlag(boolean flag)
	{
		firstFlag = flag;
	}

	public void setEleventh(String string)
	{
		eleventh = string;
	}

	public String getSeventh()
	{
		return seventh;
	}

	public boolean isFirstFlag()
	{
		return firstFlag;
	}

	public String getNinth()
	{
		return ninth;
	}

	public String getFifth()
	{
		return fifth;
	}

	public String getFourth()
	{
		return fourth;
	}

	public String getThirteenth()
	{
		return thirteenth;
	}

	public String getFirst()
	{
		return first;
	}

	public String getSixth()
	{
		return sixth;
	}

	public String getSecond()
	{
		return second;
	}

	public void setNinth(String string)
	{
		ninth = string;
	}

	public void setTenth(String string)
	{
		tenth = string;
	}

	public void setFifth(String string)
	{
		fifth = string;
	}

	public void setFourth(String string)
	{
		fourth = string;
	}

	public void setThirteenth(String string)
	{
		thirteenth = string;
	}

	public void setFirst(String string)
	{
		first = string;
	}

	public void setSixth(String string)
	{
		sixth = string;
	}

	public void setSecond(String string)
	{
		second = string;
	}

	public void setFourteenth(String string)
	{
		fourteenth = string;
	}

	public void setFifteenth(String string)
	{
		fifteenth = string;
	}

	public void setThird(String string)
	{
		third = string;
	}

	public void setNumber(int i)
	{
		number = i;
	}

	public void setSixteenth(String string)
	{
		sixteenth = string;
	}
}
