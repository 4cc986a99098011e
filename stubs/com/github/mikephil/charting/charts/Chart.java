/**
 * Stand-in for MPAndroidChart 3.0.x's Chart (a renderer): a plain View that keeps its data,
 * listeners, description, legend and x axis; draws and animates nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private boolean touchEnabled = true;
    private Highlight[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    /** Nothing is cached, so this only asks for a redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Sets the highlights without telling the listener; null clears them. */
    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs;
        invalidate();
    }

    /**
     * Selects the entry the highlight points at (null, or no such entry, selects nothing) and,
     * when callListener is true, tells the selection listener: this is how a test plays a tap.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || data == null ? null : data.getEntryForHighlight(high);
        highlighted = e == null ? null : new Highlight[] {high};
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    /** No animation: the chart is shown as it is. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation: the chart is shown as it is. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** No animation: the chart is shown as it is. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Appearance only: ignored. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /** Appearance only: ignored. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Appearance only: ignored. */
    public void setMaxHighlightDistance(float distDp) {
    }

    /** Appearance only: ignored. */
    public void setMaxVisibleValueCount(int count) {
    }
}
