/*
 * One line of a cart: the product, its quantity, its entry number and the line total. Setters fill
 * these and getters read them back.
 */
package app.cart;

import app.service.response.ServiceResult;

public class CartEntry extends ServiceResult {

    public int getEntryNumber() {
        return entryNumber;
    }

    private int quantity;
    private int entryNumber;

    public BasePrice getTotalPrice() {
        return totalPrice;
    }

    private CartProduct product;
    /**
     * The line total uses the same BasePrice type as the cart's plain total.
     */
    private BasePrice totalPrice;

    public int getQuantity() {
        return quantity;
    }

    public CartProduct getProduct() {
        return product;
    }

    public void setEntryNumber(int entryNumber) {
        this.entryNumber = entryNumber;
    }

    /**
     * Labels itself EntriesItem and prints the product through CartProduct's own toString.
     */
    @Override
    public String toString() {
        return "EntriesItem{" +
                "product = '" + product + '\'' +
                ",quantity = '" + quantity + '\'' +
                ",totalPrice = '" + totalPrice + '\'' +
                ",entryNumber = '" + entryNumber + '\'' +
                "}";
    }

    public void setProduct(CartProduct product) {
        this.product = product;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotalPrice(BasePrice totalPrice) {
        this.totalPrice = totalPrice;
    }
}
