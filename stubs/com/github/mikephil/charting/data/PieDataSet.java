/**
 * Stand-in for MPAndroidChart 3.0.x's PieDataSet: slices, plus where values sit; slice spacing and
 * value line setters are ignored.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    /** Appearance only: ignored. */
    public void setSliceSpace(float spaceDp) {
    }

    /** Appearance only: ignored. */
    public void setSelectionShift(float shift) {
    }

    /** Appearance only: ignored. */
    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    /** Appearance only: ignored. */
    public void setValueLinePart1Length(float length) {
    }

    /** Appearance only: ignored. */
    public void setValueLinePart2Length(float length) {
    }
}
