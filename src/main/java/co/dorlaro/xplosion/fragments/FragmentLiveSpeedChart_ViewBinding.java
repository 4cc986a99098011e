/*
 * Fills the chart and live value fields of FragmentLiveSpeedChart from its inflated layout,
 * throwing if either id is missing or has the wrong class, and nulls both fields on unbind.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.PieChart;

public class FragmentLiveSpeedChart_ViewBinding implements Unbinder {
  private FragmentLiveSpeedChart target;

  @UiThread
  public FragmentLiveSpeedChart_ViewBinding(FragmentLiveSpeedChart target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.half_pie_chart, "field 'mChart'", PieChart.class);
    target.mLiveValueTextView = Utils.findRequiredViewAsType(source, R.id.live_value_text_view, "field 'mLiveValueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLiveSpeedChart target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.mLiveValueTextView = null;
  }
}
