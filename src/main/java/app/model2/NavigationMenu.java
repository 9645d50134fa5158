package app.model2;

import app.service.response.ServiceResult;

/**
 * An order of the order history: label holds the order code, url the time it was placed, iconName
 * its status, and the sub item its total price (type: currency, title: formatted value, image:
 * price type, summary: value).
 */
public class NavigationMenu extends ServiceResult {
    private String label;
    private String url;
    private String iconName;
    private SubItem subItem;

    /**
     * An inner, non-static class: it is created through an order, as order.new SubItem().
     */
    public class SubItem {
        private String type;
        private String title;
        private String image;
        private String summary;

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The formatted total price, the only sub item value that can be read back.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * The order code.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The time the order was placed.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * The order status.
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public SubItem getSubItem() {
        return subItem;
    }

    public void setSubItem(SubItem subItem) {
        this.subItem = subItem;
    }
}
