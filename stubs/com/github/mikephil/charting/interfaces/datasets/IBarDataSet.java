/**
 * Stand-in for MPAndroidChart 3.0.x's IBarDataSet: the type BarData holds; BarDataSet implements it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
