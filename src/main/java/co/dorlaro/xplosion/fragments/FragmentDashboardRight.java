/*
 * Shows two team bat speed views. The first is a partial pie gauge of a maximum value against a
 * fixed 700, with the rounded value in a text view. The second is a line chart of weekly average
 * maxima with date labels on the x-axis. onCreateView binds the views and configures both charts,
 * with the gauge starting as a gray placeholder. It then issues two RetrofitServices requests
 * using "jwt" and "teamId" from default preferences. Each callback checks isAdded before touching
 * views. setLineChartDataData fills the labels map, which the x-axis formatter reads.
 */
package co.dorlaro.xplosion.fragments;

import android.animation.ArgbEvaluator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.BatMaxValuePerDayResponse;
import co.dorlaro.xplosion.models.TeamBatSpeedResponse;
import co.dorlaro.xplosion.network.RetrofitServices;
import co.dorlaro.xplosion.utils.IntFormatter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentDashboardRight extends Fragment {
    @BindView(R.id.half_pie_chart)
    PieChart mPieChart;
    @BindView(R.id.max_bat_speed_per_week_chart)
    LineChart mMaxBatSpeedLineChart;
    @BindView(R.id.team_avg_max_value)
    TextView mAvgMaxTextView;

    private SharedPreferences mSharedPreferences;
    /**
     * Maps a week number to its formatted date string. Entries are never removed, and a later week
     * with the same number overwrites the earlier one, even across years.
     */
    private HashMap<Integer, String> labels = new HashMap<>();

    public static FragmentDashboardRight getInstance() {
        return new FragmentDashboardRight();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_dashboard_right, container, false);
        ButterKnife.bind(this, v);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        setUpLineChart();
        // The gray placeholder drawn here stays until the max speed response replaces it.
        setUpPieChart(mPieChart);

        RetrofitServices services = new RetrofitServices();
        services.getDashboardMaxBatSpeed(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("teamId", null),
                null,
                null,
                new RetrofitServices.OnMaxBatSpeedReceivedLisener() {
            @Override
            public void onMaxBatSpeedReceived(List<TeamBatSpeedResponse> response) {
                if (isAdded()) {
                    // Resizes the gauge to twice its current measured height, so 150 px becomes
                    // 300. The new LinearLayout params fill the parent's width.
                    int h = mPieChart.getHeight();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h*2);
                    mPieChart.setLayoutParams(params);

                    // An empty list keeps the gray placeholder, but the chart is still made
                    // visible.
                    if (response.size() != 0) {
                        Double maxValue = 0.0;
                        for (TeamBatSpeedResponse item : response) {
                            // The last item with stat type 1 wins. If no item matches, maxValue
                            // stays at 0.0, and the gauge and text both show 0.
                            if (item.getStatType() == 1) {
                                maxValue = item.getMaxValue();
                            }
                        }

                        // intValue truncates while Math.round rounds. So 512.7 feeds 512 into the
                        // gauge but shows 513 in the text view.
                        setData(mPieChart, maxValue.intValue(), 700);
                        mAvgMaxTextView.setText(String.valueOf(Math.round(maxValue.floatValue())));
                    }

                    mPieChart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });

        services.getBatAvgMaxPerDay(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("teamId", null),
                new RetrofitServices.OnBatMaxPerDayReceivedListener() {
                    @Override
                    public void onBatMaxPerDayReceived(List<BatMaxValuePerDayResponse> response) {
                        //TODO: what if there is nothing returned? empty graph without data?
                        if (isAdded() && response.size() != 0) {
                            setLineChartDataData(response);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });

        return v;
    }

    private void setUpPieChart(PieChart mChart) {
        mChart.setUsePercentValues(true);

        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDrawHoleEnabled(false);

        // draw only a 140 degree arc of the pie
        mChart.setMaxAngle(140f);
        // This is the View rotation, which turns the whole chart widget 290 degrees clockwise. It
        // does not use the pie's own setRotationAngle.
        mChart.setRotation(290f);

        mChart.setDrawCenterText(false);

        // A hole at 60 percent of the radius turns the arc into a ring. These later true calls
        // replace the earlier false.
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(60f);

        mChart.setDrawHoleEnabled(true);

        mChart.setRotationEnabled(false);
        // Taps do not highlight slices, and no selection listener is set.
        mChart.setHighlightPerTapEnabled(false);

        setGray(mChart);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Draws one full-value light gray slice labelled "N/A". Its value text uses the same gray as
     * the slice.
     */
    private void setGray(PieChart mChart) {
        if (mChart.getData() != null){
            mChart.getData().getDataSet().clear();
        }
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(100));

        PieDataSet dataSet = new PieDataSet(entries, "N/A");

        dataSet.setDrawIcons(false);

        dataSet.setValueTextColor(Color.rgb(211, 211, 211));

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(211, 211, 211));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        mChart.setData(data);

        mChart.invalidate();
    }

    /**
     * Fills the gauge with a value slice and a remainder slice, both as percentages of total. For
     * example, 350 out of 700 gives 50 and 50. A count above total gives more than 100 and a
     * negative remainder; only the colour below is clamped.
     */
    private void setData(PieChart mChart, int successCount, int total) {
        if (mChart.getData() != null) {
            mChart.getData().getDataSet().clear();
        }
        ArrayList<PieEntry> entries = new ArrayList<>();

        mChart.setCenterText(String.valueOf(successCount));
        float success = (((float)successCount)/(float)total)*100f;

        entries.add(new PieEntry(success));
        entries.add(new PieEntry(100 - success));

        int indicatorColor;

        // Up to 0.5 the colour runs from green to yellow, so 0.5 is pure yellow. Above that it runs
        // from yellow to red, so 0.75 is half way. Values above 1 are clamped to 1.
        float colorTransitionFraction = success/100;
        // For 280 out of 700, success is 40 and the fraction 0.4 evaluates green to yellow at 0.8.
        // For 560, the fraction is 0.8 and evaluates yellow to red at (0.8-0.5)*2 = 0.6.
        if (colorTransitionFraction <= 0.5f) {
            indicatorColor = (int)new ArgbEvaluator().evaluate(colorTransitionFraction * 2, Color.GREEN, Color.YELLOW);
        }
        else {
            indicatorColor = (int)new ArgbEvaluator().evaluate(((colorTransitionFraction < 1 ? colorTransitionFraction : 1f) - 0.5f) * 2, Color.YELLOW, Color.RED);
        }

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.fragment_dashboard_right_pie_text));

        dataSet.setDrawIcons(false);

        // Values are not drawn, so the formatter, size and colour set on the PieData do not show.
        dataSet.setDrawValues(false);


        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(indicatorColor);
        // The second colour is a muted gray-green used for the remainder slice.
        colors.add(Color.rgb(220, 225, 220));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Enables touch, drag, scaling and pinch zoom, and places the x-axis at the bottom. Data
     * arrives later through setLineChartDataData.
     */
    private void setUpLineChart() {
        mMaxBatSpeedLineChart.setDrawGridBackground(false);
        mMaxBatSpeedLineChart.getDescription().setEnabled(false);
        mMaxBatSpeedLineChart.setTouchEnabled(true);
        mMaxBatSpeedLineChart.setDragEnabled(true);
        mMaxBatSpeedLineChart.setScaleEnabled(true);

        mMaxBatSpeedLineChart.setPinchZoom(true);

        mMaxBatSpeedLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * Builds one point per response item, with x as the week number and y as the average max. It
     * also records a date label for each week.
     */
    private void setLineChartDataData(List<BatMaxValuePerDayResponse> response) {
        ArrayList<Entry> values = new ArrayList<Entry>();

        for (BatMaxValuePerDayResponse r : response) {
            values.add(new Entry(r.getTimePeriod().getWeek(), r.getAvgMaxValue()));

            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
            Calendar cld = Calendar.getInstance();
            // Only YEAR and WEEK_OF_YEAR are set, so the other fields keep the current time's
            // values. The date therefore falls on today's weekday within that week, using the
            // default locale's week numbering.
            cld.set(Calendar.YEAR, r.getTimePeriod().getYear());
            cld.set(Calendar.WEEK_OF_YEAR, r.getTimePeriod().getWeek());
            Date result = cld.getTime();

            labels.put(r.getTimePeriod().getWeek(), sdf.format(result));
        }
        // Shows at most 10 axis labels, tilted 25 degrees so that the dates fit.
        mMaxBatSpeedLineChart.getXAxis().setLabelCount(10);
        mMaxBatSpeedLineChart.getXAxis().setLabelRotationAngle(25);
        mMaxBatSpeedLineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast to int, so 10.6 becomes week 10. Positions with no stored
                // week show an empty string.
                return labels.get((int)value) != null ? labels.get((int)value) : "";
            }
        });

        // If a data set already exists, only its values are swapped and the chart is notified.
        // IntFormatter is applied only on this path, while the first load uses the default value
        // formatter.
        if (mMaxBatSpeedLineChart.getData() != null && mMaxBatSpeedLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mMaxBatSpeedLineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);

            mMaxBatSpeedLineChart.getData().notifyDataChanged();
            mMaxBatSpeedLineChart.getData().setValueFormatter(new IntFormatter());

            mMaxBatSpeedLineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, getString(R.string.fragment_dashboard_right_line_label));

            set1.setCubicIntensity(0.2f);
            set1.setDrawIcons(false);
            set1.setColor(Color.BLUE);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            // Cubic bezier mode with intensity 0.2 draws a smoothed curve through the points.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            set1.setFormLineWidth(1f);
            // The legend form is a dashed line: 10 units drawn and 5 units skipped.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            mMaxBatSpeedLineChart.setData(data);

            // The 700 ms x-axis animation runs only when the data is first created.
            mMaxBatSpeedLineChart.animateX(700);
        }
    }
}
