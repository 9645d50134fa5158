/*
 * Serializable record of one customer with two separate groups of state: the numbered fields
 * field13 to field32, and named properties such as address, cityName, dueDate and the overdue
 * flag. The two groups share no storage, so writing a numbered field never changes a named
 * property, or the other way round. Every accessor reads or writes one field. hasAlert and
 * getAlertMessage expose the overdue flag and its message under second names.
 */
package app.billing2;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before such a change can no longer be read
 * back.
 */
public class CustomerDetails  implements Serializable {
    /**
     * Only field13, field15, field30, field31 and field32 are private; the other numbered fields
     * are public and can be written without their setters.
     */
    private String field13;
    private String field15;
    public String field28;
    public String field21;
    public String field16;
    public String field20;
    public String field18;
    private String field31;
    public String field29;
    public String field27;
    /**
     * field30 starts false and field32 starts ""; every other numbered field starts null, so its
     * getter returns null until it is set.
     */
    private boolean field30 = false;
    public String field22;
    public String field25;
    private String field32 = "";
    public String field24;
    public String field14;
    public String field19;
    public String field26;
    /**
     * field17, field19 and field20 have setters but no getters; because they are public, reads go
     * straight to the field.
     */
    public String field17;
    public String field23;

    public void setField26(String field26) {
        this.field26 = field26;
    }

    public void setField21(String field21) {
        this.field21 = field21;
    }

    public void setField22(String field22) {
        this.field22 = field22;
    }

    public void setField30(boolean field30) {
        this.field30 = field30;
    }

    public void setField32(String field32) {
        this.field32 = field32;
    }

    public void setField28(String field28) {
        this.field28 = field28;
    }

    public void setField25(String field25) {
        this.field25 = field25;
    }

    public void setField23(String field23) {
        this.field23 = field23;
    }

    public void setField13(String field13) {
        this.field13 = field13;
    }

    public void setField31(String field31) {
        this.field31 = field31;
    }

    public void setField27(String field27) {
        this.field27 = field27;
    }

    public String getField29() {
        return field29;
    }

    public String getField14() {
        return field14;
    }

    public String getField16() {
        return field16;
    }

    public String getField24() {
        return field24;
    }

    public String getField18() {
        return field18;
    }

    public String getField15() {
        return field15;
    }

    public String getField26() {
        return field26;
    }

    public String getField21() {
        return field21;
    }

    public String getField22() {
        return field22;
    }

    public String getField32() {
        return field32;
    }

    public String getField28() {
        return field28;
    }

    public String getField25() {
        return field25;
    }

    public String getField23() {
        return field23;
    }

    public String getField13() {
        return field13;
    }

    public String getField31() {
        return field31;
    }

    public String getField27() {
        return field27;
    }

    /**
     * Getter for field30 named with is rather than get, which JavaBeans tooling accepts as the
     * getter of a boolean property.
     */
    public boolean isField30() {
        return field30;
    }

    public void setField29(String field29) {
        this.field29 = field29;
    }

    public void setField14(String field14) {
        this.field14 = field14;
    }

    public void setField16(String field16) {
        this.field16 = field16;
    }

    public void setField17(String field17) {
        this.field17 = field17;
    }

    public void setField24(String field24) {
        this.field24 = field24;
    }

    public void setField18(String field18) {
        this.field18 = field18;
    }


    public void setField19(String field19) {
        this.field19 = field19;
    }

    public void setField20(String field20) {
        this.field20 = field20;
    }

    public void setField15(String field15) {
        this.field15 = field15;
    }

    // ---- properties as the parsers and screens name them ----
    private String accountNumber = "";
    /**
     * Unlike the numbered block, these named properties are all private and every string starts as
     * "", so a getter returns null only if a setter was passed null.
     */
    private String address = "";
    private String addressId = "";
    private String customerType = "";
    private String customerTypeDesc = "";
    private String userId = "";
    private String name = "";
    private String cityName = "";
    private String stateName = "";
    private String zipCode = "";
    private String accountId = "";
    private String loginToken = "";
    private String tokenValue = "";
    private String dueDate = "";
    private String totalAmountDue = "";
    /**
     * overDueStatus has no initializer and so starts false, the default for a boolean field.
     */
    private boolean overDueStatus;
    private String overDueStatusMessage = "";
    private String customerId = "";
    private String email = "";
    private String phoneNumber = "";
    private String paymentAmount = "";
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * addressId, customerType, customerTypeDesc, userId, accountId, loginToken, tokenValue,
     * dueDate, totalAmountDue and customerId can be set but have no getters, so nothing in this
     * class reads them back.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
    public void setCustomerTypeDesc(String customerTypeDesc) {
        this.customerTypeDesc = customerTypeDesc;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
    public void setTotalAmountDue(String totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }
    public void setOverDueStatus(boolean overDueStatus) {
        this.overDueStatus = overDueStatus;
    }
    public void setOverDueStatusMessage(String overDueStatusMessage) {
        this.overDueStatusMessage = overDueStatusMessage;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
    /**
     * isOverDueStatus and hasAlert both return overDueStatus, so the two always agree; there is no
     * separate alert flag to keep in step.
     */
    public boolean isOverDueStatus() {
        return overDueStatus;
    }
    public boolean hasAlert() {
        return overDueStatus;
    }
    /**
     * Returns overDueStatusMessage, which is independent of the flag, so a message can be present
     * while hasAlert is false.
     */
    public String getAlertMessage() {
        return overDueStatusMessage;
    }
    public String getAddress() {
        return address;
    }
    /**
     * getCity and getState return cityName and stateName; their setters are setCityName and
     * setStateName.
     */
    public String getCity() {
        return cityName;
    }
    public String getState() {
        return stateName;
    }
    public String getZipCode() {
        return zipCode;
    }
    public String getEmail() {
        return email;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getName() {
        return name;
    }
    public String getAccountNumber() {
        return accountNumber;
    }
    /**
     * paymentAmount is kept as text; any conversion to a number is left to the caller.
     */
    public String getPaymentAmount() {
        return paymentAmount;
    }
}
