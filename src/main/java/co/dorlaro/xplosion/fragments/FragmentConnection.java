/*
 * Lists nearby BLE devices from a scan that runs between onResume and onPause, once location
 * permission is granted and Bluetooth is on. In onStart the fragment starts and binds the
 * connection service and registers on the event bus; onStop undoes both, so service calls and
 * event delivery only happen in between. A row tap goes through showTypeDialog to connectDevice,
 * which turns the chosen type name into a numeric code and queues the device with the service.
 * Results come back as bus events: a success rewrites the status text with the connected names,
 * and a failure shows a toast naming the pending device.
 */
package co.dorlaro.xplosion.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.ConnectedToDevicesEvent;
import co.dorlaro.xplosion.models.ConnectionFailedEvent;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scans for BLE devices and connects the one tapped through the bound service, with the sensor
 * type picked in TypeAssigningDialogFragment. The status text lists the connected devices.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FragmentConnection extends Fragment {

    /**
     * Request code matched in onRequestPermissionsResult; results under any other code go to super
     * and are otherwise ignored.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private TextView mStatusText;
    private ProgressBar mProgressBar;
    private RecyclerView mDevicesRecyclerView;

    private DevicesAdapter mDevicesAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mScanner;
    /**
     * True only from a successful startScan until stopScan or onScanFailed; both startScan and
     * stopScan check it first, so repeated calls do nothing.
     */
    private boolean mScanning;
    /**
     * Asked once per fragment, so a denial does not bring the permission dialog back on every
     * resume.
     */
    private boolean mPermissionRequested;

    /**
     * Null until the bind callback delivers the service, and null again after
     * onServiceDisconnected.
     */
    private BluetoothLEMultipleDevicesService mBluetoothService;
    /**
     * Set only from the connection callbacks below, together with mBluetoothService.
     */
    private boolean mServiceConnected;
    /**
     * The device last handed to the service. ConnectionFailedEvent carries no device, so the
     * failure toast names this one.
     */
    private BluetoothDevice mPendingDevice;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public FragmentConnection() {
    }

    public static FragmentConnection getInstance() {
        return new FragmentConnection();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection, container, false);

        mStatusText = view.findViewById(R.id.fragment_connection_status_text);
        mProgressBar = view.findViewById(R.id.fragment_connection_progress_bar);
        mDevicesRecyclerView = view.findViewById(R.id.fragment_connection_devices_recycler_view);

        getActivity().setTitle(getString(R.string.connection_title));

        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system gives no Bluetooth service; startScan then reports Bluetooth off
        // instead of scanning.
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        mDevicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row tap reaches showTypeDialog with the tapped device.
        mDevicesAdapter = new DevicesAdapter(device -> showTypeDialog(device));
        mDevicesRecyclerView.setAdapter(mDevicesAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Started as well as bound, like the other screens, so connections outlive this screen.
        Intent gattServiceIntent = new Intent(getActivity(), BluetoothLEMultipleDevicesService.class);
        getActivity().startService(gattServiceIntent);
        // BIND_AUTO_CREATE creates the service if needed; mBluetoothService is only set later,
        // when onServiceConnected runs.
        getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // Paired with unregister in onStop; EventBus throws when the same subscriber registers
        // twice, so the two calls must stay in matching lifecycle callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume: granted starts the scan, the first denial asks once, and later
        // resumes only show the notice. Example: denied, then resumed again, finds
        // mPermissionRequested true and runs showPermissionNeeded.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else if (!mPermissionRequested) {
            mPermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            showPermissionNeeded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // No scan runs while the screen is not in front; the next onResume starts a fresh one.
        stopScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered before unbinding so no event reaches the views after this point.
        EventBus.getDefault().unregister(this);
        // unbindService throws IllegalArgumentException when this connection is not bound.
        try {
            getActivity().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second call after onPause does nothing, since mScanning is already false.
        stopScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }
        // An empty grantResults means the request was cancelled, and it counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only started while resumed; otherwise the next onResume finds the permission granted
            // and starts the scan itself.
            if (isResumed()) {
                startScan();
            }
        } else {
            showPermissionNeeded();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder to reach the service object
            // directly.
            mBluetoothService = ((BluetoothLEMultipleDevicesService.LocalBinder) service).getService();
            mServiceConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothService = null;
            mServiceConnected = false;
        }
    };

    private void showPermissionNeeded() {
        // A detached fragment has no context for the toast or text, so nothing is shown then.
        if (!isAdded()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mStatusText.setText(R.string.connection_permission_needed);
        Toast.makeText(getContext(), R.string.connection_permission_needed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing while a scan runs. With Bluetooth off there is no scanner, so the user is told
     * instead.
     */
    private void startScan() {
        if (mScanning) {
            return;
        }
        // Covers both a device without Bluetooth, where the adapter is null, and an adapter that
        // is switched off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            mProgressBar.setVisibility(View.GONE);
            mStatusText.setText(R.string.connection_bluetooth_off);
            Toast.makeText(getContext(), R.string.connection_bluetooth_off, Toast.LENGTH_SHORT).show();
            return;
        }
        // The LE scanner is null while Bluetooth is off, so this second check catches a switch-off
        // between the two calls.
        mScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (mScanner == null) {
            mProgressBar.setVisibility(View.GONE);
            mStatusText.setText(R.string.connection_bluetooth_off);
            return;
        }
        // Thrown when the system refuses the scan for a missing permission.
        try {
            mScanner.startScan(mScanCallback);
        } catch (SecurityException e) {
            e.printStackTrace();
            showPermissionNeeded();
            return;
        }
        // Set only after the system accepted the scan, so a refused start leaves the flag false
        // and a later resume can try again.
        mScanning = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mStatusText.setText(R.string.connection_scanning);
    }

    private void stopScan() {
        if (!mScanning) {
            return;
        }
        // Cleared before stopping, so the state reads stopped even when stopping throws.
        mScanning = false;
        // stopScan throws IllegalStateException when Bluetooth was switched off meanwhile.
        try {
            // With the adapter off there is no running scan to stop, so the call is skipped.
            if (mScanner != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mScanner.stopScan(mScanCallback);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Guards a call made when the views were never created.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results can arrive after the fragment was detached; those are dropped. Repeats of a
            // known address are dropped inside addDevice.
            if (isAdded() && result != null && result.getDevice() != null) {
                mDevicesAdapter.addDevice(result.getDevice());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results take the same per-device path as single results, with the same
            // duplicate filtering.
            if (isAdded() && results != null) {
                for (ScanResult result : results) {
                    if (result.getDevice() != null) {
                        mDevicesAdapter.addDevice(result.getDevice());
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Cleared so a later onResume can start a new scan.
            mScanning = false;
            if (isAdded()) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Offers only the types the service has not given out yet.
     */
    private void showTypeDialog(BluetoothDevice device) {
        // A tap before the service is bound does nothing and shows no message.
        if (!mServiceConnected || mBluetoothService == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The dialog is offered only the types still free on the service; its cancel callback is
        // empty, so dismissing changes nothing.
        TypeAssigningDialogFragment.newInstance(deviceType -> connectDevice(device, deviceType), () -> {
        }, mBluetoothService.getAvailableTypes()).show(fm, "tag");
    }

    /**
     * The dialog reports the displayed name; its code is its position in R.array.sensor_types
     * plus one.
     */
    private void connectDevice(BluetoothDevice device, String deviceType) {
        if (!isAdded() || !mServiceConnected || mBluetoothService == null) {
            return;
        }
        List<String> sensorTypes = Arrays.asList(getResources().getStringArray(R.array.sensor_types));
        // Example: if the dialog returns the second entry of R.array.sensor_types, indexOf gives 1
        // and typeCode is 2; a name missing from the array gives -1 + 1 = 0, and nothing is
        // queued.
        int typeCode = sensorTypes.indexOf(deviceType) + 1;
        if (typeCode == 0) {
            return;
        }
        // Remembered before queuing so a failure event that arrives later can name the device.
        mPendingDevice = device;
        mProgressBar.setVisibility(View.VISIBLE);
        mBluetoothService.addDeviceToConnectionQueue(device, typeCode);
    }

    /**
     * Posted from the board's connect task, so delivered on the main thread to touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectedToDevicesEvent(ConnectedToDevicesEvent event) {
        if (!isAdded()) {
            return;
        }
        // The bar also marks a running scan, so it stays visible while scanning.
        if (!mScanning) {
            mProgressBar.setVisibility(View.GONE);
        }
        mPendingDevice = null;
        // The event lists the devices the system reports as connected.
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : event.getDevices()) {
            names.add(getDisplayName(device));
        }
        // Names are joined with a comma and a space; an unnamed device appears as its address.
        mStatusText.setText(getString(R.string.connection_connected_devices, TextUtils.join(", ", names)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionFailedEvent(ConnectionFailedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (!mScanning) {
            mProgressBar.setVisibility(View.GONE);
        }
        // With no pending device the toast shows no device name.
        String name = mPendingDevice == null ? "" : getDisplayName(mPendingDevice);
        mPendingDevice = null;
        Toast.makeText(getContext(), getString(R.string.connection_failed_toast, name), Toast.LENGTH_SHORT).show();
    }

    /**
     * Linear search on the address string, so two device objects for the same hardware count as
     * one.
     */
    private static boolean containsAddress(List<BluetoothDevice> devices, BluetoothDevice device) {
        for (BluetoothDevice d : devices) {
            if (d.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty name falls back to the address, unlike the list rows, which show the
     * unknown-device string.
     */
    private String getDisplayName(BluetoothDevice device) {
        String name = device.getName();
        return TextUtils.isEmpty(name) ? device.getAddress() : name;
    }

    //---------------------------    Devices list    ---------------------------

    interface OnDeviceClickedListener {
        /**
         * Implemented by the lambda in onCreateView that opens the type dialog.
         */
        void onDeviceClicked(BluetoothDevice device);
    }

    /**
     * Keeps each device once, matched by address.
     */
    static class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder> {

        /**
         * Kept in discovery order; nothing here removes a row.
         */
        private final List<BluetoothDevice> mDevices = new ArrayList<>();
        private final OnDeviceClickedListener mListener;

        DevicesAdapter(OnDeviceClickedListener listener) {
            mListener = listener;
        }

        void addDevice(BluetoothDevice device) {
            if (containsAddress(mDevices, device)) {
                return;
            }
            mDevices.add(device);
            // The new device is last, so its position is size minus one: the third device added is
            // inserted at position 2.
            notifyItemInserted(mDevices.size() - 1);
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            BluetoothDevice device = mDevices.get(position);
            String name = device.getName();
            holder.name.setText(TextUtils.isEmpty(name)
                    ? holder.itemView.getContext().getString(R.string.connection_unknown_device) : name);
            holder.address.setText(device.getAddress());
            // The listener is set on every bind, so a recycled row reports the device it shows
            // now.
            holder.itemView.setOnClickListener(v -> mListener.onDeviceClicked(device));
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        /**
         * Holds a row's two text views, looked up once when the row is created, not on every bind.
         */
        static class DeviceViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView address;

            DeviceViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.row_device_name);
                address = itemView.findViewById(R.id.row_device_address);
            }
        }
    }
}
