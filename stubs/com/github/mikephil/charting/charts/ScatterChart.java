/**
 * Stand-in for MPAndroidChart 3.0.x's ScatterChart (a renderer): keeps ScatterData, listeners and
 * axes; draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
