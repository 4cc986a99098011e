/**
 * Stand-in for the MetaWear Android API's BtleService (a device service): a plain Service whose
 * binder hands out one stand-in MetaWearBoard per BluetoothDevice, kept for the service's life.
 */
package com.mbientlab.metawear.android;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mbientlab.metawear.MetaWearBoard;

import java.util.HashMap;
import java.util.Map;

public class BtleService extends Service {
    private final Map<BluetoothDevice, MetaWearBoard> boards = new HashMap<>();

    public class LocalBinder extends Binder {
        /** The same board for the same device on every call. */
        public MetaWearBoard getMetaWearBoard(BluetoothDevice device) {
            synchronized (boards) {
                MetaWearBoard board = boards.get(device);
                if (board == null) {
                    board = new MetaWearBoard(device);
                    boards.put(device, board);
                }
                return board;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
}
