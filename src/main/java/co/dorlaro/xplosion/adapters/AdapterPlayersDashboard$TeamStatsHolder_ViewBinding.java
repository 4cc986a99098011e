/*
 * Binds the team stats header holder to seven text views: a consistency score, and an average and
 * a maximum for each of bat, hip and shoulder speed. The constructor resolves each id against the
 * given root and assigns the view to the holder's matching field. The quoted field name goes into
 * the error that findRequiredViewAsType raises when a view is missing. unbind reverses this: it
 * drops its own reference first, so a repeat call throws, and then nulls every field.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterPlayersDashboard$TeamStatsHolder_ViewBinding implements Unbinder {
  private AdapterPlayersDashboard.TeamStatsHolder target;

  @UiThread
  public AdapterPlayersDashboard$TeamStatsHolder_ViewBinding(AdapterPlayersDashboard.TeamStatsHolder target,
      View source) {
    this.target = target;

    // Each lookup happens once here, so the holder's fields are filled before bindTeamStats first
    // writes to them.
    target.consistencyScoreTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_consistency_score_text_view, "field 'consistencyScoreTextView'", TextView.class);
    target.avgBatSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_avg_bat_speed_text_view, "field 'avgBatSpeedTextView'", TextView.class);
    target.avgHipSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_avg_hip_speed_text_view, "field 'avgHipSpeedTextView'", TextView.class);
    target.avgShoulderSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_avg_shoulder_speed_text_view, "field 'avgShoulderSpeedTextView'", TextView.class);
    target.maxBatSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_max_bat_speed_text_view, "field 'maxBatSpeedTextView'", TextView.class);
    target.maxHipSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_max_hip_speed_text_view, "field 'maxHipSpeedTextView'", TextView.class);
    target.maxShoulderSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_players_stats_max_shoulder_speed_text_view, "field 'maxShoulderSpeedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayersDashboard.TeamStatsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields lets the null check above guard against a second
    // unbind.
    this.target = null;

    target.consistencyScoreTextView = null;
    target.avgBatSpeedTextView = null;
    target.avgHipSpeedTextView = null;
    target.avgShoulderSpeedTextView = null;
    target.maxBatSpeedTextView = null;
    target.maxHipSpeedTextView = null;
    target.maxShoulderSpeedTextView = null;
  }
}
