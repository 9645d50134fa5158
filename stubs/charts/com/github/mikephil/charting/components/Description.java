// Stand-in for MPAndroidChart (stubs/charts): the chart's description text, drawn at the bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * The library starts this as "Description Label" and has setText.
     */
    private String text = "";

    public String getText() {
        return text;
    }
}
