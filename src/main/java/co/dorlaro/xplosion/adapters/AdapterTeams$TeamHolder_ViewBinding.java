/*
 * Binds a team list holder to its name and player count text views and later releases them. The
 * constructor finds both views by id in the given root and stores them on the holder. unbind
 * clears its own reference first, so a second call throws, and then nulls both fields.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterTeams$TeamHolder_ViewBinding implements Unbinder {
  private AdapterTeams.TeamHolder target;

  @UiThread
  public AdapterTeams$TeamHolder_ViewBinding(AdapterTeams.TeamHolder target, View source) {
    this.target = target;

    target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.team_list_item_name_text_view, "field 'teamNameTextView'", TextView.class);
    target.playersCountTextView = Utils.findRequiredViewAsType(source, R.id.team_list_item_players_count_text_view, "field 'playersCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTeams.TeamHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamNameTextView = null;
    target.playersCountTextView = null;
  }
}
