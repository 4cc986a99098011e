/**
 * Stand-in for MPAndroidChart 3.0.x's BarChart (a renderer): keeps BarData, listeners and axes;
 * draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Appearance only: ignored. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Appearance only: ignored. */
    public void setDrawValueAboveBar(boolean enabled) {
    }
}
