package app.billing2;

/** One module's notice consent: its title and the channels opted in and out. */
public class NotificationItem {

    /**
     * The fields start empty rather than null, so the getters return "" until set. A setter can
     * still store null.
     */
    private String title = "";
    private String optInText = "";
    private String optOutText = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOptInText() {
        return optInText;
    }

    public void setOptInText(String optInText) {
        this.optInText = optInText;
    }

    public String getOptOutText() {
        return optOutText;
    }

    public void setOptOutText(String optOutText) {
        this.optOutText = optOutText;
    }
}
