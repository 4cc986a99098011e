/*
 * Drives the players screen through Robolectric against a backend seeded in team() with one team,
 * two players and four sessions at fixed offsets from now: Ann one hour and three days back, Bob
 * twenty and two hundred days back. Each test calls open() and then polls with awaitEquals on
 * texts read from the laid-out RecyclerView, where row 0 is the stats header and the rows below it
 * are players. The controller field is set by open() and torn down by close(), so each test opens
 * the screen before it ends. The range changes through tabs, arrows and the date picker, and
 * paging is checked by swapping the stored jwt.
 */
package co.dorlaro.xplosion;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import co.dorlaro.xplosion.activities.ActivityPlayerDetails;
import co.dorlaro.xplosion.activities.ActivityPlayers;
import co.dorlaro.xplosion.models.PlayersForTeamResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import static co.dorlaro.xplosion.Screens.awaitEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The players of a team: the team's stats header for the chosen range, the players with their
 * consistency, paging, removing and opening a player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Read in this order by header() and screen(), so a header string always has seven
     * space-separated parts: consistency, then average and maximum for bat, hip and shoulder.
     */
    private static final int[] HEADER = {R.id.fragment_players_stats_consistency_score_text_view,
            R.id.fragment_players_stats_avg_bat_speed_text_view, R.id.fragment_players_stats_max_bat_speed_text_view,
            R.id.fragment_players_stats_avg_hip_speed_text_view, R.id.fragment_players_stats_max_hip_speed_text_view,
            R.id.fragment_players_stats_avg_shoulder_speed_text_view,
            R.id.fragment_players_stats_max_shoulder_speed_text_view};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityPlayers> controller;
    /**
     * Kept so tests can add sessions for Ann and check the player_id extra sent when her row is
     * opened.
     */
    private String ann;

    @Before
    public void team() {
        // The coach is signed up before the team and players are created under it.
        TestData.signUpCoach(app);
        String team = TestData.createTeam(app, "Tigers");
        ann = TestData.createPlayer(app, "Ann", team).getId();
        String bob = TestData.createPlayer(app, "Bob", team).getId();
        ZonedDateTime now = ZonedDateTime.now();
        // This is the only session in today's range, so the day header reads "100% 25 30 12 14 6
        // 6": one success of one, bat mean of 20 and 30 is 25 with max 30, hip 12 and 14, shoulder
        // 6 and 6.
        Screens.sessionAt(now.minusHours(1), ann, true, new double[]{20, 30}, new double[]{10, 14}, new double[]{6});
        Screens.sessionAt(now.minusDays(3), ann, false, new double[]{41});
        Screens.sessionAt(now.minusDays(20), bob, true, new double[]{50, 70}, new double[]{20});
        Screens.sessionAt(now.minusDays(200), bob, true, new double[]{90});
    }

    @After
    public void close() {
        // Runs the remaining lifecycle steps on whichever activity open() built.
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTeamStatsAndPlayersOpensAndRemovesThem() {
        open();
        // The player rows show Ann at 50% while the day header shows 100%, so a row's figure
        // counts both of Ann's sessions, the failed one three days back included.
        awaitEquals(Arrays.asList("100% 25 30 12 14 6 6", "Ann 50%", "Bob 100%"), this::screen);

        // Rows sit one below the header: the first row is Ann.
        Screens.rows(list()).get(1).performClick();
        // The click has started the details screen; the shadow hands back the intent it was given.
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityPlayerDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(ann, details.getStringExtra("player_id"));

        // Row 2 is Bob; the long click brings up the confirmation dialog, and its positive button
        // removes him.
        Screens.rows(list()).get(2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The header is unchanged because Bob has no session today; only his row goes.
        awaitEquals(Arrays.asList("100% 25 30 12 14 6 6", "Ann 50%"), this::screen);
        assertEquals("Player removed from the team", ShadowToast.getTextOfLatestToast());
        // Reloaded from the backend on return: Bob has left the team there too.
        controller.pause().resume();
        awaitEquals(Arrays.asList("100% 25 30 12 14 6 6", "Ann 50%"), this::screen);
    }

    @Test
    public void theDayRangeIsSentInUtc() {
        // A failed session twenty hours back is added only for this test.
        Screens.sessionAt(ZonedDateTime.now().minusHours(20), ann, false, new double[]{10});
        TimeZone zone = TimeZone.getDefault();
        // Nine hours east of UTC: the day still reaches back 24 hours, to this session.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            open();
            // 50% is one success (an hour ago) out of two sessions, so it shows the
            // twenty-hour-old session was counted; only the consistency part is compared.
            awaitEquals("50%", () -> header().split(" ")[0]);
        } finally {
            // Restored in finally so later tests in the same JVM are not run under Tokyo time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tabsArrowsAndDatePickerSetTheRange() throws Exception {
        open();
        awaitEquals("100% 25 30 12 14 6 6", this::header);
        // The week adds Ann's failed 41 session: the bat figures match a mean of each session's
        // mean, (25 + 41) / 2 = 33 with max 41, and one success in two gives 50%; hip and shoulder
        // still come only from today.
        tab(1);
        awaitEquals("50% 33 41 12 14 6 6", this::header);
        // The month adds Bob's session twenty days back: bat (25 + 41 + 60) / 3 = 42, max 70; hip
        // (12 + 20) / 2 = 16, max 20; two successes in three show as 66%.
        tab(2);
        awaitEquals("66% 42 70 16 20 6 6", this::header);
        // This range reaches Bob's session two hundred days back: bat (25 + 41 + 60 + 90) / 4 =
        // 54, max 90, and three successes in four give 75%; hip stays 16 and 20 as that session
        // has no hip values.
        tab(3);
        awaitEquals("75% 54 90 16 20 6 6", this::header);
        tab(0);
        awaitEquals("100% 25 30 12 14 6 6", this::header);

        // The day before today has no session: each speed shows "-", not today's.
        controller.get().findViewById(R.id.activity_main_calendar_left_image).performClick();
        awaitEquals("0% - - - - - -", this::header);
        // The date label follows the arrow, written in the form day() builds.
        assertEquals(day(ZonedDateTime.now().minusDays(1)), date());
        controller.get().findViewById(R.id.activity_main_calendar_right_image).performClick();
        // Back on today; only the consistency part is compared.
        awaitEquals("100%", () -> header().split(" ")[0]);
        assertEquals(day(ZonedDateTime.now()), date());

        ZonedDateTime picked = ZonedDateTime.now().minusDays(3);
        controller.get().findViewById(R.id.activity_main_date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the one-based month value is lowered by one.
        picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three days back holds only Ann's failed session with bat 41 alone, so consistency is 0%
        // and hip and shoulder show "-".
        awaitEquals("0% 41 41 - - - -", this::header);
        assertEquals(day(picked), date());

        // A session recorded after the screen opened, back on today, falls in the week.
        Thread.sleep(1050 - System.currentTimeMillis() % 1000);
        TestData.addSession(app, ann, true, new double[]{35});
        // Three steps forward from three days back land on today.
        for (int i = 0; i < 3; i++) {
            controller.get().findViewById(R.id.activity_main_calendar_right_image).performClick();
        }
        tab(1);
        // The week now holds 25, 41 and the new 35: (25 + 41 + 35) / 3 is about 33.7 and shows as
        // 34, max stays 41, and two successes in three show as 66%; substring(0, 9) keeps just
        // "66% 34 41".
        awaitEquals("66% 34 41", () -> header().substring(0, 9));
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() {
        String big = TestData.createTeam(app, "Big");
        for (int i = 1; i <= 21; i++) {
            TestData.createPlayer(app, String.format("P%02d", i), big);
        }
        open();
        // 21 items are the header plus a first page of 20 players, so P21 is not yet loaded.
        TestBackend.waitUntil(() -> list().getAdapter().getItemCount() == 21);
        // Lays the list out so the scroll below has children to move.
        Screens.rows(list());
        // The page is refused (the token has expired); a later scroll asks for it again.
        String jwt = TestData.jwt(app);
        // The screen reads its token from the "jwt" preference, so this makes its next page
        // request go out with a token the backend refuses.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("jwt", "Bearer expired").commit();
        list().scrollBy(0, 400);
        AtomicBoolean refused = new AtomicBoolean();
        // The test's own request with the same expired token; waitUntil below blocks until its
        // onDataNotAvailable has run.
        new RetrofitServices().getPlayersForTeam("Bearer expired", big, 20, 20, new RetrofitServices.OnPlayersForTeamReceivedListener() {
            @Override
            public void onPlayersReceived(PlayersForTeamResponse players) {
            }

            @Override
            public void onDataNotAvailable() {
                refused.set(true);
            }
        });
        TestBackend.waitUntil(refused::get);
        // The valid token is put back so the next request for the page can succeed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("jwt", jwt).commit();
        // Scrolling away and back again near the end is what makes the screen ask for the page a
        // second time.
        list().scrollBy(0, -400);
        Screens.rows(list());
        list().scrollBy(0, 400);
        // The 21st player: the first page held 20 players under the header.
        TestBackend.waitUntil(() -> list().getAdapter().getItemCount() == 22);
        Screens.rows(list());
        // Scrolls far past the end so the last row is laid out; P21 has no sessions, so it shows
        // 0%.
        list().scrollBy(0, 2000);
        List<String> shown = screen();
        assertEquals("P21 0%", shown.get(shown.size() - 1));
    }

    private void open() {
        // setup() runs create, start and resume; visible() attaches the window so the list can be
        // laid out.
        controller = Robolectric.buildActivity(ActivityPlayers.class).setup().visible();
    }

    private RecyclerView list() {
        return controller.get().findViewById(R.id.players_recycler_view);
    }

    private void tab(int index) {
        ((TabLayout) controller.get().findViewById(R.id.activity_main_tab_layout)).getTabAt(index).select();
    }

    /** The header row as "consistency avgBat maxBat avgHip maxHip avgShoulder maxShoulder". */
    private String header() {
        // Row 0 of the laid-out list is the stats header.
        return Screens.text(Screens.rows(list()).get(0), HEADER);
    }

    /** The header, then each player as "name consistency". */
    private List<String> screen() {
        List<String> shown = new ArrayList<>();
        for (View row : Screens.rows(list())) {
            // Only player rows hold a name view, so a row without one is read as the header.
            shown.add(row.findViewById(R.id.player_name_text_view) == null ? Screens.text(row, HEADER)
                    : Screens.text(row, R.id.player_name_text_view, R.id.row_player_score_text_view));
        }
        return shown;
    }

    private String date() {
        return ((TextView) controller.get().findViewById(R.id.activity_main_date_text_view)).getText().toString();
    }

    private static String day(ZonedDateTime date) {
        // Full month name, two-digit day and four-digit year in US English, the form the screen's
        // date label is compared against.
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(java.util.Date.from(date.toInstant()));
    }
}
