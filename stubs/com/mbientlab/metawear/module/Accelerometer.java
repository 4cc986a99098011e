/**
 * Stand-in for the MetaWear Android API's Accelerometer module: configure, the two acceleration
 * producers, start and stop.
 */
package com.mbientlab.metawear.module;

import com.mbientlab.metawear.AsyncDataProducer;
import com.mbientlab.metawear.MetaWearBoard;

public interface Accelerometer extends MetaWearBoard.Module {
    interface ConfigEditor {
        ConfigEditor odr(float odr);

        ConfigEditor range(float range);

        void commit();
    }

    ConfigEditor configure();

    AsyncDataProducer acceleration();

    /** Null when the board cannot pack samples. */
    AsyncDataProducer packedAcceleration();

    void start();

    void stop();
}
