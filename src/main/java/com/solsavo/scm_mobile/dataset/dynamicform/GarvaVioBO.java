package com.solsavo.scm_mobile.dataset.dynamicform;

/**
 * Plain holder for a field's display text. It has no Gson annotations itself, but it is nested in
 * GarvaVioFieldBO. label, hint and helpText start empty, while value and title start null. typeId
 * has a setter but no getter.
 */
public class GarvaVioBO {
    private String label = "";
    private String hint = "";
    private String helpText = "";
    private int typeId;
    private String value;
    private String title;
    private int count;
    private String description;

    public String getHelpText() {
        return helpText;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
