package app.billing2;

import app.service.response.ServiceResult;

/**
 * Cloneable result; clone is shallow, so the clone shares String references, which is harmless
 * because strings are immutable.
 */
public class PreferenceSet  extends ServiceResult implements Cloneable {
    private String field13;
    private boolean field21;
    private String field22;
    /**
     * Only field18 and field19 start as ""; the other strings start null.
     */
    private String field18 = "";
    private boolean field20;
    private String field19 = "";
    private String field17;
    private String field23;
    private String field16;
    private String field15;
    private String field14;

    public void setNotificationTypeId(String field14) {
        this.field14 = field14;
    }

    public void setNotificationType(String field15) {
        this.field15 = field15;
    }

    public void setSavedNotify(boolean field21) {
        this.field21 = field21;
    }

    public void setNotificationDetailId(String field16) {
        this.field16 = field16;
    }

    public void setNotify(boolean field20) {
        this.field20 = field20;
    }

    public void setCategory(String field22) {
        this.field22 = field22;
    }

    public void setEmailOrPhone(String field17) {
        this.field17 = field17;
    }

    public void setSubscribeType(String field18) {
        this.field18 = field18;
    }

    public void setUnsubscribeType(String field19) {
        this.field19 = field19;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, including the primitive field21; copying field21
        // again changes nothing.
        PreferenceSet clone = (PreferenceSet) super.clone();
        clone.setSavedNotify(field21);
        return clone;
    }

    public String getChannel() {
        return field23;
    }

    public String getNotificationTypeId() {
        return field14;
    }

    public String getDetailId() {
        return field16;
    }

    public boolean isSelected() {
        return field20;
    }

    public String getEmailOrPhone() {
        return field17;
    }

    public String getOptInChannel() {
        return field18;
    }

    public String getOptOutChannel() {
        return field19;
    }

    public boolean isSubscribed() {
        return field21;
    }

    public void setChannel(String field23) {
        this.field23 = field23;
    }

    /**
     * field13 (account number), field15 (notification type) and field22 (category) have setters
     * but no getters here.
     */
    public void setAccountNumber(String field13) {
        this.field13 = field13;
    }

    // The screens read the same fields under these names too: the value is the email or phone,
    // the type is the channel, selected is the notify flag and the subscribed flag is the saved one.
    public String getValue() {
        return field17;
    }

    public void setValue(String value) {
        this.field17 = value;
    }

    public String getType() {
        return field23;
    }

    public void setSelected(boolean selected) {
        this.field20 = selected;
    }

    public boolean isEnabled() {
        return field20;
    }

    public boolean isChannelEnabled() {
        return field21;
    }

}
