/*
 * Holds one service request as a Serializable bean: identity, status, dates, an amount, contact
 * and address details, priority and free-text notes. Every setter stores its argument unchanged.
 * Getters exist only for status, due date, amount, request id and creation date.
 */
package app.data2;

import java.io.Serializable;

public class ServiceRequest implements Serializable {
    private String status;
    private String requestId;
    /**
     * Both dates are kept as strings exactly as received; no parsing or ordering check happens
     * here.
     */
    private String dateCreated;
    private String dueDate;
    /**
     * This is a boxed Double, so an amount that was never set reads back as null rather than 0.0,
     * and unboxing it without a check throws NullPointerException.
     */
    private Double amount;

    private String name;
    private String type;
    private String phone;
    private String email;
    private String address;
    private String city;
    private String state;
    private String zip;

    /**
     * Priority is a String here, unlike the int priority in NotificationCount.
     */
    private String priority;
    private String notes;
    private String comments;

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
