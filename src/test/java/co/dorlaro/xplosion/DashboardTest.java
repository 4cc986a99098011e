/*
 * Checks each page of the coach dashboard against data built through the server in setUp, whose
 * values drive every expected number. A test opens ActivityCoachDashboard through open, takes a
 * page's view from the pager with page, waits until a chart has data, and compares chart entries
 * with assertEntries or assertPie. Charts fill asynchronously, so every check follows a wait on
 * the view or value it reads. The leaderboard test calls RetrofitServices directly, and two tests
 * build further teams of their own for edge cases.
 */
package co.dorlaro.xplosion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import co.dorlaro.xplosion.activities.ActivityCoachDashboard;
import co.dorlaro.xplosion.activities.ActivityPlayers;
import co.dorlaro.xplosion.adapters.PagerAdapterDashborad;
import co.dorlaro.xplosion.fragments.FragmentDashboardCenter;
import co.dorlaro.xplosion.fragments.FragmentDashboardLeft;
import co.dorlaro.xplosion.fragments.FragmentDashboardPlayerActivity;
import co.dorlaro.xplosion.fragments.FragmentDashboardRight;
import co.dorlaro.xplosion.models.SessionsPerDayResponse;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerCS;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerMaxValue;
import co.dorlaro.xplosion.models.leaderboards.LeaderboardPlayerProgress;
import co.dorlaro.xplosion.network.RetrofitServices;

