/*
 * Holds a dashboard response as a ServiceResult: two lists of items parsed elsewhere plus sixteen
 * public string slots, read either directly or through getters and filled through setters. Most
 * strings start as "", so a slot never assigned reads as empty text rather than null. The
 * exceptions are seventh and the two lists, which read null until assigned. Several slots, such as
 * first, eighth and tenth, have a setter but no getter.
 */
package app.dashboard2;

import app.inbox.MessageListParser.AttachmentItem;
import app.inbox.MessageListParser.TemplateItem;
import app.service.response.ServiceResult;

import java.util.ArrayList;

public class DashboardData extends ServiceResult
{
	private String seventeenth	= "";
	/**
	 * Null until a caller assigns it. getTemplateItems hands back this same list, so changes made
	 * through the returned reference show up here too.
	 */
	public ArrayList<TemplateItem>		templateItems;
	public ArrayList<AttachmentItem>	attachmentItems;
	public String						first		= "";
	public String						second		= "";
	public String						third		= "";
	public String						fourth		= "";
	public String						fifth		= "";
	public String						sixth		= "";
	/**
	 * Unlike its neighbours this has no initializer, so it is null until setSixthAndSeventh or a
	 * direct write assigns it.
	 */
	public String						seventh;
	public String						eighth		= "";
	public String						ninth		= "";
	public String						tenth		= "";
	public String						eleventh	= "";
	public String						twelfth		= "";
	public String						thirteenth	= "";
	public String						fourteenth	= "";
	public String						fifteenth	= "";
	public String						sixteenth	= "";

	public ArrayList<AttachmentItem> getAttachmentItems()
	{
		return attachmentItems;
	}

	public String getSixth()
	{
		return sixth;
	}

	public String getSeventh()
	{
		return seventh;
	}

	public String getEleventh()
	{
		return eleventh;
	}

	public String getNinth()
	{
		return ninth;
	}

	public String getFourth()
	{
		return fourth;
	}

	public String getFifth()
	{
		return fifth;
	}

	public String getThird()
	{
		return third;
	}

	public String getTwelfth()
	{
		return twelfth;
	}

	public ArrayList<TemplateItem> getTemplateItems()
	{
		return templateItems;
	}

	public String getSecond()
	{
		return second;
	}

	/**
	 * Writes both fields in one call. A null argument replaces the "" start value of sixth with
	 * null.
	 */
	public void setSixthAndSeventh(String sixth, String seventh)
	{
		this.sixth = sixth;
		this.seventh = seventh;
	}

	public void setEighth(String string)
	{
		eighth = string;
	}

	public void setEleventh(String string)
	{
		eleventh = string;
	}

	public void setNinth(String string)
	{
		ninth = string;
	}

	public void setTenth(String string)
	{
		tenth = string;
	}

	public void setThird(String string)
	{
		third = string;
	}

	public void setFourth(String string)
	{
		fourth = string;
	}

	public void setFifth(String string)
	{
		fifth = string;
	}

	public void setTwelfth(String string)
	{
		twelfth = string;
	}

	public void setFirst(String string)
	{
		first = string;
	}

	public void setSecond(String string)
	{
		second = string;
	}
}
