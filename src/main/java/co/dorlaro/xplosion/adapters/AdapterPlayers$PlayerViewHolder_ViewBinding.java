/*
 * Binds the name and score TextViews of a player row to the fields of
 * AdapterPlayers.PlayerViewHolder. The constructor looks up each view by id inside source. unbind
 * nulls both fields and drops target, so each binding can be undone only once.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterPlayers$PlayerViewHolder_ViewBinding implements Unbinder {
  private AdapterPlayers.PlayerViewHolder target;

  @UiThread
  public AdapterPlayers$PlayerViewHolder_ViewBinding(AdapterPlayers.PlayerViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field when the id is missing from source or
    // the view is not a TextView.
    target.playerNameTextView = Utils.findRequiredViewAsType(source, R.id.player_name_text_view, "field 'playerNameTextView'", TextView.class);
    target.playerScoreTextView = Utils.findRequiredViewAsType(source, R.id.row_player_score_text_view, "field 'playerScoreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayers.PlayerViewHolder target = this.target;
    // Calling unbind twice throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerNameTextView = null;
    target.playerScoreTextView = null;
  }
}
