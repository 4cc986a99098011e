package co.dorlaro.xplosion;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;

import com.mbientlab.metawear.MetaWearBoard;
import com.mbientlab.metawear.android.BtleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's side of the sensors: Bluetooth on, the real sensor service bound to every screen,
 * and a MetaWear board per device whose link the phone's stack reports once it is up.
 */
public final class TestSensors {

    private TestSensors() {
    }

    /** Switches Bluetooth on and hands the real service to every bindService, as on a phone. */
    public static BluetoothLEMultipleDevicesService startService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLEMultipleDevicesService service = Robolectric.setupService(BluetoothLEMultipleDevicesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLEMultipleDevicesService.class), service.onBind(null));
        return service;
    }

    public static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** The board the service gets for the device. */
    public static MetaWearBoard board(BluetoothLEMultipleDevicesService service, BluetoothDevice device) {
        return ((BtleService.LocalBinder) service.onBind(null)).getMetaWearBoard(device);
    }

    /** Connects the device as the given type (1 bat, 2 hip, 3 shoulder) and returns its board. */
    public static MetaWearBoard connect(BluetoothLEMultipleDevicesService service, String address, int type) {
        BluetoothDevice device = device(address, "MetaWear " + type);
        reportLink(device);
        service.addDeviceToConnectionQueue(device, type);
        return board(service, device);
    }

    /** A phone's stack lists every LE link, a board's too, under GATT_SERVER: the shadow is told. */
    public static void reportLink(BluetoothDevice device) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager).addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, device);
    }
}
