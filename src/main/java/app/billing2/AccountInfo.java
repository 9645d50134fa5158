/*
 * Mutable holder for one promotion-style record: twelve strings that start as "", plus an int
 * count and a boolean active. Values are filled by setters or by direct writes to the public
 * fields, and read back through getters. Nothing here parses or validates, so numeric-looking
 * values such as likeCount, views or shareCount stay text and callers must parse them.
 */
package app.billing2;

public class AccountInfo {
    public String title = "";
    public String addedCount = "";
    public String imageUrl = "";
    public String promotionId = "";
    public String likeCount = "";
    public String accountNumber = "";
    public String views = "";
    public String savingValue = "";
    public String shareCount = "";
    public String description = "";
    public String promotionLike = "";
    public String categoryName = "";

    /**
     * count starts at 0 and has a setter but no getter, so it can only be read through the public
     * field.
     */
    public int count = 0;
    /**
     * active has neither a setter nor a getter; it stays false unless code writes the public field
     * directly.
     */
    public boolean active = false;

    public String getAddedCount() {
        return addedCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public String getSavingValue() {
        return savingValue;
    }

    public String getDescription() {
        return description;
    }

    public String getPromotionLike() {
        return promotionLike;
    }

    /**
     * Setters store whatever they are given, including null, which replaces the "" default; later
     * readers of the field must then allow for null.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAddedCount(String addedCount) {
        this.addedCount = addedCount;
    }

    /**
     * categoryName, accountNumber and shareCount can be set here but have no getters.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setSavingValue(String savingValue) {
        this.savingValue = savingValue;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPromotionLike(String promotionLike) {
        this.promotionLike = promotionLike;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
