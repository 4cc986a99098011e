/*
 * Binds NotesAndSessionTypeFragment's spinner, note field and set button by id, checking that each
 * view has the expected type, and nulls all three on unbind.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class NotesAndSessionTypeFragment_ViewBinding implements Unbinder {
  private NotesAndSessionTypeFragment target;

  @UiThread
  public NotesAndSessionTypeFragment_ViewBinding(NotesAndSessionTypeFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a Spinner; the quoted field name
    // appears only in that error.
    target.sessionTypesSpinner = Utils.findRequiredViewAsType(source, R.id.session_type_spinner, "field 'sessionTypesSpinner'", Spinner.class);
    target.mNoteEditText = Utils.findRequiredViewAsType(source, R.id.note_text_view, "field 'mNoteEditText'", EditText.class);
    target.mSetNoteButton = Utils.findRequiredViewAsType(source, R.id.set_note_button, "field 'mSetNoteButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesAndSessionTypeFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionTypesSpinner = null;
    target.mNoteEditText = null;
    target.mSetNoteButton = null;
  }
}
