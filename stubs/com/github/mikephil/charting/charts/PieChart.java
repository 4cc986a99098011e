/**
 * Stand-in for MPAndroidChart 3.0.x's PieChart (a renderer): keeps PieData, listeners, centre
 * text, angles and the percent switch; hole and circle appearance is ignored; draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    /** Appearance only: ignored. */
    public void setCenterTextOffset(float x, float y) {
    }

    /** Appearance only: ignored. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Appearance only: ignored. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /** Appearance only: ignored. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    /** Appearance only: ignored. */
    public void setHoleColor(int color) {
    }

    /** Appearance only: ignored. */
    public void setHoleRadius(float percent) {
    }

    /** Appearance only: ignored. */
    public void setTransparentCircleColor(int color) {
    }

    /** Appearance only: ignored. */
    public void setTransparentCircleAlpha(int alpha) {
    }

    /** Appearance only: ignored. */
    public void setTransparentCircleRadius(float percent) {
    }
}
