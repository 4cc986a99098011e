/*
 * Counts connection attempts per Bluetooth device so a caller can stop retrying after repeated
 * failures. A device is registered with addPendingConnection, its count raised with
 * incrementConnection, and hasFailedToConnectMultipleTimes asked before another try. Every lookup
 * compares BluetoothDevice references with ==, so a different object for the same hardware is not
 * matched.
 */
package co.dorlaro.xplosion.models;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class PendingBluetoothConnectionsManager {
    private List<BluetoothConnection> pendingConnections;

    public PendingBluetoothConnectionsManager() {
        this.pendingConnections = new ArrayList<>();
    }

    /**
     * Raises every stored entry holding the same device reference; the passed object is counted
     * only if it is itself in the list, and with no match nothing changes.
     */
    public void incrementConnection(BluetoothConnection connection){
        for(BluetoothConnection c: this.pendingConnections){
            if(c.getmBluetoothDevice() == connection.getmBluetoothDevice()){
                c.attemptedToConnect();
            }
        }
    }

    /**
     * Answers from the first matching entry; a device that was never added reports true, as if it
     * had already failed.
     */
    public boolean hasFailedToConnectMultipleTimes(BluetoothDevice device){
        for (BluetoothConnection c: this.pendingConnections){
            if(c.getmBluetoothDevice() == device){
                return c.hasFailedToConnectMultipleTimes();
            }
        }
        return true;
    }

    /**
     * Adds without checking for an existing entry, so one device can end up with several counters.
     */
    public void addPendingConnection(BluetoothConnection connection){
        this.pendingConnections.add(connection);
    }

    public boolean containsConnection(BluetoothDevice device)
    {
        for (BluetoothConnection conn :this.pendingConnections){
            if(conn.getmBluetoothDevice() == device){
                return true;
            }
        }
        return false;
    }

    public static class BluetoothConnection {
        private BluetoothDevice mBluetoothDevice;
        private int connectionAttempts;

        public BluetoothConnection(BluetoothDevice device) {
            this.mBluetoothDevice = device;
            this.connectionAttempts = 0;
        }

        /**
         * True from the sixth recorded attempt on: after five attempts it gives false, after six
         * true.
         */
        public boolean hasFailedToConnectMultipleTimes() {
            if (this.connectionAttempts > 5)
                return true;
            else
                return false;
        }

        public void attemptedToConnect() {
            this.connectionAttempts = this.connectionAttempts + 1;
        }

        public BluetoothDevice getmBluetoothDevice() {
            return mBluetoothDevice;
        }

        public void setmBluetoothDevice(BluetoothDevice mBluetoothDevice) {
            this.mBluetoothDevice = mBluetoothDevice;
        }

        public int getConnectionAttempts() {
            return connectionAttempts;
        }

        public void setConnectionAttempts(int connectionAttempts) {
            this.connectionAttempts = connectionAttempts;
        }
    }
}
