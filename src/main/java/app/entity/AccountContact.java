/*
 * Carries a contact's name and email on the ServiceResult base; both stay null until their setters
 * run, and the getters return them unchanged.
 */
package app.entity;

import app.service.response.ServiceResult;

public class AccountContact extends ServiceResult {
    private String name;
    private String email;

    // Getters and setters
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
