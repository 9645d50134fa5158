package app.billing2;

/**
 * Holds one invoice's reference, dates, amount, payee and memo as public strings that stay null
 * until set, plus a paid flag.
 */
public class Invoice  {

    public String invoiceNumber;
    public String invoiceDate;
    public String dueDate;
    /**
     * The total stays a string and is never parsed here, so "12.50" comes back exactly as stored.
     */
    public String totalAmount;
    public String payee;
    public String memo;
    /**
     * Defaults to false and has a setter but no getter.
     */
    boolean paid;

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }
}
