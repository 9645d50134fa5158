/*
 * Holds one line item's details, fixed at construction, since the package-private fields have
 * getters but no setters.
 */
package app.billing2;

/**
 * Represents a line item charge
 */
public class ChargeItem {
    String category;
    String description;
    String unitPrice;
    /**
     * Uses the Boolean wrapper, so taxable can be null as well as true or false; callers unboxing
     * it must handle null.
     */
    Boolean taxable;
    String quantity;
    String unit;

    /**
     * Stores all six arguments as given, with no parsing of unitPrice or quantity, which stay
     * strings.
     */
    public ChargeItem(String category, String description, String unitPrice, Boolean taxable, String quantity, String unit) {
        this.category = category;
        this.description = description;
        this.unitPrice = unitPrice;
        this.taxable = taxable;
        this.quantity = quantity;
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public Boolean getTaxable() {
        return taxable;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }
}
