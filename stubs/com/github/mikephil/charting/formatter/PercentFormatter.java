/**
 * Stand-in for MPAndroidChart 3.0.x's PercentFormatter: formats for real, one decimal and a
 * percent sign, e.g. 75 gives "75.0 %".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    private static String format(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
