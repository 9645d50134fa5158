package app.billing2;

import app.service.response.ServiceResult;

/**
 * Item of a result list. The strings default to "" and the flag field12 to false, so an unset item
 * reads as empty rather than null.
 */
public class ItemDetail extends ServiceResult{

    private String field05 = "";
    private String field10 = "";
    private String field07 = "";
    private String field11 = "";
    private String field03 = "";
    private String field04 = "";
    private String field09 = "";
    private String field02 = "";
    private String field01 = "";
    private String field06 = "";
    private String field08 = "";
    /**
     * Package-private rather than private, so classes in app.billing2 can write it without going
     * through setField12.
     */
    boolean field12 = false;

    /**
     * field01 has a setter but no getter here.
     */
    public String getAmount() {
        return field04;
    }

    public String getContractAccount() {
        return field05;
    }

    public String getBusinessPartner() {
        return field06;
    }

    public String getInvoiceDate() {
        return field08;
    }

    public void setContractAccount(String field05) {
        this.field05 = field05;
    }

    public void setPdfFileId(String field10) {
        this.field10 = field10;
    }

    public void setInvoiceId(String field07) {
        this.field07 = field07;
    }

    public void setReceiptPdf(String field11) {
        this.field11 = field11;
    }

    public void setDbDate(String field03) {
        this.field03 = field03;
    }

    public void setAmount(String field04) {
        this.field04 = field04;
    }

    public void setDueDate(String field09) {
        this.field09 = field09;
    }

    public void setDate(String field02) {
        this.field02 = field02;
    }

    public void setPayment(boolean field12) {
        this.field12 = field12;
    }

    public void setAccountNumber(String field01) {
        this.field01 = field01;
    }

    public void setBusinessPartner(String field06) {
        this.field06 = field06;
    }

    public void setInvoiceDate(String field08) {
        this.field08 = field08;
    }

    public String getDueDate() {
        return field09;
    }

    public String getInvoiceId() {
        return field07;
    }

    public String getReceiptPdf() {
        return field11;
    }

    public String getPdfFileId() {
        return field10;
    }

    public String getDbDate() {
        return field03;
    }

    public String getDate() {
        return field02;
    }

    public boolean isPayment() {
        return field12;
    }


}
