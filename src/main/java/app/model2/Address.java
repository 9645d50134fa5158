/*
 * Holds one checkout shipping address as plain get/set fields. Several accessor pairs are second
 * names for the same field, so the checkout form's names and the server's names read and write one
 * value. Setting through either name changes what both names return.
 */
package app.model2;

import app.service.response.ServiceResult;

/**
 * A shipping address of the marketplace checkout. The checkout form's street, city and zip code are
 * the server's line1, town and postalCode.
 */
public class Address extends ServiceResult {
    /**
     * The server's address id, read back through getAddressId.
     */
    private String id;
    /**
     * Read through isDefault; false until set.
     */
    private boolean defaultAddress;
    private String firstName;
    private String lastName;
    private String line1;
    private String line2;
    private String town;
    private String postalCode;
    private String phone;
    private String state;

    public String getAddressId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDefault() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Second name for line1: a value set here is what getLine1 returns, and the reverse.
     */
    public String getAccountAddress() {
        return line1;
    }

    public void setAccountAddress(String accountAddress) {
        this.line1 = accountAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * getCity and setCity read and write town, the same field as getTown and setTown.
     */
    public String getCity() {
        return town;
    }

    public void setCity(String city) {
        this.town = city;
    }

    /**
     * getZipcode and setZipcode use postalCode, so a zip code typed in the form is what
     * getPostalCode returns.
     */
    public String getZipcode() {
        return postalCode;
    }

    public void setZipcode(String zipcode) {
        this.postalCode = zipcode;
    }
}
