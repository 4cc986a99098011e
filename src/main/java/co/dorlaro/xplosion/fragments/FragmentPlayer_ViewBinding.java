/*
 * Connects FragmentPlayer's view fields to the inflated layout. The constructor finds each view by
 * id under the root view and stores it in the matching field, and unbind later sets all of them
 * back to null. Binding and unbinding must each happen once and in that order.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentPlayer_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FragmentPlayer target;

  /**
   * ButterKnife.bind reaches this constructor. If a view is missing or has the wrong class, the
   * Utils lookup throws, and its message uses the quoted field description.
   */
  @UiThread
  public FragmentPlayer_ViewBinding(FragmentPlayer target, View source) {
    this.target = target;

    target.mSessionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.sessions_recycler_view, "field 'mSessionsRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_player_activity, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mPlayerContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.player_activity_content_linear_layout, "field 'mPlayerContentLinearLayout'", LinearLayout.class);
    target.consistencyScoreTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_consistency_score_text_view, "field 'consistencyScoreTextView'", TextView.class);
    target.avgBatSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_avg_bat_speed_text_view, "field 'avgBatSpeedTextView'", TextView.class);
    target.avgHipSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_avg_hip_speed_text_view, "field 'avgHipSpeedTextView'", TextView.class);
    target.avgShoulderSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_avg_shoulder_speed_text_view, "field 'avgShoulderSpeedTextView'", TextView.class);
    target.maxBatSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_max_bat_speed_text_view, "field 'maxBatSpeedTextView'", TextView.class);
    target.maxHipSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_max_hip_speed_text_view, "field 'maxHipSpeedTextView'", TextView.class);
    target.maxShoulderSpeedTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_max_shoulder_speed_text_view, "field 'maxShoulderSpeedTextView'", TextView.class);
    target.rangeTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_player_tab_layout, "field 'rangeTabLayout'", TabLayout.class);
    // The field is a plain View, so the lookup without a type is enough.
    target.dateLayout = Utils.findRequiredView(source, R.id.activity_player_date_layout, "field 'dateLayout'");
    target.calendarLeftImageView = Utils.findRequiredViewAsType(source, R.id.activity_player_calendar_left_image, "field 'calendarLeftImageView'", ImageView.class);
    target.calendarRightImageView = Utils.findRequiredViewAsType(source, R.id.activity_player_calendar_right_image, "field 'calendarRightImageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.activity_player_date_text_view, "field 'dateTextView'", TextView.class);
  }

  /**
   * After this call, any use of the bound fields dereferences null, so the fragment must not touch
   * its views afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentPlayer target = this.target;
    // A second call throws here and does not clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so even a partial run marks the bindings as released.
    this.target = null;

    // Dropping these references lets the old view tree be garbage collected while the fragment
    // object lives on.
    target.mSessionsRecyclerView = null;
    target.mProgressBar = null;
    target.mPlayerContentLinearLayout = null;
    target.consistencyScoreTextView = null;
    target.avgBatSpeedTextView = null;
    target.avgHipSpeedTextView = null;
    target.avgShoulderSpeedTextView = null;
    target.maxBatSpeedTextView = null;
    target.maxHipSpeedTextView = null;
    target.maxShoulderSpeedTextView = null;
    target.rangeTabLayout = null;
    target.dateLayout = null;
    target.calendarLeftImageView = null;
    target.calendarRightImageView = null;
    target.dateTextView = null;
  }
}
