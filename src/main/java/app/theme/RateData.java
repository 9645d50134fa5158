/*
 * Serializable holder for a rate's display text, icon, background and colour, filled through
 * setters and read through getters. getColor converts the stored hex string into an Android colour
 * int on each call.
 */
package app.theme;

import android.graphics.Color;

import java.io.Serializable;

public class RateData implements Serializable {
    String name;
    String icon;
    String title;
    String subtitle;
    String hint;

    String footer;
    String colorHex;
    String background;
    String tag;

    /**
     * Any exception while parsing, for example from a malformed or null colorHex, is printed and
     * replaced by Color.GREEN. Bad input therefore never makes the method throw or return null;
     * "#FF0000" returns the red colour int.
     */
    public Integer getColor() {
        try {
            return Color.parseColor(colorHex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.GREEN;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getBackground() {
        return background;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
