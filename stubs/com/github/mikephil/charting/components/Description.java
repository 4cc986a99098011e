/**
 * Stand-in for MPAndroidChart 3.0.x's Description: the chart's description label, kept as its
 * enabled flag only.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
