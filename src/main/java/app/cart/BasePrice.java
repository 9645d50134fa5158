/*
 * Price value type that the cart and each cart entry use for their totals.
 */
package app.cart;

import app.service.response.ServiceResult;

public class BasePrice extends ServiceResult {

    public float getValue() {
        throw null;
    }
}
