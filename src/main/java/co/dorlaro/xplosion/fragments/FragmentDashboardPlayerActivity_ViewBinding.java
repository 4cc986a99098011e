/*
 * Links a FragmentDashboardPlayerActivity to its pie chart, info card layout and player name text
 * inside an inflated layout. The constructor looks up each view by id and type, failing if one is
 * absent. unbind nulls all three fields and may run only once per binding.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.PieChart;

public class FragmentDashboardPlayerActivity_ViewBinding implements Unbinder {
  private FragmentDashboardPlayerActivity target;

  @UiThread
  public FragmentDashboardPlayerActivity_ViewBinding(FragmentDashboardPlayerActivity target,
      View source) {
    this.target = target;

    target.mActivityPieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart_player_activity, "field 'mActivityPieChart'", PieChart.class);
    target.mPlayerInfoCardview = Utils.findRequiredViewAsType(source, R.id.player_info_layout, "field 'mPlayerInfoCardview'", LinearLayout.class);
    target.mPlayerName = Utils.findRequiredViewAsType(source, R.id.player_name_info_card, "field 'mPlayerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDashboardPlayerActivity target = this.target;
    // The target is copied to a local and then nulled. This makes a second unbind throw
    // IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityPieChart = null;
    target.mPlayerInfoCardview = null;
    target.mPlayerName = null;
  }
}
