/**
 * Stand-in for MPAndroidChart 3.0.x's IPieDataSet: the type PieData holds; PieDataSet implements it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
