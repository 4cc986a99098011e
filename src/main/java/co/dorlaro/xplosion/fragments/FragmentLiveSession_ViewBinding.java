/*
 * Assigns each @BindView field of FragmentLiveSession from the inflated layout and sets the fields
 * back to null on unbind. ButterKnife.bind(this, view) in onCreateView finds this class by name
 * and calls its constructor.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class FragmentLiveSession_ViewBinding implements Unbinder {
  private FragmentLiveSession target;

  @UiThread
  public FragmentLiveSession_ViewBinding(FragmentLiveSession target, View source) {
    this.target = target;

    target.successButton = Utils.findRequiredViewAsType(source, R.id.success_button, "field 'successButton'", RelativeLayout.class);
    target.failureButton = Utils.findRequiredViewAsType(source, R.id.fail_button, "field 'failureButton'", RelativeLayout.class);
    target.mDataIndicator = Utils.findRequiredViewAsType(source, R.id.data_indicator, "field 'mDataIndicator'", ImageView.class);
    target.batSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_live_session_bat_speed_text_view, "field 'batSpeedTextView'", TextView.class);
    target.hipSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_live_session_hip_speed_text_view, "field 'hipSpeedTextView'", TextView.class);
    target.shoulderSpeedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_live_session_shoulder_speed_text_view, "field 'shoulderSpeedTextView'", TextView.class);
    target.consistencyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_live_session_consistency_score_text_view, "field 'consistencyTextView'", TextView.class);
    target.consistencyDonutProgress = Utils.findRequiredViewAsType(source, R.id.fragment_live_session_donut_progress, "field 'consistencyDonutProgress'", DonutProgress.class);
    // The three sensor rows are only shown and hidden, so they are looked up as plain View without
    // a type check.
    target.batLayout = Utils.findRequiredView(source, R.id.fragment_live_session_bat_linear_layout, "field 'batLayout'");
    target.hipLayout = Utils.findRequiredView(source, R.id.fragment_live_session_hip_linear_layout, "field 'hipLayout'");
    target.shoulderLayout = Utils.findRequiredView(source, R.id.fragment_live_session_shoulder_linear_layout, "field 'shoulderLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLiveSession target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the fragment's references to the views of the layout being torn down.
    target.successButton = null;
    target.failureButton = null;
    target.mDataIndicator = null;
    target.batSpeedTextView = null;
    target.hipSpeedTextView = null;
    target.shoulderSpeedTextView = null;
    target.consistencyTextView = null;
    target.consistencyDonutProgress = null;
    target.batLayout = null;
    target.hipLayout = null;
    target.shoulderLayout = null;
  }
}
