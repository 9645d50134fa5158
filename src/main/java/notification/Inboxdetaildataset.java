package notification;

import app.inbox.MessageListParser.AttachmentItem;
import app.inbox.MessageListParser.TemplateItem;
import app.service.response.ServiceResult;

import java.util.ArrayList;

/**
 * One message of a message-detail response, as MessageListParser reads it from GetMessageDetail:
 * the inbox thread, and the detail of a tracked request. The attachments (entries) and templates
 * (items) come from the response as a whole, so every message of one response holds the same
 * lists. The flags keep the server's text ("true"/"false").
 */
public class Inboxdetaildataset extends ServiceResult {
    /**
     * Public, with no setter and no initial value: both lists are null until assigned, and
     * getEntries and getItems return null until then.
     */
    public ArrayList<AttachmentItem> entries;
    public ArrayList<TemplateItem> items;
    /**
     * Text fields start empty, never null, unless a setter is given null.
     */
    private String messageId = "";
    private String subject = "";
    private String messageBody = "";
    private String mailFrom = "";
    private String mailTo = "";
    private String createdDate = "";
    private String createdDateDB = "";
    /**
     * Flags stay as the server's text; compare them as strings, since nothing here turns them into
     * booleans.
     */
    private String isRead = "";
    private String isSaved = "";
    private String isTrashed = "";
    private String isReply = "";
    private String messageDetailId = "";

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }

    public String getMailTo() {
        return mailTo;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    /** The date as the server formats it for display. */
    public String getCreatedDate() {
        return createdDate;
    }

    /** The date as the server stores it (yyyy-MM-dd'T'HH:mm:ss.SSS). */
    public String getCreatedDateDB() {
        return createdDateDB;
    }

    /**
     * The only setter of either date, so the display and stored forms always change together in
     * one call.
     */
    public void setCreatedDate(String createdDate, String createdDateDB) {
        this.createdDate = createdDate;
        this.createdDateDB = createdDateDB;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(String isSaved) {
        this.isSaved = isSaved;
    }

    public void setIsTrashed(String isTrashed) {
        this.isTrashed = isTrashed;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getMessageDetailId() {
        return messageDetailId;
    }

    public void setMessageDetailId(String messageDetailId) {
        this.messageDetailId = messageDetailId;
    }

    public ArrayList<AttachmentItem> getEntries() {
        return entries;
    }

    public ArrayList<TemplateItem> getItems() {
        return items;
    }
}
