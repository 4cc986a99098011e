/*
 * Binds the four views of a live-session row to the fields of
 * AdapterLiveSessions.LiveSessionViewHolder. The constructor looks up each view by id inside
 * source and writes it into target. unbind then clears those fields and drops target, so each
 * binding can be undone only once.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterLiveSessions$LiveSessionViewHolder_ViewBinding implements Unbinder {
  private AdapterLiveSessions.LiveSessionViewHolder target;

  @UiThread
  public AdapterLiveSessions$LiveSessionViewHolder_ViewBinding(
      AdapterLiveSessions.LiveSessionViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view is not a TextView; indicator stays a plain View.
    target.batMax = Utils.findRequiredViewAsType(source, R.id.bat_max_and_tti, "field 'batMax'", TextView.class);
    target.shoulderMax = Utils.findRequiredViewAsType(source, R.id.shoulder_max, "field 'shoulderMax'", TextView.class);
    target.hipMax = Utils.findRequiredViewAsType(source, R.id.hip_max, "field 'hipMax'", TextView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator_view, "field 'indicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterLiveSessions.LiveSessionViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batMax = null;
    target.shoulderMax = null;
    target.hipMax = null;
    target.indicator = null;
  }
}
