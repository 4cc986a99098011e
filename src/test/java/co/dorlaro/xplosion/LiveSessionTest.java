/*
 * Drives the live session screen end to end in Robolectric: sensors connected to a test service
 * play samples, and the buttons upload them as successful or failed sessions. After each upload
 * the test reads the request the backend last received and checks the maxima and consistency shown
 * on screen. It also covers the settings dialog and the session type and note it sets, the rule
 * that notes go out only with type 0, and a dialog restored after process death. Finally it checks
 * how a SessionRequest groups values by sensor address. The helpers open the screen with the
 * player's id, click, wait for upload toasts and read view texts.
 */
package co.dorlaro.xplosion;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.JsonObject;
import com.mbientlab.metawear.MetaWearBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import co.dorlaro.xplosion.activities.ActivityConnection;
import co.dorlaro.xplosion.activities.ActivityLiveSession;
import co.dorlaro.xplosion.fragments.NotesAndSessionTypeFragment;
import co.dorlaro.xplosion.models.Session;
import co.dorlaro.xplosion.models.SessionRequest;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;
import co.dorlaro.xplosion.network.RetrofitServices;

import static co.dorlaro.xplosion.SensorsTest.idle;
import static co.dorlaro.xplosion.SensorsTest.snackbar;
import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording sessions from the live session screen with sensors playing samples, the session
 * settings dialog, and the rules of the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothLEMultipleDevicesService service;
    private String playerId;
    /**
     * Stays null in tests that never open the screen, and close() checks for that before tearing
     * down.
     */
    private ActivityController<ActivityLiveSession> controller;
    private ActivityLiveSession activity;

    @Before
    public void playerAndSensors() {
        service = TestSensors.startService();
        TestData.signUpCoach(app);
        playerId = TestData.createPlayer(app, "Ann", TestData.createTeam(app, "Falcons")).getId();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void recordsSuccessAndFailSessionsForThePlayer() {
        // Two boards at different addresses, which is why an upload below carries two
        // measurements.
        MetaWearBoard bat = TestSensors.connect(service, "C4:00:00:00:00:01", 1);
        MetaWearBoard hip = TestSensors.connect(service, "C4:00:00:00:00:02", 2);
        open();
        // Nothing has been played yet, so success is refused with the no-data toast.
        click(R.id.success_button);
        assertEquals(app.getString(R.string.fragment_live_session_no_data_failure_toast), ShadowToast.getTextOfLatestToast());
        bat.play(3, 0, 0);
        // A sample is played and then cleared from the menu. The second refusal shows that
        // clearing drops the buffered value.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        click(R.id.success_button);
        assertEquals(app.getString(R.string.fragment_live_session_no_data_failure_toast), ShadowToast.getTextOfLatestToast());

        // |(1,2,2)| = 3 g = 29.4 m/s², |(2,3,6)| = 7 g = 68.6, |(0,3,4)| = 5 g = 49
        bat.play(1, 2, 2);
        bat.play(2, 3, 6);
        hip.play(0, 3, 4);
        // These 1 g samples (9.8 m/s²) are below the earlier peaks, so the maxima stay 68.6 for
        // the bat and 49 for the hip.
        bat.play(0, 0, 1);
        hip.play(1, 0, 0);
        upload(R.id.success_button, R.string.fragment_live_session_successful_session_toast);
        JsonObject sent = TestBackend.start().getLastSessionRequest();
        assertEquals(playerId, sent.get("PlayerID").getAsString());
        assertEquals(2, sent.getAsJsonArray("Measurements").size());
        // Shown maxima drop the fraction: 68.6 reads "68" and 49 reads "49". No shoulder sensor
        // played, so it shows "0". One success out of one session gives 100%.
        assertEquals(Arrays.asList("68", "49", "0", "100%"), shown());
        assertEquals(100, ((DonutProgress) activity.findViewById(R.id.fragment_live_session_donut_progress)).getProgress(), 0);

        // This session's peaks are 2 g = 19.6 and 1 g = 9.8, shown as "19" and "9", so maxima are
        // not carried over from the last upload. One success and one failure give 50%.
        bat.play(0, 0, 2);
        hip.play(0, 0, 1);
        upload(R.id.fail_button, R.string.fragment_live_session_unsuccessful_session_toast);
        assertFalse(TestBackend.start().getLastSessionRequest().get("IsSuccessfulSession").getAsBoolean());
        assertEquals(Arrays.asList("19", "9", "0", "50%"), shown());
        assertEquals(50, ((DonutProgress) activity.findViewById(R.id.fragment_live_session_donut_progress)).getProgress(), 0);

        // The snackbar raised by the lost connection has an action, and it must start
        // ActivityConnection.
        bat.playUnexpectedDisconnect(8);
        idle();
        snackbar(activity, R.string.fragment_live_session_connection_lost_snackbar).getActionView().performClick();
        assertEquals(ActivityConnection.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDialogSetsTypeAndNoteOfTheNextUpload() {
        MetaWearBoard bat = TestSensors.connect(service, "C4:00:00:00:00:01", 1);
        open();
        NotesAndSessionTypeFragment dialog = settings();
        Spinner types = dialog.getView().findViewById(R.id.session_type_spinner);
        EditText note = dialog.getView().findViewById(R.id.note_text_view);
        // A fresh dialog starts on the "Default" type with an empty note.
        assertEquals("Default", types.getSelectedItem());
        assertEquals("", note.getText().toString());
        // Position 5 holds the item the toast and the reopened spinner name as "Type 0 (with
        // note)".
        types.setSelection(5);
        note.setText("Low pitch");
        dialog.getView().findViewById(R.id.set_note_button).performClick();
        idle();
        assertEquals("Type 0 (with note) saved", ShadowToast.getTextOfLatestToast());

        // Reopening the dialog must show the saved type and note again, not the defaults.
        dialog = settings();
        types = dialog.getView().findViewById(R.id.session_type_spinner);
        assertEquals("Type 0 (with note)", types.getSelectedItem());
        assertEquals("Low pitch", ((TextView) dialog.getView().findViewById(R.id.note_text_view)).getText().toString());
        dialog.dismiss();

        // A played sample is needed, or the upload would be refused as having no data.
        bat.play(1, 2, 2);
        upload(R.id.success_button, R.string.fragment_live_session_successful_session_toast);
        JsonObject sent = TestBackend.start().getLastSessionRequest();
        assertEquals(0, sent.get("SessionType").getAsInt());
        assertEquals("Low pitch", sent.get("Notes").getAsString());
    }

    @Test
    public void notesAreSentOnlyWithSessionType0() {
        // The two arrays pair up by index: each session type, null meaning none set, with the
        // notes the backend should receive. Only type 0 keeps its "n".
        Integer[] types = {null, 1, 4, 0};
        String[] sentNotes = {null, null, null, "n"};
        for (int i = 0; i < types.length; i++) {
            SessionRequest request = new SessionRequest();
            request.setPlayerId(playerId);
            request.setSessionType(types[i]);
            request.setNotes("n");
            // One value gives each request a measurement to send.
            request.addValue(9.8, "C4:00:00:00:00:01", 1);
            AtomicBoolean added = new AtomicBoolean();
            new RetrofitServices().addSession(TestData.jwt(app), request, new RetrofitServices.OnSessionAddedListener() {
                @Override
                public void onSessionAdded(Session session) {
                    added.set(true);
                }

                @Override
                public void onDataNotAvailable() {
                    throw new AssertionError("session not added");
                }
            });
            // Blocks until the success callback has set the flag.
            waitUntil(added::get);
            JsonObject sent = TestBackend.start().getLastSessionRequest();
            // An absent Notes key reads as null, so it compares equal to an expected null.
            assertEquals(sentNotes[i], sent.has("Notes") ? sent.get("Notes").getAsString() : null);
        }
    }

    @Test
    public void settingsDialogRestoredInANewProcessCloses() throws Exception {
        open();
        settings();
        Bundle state = new Bundle();
        // The state is saved while the dialog is open, then the activity is torn down as the
        // system does before ending the process.
        controller.saveInstanceState(state).pause().stop().destroy();
        // In a new process newInstance has not run.
        Screens.inANewProcess(NotesAndSessionTypeFragment.class, "onSessionTypeSelected", "mNoteSelectedListener", "onCancelListener");
        // The activity is rebuilt from the saved bundle with the same player extra, as Android
        // would after process death.
        controller = Robolectric.buildActivity(ActivityLiveSession.class,
                new Intent(app, ActivityLiveSession.class).putExtra("player_id", playerId)).setup(state);
        idle();
        // The restored dialog must not remain under its tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void valuesAreBufferedPerSensorAddress() {
        BluetoothDevice a = TestSensors.device("C4:00:00:00:00:01", "a");
        BluetoothDevice b = TestSensors.device("C4:00:00:00:00:02", "b");
        SessionRequest request = new SessionRequest();
        // An empty request already reports 1 for an address.
        assertEquals(1, request.getLargestSize(a));
        request.addValue(1, "C4:00:00:00:00:01", 1);
        request.addValue(2, "C4:00:00:00:00:02", 2);
        request.addValue(3, "C4:00:00:00:00:01", 3);
        // Three values from two addresses make two measurements. The first measurement belongs to
        // the first address seen and keeps its values in the order added: 1.0, then 3.0.
        assertEquals(2, request.getMeasurements().size());
        assertEquals(Arrays.asList(1.0, 3.0), request.getMeasurements().get(0).getValuesArray());
        // After these adds the sizes are 3 for a, which got two values, and 2 for b, which got
        // one.
        assertEquals(3, request.getLargestSize(a));
        assertEquals(2, request.getLargestSize(b));
    }

    private void open() {
        // setup() takes the activity through create, start and resume; the player id extra names
        // whose session is recorded.
        controller = Robolectric.buildActivity(ActivityLiveSession.class,
                new Intent(app, ActivityLiveSession.class).putExtra("player_id", playerId)).setup();
        activity = controller.get();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void upload(int button, int toast) {
        // Clearing old toasts makes the wait below end only on a toast raised by this upload.
        ShadowToast.reset();
        click(button);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private NotesAndSessionTypeFragment settings() {
        // Returns the dialog found under the tag "tag", or null if it is not showing.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        idle();
        return (NotesAndSessionTypeFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
    }

    /** Bat, hip and shoulder maxima and the consistency text. */
    private List<String> shown() {
        List<String> texts = Arrays.asList(
                text(R.id.fragment_live_session_bat_speed_text_view), text(R.id.fragment_live_session_hip_speed_text_view),
                text(R.id.fragment_live_session_shoulder_speed_text_view), text(R.id.fragment_live_session_consistency_score_text_view));
        // Printed so a failing run shows the texts that were read.
        System.out.println("Live session shows bat, hip, shoulder, consistency: " + texts);
        return texts;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
