/*
 * Holds one service entry's code, name, description, image, link and its enabled, selected and
 * visible flags, on top of ServiceResult. Strings start empty, enabled starts true and the two
 * primitive flags start false. A fresh instance therefore returns non-null values until a setter
 * stores null.
 */
package app.model3;

import app.service.response.ServiceResult;

public class ServiceUnit extends ServiceResult{
    String code = "";
    String name = "";
    String description = "";
    String imageUrl = "";
    /**
     * Boxed Boolean, so unlike selected and visible it can be set to null through setEnabled, and
     * getEnabled would then return null.
     */
    Boolean enabled = true;
    String label = "";
    boolean selected = false;
    boolean visible = false;
    String link ="";

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
