/*
 * Connects FragmentAddPlayer to its layout. The constructor finds the name, age and gender views
 * and the add button by id and assigns them to the fragment's fields, and unbind sets all four to
 * null.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentAddPlayer_ViewBinding implements Unbinder {
  private FragmentAddPlayer target;

  @UiThread
  public FragmentAddPlayer_ViewBinding(FragmentAddPlayer target, View source) {
    this.target = target;

    target.playerName = Utils.findRequiredViewAsType(source, R.id.player_name_edit_text, "field 'playerName'", TextView.class);
    target.playerAge = Utils.findRequiredViewAsType(source, R.id.player_age_edit_text, "field 'playerAge'", TextView.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.player_gender_spinner, "field 'genderSpinner'", Spinner.class);
    // The button is used only for its click listener, so it is looked up as a plain View without a
    // type check.
    target.addPlayerButton = Utils.findRequiredView(source, R.id.add_player_button, "field 'addPlayerButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddPlayer target = this.target;
    // Unbinding twice throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerName = null;
    target.playerAge = null;
    target.genderSpinner = null;
    target.addPlayerButton = null;
  }
}