import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coach dashboard's four pages against the backend stand-in. Team: Bob (added first) with one
 * unsuccessful session in week 12 (bat max 652.7), Ann with a successful and an unsuccessful one
 * in week 10 (bat maxima 300, 400) and an unsuccessful one in week 12 (max 500). Week 11 is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Context context;
    private String team;
    /**
     * Only the last opened dashboard is kept for tearDown, so a test that opens another screen
     * first destroys that one itself, as the center page test does.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The coach must exist before the team and players are created with its token.
        TestData.signUpCoach(context);
        team = TestData.createTeam(context, "Dash");
        String bob = TestData.createPlayer(context, "Bob", team).getId();
        String ann = TestData.createPlayer(context, "Ann", team).getId();
        // Days of March 2024: the 6th is in week 10 and the 20th in week 12; the bat values of
        // each session are listed after its success flag.
        session(6, ann, true, 100, 300);
        session(6, ann, false, 200, 400);
        session(20, ann, false, 300, 500);
        // Bob's one session averages (450 + 652.7) / 2 = 551.35, the bat speed the left page shows
        // for him.
        session(20, bob, false, 450, 652.7);
    }

    @After
    public void tearDown() {
        // The leaderboard test opens no screen, so controller can still be null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void centerPageShowsSuccessShareAndSessionsPerWeek() {
        // Opened as the coach does, from the team players screen's menu.
        controller = Robolectric.buildActivity(ActivityPlayers.class).setup();
        // The connect item starts the dashboard; its intent is replayed by open after the players
        // screen is destroyed.
        shadowOf(controller.get()).clickMenuItem(R.id.connect);
        Intent dashboard = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();
        ViewPager pager = open(dashboard);

        assertEquals(4, pager.getAdapter().getCount());
        // Four pages, opened on the second, the center page.
        assertEquals(1, pager.getCurrentItem());
        View page = page(pager, 1, FragmentDashboardCenter.class);
        waitForData(page, R.id.consistency_score_half_pie_chart);
        // 1 of 4 sessions successful; week 11 is filled with 0.
        assertPie(page, R.id.consistency_score_half_pie_chart, 25f, "Successful", 75f, "Unsuccessful");
        // x is the week and y the number of sessions: Ann's two in week 10, and Ann's and Bob's
        // one each in week 12.
        assertEntries(page, R.id.sessions_per_day_chart, 10, 2, 11, 0, 12, 2);
    }

    @Test
    public void leftPageShowsSpeedAgainstInconsistencyAndSpeedPerPlayer() {
        View page = page(open(null), 0, FragmentDashboardLeft.class);
        waitForData(page, R.id.bar_chart);
        // Sorted by average bat speed: Ann (200, 300, 400 -> 300; 1 of 3 successful), Bob.
        assertEntries(page, R.id.scatter_chart, 300, 66.67f, 551.35f, 100);
        // y is the share of unsuccessful sessions in percent: Ann 2 of 3 = 66.67, Bob 1 of 1 =
        // 100.
        Chart<?> scatter = page.findViewById(R.id.scatter_chart);
        // Passing true makes the chart call its selection listener, which toasts the name and both
        // values with two decimals.
        scatter.highlightValue(new Highlight(551.35f, 100f, 0), true);
        assertEquals("Bob: 551.35, 100.00", ShadowToast.getTextOfLatestToast());

        // The bar chart keeps Bob at index 0, before Ann, unlike the scatter chart sorted by
        // speed; the axis formatter maps each index back to the name.
        assertEntries(page, R.id.bar_chart, 0, 551.35f, 1, 300);
        XAxis xAxis = ((Chart<?>) page.findViewById(R.id.bar_chart)).getXAxis();
        assertEquals("Bob", xAxis.getValueFormatter().getFormattedValue(0, xAxis));
        assertEquals("Ann", xAxis.getValueFormatter().getFormattedValue(1, xAxis));
    }

    @Test
    public void rightPageShowsMaxBatSpeedGaugeAndWeeklyAverageMax() throws Exception {
        View page = page(open(null), 2, FragmentDashboardRight.class);
        // The average text starts as "-", so a change means the page's data arrived.
        waitUntil(() -> !"-".contentEquals(((TextView) page.findViewById(R.id.team_avg_max_value)).getText()));
        // 652.7 of 700: the gauge takes 652, the text the rounded value.
        assertPie(page, R.id.half_pie_chart, 93.14f, null, 6.86f, null);
        assertEquals("652", ((PieChart) page.findViewById(R.id.half_pie_chart)).getCenterText());
        // The text rounds 652.7 up, unlike the gauge's center text.
        assertEquals("653", ((TextView) page.findViewById(R.id.team_avg_max_value)).getText().toString());
        // The gauge has doubled its height; the page scrolls and both charts keep a visible height.
        shadowOf(Looper.getMainLooper()).idle();
        for (int chart : new int[]{R.id.half_pie_chart, R.id.max_bat_speed_per_week_chart}) {
            // Each chart must keep more than a third of the page's height.
            assertTrue(page.findViewById(chart).getHeight() > page.getHeight() / 3);
        }

        // Week 10: (300 + 400) / 2; week 12: (500 + 652.7) / 2.
        assertEntries(page, R.id.max_bat_speed_per_week_chart, 10, 350, 12, 576.35f);
        // The axis labels each week number as a date formatted "MMM dd yyyy"; parsing it back must
        // give a day of that week in 2024.
        XAxis xAxis = ((Chart<?>) page.findViewById(R.id.max_bat_speed_per_week_chart)).getXAxis();
        for (int week : new int[]{10, 12}) {
            Calendar label = Calendar.getInstance();
            label.setTime(new SimpleDateFormat("MMM dd yyyy").parse(
                    xAxis.getValueFormatter().getFormattedValue(week, xAxis)));
            assertEquals(2024, label.get(Calendar.YEAR));
            assertEquals(week, label.get(Calendar.WEEK_OF_YEAR));
        }
        // A week without an entry gets an empty label.
        assertEquals("", xAxis.getValueFormatter().getFormattedValue(11, xAxis));
    }

    @Test
    public void playerActivityPageShowsSessionSharesAndTheSelectedPlayer() {
        ViewPager pager = open(null);
        // The pager keeps only the current page and its neighbours by default, so the fourth page
        // is built only after the pager moves to it.
        pager.setCurrentItem(3);
        View page = page(pager, 3, FragmentDashboardPlayerActivity.class);
        waitForData(page, R.id.pie_chart_player_activity);
        // Slices follow the team's order: Bob has 1 of 4 sessions = 25, Ann 3 of 4 = 75.
        assertPie(page, R.id.pie_chart_player_activity, 25f, "Bob", 75f, "Ann");

        ((Chart<?>) page.findViewById(R.id.pie_chart_player_activity)).highlightValue(new Highlight(1, 75f, 0), true);
        // Advances the main looper by one second so delayed work from the selection runs before
        // the card is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.player_info_layout).getVisibility());
        // The highlighted x index 1 is Ann's slice.
        assertEquals("Ann", ((TextView) page.findViewById(R.id.player_name_info_card)).getText().toString());
    }

    @Test
    public void leaderboardsListTheTeamBestFirst() {
        String jwt = TestData.jwt(context);
        AtomicReference<List<LeaderboardPlayerCS>> cs = new AtomicReference<>();
        AtomicReference<List<LeaderboardPlayerMaxValue>> max = new AtomicReference<>();
        AtomicReference<List<LeaderboardPlayerProgress>> progress = new AtomicReference<>();
        RetrofitServices services = new RetrofitServices();
        // The three requests run at once; a failure throws instead of leaving its reference null.
        services.loadLeaderboardBestCS(jwt, team, new RetrofitServices.LeaderboardCSCallback() {
            @Override
            public void onLeaderboardCSLoaded(List<LeaderboardPlayerCS> leaderboard) {
                cs.set(leaderboard);
            }

            @Override
            public void onDataNotAvailable() {
                throw new AssertionError("no CS leaderboard");
            }
        });
        services.loadLeaderboardMaxValue(jwt, team, new RetrofitServices.LeaderboardMaxValueCallback() {
            @Override
            public void onLeaderboardMaxValueLoaded(List<LeaderboardPlayerMaxValue> leaderboard) {
                max.set(leaderboard);
            }

            @Override
            public void onDataNotAvailable() {
                throw new AssertionError("no max value leaderboard");
            }
        });
        services.loadLeaderboardBestProgress(jwt, team, new RetrofitServices.LeaderboardProgressCallback() {
            @Override
            public void onLeaderboardProgressLoaded(List<LeaderboardPlayerProgress> leaderboard) {
                progress.set(leaderboard);
            }

            @Override
            public void onDataNotAvailable() {
                throw new AssertionError("no progress leaderboard");
            }
        });
        // Waits for all three answers, in whatever order they come.
        waitUntil(() -> cs.get() != null && max.get() != null && progress.get() != null);

        assertEquals("Ann", cs.get().get(0).getName());
        // The consistency score is a fraction here, not a percent: Ann 1 of 3 successful, Bob
        // none.
        assertEquals(1 / 3.0, cs.get().get(0).getConsistencyScore(), 1e-6);
        assertEquals("Bob", cs.get().get(1).getName());
        assertEquals(0, cs.get().get(1).getConsistencyScore(), 1e-6);
        assertEquals("Bob", max.get().get(0).getName());
        // Best first: Bob's 652.7 is above Ann's best of 500.
        assertEquals(652.7, max.get().get(0).getMaxValue(), 1e-6);
        assertEquals("Ann", max.get().get(1).getName());
        assertEquals(500, max.get().get(1).getMaxValue(), 1e-6);
        // Last session's bat max minus the first's: Ann 500 - 300, Bob (one session) 0.
        assertEquals("Ann", progress.get().get(0).getName());
        assertEquals(200, progress.get().get(0).getProgress(), 1e-6);
        assertEquals("Bob", progress.get().get(1).getName());
        assertEquals(0, progress.get().get(1).getProgress(), 1e-6);
    }

    /**
     * A second team, Cat: weeks 9 and 13 (three empty weeks between), 2 of 3 sessions successful
     * and a bat max of 770.4, above the gauge's 700.
     */
    @Test
    public void weekGapsPercentagesAndGaugeAboveItsRange() {
        // Replaces the Dash team for this test; the dashboard opened below shows the new team.
        team = TestData.createTeam(context, "Rules");
        String cat = TestData.createPlayer(context, "Cat", team).getId();
        // Day -1 is March 1 minus 2 days, February 28, in week 9; day 27 is March 27, in week 13.
        session(-1, cat, true, 400, 770.4);
        session(27, cat, true, 100, 200);
        session(27, cat, false, 100, 300);
        ViewPager pager = open(null);

        View center = page(pager, 1, FragmentDashboardCenter.class);
        waitForData(center, R.id.consistency_score_half_pie_chart);
        // 2 of 3 sessions successful: 66.67 and 33.33 percent.
        assertPie(center, R.id.consistency_score_half_pie_chart, 66.67f, "Successful", 33.33f, "Unsuccessful");
        // Weeks 10 to 12 have no sessions and are filled with 0, so the x axis has no gaps.
        assertEntries(center, R.id.sessions_per_day_chart, 9, 1, 10, 0, 11, 0, 12, 0, 13, 2);

        View right = page(pager, 2, FragmentDashboardRight.class);
        // The center text is the whole part of 770.4; 770 / 700 gives a first slice of 110 and
        // leaves 100 - 110 = -10 for the second.
        waitUntil(() -> "770".equals(((PieChart) right.findViewById(R.id.half_pie_chart)).getCenterText()));
        // Past 700 the first slice exceeds 100 and the colour stays at red.
        assertPie(right, R.id.half_pie_chart, 110f, null, -10f, null);
        assertEquals(Color.RED, (int) dataSet(right, R.id.half_pie_chart).getColors().get(0));
        assertEquals("770", ((TextView) right.findViewById(R.id.team_avg_max_value)).getText().toString());
    }

    @Test
    public void emptyAnswersLeaveTheChartsWithoutData() {
        // A team with no players or sessions, so every answer is empty.
        team = TestData.createTeam(context, "Empty");
        ViewPager pager = open(null);
        View left = page(pager, 0, FragmentDashboardLeft.class);
        View center = page(pager, 1, FragmentDashboardCenter.class);
        View right = page(pager, 2, FragmentDashboardRight.class);
        // The gauge leaves its 150dp layout height on any answer; a request sent after that is
        // answered after the pages' own.
        int layoutHeight = Math.round(150 * context.getResources().getDisplayMetrics().density);
        // Any answer changes the gauge's height, so a change means the right page's answer
        // arrived.
        waitUntil(() -> right.findViewById(R.id.half_pie_chart).getLayoutParams().height != layoutHeight);
        AtomicReference<List<SessionsPerDayResponse>> weeks = new AtomicReference<>();
        new RetrofitServices().getDashboardSessionsPerDay(TestData.jwt(context), team,
                new RetrofitServices.OnSessionsPerDayReceivedListener() {
                    @Override
                    public void onSessionDetailsReceived(List<SessionsPerDayResponse> sessions) {
                        weeks.set(sessions);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        throw new AssertionError("no sessions per week");
                    }
                });
        waitUntil(() -> weeks.get() != null);
        // For a team without sessions the server answers an empty list, not an error.
        assertTrue(weeks.get().isEmpty());

        // With empty answers no chart is given data, so each getData stays null.
        assertNull(((Chart<?>) left.findViewById(R.id.scatter_chart)).getData());
        assertNull(((Chart<?>) left.findViewById(R.id.bar_chart)).getData());
        assertNull(((Chart<?>) center.findViewById(R.id.sessions_per_day_chart)).getData());
        assertNull(((Chart<?>) center.findViewById(R.id.consistency_score_half_pie_chart)).getData());
        assertNull(((Chart<?>) right.findViewById(R.id.max_bat_speed_per_week_chart)).getData());
        // The gauge keeps its gray placeholder and the text its dash.
        assertPie(right, R.id.half_pie_chart, 100f, null);
        // The average text keeps its "-" placeholder.
        assertEquals("-", ((TextView) right.findViewById(R.id.team_avg_max_value)).getText().toString());
    }

    /** Records a bat-only session at noon on the given day of March 2024 (0 and below: February). */
    private static void session(int marchDay, String playerId, boolean successful, double... bat) {
        // Day 1 is March 1: plusDays(marchDay - 1) gives March 6 for 6 and February 28 for -1, in
        // the system time zone.
        Screens.sessionAt(ZonedDateTime.of(2024, 3, 1, 12, 0, 0, 0, ZoneId.systemDefault())
                .plusDays(marchDay - 1), playerId, successful, bat);
    }

    /** Starts the dashboard with the stored team, as the players screen does. */
    private ViewPager open(Intent intent) {
        // A null intent starts the dashboard without extras, on the stored team; visible attaches
        // the views so layout and chart highlighting work.
        controller = Robolectric.buildActivity(ActivityCoachDashboard.class, intent).setup().visible();
        // Running pending main-thread work lets the pager attach its first pages.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.dashboard_viewpager);
    }

    /** The view of the page at the position, checking its class. */
    private static View page(ViewPager pager, int position, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded holds only if getItem returns the instance the pager shows, so this also checks
        // that the adapter keeps its fragments.
        Fragment fragment = ((PagerAdapterDashborad) pager.getAdapter()).getItem(position);
        assertEquals(type, fragment.getClass());
        assertTrue(fragment.isAdded());
        return fragment.getView();
    }

    private static void waitForData(View page, int chartId) {
        waitUntil(() -> ((Chart<?>) page.findViewById(chartId)).getData() != null);
    }

    private static DataSet<?> dataSet(View page, int chartId) {
        // Every chart checked here has one data set, so only the first is read.
        return (DataSet<?>) ((Chart<?>) page.findViewById(chartId)).getData().getDataSets().get(0);
    }

    /** x and y of each entry of the chart's first data set, in order. */
    private static void assertEntries(View page, int chartId, float... xy) {
        waitForData(page, chartId);
        // Flattens the entries to x, y pairs so they compare against the argument list in order.
        List<Float> actual = new ArrayList<>();
        for (Entry e : dataSet(page, chartId).getValues()) {
            actual.add(e.getX());
            actual.add(e.getY());
        }
        // The size is checked first, so an extra or missing entry fails with the actual values in
        // the message.
        assertEquals(actual.toString(), xy.length, actual.size());
        for (int i = 0; i < xy.length; i++) {
            // The 0.01 tolerance absorbs float rounding, such as 66.67 against two-thirds of 100.
            assertEquals(actual.toString(), xy[i], actual.get(i), 0.01f);
        }
    }

    /** Value and label of each slice, in order. */
    private static void assertPie(View page, int chartId, Object... valueAndLabel) {
        // Arguments come in value, label pairs; a null label matches a slice drawn without one, as
        // on the gauge.
        List<?> slices = dataSet(page, chartId).getValues();
        assertEquals(slices.toString(), valueAndLabel.length / 2, slices.size());
        for (int i = 0; i < slices.size(); i++) {
            PieEntry slice = (PieEntry) slices.get(i);
            assertEquals(slices.toString(), (Float) valueAndLabel[2 * i], slice.getValue(), 0.01f);
            assertEquals(slices.toString(), valueAndLabel[2 * i + 1], slice.getLabel());
        }
    }
}
