/**
 * Stand-in for the MetaWear Android API's MetaWearBoard (a device): connects at once, keeps the
 * routes added to its accelerometer and hands samples given to {@link #play} to them. Tasks are
 * real bolts Tasks that are already complete.
 */
package com.mbientlab.metawear;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import bolts.Task;

import com.mbientlab.metawear.builder.RouteBuilder;
import com.mbientlab.metawear.builder.RouteComponent;
import com.mbientlab.metawear.data.Acceleration;
import com.mbientlab.metawear.module.Accelerometer;
import com.mbientlab.metawear.module.Led;

import java.util.ArrayList;
import java.util.List;

public class MetaWearBoard {

    /** Marker for the modules {@link #getModule} hands out. */
    public interface Module {
    }

    /** Called with a status code when the link drops without disconnectAsync. */
    public interface UnexpectedDisconnectHandler {
        void disconnected(int status);
    }

    private static final String TAG = "MetaWearBoard";

    private final BluetoothDevice device;
    private final StandInLed led = new StandInLed();
    private final StandInAccelerometer accelerometer = new StandInAccelerometer();
    private UnexpectedDisconnectHandler disconnectHandler;
    private boolean connected;
    private boolean connectFails;

    public MetaWearBoard(BluetoothDevice device) {
        this.device = device;
    }

    public Task<Void> connectAsync() {
        if (connectFails) {
            return Task.forError(new IllegalStateException("Stand-in board set to fail connecting"));
        }
        connected = true;
        return Task.forResult(null);
    }

    public Task<Void> disconnectAsync() {
        connected = false;
        return Task.forResult(null);
    }

    public boolean isConnected() {
        return connected;
    }

    public Task<DeviceInformation> readDeviceInformationAsync() {
        return Task.forResult(new DeviceInformation("MbientLab Inc", "5", "stand-in", "1.3.6", "0.3"));
    }

    public void onUnexpectedDisconnect(UnexpectedDisconnectHandler handler) {
        this.disconnectHandler = handler;
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T getModule(Class<T> moduleClass) {
        if (moduleClass == Led.class) {
            return (T) led;
        }
        if (moduleClass == Accelerometer.class) {
            return (T) accelerometer;
        }
        return null;
    }

    public <T extends Module> T getModuleOrThrow(Class<T> moduleClass) throws UnsupportedModuleException {
        T module = getModule(moduleClass);
        if (module == null) {
            throw new UnsupportedModuleException("Module not on the stand-in board: " + moduleClass.getSimpleName());
        }
        return module;
    }

    /** Removes every route added to this board. */
    public void tearDown() {
        accelerometer.acceleration.subscribers.clear();
        accelerometer.packed.subscribers.clear();
    }

    @Override
    public String toString() {
        return "MetaWearBoard{" + device + ", connected=" + connected + "}";
    }

    // ---- test hooks: not part of the library ----

    /** Test hook: makes later connectAsync calls fail (true) or succeed (false, the default). */
    public void setConnectFails(boolean fails) {
        this.connectFails = fails;
    }

    /**
     * Test hook: plays one acceleration sample (in g). It reaches every stream subscriber whose
     * producer was started, while the board is connected and the accelerometer started.
     *
     * @return how many subscribers received it
     */
    public int play(float x, float y, float z) {
        if (!connected || !accelerometer.started) {
            return 0;
        }
        Data data = new Data(new Acceleration(x, y, z));
        return accelerometer.acceleration.deliver(data) + accelerometer.packed.deliver(data);
    }

    /**
     * Test hook: plays a lost link. The board becomes disconnected and the handler given to
     * onUnexpectedDisconnect, if any, gets the status.
     */
    public void playUnexpectedDisconnect(int status) {
        connected = false;
        if (disconnectHandler != null) {
            disconnectHandler.disconnected(status);
        }
    }

    private static final class StandInLed implements Led {
        @Override
        public PatternEditor editPattern(final Color color, final PatternPreset preset) {
            return new PatternEditor() {
                @Override
                public PatternEditor repeatCount(byte count) {
                    return this;
                }

                @Override
                public void commit() {
                    Log.d(TAG, "LED pattern " + color + " " + preset);
                }
            };
        }

        @Override
        public void play() {
            Log.d(TAG, "LED play");
        }

        @Override
        public void stop(boolean clear) {
            Log.d(TAG, "LED stop");
        }
    }

    private static final class StandInAccelerometer implements Accelerometer {
        final Producer acceleration = new Producer();
        final Producer packed = new Producer();
        boolean started;

        @Override
        public ConfigEditor configure() {
            return new ConfigEditor() {
                @Override
                public ConfigEditor odr(float odr) {
                    return this;
                }

                @Override
                public ConfigEditor range(float range) {
                    return this;
                }

                @Override
                public void commit() {
                }
            };
        }

        @Override
        public AsyncDataProducer acceleration() {
            return acceleration;
        }

        @Override
        public AsyncDataProducer packedAcceleration() {
            return packed;
        }

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void stop() {
            started = false;
        }
    }

    private static final class Producer implements AsyncDataProducer {
        final List<Subscriber> subscribers = new ArrayList<>();
        int routeCount;
        boolean started;

        @Override
        public Task<Route> addRouteAsync(RouteBuilder builder) {
            builder.configure(new RouteComponent() {
                @Override
                public RouteComponent stream(Subscriber subscriber) {
                    subscribers.add(subscriber);
                    return this;
                }
            });
            return Task.forResult(new Route(++routeCount));
        }

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void stop() {
            started = false;
        }

        int deliver(Data data) {
            if (!started) {
                return 0;
            }
            List<Subscriber> current = new ArrayList<>(subscribers);
            for (Subscriber s : current) {
                s.apply(data);
            }
            return current.size();
        }
    }
}
