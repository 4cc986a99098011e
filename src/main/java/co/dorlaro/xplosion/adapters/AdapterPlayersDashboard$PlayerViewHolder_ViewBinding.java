/*
 * Binds a player row holder to its name and score text views and later releases them. The
 * constructor finds each view by id inside the given root and stores it on the holder. unbind then
 * clears the holder reference and both fields, and only the first unbind call succeeds.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterPlayersDashboard$PlayerViewHolder_ViewBinding implements Unbinder {
  private AdapterPlayersDashboard.PlayerViewHolder target;

  @UiThread
  public AdapterPlayersDashboard$PlayerViewHolder_ViewBinding(AdapterPlayersDashboard.PlayerViewHolder target,
      View source) {
    this.target = target;

    target.playerNameTextView = Utils.findRequiredViewAsType(source, R.id.player_name_text_view, "field 'playerNameTextView'", TextView.class);
    target.playerScoreTextView = Utils.findRequiredViewAsType(source, R.id.row_player_score_text_view, "field 'playerScoreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayersDashboard.PlayerViewHolder target = this.target;
    // A second call finds the reference already cleared and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerNameTextView = null;
    target.playerScoreTextView = null;
  }
}
