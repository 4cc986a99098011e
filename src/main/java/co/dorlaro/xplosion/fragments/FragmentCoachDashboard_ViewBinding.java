/*
 * Connects FragmentCoachDashboard to its layout by finding the dashboard ViewPager by id and
 * storing it in the fragment, and clears that field on unbind.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentCoachDashboard_ViewBinding implements Unbinder {
  private FragmentCoachDashboard target;

  @UiThread
  public FragmentCoachDashboard_ViewBinding(FragmentCoachDashboard target, View source) {
    this.target = target;

    target.dashboardPager = Utils.findRequiredViewAsType(source, R.id.dashboard_viewpager, "field 'dashboardPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCoachDashboard target = this.target;
    // A second unbind throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dashboardPager = null;
  }
}
