/*
 * Connects FragmentAddExistingPlayer to its layout. The constructor looks up the recycler view and
 * the empty-state text by id and stores them in the fragment's fields, and unbind clears them.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentAddExistingPlayer_ViewBinding implements Unbinder {
  private FragmentAddExistingPlayer target;

  @UiThread
  public FragmentAddExistingPlayer_ViewBinding(FragmentAddExistingPlayer target, View source) {
    this.target = target;

    // Binding fails at once if no view has this id or the view is not of the expected type.
    target.playersRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_add_existing_player_recycler_view, "field 'playersRecyclerView'", RecyclerView.class);
    target.noPlayersFoundTextView = Utils.findRequiredViewAsType(source, R.id.fragment_add_existing_player_no_players_found_text_view, "field 'noPlayersFoundTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddExistingPlayer target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersRecyclerView = null;
    target.noPlayersFoundTextView = null;
  }
}
