/*
 * Binds five views of a session details layout into fields of a FragmentSessionDetails and clears
 * them again on unbind. The constructor looks up each view by id in the source view and casts it
 * to its field's type, failing when a view is absent. Unbind nulls the same five fields so the
 * fragment keeps no view references.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentSessionDetails_ViewBinding implements Unbinder {
  private FragmentSessionDetails target;

  @UiThread
  public FragmentSessionDetails_ViewBinding(FragmentSessionDetails target, View source) {
    // Kept so that unbind can clear this same fragment's fields later.
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has another type.
    target.mMeasurementsRecyclerView = Utils.findRequiredViewAsType(source, R.id.measurements_recycler_view, "field 'mMeasurementsRecyclerView'", RecyclerView.class);
    target.mSessionDate = Utils.findRequiredViewAsType(source, R.id.session_date, "field 'mSessionDate'", TextView.class);
    target.mContentLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress_session_details_activity, "field 'mContentLoadingProgress'", ContentLoadingProgressBar.class);
    target.mTopTableLinearLayout = Utils.findRequiredViewAsType(source, R.id.top_table_layout, "field 'mTopTableLinearLayout'", LinearLayout.class);
    target.mSessionSuccess = Utils.findRequiredViewAsType(source, R.id.session_success, "field 'mSessionSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSessionDetails target = this.target;
    // The first unbind clears target, so a second call throws; each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeasurementsRecyclerView = null;
    target.mSessionDate = null;
    target.mContentLoadingProgress = null;
    target.mTopTableLinearLayout = null;
    target.mSessionSuccess = null;
  }
}
