/*
 * Robolectric tests of the teams activity for a signed-in coach, run against the local backend
 * server that TestData's calls reach. Before each test, the real sensor service is bound and a
 * fresh coach is registered, with its "jwt" and "coachId" in the default preferences. Each test
 * then creates its teams and players over HTTP before calling open(), so the screen's first load
 * already sees them. Backend replies arrive on the main looper, so each check on the screen waits
 * through waitUntil. Every test must call open(), because close() uses the controller that only
 * open() sets.
 */
package co.dorlaro.xplosion;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import co.dorlaro.xplosion.activities.ActivityLoginScreen;
import co.dorlaro.xplosion.activities.ActivityPlayers;
import co.dorlaro.xplosion.activities.ActivityTeams;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;

import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teams screen of a signed-in coach: listing, adding, deleting and opening teams, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityTeams> controller;
    private ActivityTeams activity;

    @Before
    public void signIn() {
        // Binding hands the fragment the real sensor service, as on a phone.
        TestSensors.startService();
        // This must run before open(): the activity reads the coach's token and id from the
        // preferences written here.
        TestData.signUpCoach(app);
    }

    @After
    public void close() {
        // This drives the activity through the rest of its lifecycle so it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void listsTeamsWithPlayerCountsAndAddsTeams() {
        // createTeam returns the new team's id, and createPlayer puts Ann on that team, so the row
        // reads as name plus player count, "Falcons 1".
        TestData.createPlayer(app, "Ann", TestData.createTeam(app, "Falcons"));
        open();
        waitUntil(() -> rows().equals(Arrays.asList("Falcons 1")));

        addTeam("Hawks");
        // Creating a team is an HTTP round trip, so the second row appears only after some looper
        // turns.
        waitUntil(() -> rows().size() == 2);
        addTeam("");
        // addTeam resets the toasts first, so any non-null toast now comes from this empty-name
        // attempt.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Teams: " + rows() + ", empty name toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid name", ShadowToast.getTextOfLatestToast());
        // The rejected name must leave the list as it was, with Hawks at 0 players.
        assertEquals(Arrays.asList("Falcons 1", "Hawks 0"), rows());
    }

    @Test
    public void longPressDeletesATeamAndTapOpensItsPlayers() {
        String falcons = TestData.createTeam(app, "Falcons");
        TestData.createTeam(app, "Hawks");
        open();
        waitUntil(() -> rows().size() == 2);

        // Rows follow creation order, so row 1 is Hawks; the long press opens a confirmation
        // dialog, and its positive button deletes the team.
        row(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows().equals(Arrays.asList("Falcons 0")));
        // Reloaded from the backend on resume: Hawks is gone there too.
        controller.pause().resume();
        // The reload is finished only once the progress bar is hidden; asserting before that could
        // read the stale list.
        waitUntil(() -> activity.findViewById(R.id.fragment_teams_progress_bar).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Falcons 0"), rows());

        row(0).performClick();
        // TestData.createTeam left Hawks's id under "teamId", so this passes only if tapping
        // Falcons overwrote it.
        assertEquals(falcons, prefs().getString("teamId", null));
        assertEquals(ActivityPlayers.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheKeysAndOpensTheLoginScreen() {
        TestData.createTeam(app, "Falcons");
        open();
        // The sensor service has gone away, as the system reports when its process dies.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // Each bound connection is told the service died, so logout runs without a live sensor
            // service.
            connection.onServiceDisconnected(new ComponentName(app, BluetoothLEMultipleDevicesService.class));
        }
        assertTrue(shadowOf(activity).clickMenuItem(R.id.logout));
        // None of the three keys may remain after logout.
        assertFalse(prefs().contains("jwt") || prefs().contains("coachId") || prefs().contains("teamId"));
        assertTrue(activity.isFinishing());
        assertEquals(ActivityLoginScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void open() {
        // setup() takes the activity through create, start and resume, which starts the first load
        // of teams.
        controller = Robolectric.buildActivity(ActivityTeams.class).setup();
        activity = controller.get();
    }

    private void addTeam(String name) {
        // Toasts are cleared so the caller can wait for the toast this attempt produces.
        ShadowToast.reset();
        activity.findViewById(R.id.fragment_teams_add_team_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by searching its view tree, since no id is used for it.
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * This is a depth-first search that returns the first EditText in child order, or null. A leaf
     * that is not a ViewGroup fails the loop test at once and gives null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> rows() {
        // Each row becomes its name and player-count texts, as in "Hawks 0".
        return Screens.texts(activity.findViewById(R.id.fragment_teams_recycler_view),
                R.id.team_list_item_name_text_view, R.id.team_list_item_players_count_text_view);
    }

    private View row(int position) {
        // Positions are counted in display order, the same order rows() uses.
        return Screens.rows(activity.findViewById(R.id.fragment_teams_recycler_view)).get(position);
    }

    private SharedPreferences prefs() {
        // This is the same store that TestData writes the coach's keys to.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
