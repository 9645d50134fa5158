/*
 * The product summary on a cart entry: its code, name, page and image links, and pickup and
 * purchasable flags. Only the name and the image link have getters; the other fields are read only
 * by toString.
 */
package app.cart;

import app.service.response.ServiceResult;

public class CartProduct extends ServiceResult {

    private boolean availableForPickup;

    public String getName() {
        return name;
    }

    private String code;
    private String name;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;
    private boolean purchasable;

    public void setAvailableForPickup(boolean availableForPickup) {
        this.availableForPickup = availableForPickup;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The image link prints under the label imgUrl. The stock slot concatenates a null literal, so
     * it always prints as null.
     */
    @Override
    public String toString() {
        return "Product{" +
                "availableForPickup = '" + availableForPickup + '\'' +
                ",imgUrl = '" + imageUrl + '\'' +
                ",purchasable = '" + purchasable + '\'' +
                ",code = '" + code + '\'' +
                ",name = '" + name + '\'' +
                ",stock = '" + null + '\'' +
                ",url = '" + url + '\'' +
                "}";
    }
}
