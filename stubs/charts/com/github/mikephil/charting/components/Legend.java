// Stand-in for MPAndroidChart (stubs/charts): the legend under the chart, one colour box per labelled data set.
package com.github.mikephil.charting.components;

/**
 * Empty here; the library's Legend has its own position and entry settings.
 */
public class Legend extends ComponentBase {
}
