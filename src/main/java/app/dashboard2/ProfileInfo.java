/*
 * Plain holder for one inbox message, filled field by field and read back through getters or
 * public fields. There is no logic. Each setter assigns one field and each getter returns one,
 * except setCreatedDates, which writes two. isTrashed and isReply can be written through a setter
 * but have no getter. createdDateDb is readable only through its public field.
 */
package app.dashboard2;

import app.service.response.ServiceResult;

/**
 * One inbox message, exposed both as public fields and through accessors. Fields with an initializer
 * start as "" or false. utilityAccountNumber and serviceId have none, so they start as null.
 */
public class ProfileInfo extends ServiceResult
{
	public String		utilityAccountNumber;
	public String		serviceId;
	/**
	 * Public boolean, so it reads false until setSecondFlag or a direct write changes it.
	 */
	public boolean		secondFlag;
	/**
	 * Private and read only through getStatusDesc, so it is null until setStatusDesc is called.
	 */
	private String		statusDesc;
	/**
	 * Private int with no initializer, so getNumber returns 0 until setNumber is called.
	 */
	private int			number;
	public String		messageId		= "";
	public String		reason		= "";
	public String		subject		= "";
	public String		messageBody		= "";
	public String		mailFrom		= "";
	public String		placeHolderName		= "";
	public String		createdDate		= "";
	public String		createdDateDb		= "";
	public boolean		read	= false;
	/**
	 * The saved, trashed and reply states are kept as strings, not booleans, so callers compare
	 * text. Only read is a boolean.
	 */
	public String		isSaved		= "";
	public String		isTrashed		= "";
	public String		isReply	= "";
	public String		attachment		= "";
	/**
	 * The count is text too; setMessageCount stores it as given, with no check that it is numeric.
	 */
	public String		messageCount	= "";

	public String getUtilityAccountNumber()
	{
		return utilityAccountNumber;
	}

	public String getServiceId()
	{
		return serviceId;
	}

	public String getSubject()
	{
		return subject;
	}

	public int getNumber()
	{
		return number;
	}

	public String getStatusDesc()
	{
		return statusDesc;
	}

	public boolean isSecondFlag()
	{
		return secondFlag;
	}

	public void setAttachment(String attachment)
	{
		this.attachment = attachment;
	}

	public void setSecondFlag(boolean secondFlag)
	{
		this.secondFlag = secondFlag;
	}

	/**
	 * Assigns createdDate and createdDateDb in one call. Neither has a separate setter here,
	 * though each can still be written through its public field.
	 */
	public void setCreatedDates(String createdDate, String createdDateDb)
	{
		this.createdDate = createdDate;
		this.createdDateDb = createdDateDb;
	}

	public String getAttachment()
	{
		return attachment;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	public void setIsReply(String isReply)
	{
		this.isReply = isReply;
	}

	public String getCreatedDate()
	{
		return createdDate;
	}

	public boolean isRead()
	{
		return read;
	}

	public String getIsSaved()
	{
		return isSaved;
	}

	public String getMailFrom()
	{
		return mailFrom;
	}

	public String getMessageBody()
	{
		return messageBody;
	}

	public String getMessageCount()
	{
		return messageCount;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public String getPlaceHolderName()
	{
		return placeHolderName;
	}

	public String getReason()
	{
		return reason;
	}

	public void setIsSaved(String isSaved)
	{
		this.isSaved = isSaved;
	}

	public void setIsTrashed(String isTrashed)
	{
		this.isTrashed = isTrashed;
	}

	public void setMailFrom(String mailFrom)
	{
		this.mailFrom = mailFrom;
	}

	public void setMessageBody(String messageBody)
	{
		this.messageBody = messageBody;
	}

	public void setMessageCount(String messageCount)
	{
		this.messageCount = messageCount;
	}

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public void setPlaceHolderName(String placeHolderName)
	{
		this.placeHolderName = placeHolderName;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public void setUtilityAccountNumber(String utilityAccountNumber)
	{
		this.utilityAccountNumber = utilityAccountNumber;
	}

	public void setServiceId(String serviceId)
	{
		this.serviceId = serviceId;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public void setStatusDesc(String statusDesc)
	{
		this.statusDesc = statusDesc;
	}
}
