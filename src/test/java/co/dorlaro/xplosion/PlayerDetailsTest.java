/*
 * Checks the player details screen and the session details screen against sessions created before
 * each test. Ann has one session five days ago and two today, one successful and one failed. Bob
 * has one session that must never show for her. The player screen is driven through its day and
 * week tabs, the previous-range arrow and the date picker. Each time, its rows and the seven stat
 * texts are compared with figures worked out from those sessions. The test also opens and deletes
 * a row and starts a live session from the menu. Every controller opened is kept so teardown can
 * close them all.
 */
package co.dorlaro.xplosion;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import co.dorlaro.xplosion.activities.ActivityLiveSession;
import co.dorlaro.xplosion.activities.ActivityPlayerDetails;
import co.dorlaro.xplosion.activities.ActivitySessionDetails;

import static co.dorlaro.xplosion.Screens.awaitEquals;
import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A player's details (stats for the range, sessions, deleting one) and a session's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    /**
     * Stat views in the order Screens.text joins them: consistency, then average and maximum for
     * bat, hip and shoulder.
     */
    private static final int[] STATS = {R.id.activity_player_consistency_score_text_view,
            R.id.activity_player_avg_bat_speed_text_view, R.id.activity_player_max_bat_speed_text_view,
            R.id.activity_player_avg_hip_speed_text_view, R.id.activity_player_max_hip_speed_text_view,
            R.id.activity_player_avg_shoulder_speed_text_view, R.id.activity_player_max_shoulder_speed_text_view};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Details tests open several screens, so every controller is kept for close().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * One instant per test, used both to date the sessions and to build the expected date strings.
     */
    private final ZonedDateTime now = ZonedDateTime.now();
    private String ann;
    private String hit;
    private String miss;
    private String hitDay;
    private String missDay;

    @Before
    public void sessions() {
        TestData.signUpCoach(app);
        String team = TestData.createTeam(app, "Tigers");
        ann = TestData.createPlayer(app, "Ann", team).getId();
        String bob = TestData.createPlayer(app, "Bob", team).getId();
        // The stand-in lists sessions newest recorded first: recorded here in date order.
        Screens.sessionAt(now.minusDays(5), ann, true, new double[]{50});
        // The arrays are bat, hip and shoulder values, as the details test reads them back: bat 30
        // max, 20 min, 25 average.
        hit = Screens.sessionAt(now.minusMinutes(2), ann, true, new double[]{20, 30}, new double[]{10, 14}, new double[]{6});
        miss = Screens.sessionAt(now.minusMinutes(1), ann, false, new double[]{41.25});
        // Bob's session is the newest of all, yet none of Ann's lists may show it.
        Screens.sessionAt(now.minusSeconds(30), bob, true, new double[]{99});
        // Each day string is worked out on its own, since a run just after midnight can put the
        // two sessions on different days.
        hitDay = day(now.minusMinutes(2));
        missDay = day(now.minusMinutes(1));
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void showsStatsAndSessionsForTheRangeOpensAndDeletesThem() {
        Activity screen = open(ActivityPlayerDetails.class, "player_id", ann);
        // Today's range lists the newest first. The failed session has only bat values, so hip and
        // shoulder show "-". The successful one averages 25, 12 and 6.
        awaitEquals(Arrays.asList(missDay + " Unsuccessful 41.250 - -", hitDay + " Successful 25.000 12.000 6.000"),
                () -> sessions(screen));
        assertEquals("Player: Ann", screen.getTitle().toString());
        // One success out of two gives 50%. The bat average (25 + 41.25) / 2 = 33.125 shows 33,
        // and the bat maximum 41.25 shows 41. Hip gives 12 and 14, shoulder 6 and 6.
        assertEquals("50% 33 41 12 14 6 6", Screens.text(screen.getWindow().getDecorView(), STATS));
        TextView result = Screens.rows(list(screen)).get(0).findViewById(R.id.session_success);
        // The text colour of a failed result, the same value the details test reads as ffc62828.
        assertEquals(0xFFC62828, result.getCurrentTextColor());

        ((TabLayout) screen.findViewById(R.id.activity_player_tab_layout)).getTabAt(1).select();
        awaitEquals(3, () -> sessions(screen).size());
        // Two successes out of three show 66%. Bat (25 + 41.25 + 50) / 3 = 38.75 shows 39, and the
        // maximum is 50.
        assertEquals("66% 39 50", Screens.text(screen.getWindow().getDecorView(), STATS).substring(0, 9));
        // A week that ends yesterday holds only the session of five days ago.
        screen.findViewById(R.id.activity_player_calendar_left_image).performClick();
        awaitEquals(1, () -> sessions(screen).size());
        // Bat only: the other types show "-", not the figures of the range before.
        assertEquals("100% 50 50 - - - -", Screens.text(screen.getWindow().getDecorView(), STATS));
        // Yesterday alone holds no session.
        ((TabLayout) screen.findViewById(R.id.activity_player_tab_layout)).getTabAt(0).select();
        awaitEquals("0% - - - - - -", () -> Screens.text(screen.getWindow().getDecorView(), STATS));
        ((TabLayout) screen.findViewById(R.id.activity_player_tab_layout)).getTabAt(1).select();
        // Picking today in the date dialog moves the week back to one ending today, so all three
        // sessions return.
        screen.findViewById(R.id.activity_player_date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(now.getYear(), now.getMonthValue() - 1, now.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEquals(Arrays.asList(missDay + " Unsuccessful 41.250 - -", hitDay + " Successful 25.000 12.000 6.000",
                day(now.minusDays(5)) + " Successful 50.000 - -"), () -> sessions(screen));

        // Taps while the list waits for its next layout, as just after a fetch, do nothing.
        View first = Screens.rows(list(screen)).get(0);
        list(screen).getAdapter().notifyDataSetChanged();
        first.performClick();
        first.findViewById(R.id.delete_button_session).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The top row is the failed session, the newest, so its id goes to the details screen.
        Screens.rows(list(screen)).get(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitySessionDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(miss, details.getStringExtra("session_id"));

        Screens.rows(list(screen)).get(0).findViewById(R.id.delete_button_session).performClick();
        // The delete button opens a popup, and its first item carries out the delete.
        ListView popup = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        popup.performItemClick(popup.getAdapter().getView(0, null, popup), 0, 0);
        // Fetched again; rows are rebound on recycled views: a type the session lacks still shows "-".
        awaitEquals(Arrays.asList(hitDay + " Successful 25.000 12.000 6.000", day(now.minusDays(5)) + " Successful 50.000 - -"),
                () -> sessions(screen));
        assertEquals("Session deleted", ShadowToast.getTextOfLatestToast());

        // Starting a session from the menu hands the player's id to the live screen.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_start_session));
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityLiveSession.class.getName(), live.getComponent().getClassName());
        assertEquals(ann, live.getStringExtra("player_id"));
    }

    @Test
    public void aSessionRecordedWhileAwayShowsOnReturn() throws Exception {
        Activity screen = open(ActivityPlayerDetails.class, "player_id", ann);
        awaitEquals(2, () -> sessions(screen).size());
        // The screen is paused, so the session added next is recorded while it is away.
        opened.get(0).pause();
        // Sleeps until 50 ms past the next whole second. At 300 ms into a second it sleeps 750 ms.
        Thread.sleep(1050 - System.currentTimeMillis() % 1000);
        TestData.addSession(app, ann, true, new double[]{60}, new double[]{15}, new double[]{7});
        opened.get(0).resume();
        awaitEquals(3, () -> sessions(screen).size());
        // On resume the new session is fetched and listed first, dated today.
        assertEquals(day(ZonedDateTime.now()) + " Successful 60.000 15.000 7.000", sessions(screen).get(0));
    }

    @Test
    public void sessionDetailsShowTheResultInItsColourTheDateAndEachMeasurement() {
        // Each measurement row reads type, max, min, average. Hip values 10 and 14 give 14, 10,
        // 12. A single value repeats in all three columns.
        assertEquals("Successful ff388e3c Recorded on " + hitDay
                + " [Bat 30.000 20.000 25.000, Hip 14.000 10.000 12.000, Shoulder 6.000 6.000 6.000]", details(hit));
        assertEquals("Unsuccessful ffc62828 Recorded on " + missDay + " [Bat 41.250 41.250 41.250]", details(miss));
    }

    /** Opens a session's details, read as "result colour date [type max min average, ...]". */
    private String details(String sessionId) {
        Activity screen = open(ActivitySessionDetails.class, "session_id", sessionId);
        RecyclerView rows = screen.findViewById(R.id.measurements_recycler_view);
        // The measurement list only becomes visible once its data has loaded.
        waitUntil(() -> rows.getVisibility() == View.VISIBLE);
        TextView result = screen.findViewById(R.id.session_success);
        return result.getText() + " " + Integer.toHexString(result.getCurrentTextColor()) + " "
                + ((TextView) screen.findViewById(R.id.session_date)).getText() + " "
                + Screens.texts(rows, R.id.type_name, R.id.max_value, R.id.min_value, R.id.avg_value);
    }

    private Activity open(Class<? extends Activity> type, String extra, String id) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, new Intent(app, type).putExtra(extra, id)).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    private static String day(ZonedDateTime time) {
        // The US locale keeps month abbreviations in English whatever the default locale, to match
        // the dates the screens show.
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date.from(time.toInstant()));
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.sessions_recycler_view);
    }

    /** Each session as "date result batAvg hipAvg shoulderAvg". */
    private static List<String> sessions(Activity screen) {
        // Reads each visible row of the sessions list as one string, in list order.
        return Screens.texts(list(screen), R.id.session_date, R.id.session_success,
                R.id.bat_avg_value, R.id.hip_avg_value, R.id.shldr_avg_value);
    }
}
