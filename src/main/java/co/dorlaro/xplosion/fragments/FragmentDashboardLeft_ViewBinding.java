/*
 * Links a FragmentDashboardLeft to the scatter chart and bar chart views inside an inflated
 * layout. The constructor fills the two fields, and unbind clears them again.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.ScatterChart;

public class FragmentDashboardLeft_ViewBinding implements Unbinder {
  private FragmentDashboardLeft target;

  @UiThread
  public FragmentDashboardLeft_ViewBinding(FragmentDashboardLeft target, View source) {
    this.target = target;

    target.mScatterChart = Utils.findRequiredViewAsType(source, R.id.scatter_chart, "field 'mScatterChart'", ScatterChart.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDashboardLeft target = this.target;
    // Reading target into a local first lets a second unbind be caught. Because the field is
    // nulled straight after, a repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScatterChart = null;
    target.mBarChart = null;
  }
}
