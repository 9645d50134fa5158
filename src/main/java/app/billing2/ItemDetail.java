/*
 * Per-entry record for the billing and payment lists that UsageSeries holds; it extends
 * ServiceResult and adds only plain fields. Dates, amount and identifiers are all kept as text, so
 * this class does no parsing or formatting, and each getter returns exactly what its setter
 * stored.
 */
package app.billing2;

import app.service.response.ServiceResult;

/**
 * Item of a result list. The strings default to "" and the flag payment to false, so an unset item
 * reads as empty rather than null.
 */
public class ItemDetail extends ServiceResult{

    private String contractAccount = "";
    private String pdfFileId = "";
    private String invoiceId = "";
    private String receiptPdf = "";
    /**
     * dbDate, date, dueDate and invoiceDate are four independent strings; no method derives one
     * from another.
     */
    private String dbDate = "";
    private String amount = "";
    private String dueDate = "";
    private String date = "";
    /**
     * Kept separately from contractAccount and businessPartner; setting one never fills the
     * others.
     */
    private String accountNumber = "";
    private String businessPartner = "";
    private String invoiceDate = "";
    /**
     * Package-private rather than private, so classes in app.billing2 can write it without going
     * through setPayment.
     */
    boolean payment = false;

    /**
     * accountNumber has a setter but no getter here.
     */
    public String getAmount() {
        return amount;
    }

    public String getContractAccount() {
        return contractAccount;
    }

    public String getBusinessPartner() {
        return businessPartner;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setContractAccount(String contractAccount) {
        this.contractAccount = contractAccount;
    }

    public void setPdfFileId(String pdfFileId) {
        this.pdfFileId = pdfFileId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setReceiptPdf(String receiptPdf) {
        this.receiptPdf = receiptPdf;
    }

    public void setDbDate(String dbDate) {
        this.dbDate = dbDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBusinessPartner(String businessPartner) {
        this.businessPartner = businessPartner;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getReceiptPdf() {
        return receiptPdf;
    }

    public String getPdfFileId() {
        return pdfFileId;
    }

    public String getDbDate() {
        return dbDate;
    }

    public String getDate() {
        return date;
    }

    /**
     * isPayment is the only accessor that reads the flag.
     */
    public boolean isPayment() {
        return payment;
    }


}
