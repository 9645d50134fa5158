/*
 * Wraps one page of marketplace products as a list that stays null until setProducts is called.
 */
package app.model2;

import java.util.List;

import app.service.response.ServiceResult;
import productmodel.ProductResponse;

/** One page of the marketplace's product list. */
public class ProductList extends ServiceResult {
    private List<ProductResponse> products;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ProductResponse> getProducts() {
        return products;
    }

    public void setProducts(List<ProductResponse> products) {
        this.products = products;
    }
}
