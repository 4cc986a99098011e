/*
 * Builds a dashboard panel with two charts for one team: a half donut of successful versus
 * unsuccessful sessions, and a line of session counts by week number. onCreateView binds the
 * views, reads the "jwt" and "teamId" strings from the default SharedPreferences, styles both
 * charts, and then starts one RetrofitServices request per chart. Each callback first checks
 * isAdded() and skips empty results before it fills its chart. Once the pie chart has been
 * measured, a one-shot pre-draw listener stores its height, and moveOffScreen uses that height to
 * shift the line chart up and the root layout down.
 */
package co.dorlaro.xplosion.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.ConsistencyScoreResponse;
import co.dorlaro.xplosion.models.SessionsPerDayResponse;
import co.dorlaro.xplosion.network.RetrofitServices;
import co.dorlaro.xplosion.utils.IntFormatter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both chart listener interfaces so that setUpLineChart can register the fragment
 * itself; the pie chart is given neither listener.
 */
public class FragmentDashboardCenter extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Set in onCreateView and read again by both request methods for the token and team id they
     * send.
     */
    private SharedPreferences mSharedPreferences;

    @BindView(R.id.consistency_score_half_pie_chart)
    PieChart mConsistencyHalfPieChart;

    @BindView(R.id.sessions_per_day_chart)
    LineChart mSessionsPerDayChart;

    @BindView(R.id.center_root)
    LinearLayout mRootLayout;

    /**
     * Pie chart height in pixels. It is 0 until the pre-draw listener stores it, and moveOffScreen
     * derives both of its translations from it.
     */
    int height;


    /**
     * The framework recreates fragments through a public no-argument constructor; getInstance only
     * calls it.
     */
    public FragmentDashboardCenter() {
    }

    public static FragmentDashboardCenter getInstance() {
        return new FragmentDashboardCenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_coach_dashboard_center, container, false);
        // Must run before any chart call below, because the @BindView fields are null until
        // binding.
        ButterKnife.bind(this, v);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The pie chart has not been measured yet, so height is 0 and both translations come out
        // as 0; the real offsets are applied in the pre-draw listener.
        moveOffScreen();

        setUpHalfPieChart();
        setUpLineChart();

        // A missing key yields null, which is passed to both requests unchanged.
        String teamId = mSharedPreferences.getString("teamId", null);

        // Both requests start only after both set-up methods have run, so whichever callback
        // arrives finds an already styled chart.
        setData(teamId);
        setLineChartDataData(teamId);


        // Runs just before the first draw after layout, which is the first point where the pie
        // chart's measured height is available.
        mConsistencyHalfPieChart.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so that the offsets are computed once rather than on every
                        // frame.
                        mConsistencyHalfPieChart.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Example: a 300 px tall pie chart moves the line chart up by 300 / 3 =
                        // 100 px and the root layout down by 300 / 5 = 60 px, using integer
                        // division.
                        height = mConsistencyHalfPieChart.getHeight();
                        moveOffScreen();
                        // Returning false cancels this draw pass, so no frame is shown with the
                        // unshifted layout; the next pass draws with the new translations.
                        return false;
                    }
                });

        return v;
    }

    /**
     * Configures the line chart before any data arrives. Its gesture and selection listeners are
     * this fragment, and those callbacks are empty, so touch only drives the chart's own dragging
     * and pinch zoom.
     */
    private void setUpLineChart() {

        mSessionsPerDayChart.setOnChartGestureListener(this);
        mSessionsPerDayChart.setOnChartValueSelectedListener(this);
        mSessionsPerDayChart.setDrawGridBackground(false);

        // no description text
        mSessionsPerDayChart.getDescription().setEnabled(false);

        // enable touch gestures
        mSessionsPerDayChart.setTouchEnabled(true);

        // enable scaling and dragging
        mSessionsPerDayChart.setDragEnabled(true);
        // Scaling plus pinch zoom lets both axes scale together in one gesture.
        mSessionsPerDayChart.setScaleEnabled(true);
        mSessionsPerDayChart.setPinchZoom(true);


        // Draws the week-number labels under the plot instead of above it.
        mSessionsPerDayChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

    }

    /**
     * Turns the pie chart into a white half donut with a centered caption and no legend; the data
     * itself is added later by setData.
     */
    private void setUpHalfPieChart() {

        mConsistencyHalfPieChart.setBackgroundColor(Color.WHITE);
        // Slices are shown as shares of their sum, so the two entries read as percentages of all
        // sessions.
        mConsistencyHalfPieChart.setUsePercentValues(true);
        mConsistencyHalfPieChart.getDescription().setEnabled(false);
        // Lifts the center caption by 20 so that it sits inside the half circle rather than at the
        // middle of the full circle.
        mConsistencyHalfPieChart.setCenterTextOffset(0, -20);
        mConsistencyHalfPieChart.getLegend().setEnabled(false);
        mConsistencyHalfPieChart.setCenterText(getString(R.string.fragment_dashboard_center_consisency_score));

        mConsistencyHalfPieChart.setDrawHoleEnabled(true);
        mConsistencyHalfPieChart.setHoleColor(Color.WHITE);
        mConsistencyHalfPieChart.setTransparentCircleColor(Color.WHITE);
        mConsistencyHalfPieChart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius, and the translucent white ring reaches out to 61%.
        mConsistencyHalfPieChart.setHoleRadius(58f);
        mConsistencyHalfPieChart.setTransparentCircleRadius(61f);
        mConsistencyHalfPieChart.setDrawCenterText(true);
        mConsistencyHalfPieChart.setRotationEnabled(false);
        mConsistencyHalfPieChart.setHighlightPerTapEnabled(true);
        // The slices span only 180 degrees starting from the left side, so they cover the upper
        // half; with rotation disabled, that half stays in place.
        mConsistencyHalfPieChart.setMaxAngle(180f);
        mConsistencyHalfPieChart.setRotationAngle(180f);

        // The 1400 ms Y animation starts here, before any data has been set.
        mConsistencyHalfPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    }

    /**
     * Requests the team's consistency score, with its last two query arguments passed as null, and
     * draws success and failure shares only when the team has at least one session.
     */
    private void setData(String teamId) {

        final RetrofitServices chartServices = new RetrofitServices();
        chartServices.getDashboardConsistencyScore(mSharedPreferences.getString("jwt", null),
                teamId, null, null, new RetrofitServices.OnConsistencyScoreReceivedListener() {
                    @Override
                    public void onConsistencyScoreReceived(ConsistencyScoreResponse response) {
                        // The response can arrive after the fragment is detached; getString and
                        // the views must not be touched then. A team without sessions leaves the
                        // chart without data.
                        if (isAdded() && response.getTotalSessions() != 0) {

                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                            // Example: 7 successful sessions out of 10 give 70.0.
                            float success = ((float) response.getSuccessfulSessions() / (float) response.getTotalSessions()) * 100f;

                            // With 7 of 10 this gives 30.0, so the two shares add up to 100 apart
                            // from float rounding.
                            float percentageNotSuccessful = ((float)
                                    (response.getTotalSessions() - response.getSuccessfulSessions()) / (float) response.getTotalSessions()) * 100f;


                            // Entry order matters: the first entry gets the first color (green)
                            // and the second gets red.
                            entries.add(new PieEntry(success, getString(R.string.fragment_dashboard_center_pie_success_entry)));
                            entries.add(new PieEntry(percentageNotSuccessful, getString(R.string.fragment_dashboard_center_pie_failure_entry)));


                            PieDataSet dataSet = new PieDataSet(entries, "");

                            // Leaves a 3 dp gap between slices and pushes a highlighted slice out
                            // by 5 dp.
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);

                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            colors.add(Color.rgb(0, 128, 0));
                            colors.add(Color.rgb(204, 0, 0));

                            dataSet.setColors(colors);

                            PieData data = new PieData(dataSet);
                            // Appends a percent sign to each slice value.
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(11f);
                            data.setValueTextColor(Color.WHITE);
                            // setData replaces any earlier pie data, and invalidate redraws with
                            // it.
                            mConsistencyHalfPieChart.setData(data);

                            mConsistencyHalfPieChart.invalidate();

                        }
                    }

                    // With no data, the chart stays as it was, which on first load means empty.
                    @Override
                    public void onDataNotAvailable() {

                    }
                });

    }

    /**
     * Requests session counts for the team and plots each count at its week number, inserting zero
     * points for missing weeks so that the line drops to 0 instead of bridging the gap.
     */
    private void setLineChartDataData(String teamId) {

        final RetrofitServices chartServices = new RetrofitServices();
        chartServices.getDashboardSessionsPerDay(mSharedPreferences.getString("jwt", null),
                teamId, new RetrofitServices.OnSessionsPerDayReceivedListener() {

                    @Override
                    public void onSessionDetailsReceived(List<SessionsPerDayResponse> response) {

                        // Skips the update when the fragment is detached (the views and getString
                        // cannot be used then) or when the list is empty.
                        if (isAdded() && response.size() != 0) {

                            ArrayList<Entry> values = new ArrayList<Entry>();

                            if (response.size() != 0) {

                                // Starting one below the first week makes the first item take the
                                // else branch. Example: weeks 3, 4, 7 give previousValue 2, then
                                // 3, 4 and 7, producing points at 3, 4, 5=0, 6=0 and 7.
                                int previousValue = response.get(0).getGetWeekNumber() - 1;
                                for (SessionsPerDayResponse r : response) {
                                    if (r.getGetWeekNumber() != previousValue + 1) {
                                        // Adds a zero-count point for each week strictly between
                                        // the previous week and this one.
                                        for (int i = previousValue + 1; i < r.getGetWeekNumber(); i++) {
                                            values.add(new Entry(i, 0));
                                        }
                                        values.add(new Entry(r.getGetWeekNumber(), r.getSessionsCount()));
                                    } else {
                                        values.add(new Entry(r.getGetWeekNumber(), r.getSessionsCount()));
                                    }

                                    // Advances the reference week so that the next item is
                                    // compared with this one.
                                    previousValue = r.getGetWeekNumber();

                                }

                                // If the chart already holds a data set, only its values are
                                // swapped, and the styling from the first build is kept.
                                if (mSessionsPerDayChart.getData() != null &&
                                        mSessionsPerDayChart.getData().getDataSetCount() > 0) {
                                    LineDataSet set1 = (LineDataSet) mSessionsPerDayChart.getData().getDataSetByIndex(0);
                                    set1.setValues(values);
                                    // Recalculates the data's bounds before the chart is told to
                                    // refresh its axes and rendering.
                                    mSessionsPerDayChart.getData().notifyDataChanged();
                                    // Shows point values through IntFormatter.
                                    mSessionsPerDayChart.getData().setValueFormatter(new IntFormatter());
                                    mSessionsPerDayChart.notifyDataSetChanged();
                                } else {
                                    LineDataSet set1;

                                    // create a dataset and give it a type
                                    set1 = new LineDataSet(values, getString(R.string.fragment_dashboard_center_sessions_per_week));

                                    // Sets how strongly the curve bends; it takes effect because
                                    // the mode below is CUBIC_BEZIER.
                                    set1.setCubicIntensity(0.2f);
                                    set1.setDrawIcons(false);

                                    set1.setColor(Color.BLUE);
                                    set1.setCircleColor(Color.BLACK);
                                    set1.setLineWidth(2f);
                                    set1.setCircleRadius(3f);
                                    set1.setDrawCircleHole(false);
                                    set1.setValueTextSize(9f);
                                    set1.setDrawFilled(false);
                                    set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                                    set1.setFormLineWidth(1f);
                                    // The legend line uses a dash pattern of 10 on and 5 off.
                                    set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                                    set1.setFormSize(15.f);

                                    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                                    dataSets.add(set1); // add the datasets

                                    // create a data object with the datasets
                                    LineData data = new LineData(dataSets);

                                    // set data
                                    mSessionsPerDayChart.setData(data);
                                    // Animates the line along X over 700 ms, which also redraws
                                    // the chart with the new data.
                                    mSessionsPerDayChart.animateX(700);
                                }
                            }

                        }

                    }

                    // With no data, the line chart stays as it was.
                    @Override
                    public void onDataNotAvailable() {

                    }
                });

    }

    /**
     * Shifts the line chart up by a third of the pie chart height and the root layout down by a
     * fifth. Both values are 0 until height is set.
     */
    private void moveOffScreen() {
        mSessionsPerDayChart.setTranslationY(-(height / 3));
        mRootLayout.setTranslationY(height / 5);
    }


    //Gesture methods

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * These chart callbacks, like the ones around them, are empty and only satisfy the listener
     * interfaces.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
