/*
 * Carries one notification entry as a Serializable bean, with display text, a count, flags, a
 * priority and a link. Nothing is validated or derived: every setter stores its argument as given,
 * and each getter reads the same field back unchanged.
 */
package app.data2;

import java.io.Serializable;

public class NotificationCount implements Serializable {
    private String status;
    private int count;
    private String source;
    /**
     * Defaults to PowerUsage until setCategory replaces it, so getCategory returns null only if
     * null is set explicitly.
     */
    private String category = "PowerUsage";
    private String iconUrl;
    private String code;
    private String label;
    private int priority;
    private boolean enabled;
    /**
     * Starts false explicitly; enabled gets the same false default implicitly, and the two flags
     * are set and read independently.
     */
    private boolean active = false;

    private String header;
    private String body;
    private String footer;
    private String title;
    /**
     * Date and time are kept as separate strings, with no parsing or format check.
     */
    private String date;
    private String time;
    private String description;
    private String subject;
    private String linkUrl;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setIconUrl(String url) {
        this.iconUrl = url;
    }


    /**
     * Stored as a plain int with no range check, so negative values are kept as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public void setCategory(String category) {
        this.category = category;
    }


    public String getStatus() {
        return status;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public boolean isActive() {
        return active;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(int priority) {
        // Stays 0 when never set.
        this.priority = priority;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public void setBody(String body) {
        this.body = body;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }
}
