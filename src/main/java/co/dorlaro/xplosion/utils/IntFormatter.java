package co.dorlaro.xplosion.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws chart values as whole numbers, rounded to the nearest: 3.0 shows as "3" and 652.7 as
 * "653".
 */
public class IntFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return String.valueOf(Math.round(value));
    }
}
