package app.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push message as the app stores it (table PushNotification, see PushNotificationDaoImpl).
 * The title, message, time and id that the notification screens use are its MessageTitle,
 * MessageBody, PushTime and MessageId columns.
 */
@Entity(tableName = "PushNotification")
public class PushNotification {
    // The time the message arrived, unless the sender's time is set.
    @ColumnInfo(name = "PushTime")
    private long pushTime = System.currentTimeMillis();

    /**
     * MessageId is the key, so the DAO's REPLACE insert overwrites the row with the same id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "MessageId")
    private String messageId;

    /**
     * A NOT NULL column: body and title must both be set before the row is inserted.
     */
    @NonNull
    @ColumnInfo(name = "MessageBody")
    private String messageBody;

    @NonNull
    @ColumnInfo(name = "MessageTitle")
    private String messageTitle;

    /**
     * Stored as IsRead; false for a new message.
     */
    @ColumnInfo(name = "IsRead")
    private boolean read;

    public long getPushTime() { return pushTime; }
    public void setPushTime(long pushTime) { this.pushTime = pushTime; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getMessageBody() { return messageBody; }
    public void setMessageBody(String messageBody) { this.messageBody = messageBody; }
    public String getMessageTitle() { return messageTitle; }
    public void setMessageTitle(String messageTitle) { this.messageTitle = messageTitle; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }

    /**
     * These names read and write the same fields as the Message* and PushTime accessors, so both
     * sets stay in step.
     */
    public String getTitle() { return messageTitle; }
    public void setTitle(String title) { this.messageTitle = title; }
    public String getMessage() { return messageBody; }
    public void setMessage(String message) { this.messageBody = message; }
    public String getDetail() { return messageBody; }
    public long getTime() { return pushTime; }
    /**
     * Replaces the arrival time set at construction; getLatest orders by this value.
     */
    public void setSentTime(long sentTime) { this.pushTime = sentTime; }
    public String getId() { return messageId; }
}
