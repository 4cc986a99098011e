/**
 * Stand-in for MPAndroidChart 3.0.x's IScatterDataSet: the type ScatterData holds; ScatterDataSet implements it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
