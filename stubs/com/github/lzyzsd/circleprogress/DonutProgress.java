/**
 * Stand-in for circleprogress's DonutProgress (a renderer): a plain View keeping the progress it
 * is given, as a float and as the string setDonut_progress takes; draws nothing.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private float progress;

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Takes the progress as a number in a string, e.g. "66". */
    public void setDonut_progress(String percent) {
        setProgress(Float.parseFloat(percent));
    }

    public String getDonut_progress() {
        return String.valueOf((int) progress);
    }
}
