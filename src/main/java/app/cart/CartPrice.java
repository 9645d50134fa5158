/*
 * A float amount with its ISO currency code, used as the cart total with tax. Only the amount has
 * a getter; the currency is read only by toString.
 */
package app.cart;

import app.service.response.ServiceResult;

public class CartPrice extends ServiceResult {

    private String currencyIso;

    public float getValue() {
        return value;
    }

    private float value;

    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TotalPriceWithTax{" +
                "currencyIso = '" + currencyIso + '\'' +
                ",value = '" + value + '\'' +
                "}";
    }
}
