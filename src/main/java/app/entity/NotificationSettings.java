/*
 * Holds three notification switches (email, SMS and push) as strings stored exactly as given, not
 * booleans. Each stays null until its setter runs, so callers compare text rather than test a
 * boolean.
 */
package app.entity;

import app.service.response.ServiceResult;

public class NotificationSettings extends ServiceResult {
    private String emailEnabled;
    private String smsEnabled;
    private String pushEnabled;

    // Getters and setters
    public String getEmailEnabled() { return emailEnabled; }
    public void setEmailEnabled(String emailEnabled) { this.emailEnabled = emailEnabled; }

    public String getSmsEnabled() { return smsEnabled; }
    public void setSmsEnabled(String smsEnabled) { this.smsEnabled = smsEnabled; }

    public String getPushEnabled() { return pushEnabled; }
    public void setPushEnabled(String pushEnabled) { this.pushEnabled = pushEnabled; }
}
