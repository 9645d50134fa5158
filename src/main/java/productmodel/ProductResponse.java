/*
 * Serializable product record that holds the fields of a catalog answer: identity, text, price,
 * stock, images and categories. Two image shapes sit side by side, a list of ImageUrl objects and
 * one plain image string. Stock can be set from a ready Stock or from a bare status string, which
 * is wrapped in a new Stock. Several fields, such as summary, manufacturer and reviewList, have
 * setters but no getters and surface only through toString.
 */
package productmodel;

import java.io.Serializable;

import java.util.List;

public class ProductResponse implements Serializable {
	private boolean availableForPickup;
	private String summary;
	/**
	 * Typed as Object like priceRange, so any value is accepted, and toString prints its string
	 * form.
	 */
	private Object reviewList;
	private boolean purchasable;
	private String code;
	private List<ImageUrl> imgUrls;

	private int numberOfReviews;
	private String description;
	private String url;
	private String manufacturer;
	private Price price;
	private String name;
	private List<Category> categories;
	private Stock stock;
	private Object priceRange;
	private List<Object> baseOptions;
	private String imgUrl;
	private boolean multidimensional;

	public String getDescription() {
		return description;
	}

	/**
	 * Null until setImgUrls is called, because the class creates no default list; an entry that
	 * only had imgUrl set returns null here.
	 */
	public List<ImageUrl> getImgUrls() {
		return imgUrls;
	}

	public String getName() {return name;}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public boolean isAvailableForPickup() {
		return availableForPickup;
	}

	public Object getPriceRange() {
		return priceRange;
	}

	/**
	 * The single image of a product-list entry; the detail answer carries imgUrls instead.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMultidimensional(boolean multidimensional) {
		this.multidimensional = multidimensional;
	}

	/**
	 * A product-list entry carries the list's type as its stock level.
	 */
	public void setStock(String stockLevelStatus) {
		// Each call builds a new Stock, so a Stock passed in earlier through the other setter is
		// replaced, not changed.
		Stock listStock = new Stock();
		listStock.setStockLevelStatus(stockLevelStatus);
		this.stock = listStock;
	}

	/**
	 * Null until setPrice is called, because the class creates no default Price.
	 */
	public Price getPrice() {
		return price;
	}

	public Stock getStock() {
		return stock;
	}

	public void setAvailableForPickup(boolean availableForPickup) {
		this.availableForPickup = availableForPickup;
	}


	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setCode(String code) {
		this.code = code;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public void setImgUrls(List<ImageUrl> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumberOfReviews(int numberOfReviews) {
		this.numberOfReviews = numberOfReviews;
	}



	public void setPrice(Price price) {
		this.price = price;
	}


	public void setPurchasable(boolean purchasable) {
		this.purchasable = purchasable;
	}

	public void setReviewList(Object reviewList) {
		this.reviewList = reviewList;
	}



	/**
	 * Keeps the given Stock by reference, so later changes to that object show through getStock.
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * imgUrl and multidimensional are left out of this text, and the label reads Response rather
	 * than the class name.
	 */
	public String toString() {
		return
				"Response{" +
						"availableForPickup = '" + availableForPickup + '\'' +
						",summary = '" + summary + '\'' +
						",reviewList = '" + reviewList + '\'' +
						",purchasable = '" + purchasable + '\'' +
						",code = '" + code + '\'' +
						",imgUrls = '" + imgUrls + '\'' +
						",numberOfReviews = '" + numberOfReviews + '\'' +
						",description = '" + description + '\'' +
						",url = '" + url + '\'' +
						",manufacturer = '" + manufacturer + '\'' +
						",price = '" + price + '\'' +
						",name = '" + name + '\'' +
						",categories = '" + categories + '\'' +
						",stock = '" + stock + '\'' +
						",priceRange = '" + priceRange + '\'' +
						",baseOptions = '" + baseOptions + '\'' +
						"}";
	}
}
