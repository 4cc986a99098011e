/*
 * Binds a session row holder to its date, success label, delete icon and three average text views.
 * The constructor looks each id up in the given root and stores the view on the holder, failing
 * with the quoted field name when one is missing. unbind clears its own reference first, so only
 * the first call succeeds, and then nulls all six fields.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterSessions$SessionViewHolder_ViewBinding implements Unbinder {
  private AdapterSessions.SessionViewHolder target;

  @UiThread
  public AdapterSessions$SessionViewHolder_ViewBinding(AdapterSessions.SessionViewHolder target,
      View source) {
    this.target = target;

    target.sessionDate = Utils.findRequiredViewAsType(source, R.id.session_date, "field 'sessionDate'", TextView.class);
    target.sessionIsSuccessful = Utils.findRequiredViewAsType(source, R.id.session_success, "field 'sessionIsSuccessful'", TextView.class);
    // The delete icon is the only view here that is not text, so it is looked up as an ImageView.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button_session, "field 'deleteButton'", ImageView.class);
    target.batAverage = Utils.findRequiredViewAsType(source, R.id.bat_avg_value, "field 'batAverage'", TextView.class);
    target.hipAverage = Utils.findRequiredViewAsType(source, R.id.hip_avg_value, "field 'hipAverage'", TextView.class);
    target.shoulderAverage = Utils.findRequiredViewAsType(source, R.id.shldr_avg_value, "field 'shoulderAverage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSessions.SessionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call trips the null check above.
    this.target = null;

    target.sessionDate = null;
    target.sessionIsSuccessful = null;
    target.deleteButton = null;
    target.batAverage = null;
    target.hipAverage = null;
    target.shoulderAverage = null;
  }
}
