/*
 * Bound Android service built on the MetaWear BtleService that connects several boards at once and
 * streams each board's acceleration magnitude onto EventBus. A client binds, calls getService on
 * the returned LocalBinder, then calls addDeviceToConnectionQueue once per device with a type;
 * that connects the board and, on success, configures and starts its accelerometer. Two maps keyed
 * by BluetoothDevice, one for types and one for boards, are shared between these steps and the
 * asynchronous callbacks. disconnectAllDevices, also run from onDestroy, stops and releases every
 * board and restarts the Bluetooth adapter.
 */
package co.dorlaro.xplosion.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.ConnectedToDevicesEvent;
import co.dorlaro.xplosion.models.ConnectionFailedEvent;
import co.dorlaro.xplosion.models.DataReceivedFromDeviceEvent;
import co.dorlaro.xplosion.models.EventConnectionLost;

import com.mbientlab.metawear.AsyncDataProducer;
import com.mbientlab.metawear.MetaWearBoard;
import com.mbientlab.metawear.UnsupportedModuleException;
import com.mbientlab.metawear.android.BtleService;
import com.mbientlab.metawear.data.Acceleration;
import com.mbientlab.metawear.module.Accelerometer;
import com.mbientlab.metawear.module.Led;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BluetoothLEMultipleDevicesService extends BtleService {

    private static final String TAG = "BluetoothLEMultiple";
    /**
     * Type per device, read on every sample and unboxed to int there, so a device's entry must
     * exist while its stream runs.
     */
    private Map<BluetoothDevice, Integer> mapDeviceType = new HashMap<>();
    /**
     * A subclass of BtleService.LocalBinder, which is what lets addDeviceToConnectionQueue cast it
     * to obtain boards.
     */
    private final IBinder mBinder = new LocalBinder();
    private Map<BluetoothDevice, MetaWearBoard> boardMap = new HashMap<>();
    /**
     * Set in onCreate; every method that touches the adapter or the connected-device list needs
     * onCreate to have run.
     */
    private BluetoothManager bluetoothManager;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class LocalBinder extends BtleService.LocalBinder {
        public BluetoothLEMultipleDevicesService getService() {
            return BluetoothLEMultipleDevicesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Stores the type before connecting, because the stream callback reads it. The connection
     * attempt starts at once; adding the same device again replaces its type and board entries.
     */
    public void addDeviceToConnectionQueue(BluetoothDevice bluetoothDevice, int deviceType) {
        this.mapDeviceType.put(bluetoothDevice, deviceType);
        final MetaWearBoard board = ((BtleService.LocalBinder) this.mBinder).getMetaWearBoard(bluetoothDevice);
        boardMap.put(bluetoothDevice, board);
        establishBoardConnection(board, bluetoothDevice);
    }

    private void establishBoardConnection(final MetaWearBoard board, final BluetoothDevice bluetoothDevice) {
        // On failure both map entries are dropped and ConnectionFailedEvent is posted; on success
        // ConnectedToDevicesEvent lists every GATT_SERVER device the system reports, not only this
        // one, then the LED blinks and streaming starts.
        board.connectAsync().continueWith(task -> {
            if (task.isFaulted()) {
                mapDeviceType.remove(bluetoothDevice);
                Log.d(TAG, "Failed to connect");
                boardMap.remove(bluetoothDevice);
                EventBus.getDefault().post(new ConnectionFailedEvent());

            } else {
                Log.d(TAG, "Connected");
                EventBus.getDefault().post(new ConnectedToDevicesEvent(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER)));
                Led led = board.getModule(Led.class);
                // getModule yields null when the board has no LED; the blink is then skipped but
                // streaming still starts.
                if (led != null) {
                    led.editPattern(Led.Color.GREEN, Led.PatternPreset.BLINK)
                            .repeatCount((byte) 3)
                            .commit();
                    led.play();

                }
                startAccelerometer(board, bluetoothDevice);
            }
            return null;
        });
        board.readDeviceInformationAsync()
                .continueWith(task -> {
                    Log.d("MainActivity", "Device Information: " + task.getResult());
                    return null;
                });
        // Posts EventConnectionLost only; the board and type entries stay in both maps.
        board.onUnexpectedDisconnect(status -> {
            Log.d(TAG, "Unexpectedly lost connection: " + status);
            EventBus.getDefault().post(new EventConnectionLost());
        });
    }

    /**
     * Samples at 25 Hz with range 100 and turns each sample into the vector length times 9.8:
     * x=0.6, y=0.8, z=0 gives sqrt(1.0) × 9.8 = 9.8. A board without an accelerometer only logs
     * the exception and never streams.
     */
    private void startAccelerometer(MetaWearBoard metaWearBoard, BluetoothDevice bluetoothDevice) {
        try {
            final Accelerometer accelerometer = metaWearBoard.getModuleOrThrow(Accelerometer.class);

            float currentOdr = 25f;
            float currentRange = 100f;
            // set up odr & range
            Accelerometer.ConfigEditor editor = accelerometer.configure();
            editor.odr(currentOdr)
                    .range(currentRange)
                    .commit();

            // use packed acceleration when the board supports it
            final AsyncDataProducer acceleration = (accelerometer.packedAcceleration() != null) ? accelerometer.packedAcceleration() : accelerometer.acceleration();
            acceleration.addRouteAsync(source -> source.stream((data, env) -> {
                Acceleration value = data.value(Acceleration.class);
                double summedValue = Math.sqrt((value.x() * value.x()) + (value.y() * value.y()) + (value.z() * value.z())) * 9.80000;
                EventBus.getDefault().post(new DataReceivedFromDeviceEvent(summedValue, bluetoothDevice.getAddress(), mapDeviceType.get(bluetoothDevice)));
            })).continueWith(task -> {
                acceleration.start();
                accelerometer.start();
                return null;
            });
        } catch (UnsupportedModuleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the sensor first, then the data producer picked by the same packed-or-plain rule used
     * when starting.
     */
    private void stopAccelerometer(MetaWearBoard metaWearBoard) {
        try {
            final Accelerometer accelerometer = metaWearBoard.getModuleOrThrow(Accelerometer.class);
            if (accelerometer != null) {
                accelerometer.stop();
                final AsyncDataProducer acceleration = (accelerometer.packedAcceleration() != null) ? accelerometer.packedAcceleration() : accelerometer.acceleration();
                acceleration.stop();
            }
        } catch (UnsupportedModuleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the device_types_array resource and removes, once each, the entry equal to an
     * assigned type's decimal text: type 2 removes "2". Entries not written as such numbers are
     * never removed.
     */
    public ArrayList<String> getAvailableTypes() {
        ArrayList<String> all = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.device_types_array)));
        for (Map.Entry<BluetoothDevice, Integer> type : mapDeviceType.entrySet()) {
            all.remove(type.getValue().toString());
        }
        return all;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectAllDevices();
    }

    /**
     * Clears types first, then per board: stops streaming, calls tearDown, starts an unawaited
     * disconnect, drops the entry and posts ConnectionFailedEvent. The adapter restart sits inside
     * the loop, so three boards restart it three times and with no boards it is never restarted.
     */
    public void disconnectAllDevices() {
        try {
            mapDeviceType.clear();
            // Iterates a copy, as the loop removes each board from boardMap.
            for (Map.Entry<BluetoothDevice, MetaWearBoard> entry : new HashMap<>(boardMap).entrySet()) {
                stopAccelerometer(entry.getValue());
                entry.getValue().tearDown();
                entry.getValue().disconnectAsync();
                boardMap.remove(entry.getKey());
                EventBus.getDefault().post(new ConnectionFailedEvent());
                restartBLEAdapter();
            }
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread: an enabled adapter is disabled, spun on until STATE_OFF, given
     * one second, then enabled; a disabled adapter is just enabled. The spin loops have no
     * timeout, so the call returns only once the adapter reports STATE_ON.
     */
    private void restartBLEAdapter() {
        final BluetoothAdapter btAdapter = bluetoothManager.getAdapter();
        if (btAdapter.isEnabled()) {
            Log.d(TAG, "Restarting BLEAdapter");
            btAdapter.disable();
            while (btAdapter.getState() != BluetoothAdapter.STATE_OFF) {
                // busy-wait until the adapter is off
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btAdapter.enable();
        } else {
            btAdapter.enable();
        }
        while (btAdapter.getState() != BluetoothAdapter.STATE_ON) {
            // busy-wait until the adapter is on
        }
        Log.d(TAG, "BLEAdapter (Re)started");
    }
}
