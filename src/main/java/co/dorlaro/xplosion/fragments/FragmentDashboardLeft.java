/*
 * Fills two charts for the stored team: a scatter chart of each player's average bat speed against
 * an inconsistency percentage, and a bar chart of average bat speed per player. onCreateView binds
 * the views, styles the scatter chart, and then starts both RetrofitServices requests with the
 * "jwt" and "teamId" strings from the default SharedPreferences. Each callback draws only when the
 * fragment is still added and the list is not empty. The scatter chart shares entryNameMap and
 * mCurrentToast with its selection listener so that tapping a point shows that player's name and
 * values in a single toast.
 */
package co.dorlaro.xplosion.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.AvgBatSpeedPerPlayerResponse;
import co.dorlaro.xplosion.models.ConsistencyAndBatSpeedResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentDashboardLeft extends Fragment {

    /**
     * Holds the toast currently on screen so that it can be cancelled before the next one is
     * shown.
     */
    private Toast mCurrentToast;

    private SharedPreferences mSharedPreferences;

    @BindView(R.id.bar_chart)
    BarChart mBarChart;

    @BindView(R.id.scatter_chart)
    ScatterChart mScatterChart;

    /**
     * Links each scatter entry to its player name. The selection listener looks up the same Entry
     * object that the chart passes back on a tap.
     */
    private HashMap<Entry, String> entryNameMap = new HashMap<>();


    public FragmentDashboardLeft() {
    }

    public static FragmentDashboardLeft getInstance() {
        return new FragmentDashboardLeft();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_dashboard_left, container, false);
        ButterKnife.bind(this, v);

        //Kept so a toast already on screen can be cancelled before a new one is shown
        mCurrentToast = new Toast(getActivity());

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The scatter chart is styled before its request starts, so data cannot arrive on an
        // unstyled chart.
        setUpScatterChart();
        final RetrofitServices chartServices = new RetrofitServices();
        chartServices.getConsistencyScoreAndMaxBatSpeedScatterChart(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("teamId", null),
                new RetrofitServices.OnConsistencyScoreAndMaxBatSpeedReceivedListener() {
                    @Override
                    public void onConsistencyScoreAndMaxBatSpeedReceivedReceived(List<ConsistencyAndBatSpeedResponse> response) {
                        // isAdded() guards against a response that arrives after the fragment has
                        // been detached, when the views must not be touched.
                        if (isAdded() && response.size() != 0) {
                            setScatterChartData(response);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });


        // Uses the same services instance as the scatter request and the same token and team id.
        chartServices.getAverageBatSpeedPerPlayer(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("teamId", null),
                new RetrofitServices.OnAverageBatSpeedPerPlayerReceivedListener() {
                    @Override
                    public void onAverageBatSpeedPerPlayerReceived(List<AvgBatSpeedPerPlayerResponse> response) {
                        if (isAdded() && response.size() != 0) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });


        // The bar chart is styled only after both requests have been started.
        setUpBarChart();

        return v;
    }

    /**
     * Configures a draggable, zoomable scatter chart whose Y axis starts at 0, with a
     * right-aligned legend drawn outside the plot and no right axis.
     */
    private void setUpScatterChart() {

        mScatterChart.getDescription().setEnabled(false);
        mScatterChart.setDrawGridBackground(false);
        mScatterChart.setTouchEnabled(true);

        // A tap selects the nearest point only if that point lies within 50 dp.
        mScatterChart.setMaxHighlightDistance(50f);

        mScatterChart.setDragEnabled(true);
        mScatterChart.setScaleEnabled(true);

        // Value labels are drawn only while fewer than 200 points are visible.
        mScatterChart.setMaxVisibleValueCount(200);
        mScatterChart.setPinchZoom(true);

        mScatterChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);


        Legend l = mScatterChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXOffset(5f);

        mScatterChart.getAxisLeft().setAxisMinimum(0f);
        mScatterChart.getAxisRight().setEnabled(false);

        XAxis xl = mScatterChart.getXAxis();
        xl.setDrawGridLines(false);

    }

    /**
     * Plots one point per player, with average bat speed on X and (1 − consistency score) × 100 on
     * Y, and installs a tap handler that shows the player's name.
     */
    private void setScatterChartData(List<ConsistencyAndBatSpeedResponse> response) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (ConsistencyAndBatSpeedResponse r : response) {
            // Example: a consistency score of 0.25 and a speed of 72.5 give the point (72.5,
            // 75.0).
            Entry currentEntry = new Entry(r.getAverageBatSpeed(), (1 - r.getConsistencyScore()) * 100f);
            entryNameMap.put(currentEntry, r.getName());
            yVals1.add(currentEntry);
        }

        // Sorts the points by ascending X, which is the order the chart library expects for its
        // entry lookups.
        Collections.sort(yVals1, new Comparator<Entry>() {
            @Override
            public int compare(Entry o1, Entry o2) {
                return Float.compare(o1.getX(), o2.getX());
            }
        });

        // Each call installs a new listener, replacing the previous one.
        mScatterChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                if (mCurrentToast != null) {
                    mCurrentToast.cancel();
                }

                // Locale.ENGLISH keeps a dot as the decimal separator. The text is the name
                // followed by X and Y to two decimals, for example "…: 72.50, 75.00".
                String res = String.format(Locale.ENGLISH, "%s: %.2f, %.2f", entryNameMap.get(e), e.getX(), e.getY());

                // Cancelling first means rapid taps replace the toast instead of queueing several.
                mCurrentToast = Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT);
                mCurrentToast.show();

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ScatterDataSet set1 = new ScatterDataSet(yVals1, "");
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        // Draws each point as a black circle 34 in size; the data set label is empty.
        set1.setScatterShapeSize(34f);
        set1.setColor(Color.rgb(0, 0, 0));

        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        ScatterData data = new ScatterData(dataSets);
        // setData replaces any earlier scatter data, and invalidate redraws with it.
        mScatterChart.setData(data);
        mScatterChart.invalidate();

    }

    /**
     * Styles the bar chart: values are drawn above bars, both Y axes start at 0 with 15% headroom,
     * and the X axis has one label slot per whole index.
     */
    private void setUpBarChart() {


        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);

        mBarChart.getDescription().setEnabled(false);

        // Bar value labels are drawn only while fewer than 7 bars are visible.
        mBarChart.setMaxVisibleValueCount(7);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setVisibleXRangeMaximum(10f);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps X labels on whole numbers, which match the player indices used
        // as bar positions.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6);


        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);


        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);


        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

    }

    /**
     * Draws one bar per player at X index 0, 1, 2 and so on, with each index labeled by that
     * player's name.
     */
    private void setData(List<AvgBatSpeedPerPlayerResponse> response) {

        String[] players = new String[response.size()];

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        int i = 0;
        for (AvgBatSpeedPerPlayerResponse resp : response) {
            // Example: with three players, the bars sit at X 0, 1 and 2, and players[1] labels the
            // middle bar.
            yVals1.add(new BarEntry(i, resp.getAverageBatSpeed()));
            players[i] = resp.getPlayerName();
            i++;
        }
        // IndexAxisValueFormatter turns each X index into the player name at that position, and
        // the labels are tilted 20 degrees.
        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(players));
        mBarChart.getXAxis().setLabelRotationAngle(20f);

        // If the chart already has a data set, only its values are replaced, and the earlier
        // colors and legend setting are kept.
        if (mBarChart.getData() != null &&
                mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(yVals1, "");
            // The data set label is empty, so the legend is hidden.
            mBarChart.getLegend().setEnabled(false);
            set1.setDrawIcons(false);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.9 on an X step of 1 leaves a gap of 0.1 between neighbouring bars.
            data.setBarWidth(0.9f);

            mBarChart.setData(data);
            mBarChart.invalidate();
        }
    }


}
