/*
 * Event carrying a device list; the BLE service posts it with every device the system reports
 * connected over GATT_SERVER.
 */
package co.dorlaro.xplosion.models;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public class ConnectedToDevicesEvent {
    private List<BluetoothDevice> devices;

    public ConnectedToDevicesEvent(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }
}
