package app.model2;

import android.graphics.drawable.Drawable;

import app.service.response.ServiceResult;

/**
 * A marketplace category as the shop screen shows it. The category answer is stored with the
 * server's id in description, its name in url and its url in title; count holds the icon text
 * resource of the category's kind.
 */
public class CategoryItem extends ServiceResult {
    private String title;
    private String subtitle;
    private String description;
    private String url;
    private String code;
    private int count;
    private Drawable icon;

    public String getTitle() {
        return title;
    }

    /**
     * Holds the category's url.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Holds the server's category id, not a description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Holds the category's name, not a link.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * code and icon can be set but are not read back here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    /**
     * A text resource id for the category's kind, not a number of items.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
