/*
 * Holds two address lines behind accessors, plus a public int unitNumber that defaults to 0 and is
 * read and written directly.
 */
package app.entity;

import app.service.response.ServiceResult;

public class ServiceAddress extends ServiceResult {
    private String line1;
    private String line2;
    public int unitNumber;

    // Getters and setters
    public String getLine1() { return line1; }
    public String getLine2() { return line2; }
    public void setLine1(String line1) { this.line1 = line1; }
    public void setLine2(String line2) { this.line2 = line2; }
}
