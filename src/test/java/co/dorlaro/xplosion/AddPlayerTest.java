/*
 * Drives the add-player screens under Robolectric and checks each outcome by asking the server for
 * the team's players. signIn creates a fresh coach and a Tigers team before each test, and every
 * activity a test starts goes through open or addPlayerChoice, which record its controller so
 * close can tear it down afterwards. Server answers arrive asynchronously, so each step that
 * depends on one is followed by waitUntil with the condition that marks its arrival. The paging
 * test first moves every player in no team onto another team, so the list starts empty and holds
 * only the players it creates.
 */
package co.dorlaro.xplosion;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import co.dorlaro.xplosion.activities.ActivityAddExistingPlayer;
import co.dorlaro.xplosion.activities.ActivityAddPlayer;
import co.dorlaro.xplosion.activities.ActivityPlayers;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.models.PlayerResponse;
import co.dorlaro.xplosion.models.PlayersForTeamResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding players to the team from the players screen's menu: a new player, or one in no team.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Id of the team made in signIn; teamPlayers reads this team's players from the server.
     */
    private String team;

    @Before
    public void signIn() {
        // The coach must exist first, because the team is created with that coach's token.
        TestData.signUpCoach(app);
        team = TestData.createTeam(app, "Tigers");
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newPlayerIsCreatedOnTheTeam() throws Exception {
        // The positive button of the add dialog leads to the new-player screen; spinner position 1
        // is the gender the last check expects, "Female".
        Activity screen = open(addPlayerChoice(DialogInterface.BUTTON_POSITIVE, ActivityAddPlayer.class));
        fill(screen, "Cleo", "17", 1);
        // The screen finishes only after the server confirms, so the toast and the team can be
        // checked next.
        waitUntil(screen::isFinishing);
        assertEquals("Player added to the team", ShadowToast.getTextOfLatestToast());
        // The team was empty after signIn, so the new player is its first entry.
        Player cleo = teamPlayers().get(0);
        // Comparing one list shows all three values at once when any of them differs.
        assertEquals(Arrays.asList("Cleo", 17, "Female"), Arrays.asList(cleo.getName(), cleo.getAge(), cleo.getGender()));
    }

    @Test
    public void emptyNameOrAgeNotAWholeNumberShowsTheFieldErrorsAndSendsNothing() throws Exception {
        // Opened directly, without the dialog, since the form is the only thing under test.
        Activity screen = open(new Intent(app, ActivityAddPlayer.class));
        // Both fields are wrong at once, so both errors must appear after a single tap.
        fill(screen, "", "17.5", 0);
        assertEquals("Please enter a name", field(screen, R.id.player_name_edit_text).getError().toString());
        assertEquals("Please enter a valid age", field(screen, R.id.player_age_edit_text).getError().toString());
        waitUntil(() -> true);
        // Neither a finished screen nor any toast may follow, which shows that no request
        // succeeded.
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingPlayersPageAndTheTappedOneJoinsTheTeam() throws Exception {
        // Must run before the list opens: players left in no team by other tests would fill it,
        // and the "No players found" text would not show.
        moveFreePlayersAway();
        Activity screen = open(addPlayerChoice(DialogInterface.BUTTON_NEGATIVE, ActivityAddExistingPlayer.class));
        waitUntil(() -> field(screen, R.id.fragment_add_existing_player_no_players_found_text_view)
                .getVisibility() == View.VISIBLE);
        assertEquals("No players found", field(screen, R.id.fragment_add_existing_player_no_players_found_text_view).getText());

        // Creates F01 to F25 in no team. The inner loop runs only for i == 1, so F01 gets three
        // sessions, with s = 0 and 1 successful and s = 2 not: 2 of 3, shown as 66%.
        for (int i = 1; i <= 25; i++) {
            String id = TestData.createPlayer(app, String.format("F%02d", i), null).getId();
            for (int s = 0; i == 1 && s < 3; s++) {
                TestData.addSession(app, id, s < 2, new double[]{30});
            }
        }
        // A fresh screen, since the first one already showed the empty list.
        Activity list = open(new Intent(app, ActivityAddExistingPlayer.class));
        RecyclerView players = list.findViewById(R.id.fragment_add_existing_player_recycler_view);
        // 20 rows is the first page; because a page of 20 meets the page size, the screen will ask
        // for the next one, which holds the other 5.
        waitUntil(() -> players.getAdapter().getItemCount() == 20);
        assertEquals("F01 66%", Screens.texts(players, R.id.player_name_text_view, R.id.row_player_score_text_view).get(0));
        // The page is refused (the token has expired); a later scroll asks for the same page.
        String jwt = TestData.jwt(app);
        // A token the server refuses makes the next page request fail; the saved token is put back
        // after the failure toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("jwt", "Bearer expired").commit();
        // Scrolling past the last row is what asks for the next page.
        players.scrollBy(0, 5000);
        waitUntil(() -> app.getString(R.string.fragment_add_player_failed_to_load_players).equals(ShadowToast.getTextOfLatestToast()));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("jwt", jwt).commit();
        // Scrolling back up and down again reaches the end once more, which sends the request
        // again now that the token is valid.
        players.scrollBy(0, -100);
        players.scrollBy(0, 5000);
        // 25 shows that the refused page was loaded on retry and not skipped.
        waitUntil(() -> players.getAdapter().getItemCount() == 25);
        Screens.rows(players);
        players.scrollBy(0, 5000);
        List<View> rows = Screens.rows(players);
        View last = rows.get(rows.size() - 1);
        // F25 has no sessions, so its score is 0%.
        assertEquals("F25 0%", Screens.text(last, R.id.player_name_text_view, R.id.row_player_score_text_view));

        // Tapping a row adds that player to the stored team and closes the screen.
        last.performClick();
        waitUntil(list::isFinishing);
        assertEquals("Player added to the team", ShadowToast.getTextOfLatestToast());
        // Tigers had no players before, so F25 is its only one.
        assertEquals("F25", teamPlayers().get(0).getName());
    }

    /** Chooses in the players screen's "add player" dialog; returns the screen it starts. */
    private Intent addPlayerChoice(int button, Class<? extends Activity> expected) {
        // setup takes the activity through create, start and resume, so its options menu exists
        // for clickMenuItem.
        ActivityController<ActivityPlayers> players = Robolectric.buildActivity(ActivityPlayers.class).setup();
        opened.add(players);
        // clickMenuItem returns false if nothing handled the item, so this also checks that the
        // menu has add_player.
        assertTrue(shadowOf(players.get()).clickMenuItem(R.id.add_player));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitUntil(() -> true);
        // Robolectric only records the started intent; open builds that activity from it.
        Intent started = shadowOf(players.get()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // Builds whichever activity the intent names and passes the intent on so its extras reach
        // it; visible attaches the views so clicks and scrolls work.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    private static void fill(Activity screen, String name, String age, int gender) {
        field(screen, R.id.player_name_edit_text).setText(name);
        field(screen, R.id.player_age_edit_text).setText(age);
        ((Spinner) screen.findViewById(R.id.player_gender_spinner)).setSelection(gender);
        // The tap sends the form; callers check errors, toasts or the team afterwards.
        screen.findViewById(R.id.add_player_button).performClick();
    }

    private static TextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private List<Player> teamPlayers() {
        AtomicReference<PlayersForTeamResponse> page = new AtomicReference<>();
        // Asks the server directly, with one page large enough for every player these tests add.
        new RetrofitServices().getPlayersForTeam(TestData.jwt(app), team, 100, 0,
                new RetrofitServices.OnPlayersForTeamReceivedListener() {
                    @Override
                    public void onPlayersReceived(PlayersForTeamResponse players) {
                        page.set(players);
                    }

                    @Override
                    public void onDataNotAvailable() {
                    }
                });
        // onDataNotAvailable leaves the reference null, so a failed request keeps this wait from
        // ending.
        waitUntil(() -> page.get() != null);
        return page.get().getPlayers();
    }

    /** Other tests of the run leave players in no team: this puts them on a team of their own. */
    private void moveFreePlayersAway() {
        AtomicReference<PlayerResponse> free = new AtomicReference<>();
        // Loads, in one large page, every player that is in no team.
        new RetrofitServices().getPlayers(TestData.jwt(app), 10000, 0, new RetrofitServices.OnPlayersReceivedListener() {
            @Override
            public void onPlayersReceived(PlayerResponse players) {
                free.set(players);
            }

            @Override
            public void onFailedRequest() {
            }
        });
        waitUntil(() -> free.get() != null);
        String others = TestData.createTeam(app, "Others");
        AtomicInteger moved = new AtomicInteger();
        // Each add runs asynchronously; only successes are counted.
        for (Player player : free.get().getPlayers()) {
            new RetrofitServices().addPlayerToTeam(TestData.jwt(app), player.getId(), others,
                    new RetrofitServices.OnPlayerAddedToTeamListener() {
                        @Override
                        public void successfullyAdded() {
                            moved.incrementAndGet();
                        }

                        @Override
                        public void failedToAddPlayer() {
                        }
                    });
        }
        // Ends once every free player has been moved; a failed add is never counted, so this wait
        // would not end.
        waitUntil(() -> moved.get() == free.get().getPlayers().size());
        // Stores Tigers as "teamId" after Others was created, so the add screens act on Tigers.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("teamId", team).commit();
    }
}
