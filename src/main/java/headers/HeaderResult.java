/*
 * Holds what parseHeaders extracts: a few single values, the status and message of a one-row
 * response, and two ordered maps from section name to HeaderSection. The second map is limited to
 * rows whose IsShow is "1".
 */
package headers;

import java.util.LinkedHashMap;

public class HeaderResult {
    /**
     * String fields start empty and status starts at "1", so a result that parseHeaders never
     * filled still returns non-null text.
     */
    private String primaryValue = "";
    private String secondaryValue = "";
    private String balanceText = "";
    private String status="1";
    private String message="";
    private String tertiaryValue = "";

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBalanceText(String balanceText) {
        this.balanceText = balanceText;
    }

    public void setTertiaryValue(String tertiaryValue) {
        this.tertiaryValue = tertiaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getTertiaryValue() {
        return tertiaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    /**
     * Both stay null until their setters run, which parseHeaders skips for one-row responses and
     * on JSON errors.
     */
    private LinkedHashMap<String, HeaderSection> groups;
    private LinkedHashMap<String, HeaderSection> primaryGroups;

    public LinkedHashMap<String, HeaderSection> getPrimaryGroups() {
        return primaryGroups;
    }

    public void setGroups(LinkedHashMap<String, HeaderSection> groups) {
        this.groups = groups;
    }

    public void setPrimaryGroups(LinkedHashMap<String, HeaderSection> primaryGroups) {
        this.primaryGroups = primaryGroups;
    }
}
