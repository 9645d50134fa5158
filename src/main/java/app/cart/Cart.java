/*
 * Carries a cart as a service result: its code, guid, type, entries, item count, a plain total
 * price and a total with tax. Callers fill it through the setters and read it back through the
 * getters. The guid and the plain total are read here only by toString.
 */
package app.cart;

import java.util.List;

import app.service.response.ServiceResult;

public class Cart extends ServiceResult {

    public String getCode() {
        return code;
    }

    private String code;

    public List<CartEntry> getEntries() {
        return entries;
    }

    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through getEntries.
     */
    private List<CartEntry> entries;
    private int totalItems;
    private BasePrice totalPrice;
    private String guid;

    public void setTotalPriceWithTax(CartPrice totalPriceWithTax) {
        this.totalPriceWithTax = totalPriceWithTax;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalItems() {
        return totalItems;
    }

    /**
     * Unlike totalPrice, which is a BasePrice, this total is a CartPrice and carries a currency
     * code alongside its value.
     */
    private CartPrice totalPriceWithTax;

    public CartPrice getTotalPriceWithTax() {
        return totalPriceWithTax;
    }

    public String getType() {
        return type;
    }

    private String type;

    /**
     * Each value is wrapped in single quotes, and a null field prints as null. Entries and prices
     * print through their own toString methods.
     */
    @Override
    public String toString() {
        return "ResponseCartData{" +
                "entries = '" + entries + '\'' +
                ",totalItems = '" + totalItems + '\'' +
                ",code = '" + code + '\'' +
                ",totalPrice = '" + totalPrice + '\'' +
                ",guid = '" + guid + '\'' +
                ",totalPriceWithTax = '" + totalPriceWithTax + '\'' +
                ",type = '" + type + '\'' +
                "}";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntries(List<CartEntry> entries) {
        this.entries = entries;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setTotalPrice(BasePrice totalPrice) {
        this.totalPrice = totalPrice;
    }
}
