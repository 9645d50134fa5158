/*
 * Holds a contact's name, email and phone number; only the phone getter changes its value.
 */
package app.entity;

import app.service.response.ServiceResult;

public class ContactPreference extends ServiceResult {
    private String name;
    private String email;
    private String phoneNumber=null;

    public String getName() { return name; }
    public String getPhoneNumber() {
        // The prefix is added on read and written back: "5551234" becomes "#5551234" and stays so,
        // "" becomes "#", and null or already-prefixed values pass through unchanged.
        if (phoneNumber != null && !phoneNumber.startsWith("#"))
            phoneNumber = "#" + phoneNumber;
        return phoneNumber;
    }
    public void setName(String name) { this.name = name; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public void setEmail(String email) { this.email = email; }
}
