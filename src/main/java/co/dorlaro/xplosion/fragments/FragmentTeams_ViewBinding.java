/*
 * Binds FragmentTeams' recycler view, progress bar and add-team view from the inflated layout, and
 * nulls all three on unbind.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentTeams_ViewBinding implements Unbinder {
  private FragmentTeams target;

  @UiThread
  public FragmentTeams_ViewBinding(FragmentTeams target, View source) {
    this.target = target;

    target.teamsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_teams_recycler_view, "field 'teamsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_teams_progress_bar, "field 'progressBar'", ProgressBar.class);
    // addTeamView is held as a plain View, so only its presence is checked and no cast is done.
    target.addTeamView = Utils.findRequiredView(source, R.id.fragment_teams_add_team_layout, "field 'addTeamView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeams target = this.target;
    // The first unbind clears target, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamsRecyclerView = null;
    target.progressBar = null;
    target.addTeamView = null;
  }
}
