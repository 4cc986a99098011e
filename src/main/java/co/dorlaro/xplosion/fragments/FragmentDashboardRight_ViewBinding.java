/*
 * Links a FragmentDashboardRight to its gauge pie chart, weekly line chart and average max text
 * view inside an inflated layout. The constructor looks up each view by id and type, failing if
 * one is missing. unbind nulls the three fields and must be called only once per binding.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class FragmentDashboardRight_ViewBinding implements Unbinder {
  private FragmentDashboardRight target;

  @UiThread
  public FragmentDashboardRight_ViewBinding(FragmentDashboardRight target, View source) {
    this.target = target;

    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.half_pie_chart, "field 'mPieChart'", PieChart.class);
    target.mMaxBatSpeedLineChart = Utils.findRequiredViewAsType(source, R.id.max_bat_speed_per_week_chart, "field 'mMaxBatSpeedLineChart'", LineChart.class);
    target.mAvgMaxTextView = Utils.findRequiredViewAsType(source, R.id.team_avg_max_value, "field 'mAvgMaxTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDashboardRight target = this.target;
    // Copying the target to a local and nulling the field means a repeated unbind throws
    // IllegalStateException rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPieChart = null;
    target.mMaxBatSpeedLineChart = null;
    target.mAvgMaxTextView = null;
  }
}
