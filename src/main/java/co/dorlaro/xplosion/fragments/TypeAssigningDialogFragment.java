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
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment for selecting a sensor type out of the given type codes.
 */

public class TypeAssigningDialogFragment extends DialogFragment {

    // Widgets
    @BindView(R.id.device_type_spinner)
    Spinner deviceTypesSpinner;
    @BindView(R.id.connect_button)
    Button button;

    /**
     * Static fields like these are set by newInstance and shared by all instances. An instance
     * restored without newInstance closes itself.
     */
    private static OnCancelListener onCancelListener;
    private static OnDeviceTypeSelected onDeviceTypeSelected;
    private static List<String> mTypes;

    public TypeAssigningDialogFragment() {
    }

    /**
     * Returns a new instance of {@link TypeAssigningDialogFragment}.
     *
     * @param listener On device type selected listener
     */
    public static TypeAssigningDialogFragment newInstance(OnDeviceTypeSelected listener, OnCancelListener onCancel, ArrayList<String> types) {
        // types must be non-null, because onViewCreated iterates it.
        mTypes = types;
        onDeviceTypeSelected = listener;
        onCancelListener = onCancel;
        return new TypeAssigningDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system in a new process, newInstance has not run and there are no types
        // or listeners, so the dialog closes.
        if (mTypes == null) {
            dismiss();
            return;
        }

        // R.array.sensor_types needs at least three entries for the indices below.
        String[] sensorTypes = getResources().getStringArray(R.array.sensor_types);

        ArrayList<String> toUse = new ArrayList<>();

        // Type codes "1", "2" and "3" map to the first three sensor type names
        for (String s : mTypes) {
            // Other codes are skipped. For example, ["3", "1", "7"] gives [sensorTypes[2],
            // sensorTypes[0]], and a list with no known codes leaves the spinner empty.
            if (s.equals("1")) {
                toUse.add(sensorTypes[0]);
            } else if (s.equals("2")) {
                toUse.add(sensorTypes[1]);
            } else if (s.equals("3")) {
                toUse.add(sensorTypes[2]);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, toUse);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceTypesSpinner.setAdapter(adapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty spinner nothing is selected, and the button only dismisses without
                // calling the listener.
                if (deviceTypesSpinner.getSelectedItem() != null) {
                    // The listener receives the displayed type name, not the numeric code.
                    onDeviceTypeSelected.onDeviceTypeSelected(deviceTypesSpinner.getSelectedItem().toString());
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Assumes getDialog() and its window are non-null, and makes the dialog full width with
        // height wrapping its content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs on back or outside touch, not after the button's dismiss().
        onCancelListener.onCancel();
    }

    public interface OnDeviceTypeSelected {
        void onDeviceTypeSelected(String deviceType);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
