/*
 * Holds a coupon's code and description as strings, each starting as "", with plain getters and
 * setters.
 */
package app.billing2;

public class Coupon     {




    String code ="";
    String description = "";


    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
