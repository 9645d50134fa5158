package app.billing2;

import app.service.response.ServiceResult;

/**
 * Cloneable result; clone is shallow, so the clone shares String references, which is harmless
 * because strings are immutable.
 */
public class PreferenceSet  extends ServiceResult implements Cloneable {
    private String accountNumber;
    private boolean subscribed;
    private String category;
    /**
     * Only subscribeType and unsubscribeType start as ""; the other strings start null.
     */
    private String subscribeType = "";
    private boolean selected;
    private String unsubscribeType = "";
    private String emailOrPhone;
    private String channel;
    private String notificationDetailId;
    private String notificationType;
    private String notificationTypeId;

    public void setNotificationTypeId(String notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setSavedNotify(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setNotificationDetailId(String notificationDetailId) {
        this.notificationDetailId = notificationDetailId;
    }

    public void setNotify(boolean selected) {
        this.selected = selected;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setUnsubscribeType(String unsubscribeType) {
        this.unsubscribeType = unsubscribeType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, including the primitive subscribed; copying it
        // again changes nothing.
        PreferenceSet clone = (PreferenceSet) super.clone();
        clone.setSavedNotify(subscribed);
        return clone;
    }

    public String getChannel() {
        return channel;
    }

    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public String getDetailId() {
        return notificationDetailId;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public String getOptInChannel() {
        return subscribeType;
    }

    public String getOptOutChannel() {
        return unsubscribeType;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * accountNumber, notificationType and category have setters
     * but no getters here.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    // The screens read the same fields under these names too: the value is the email or phone,
    // the type is the channel, selected is the notify flag and the subscribed flag is the saved one.
    public String getValue() {
        return emailOrPhone;
    }

    public void setValue(String value) {
        this.emailOrPhone = value;
    }

    public String getType() {
        return channel;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return selected;
    }

    public boolean isChannelEnabled() {
        return subscribed;
    }

}
