/*
 * Binds TypeAssigningDialogFragment's device type spinner and connect button by id with a type
 * check, and nulls both on unbind.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class TypeAssigningDialogFragment_ViewBinding implements Unbinder {
  private TypeAssigningDialogFragment target;

  @UiThread
  public TypeAssigningDialogFragment_ViewBinding(TypeAssigningDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup throw, and the error names the
    // quoted field.
    target.deviceTypesSpinner = Utils.findRequiredViewAsType(source, R.id.device_type_spinner, "field 'deviceTypesSpinner'", Spinner.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.connect_button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeAssigningDialogFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTypesSpinner = null;
    target.button = null;
  }
}
