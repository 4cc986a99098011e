/*
 * Shows a dialog where the user edits a session note and picks a session type from a spinner.
 * newInstance stores the listeners, the current note and the current type in static fields and
 * then creates the fragment. onViewCreated fills the views from those fields. The set button
 * reports the note, then the type's label, shows a toast and dismisses. Cancelling calls the
 * cancel listener instead.
 */
package co.dorlaro.xplosion.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;

/**
 * DialogFragment for editing a session note and selecting the session type.
 * User can select the session type from a Spinner.
 */

public class NotesAndSessionTypeFragment extends DialogFragment {

    @BindView(R.id.session_type_spinner)
    Spinner sessionTypesSpinner;
    @BindView(R.id.note_text_view)
    EditText mNoteEditText;
    @BindView(R.id.set_note_button)
    Button mSetNoteButton;

    /**
     * Built in onViewCreated after the click listener is attached, but before the button can be
     * pressed, so the handler always finds it set.
     */
    private ArrayAdapter<String> mAdapter;

    /**
     * Listeners and initial values live in static fields set by newInstance. Every instance shares
     * them; an instance restored without newInstance closes itself.
     */
    private static OnSessionTypeSelectedListener onSessionTypeSelected;
    private static OnNoteSelectedListener mNoteSelectedListener;
    private static OnCancelListener onCancelListener;
    private static Integer currentSelection;
    private static String mCurrentNote;

    private boolean spinnerFix = false;

    public NotesAndSessionTypeFragment() {
    }

    /**
     * Returns a new instance of {@link NotesAndSessionTypeFragment}.
     *
     * @param listener On session selected listener
     */
    public static NotesAndSessionTypeFragment newInstance(OnSessionTypeSelectedListener listener, OnCancelListener onCancel, OnNoteSelectedListener noteSelectedListener, Integer currentTypeSelection, String currentNote) {
        onSessionTypeSelected = listener;
        // onCancel and noteSelectedListener are called without null checks, so callers must pass
        // both.
        onCancelListener = onCancel;
        currentSelection = currentTypeSelection;
        mNoteSelectedListener = noteSelectedListener;
        mCurrentNote = currentNote;
        return new NotesAndSessionTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_and_type, container);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system in a new process, newInstance has not run and there is no
        // listener to report to, so the dialog closes.
        if (onSessionTypeSelected == null) {
            dismiss();
            return;
        }

        // A null note leaves the field empty, since a TextView shows null text as an empty string.
        mNoteEditText.setText(mCurrentNote);
        mSetNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is reported before the type, and both are read at the moment of the
                // click.
                mNoteSelectedListener.onNoteSelected(mNoteEditText.getText().toString());
                // Reports the spinner entry's label string, not its index.
                onSessionTypeSelected.onSessionTypeSelected(mAdapter.getItem(sessionTypesSpinner.getSelectedItemPosition()));
                Toast.makeText(getContext(), mAdapter.getItem(sessionTypesSpinner.getSelectedItemPosition()) + getString(R.string.notes_and_session_type_fragment_saved_toast), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                getContext().getResources().getStringArray(R.array.session_types));
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionTypesSpinner.setAdapter(mAdapter);
        // A stored type of 0 is shown as the sixth spinner entry
        if (currentSelection == null) {
            sessionTypesSpinner.setSelection(0);
        } else if (currentSelection == 0) {
            sessionTypesSpinner.setSelection(5);
        } else {
            sessionTypesSpinner.setSelection(currentSelection);
        }
    }

    @Override
    public void onResume() {
        // getDialog returns null when the fragment is not shown as a dialog; the resize is then
        // skipped and the exception logged.
        try {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The dialog spans the full screen width while its height fits its content.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs only when the dialog is cancelled, by back press or an outside touch; a dismiss
        // from the set button does not reach here.
        onCancelListener.onCancel();
    }

    /**
     * Receives the edited note text when the set button is pressed.
     */
    public interface OnNoteSelectedListener {
        void onNoteSelected(String note);
    }

    /**
     * Receives the selected session type label when the set button is pressed.
     */
    public interface OnSessionTypeSelectedListener {
        void onSessionTypeSelected(String sessionType);
    }

    /**
     * Called when the dialog is cancelled instead of confirmed.
     */
    public interface OnCancelListener {
        void onCancel();
    }
}
