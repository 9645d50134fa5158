/*
 * Carries one row of the header response as text fields, filled by HeaderParser from JSON keys of
 * matching names and read back for grouping and value selection.
 */
package headers;

import app.service.response.ServiceResult;

public class HeaderRow extends ServiceResult {
    /**
     * Compared case-insensitively against fixed codes, and matched exactly against the static type
     * lists in HeaderParser.
     */
    private String headId;
    /**
     * Key of the section maps, so rows with equal section text share one HeaderSection.
     */
    private String section;
    private String headerName;
    private String sortOrder;
    private String headerType;
    private String colorCode;
    /**
     * Starts as the Value key and is replaced by DBValue. For amount heads it is then replaced
     * again by the formatted display text.
     */
    private String value;
    private String imagePath;
    private String imageToolTipTextKey;
    private String imageLinkPath;
    /**
     * Only the text "1", in any letter case, also puts the row into the primary groups.
     */
    private String isShow;
    private String billingId;
    private String lastRechargeAmount;
    /**
     * Keeps the unformatted value even after value has been turned into display text.
     */
    private String dbValue;

    public void setDbValue(String dbValue) {
        this.dbValue = dbValue;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public void setImageLinkPath(String imageLinkPath) {
        this.imageLinkPath = imageLinkPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageToolTipTextKey(String imageToolTipTextKey) {
        this.imageToolTipTextKey = imageToolTipTextKey;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setLastRechargeAmount(String lastRechargeAmount) {
        this.lastRechargeAmount = lastRechargeAmount;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public String getBillingId() {
        return billingId;
    }

    public String getDbValue() {
        return dbValue;
    }

    public String getHeadId() {
        return headId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getLastRechargeAmount() {
        return lastRechargeAmount;
    }

    public String getSection() {
        return section;
    }

    public String getValue() {
        return value;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }


}
