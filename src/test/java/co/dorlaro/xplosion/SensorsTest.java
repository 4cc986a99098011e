/*
 * Tests the sensor connection flow with Robolectric's Bluetooth shadows and the boards TestSensors
 * provides, sharing one sensor service started in phone() across each test. Every activity opened
 * goes into opened so close() can destroy it, and idle() runs queued main-looper work after clicks
 * so dialogs, snackbars and fragments appear before they are read. Scan results are fed in by
 * calling each registered ScanCallback, and the service's free types are read as the strings "1",
 * "2" and "3", matching Bat, Hip and Shoulder in the type dialog. EventBus delivery and sign-out
 * from the teams screen are checked against the same service.
 */
package co.dorlaro.xplosion;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mbientlab.metawear.MetaWearBoard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.dorlaro.xplosion.activities.ActivityConnection;
import co.dorlaro.xplosion.activities.ActivityLiveSession;
import co.dorlaro.xplosion.activities.ActivityLoginScreen;
import co.dorlaro.xplosion.activities.ActivityTeams;
import co.dorlaro.xplosion.fragments.TypeAssigningDialogFragment;
import co.dorlaro.xplosion.models.DataReceivedFromDeviceEvent;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting sensors from the connection screen, the sensor service's rules, and the sign-out
 * disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open() is collected here; a test that destroys one itself removes
     * it so close() does not destroy it twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BluetoothLEMultipleDevicesService service;

    @Before
    public void phone() {
        // A fresh service per test, so types taken in one test stay free in the next.
        service = TestSensors.startService();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void connectsSensorsFromTheConnectionScreen() {
        // Without sensors the live session's buttons offer the connection screen.
        Activity live = open(ActivityLiveSession.class, null).get();
        live.findViewById(R.id.success_button).performClick();
        idle();
        // The snackbar's action button starts the connection screen; its intent is then opened
        // below.
        snackbar(live, R.string.fragment_live_session_no_connection_snackbar).getActionView().performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(ActivityConnection.class.getName(), next.getComponent().getClassName());

        ActivityController<ActivityConnection> controller = open(ActivityConnection.class, next);
        // The connection screen asks for fine location first, which BLE scanning requires.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().resume(); // the permission dialog closes
        BluetoothDevice bat = TestSensors.device("C4:00:00:00:00:01", "Bat sensor");
        BluetoothDevice hip = TestSensors.device("C4:00:00:00:00:02", "Hip sensor");
        scan(bat);
        scan(hip);
        // The bat advertises a second time, yet the list keeps two rows: a device already listed
        // is not added again.
        scan(bat);
        assertEquals(2, rows(controller.get()).size());

        TestSensors.reportLink(bat);
        // With nothing connected the first device is offered all three types.
        assertEquals(Arrays.asList("Bat", "Hip", "Shoulder"), chooseType(controller.get(), 0, "Bat"));
        TestSensors.board(service, hip).setConnectFails(true);
        // Bat is taken, so Hip's dialog offers only Hip and Shoulder; the connect fails and shows
        // a toast.
        assertEquals(Arrays.asList("Hip", "Shoulder"), chooseType(controller.get(), 1, "Hip"));
        assertEquals("Could not connect to Hip sensor", ShadowToast.getTextOfLatestToast());
        // A failed connect does not take its type: "2" stays free alongside "3".
        assertEquals(Arrays.asList("2", "3"), service.getAvailableTypes());

        TestSensors.board(service, hip).setConnectFails(false);
        TestSensors.reportLink(hip);
        // After the failure the Hip type is still offered, so the retry uses the same choice and
        // now connects.
        assertEquals(Arrays.asList("Hip", "Shoulder"), chooseType(controller.get(), 1, "Hip"));
        String status = ((TextView) controller.get().findViewById(R.id.fragment_connection_status_text)).getText().toString();
        // Prints the status line to the test output.
        System.out.println("Connection screen: " + status);
        assertEquals("Connected: Bat sensor, Hip sensor", status);
        // Both Bat and Hip are taken, leaving only Shoulder.
        assertEquals(Arrays.asList("3"), service.getAvailableTypes());
    }

    @Test
    public void typeDialogRestoredInANewProcessCloses() throws Exception {
        // Granting first lets the screen scan without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ActivityConnection> controller = open(ActivityConnection.class, null);
        scan(TestSensors.device("C4:00:00:00:00:01", "Bat sensor"));
        // Tapping the row opens the type dialog tagged "tag".
        rows(controller.get()).get(0).performClick();
        idle();
        Bundle state = new Bundle();
        // Saving state and destroying the activity mirrors the system ending the process with the
        // dialog open.
        controller.saveInstanceState(state).pause().stop().destroy();
        opened.remove(controller);
        // In a new process newInstance has not run.
        Screens.inANewProcess(TypeAssigningDialogFragment.class, "onCancelListener", "onDeviceTypeSelected", "mTypes");
        // setup(state) recreates the screen from the saved bundle, so the fragment manager
        // restores the dialog.
        ActivityController<ActivityConnection> restored = Robolectric.buildActivity(ActivityConnection.class).setup(state);
        opened.add(restored);
        idle();
        // Once restored and idled, the dialog is gone rather than left showing.
        assertNull(restored.get().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void serviceStreamsMagnitudesPerTypeAndGivesEachTypeOnce() {
        Samples subscriber = new Samples();
        List<DataReceivedFromDeviceEvent> events = subscriber.events;
        // Unregistered in finally so the subscriber does not keep collecting in other tests.
        EventBus.getDefault().register(subscriber);
        try {
            MetaWearBoard shoulder = TestSensors.connect(service, "C4:00:00:00:00:03", 3);
            MetaWearBoard bat = TestSensors.connect(service, "C4:00:00:00:00:01", 1);
            // Shoulder and Bat are taken, so only Hip's "2" is free.
            assertEquals(Arrays.asList("2"), service.getAvailableTypes());
            // Each play gives one event; the bat's is the magnitude sqrt(1 + 4 + 4) = 3 times 9.8,
            // which is 29.4.
            bat.play(1, 2, 2);
            // The shoulder's magnitude is 1, which times 9.8 gives 9.8; its event comes second, in
            // play order.
            shoulder.play(0, 0, -1);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, events.size());
        assertEquals(29.4, events.get(0).getValue(), 1e-9);
        assertEquals(1, events.get(0).getDeviceType());
        assertEquals("C4:00:00:00:00:01", events.get(0).getDeviceAddress());
        assertEquals(9.8, events.get(1).getValue(), 1e-9);
        assertEquals(3, events.get(1).getDeviceType());
    }

    @Test
    public void logOutStopsAndDisconnectsBothSensors() {
        // A signed-in coach is needed for the teams screen to open with its menu.
        TestData.signUpCoach(app);
        MetaWearBoard bat = TestSensors.connect(service, "C4:00:00:00:00:01", 1);
        MetaWearBoard hip = TestSensors.connect(service, "C4:00:00:00:00:02", 2);
        Activity teams = open(ActivityTeams.class, null).get();

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(teams).clickMenuItem(R.id.logout));
        assertFalse(bat.isConnected() || hip.isConnected());
        // After sign-out, play on either board returns 0.
        assertEquals(0, bat.play(1, 1, 1) + hip.play(1, 1, 1));
        // Every type is free again after sign-out.
        assertEquals(Arrays.asList("1", "2", "3"), service.getAvailableTypes());
        // Sign-out disconnects the sensors but leaves Bluetooth itself enabled.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(ActivityLoginScreen.class.getName(),
                shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
    }

    public static class Samples {
        final List<DataReceivedFromDeviceEvent> events = new ArrayList<>();

        @Subscribe
        public void on(DataReceivedFromDeviceEvent event) {
            events.add(event);
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // A null intent is allowed; the activity is then started with the default one.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    /** The sensor advertises: every running scan reports it. */
    private static void scan(BluetoothDevice device) {
        // A result with signal strength -60, timestamp 0 and no scan record.
        ScanResult result = new ScanResult(device, null, -60, 0);
        // Each scan the screen has started is reported to, so a screen with no scan running sees
        // nothing.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Taps the device row, picks the type in the dialog and connects; returns the types offered. */
    private static List<String> chooseType(FragmentActivity activity, int row, String type) {
        rows(activity).get(row).performClick();
        idle();
        // The dialog is looked up by the tag it is shown with, "tag".
        TypeAssigningDialogFragment dialog = (TypeAssigningDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        Spinner spinner = dialog.getView().findViewById(R.id.device_type_spinner);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            offered.add((String) spinner.getItemAtPosition(i));
        }
        // The type must be among those offered, since its index in that list picks the spinner
        // entry.
        spinner.setSelection(offered.indexOf(type));
        dialog.getView().findViewById(R.id.connect_button).performClick();
        idle();
        return offered;
    }

    private static List<View> rows(Activity activity) {
        return Screens.rows(activity.findViewById(R.id.fragment_connection_devices_recycler_view));
    }

    /** The snackbar showing the message. */
    static SnackbarContentLayout snackbar(Activity activity, int message) {
        // The message must be on screen: find returns null otherwise, and the parent cannot be
        // read.
        TextView text = find(activity.getWindow().getDecorView(), activity.getString(message));
        return (SnackbarContentLayout) text.getParent();
    }

    private static TextView find(View view, String text) {
        // Depth-first search returning the first view whose text matches exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work from clicks and callbacks
        // finishes before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
