/**
 * Stand-in for MPAndroidChart 3.0.x's LineDataSet: entries and the line mode; line and circle
 * appearance setters are ignored.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = intensity;
    }

    /** Appearance only: ignored. */
    public void setCircleColor(int color) {
    }

    /** Appearance only: ignored. */
    public void setLineWidth(float width) {
    }

    /** Appearance only: ignored. */
    public void setCircleRadius(float radius) {
    }

    /** Appearance only: ignored. */
    public void setDrawCircleHole(boolean enabled) {
    }

    /** Appearance only: ignored. */
    public void setDrawFilled(boolean filled) {
    }
}
