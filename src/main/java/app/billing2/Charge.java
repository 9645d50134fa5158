/*
 * Holds one billed charge: a double amount, an integer quantity, a description and a code, all
 * public with defaults of 0.0, 0, "" and "".
 */
package app.billing2;

public class Charge {

    public double amount =0.0 ;
    public int quantity = 0;
    public String description ="";
    /**
     * code has a setter but no getter, so readers use the public field.
     */
    public String code = "";

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
