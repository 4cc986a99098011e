/*
 * Binds the four views of a measurement row to the fields of
 * AdapterMeasurements.MeasurementHolder. The constructor looks up each view by id inside source
 * and writes it into target. unbind then nulls those fields and drops target, so each binding can
 * be undone only once.
 */
package co.dorlaro.xplosion.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class AdapterMeasurements$MeasurementHolder_ViewBinding implements Unbinder {
  private AdapterMeasurements.MeasurementHolder target;

  @UiThread
  public AdapterMeasurements$MeasurementHolder_ViewBinding(AdapterMeasurements.MeasurementHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not a TextView.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.maxValue = Utils.findRequiredViewAsType(source, R.id.max_value, "field 'maxValue'", TextView.class);
    target.minValue = Utils.findRequiredViewAsType(source, R.id.min_value, "field 'minValue'", TextView.class);
    target.avgValue = Utils.findRequiredViewAsType(source, R.id.avg_value, "field 'avgValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMeasurements.MeasurementHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.maxValue = null;
    target.minValue = null;
    target.avgValue = null;
  }
}
