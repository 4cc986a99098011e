/*
 * Connects the three @BindView fields of FragmentDashboardCenter to views found by id in the
 * inflated layout, and clears them again on unbind. The constructor throws if a required view is
 * missing or has the wrong type, and the error message names the field.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class FragmentDashboardCenter_ViewBinding implements Unbinder {
  private FragmentDashboardCenter target;

  @UiThread
  public FragmentDashboardCenter_ViewBinding(FragmentDashboardCenter target, View source) {
    this.target = target;

    target.mConsistencyHalfPieChart = Utils.findRequiredViewAsType(source, R.id.consistency_score_half_pie_chart, "field 'mConsistencyHalfPieChart'", PieChart.class);
    target.mSessionsPerDayChart = Utils.findRequiredViewAsType(source, R.id.sessions_per_day_chart, "field 'mSessionsPerDayChart'", LineChart.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.center_root, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDashboardCenter target = this.target;
    // A second unbind() call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mConsistencyHalfPieChart = null;
    target.mSessionsPerDayChart = null;
    target.mRootLayout = null;
  }
}
