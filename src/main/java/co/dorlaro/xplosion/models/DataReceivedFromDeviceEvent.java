/*
 * Event carrying one sensor reading to EventBus subscribers in either of two shapes: a raw GATT
 * characteristic with its device, or an already computed double value with the device address.
 * Each constructor fills only its own fields, so a reader must know which shape it got; both set
 * the device type.
 */
package co.dorlaro.xplosion.models;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public class DataReceivedFromDeviceEvent {
    private BluetoothGattCharacteristic characteristic;
    private BluetoothDevice device;
    private int deviceType;
    private String deviceAddress;
    private double value;

    /**
     * Raw shape: value stays 0.0 and deviceAddress stays null.
     */
    public DataReceivedFromDeviceEvent(BluetoothGattCharacteristic characteristic, BluetoothDevice device, int deviceType) {
        this.characteristic = characteristic;
        this.device = device;
        this.deviceType = deviceType;
    }

    /**
     * Shape the BLE service posts for each accelerometer sample; characteristic and device stay
     * null here.
     */
    public DataReceivedFromDeviceEvent(double value, String deviceAddress, int deviceType) {
        this.value = value;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the same field as getCharacteristic.
     */
    public BluetoothGattCharacteristic getData() {
        return characteristic;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
