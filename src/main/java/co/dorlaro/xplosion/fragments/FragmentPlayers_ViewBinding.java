/*
 * Connects a FragmentPlayers to its inflated view and later releases it. The constructor finds
 * each view by id in source, checks its type and assigns it to the matching field. unbind nulls
 * the same fields and forbids a second release.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentPlayers_ViewBinding implements Unbinder {
  private FragmentPlayers target;

  @UiThread
  public FragmentPlayers_ViewBinding(FragmentPlayers target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.playersRecyclerView = Utils.findRequiredViewAsType(source, R.id.players_recycler_view, "field 'playersRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_main_activity, "field 'loadingProgressBar'", ContentLoadingProgressBar.class);
    target.rangeTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tab_layout, "field 'rangeTabLayout'", TabLayout.class);
    target.dateLayout = Utils.findRequiredView(source, R.id.activity_main_date_layout, "field 'dateLayout'");
    target.calendarLeftImageView = Utils.findRequiredViewAsType(source, R.id.activity_main_calendar_left_image, "field 'calendarLeftImageView'", ImageView.class);
    target.calendarRightImageView = Utils.findRequiredViewAsType(source, R.id.activity_main_calendar_right_image, "field 'calendarRightImageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.activity_main_date_text_view, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlayers target = this.target;
    // A second unbind fails here because the target reference was already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersRecyclerView = null;
    target.loadingProgressBar = null;
    target.rangeTabLayout = null;
    target.dateLayout = null;
    target.calendarLeftImageView = null;
    target.calendarRightImageView = null;
    target.dateTextView = null;
  }
}
