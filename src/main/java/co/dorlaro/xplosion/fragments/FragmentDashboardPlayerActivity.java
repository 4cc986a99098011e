/*
 * Shows a team's player activity as a pie chart in which each stat's slice is its share of the
 * response total. Tapping a slice animates an info card that then shows the slice's label.
 * onCreateView inflates and binds the views, then configures the chart. It then asks
 * RetrofitServices for activity data, passing the "jwt" and "teamId" strings from default shared
 * preferences. When the result arrives, setData builds the slices and installs the tap listener.
 * Views must be bound before setUpPieChart or setData touch them.
 */
package co.dorlaro.xplosion.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import co.dorlaro.xplosion.models.PlayerActivityResponse;
import co.dorlaro.xplosion.models.Stat;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class FragmentDashboardPlayerActivity extends Fragment {
    /**
     * These three views are assigned by ButterKnife.bind in onCreateView and cleared by the
     * matching unbind, so they are null outside that window.
     */
    @BindView(R.id.pie_chart_player_activity)
    PieChart mActivityPieChart;
    @BindView(R.id.player_info_layout)
    LinearLayout mPlayerInfoCardview;
    @BindView(R.id.player_name_info_card)
    TextView mPlayerName;

    /**
     * Holds the default preferences from which the "jwt" and "teamId" strings are read. A missing
     * key yields null, and that null is passed on to the service unchanged.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * A fresh map is created on every onCreateView.
     */
    private HashMap<PieEntry, String> entryNameMap;

    /**
     * Takes no arguments, because the fragment loads all its data itself in onCreateView.
     */
    public static FragmentDashboardPlayerActivity getInstance() {
        return new FragmentDashboardPlayerActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_dashboard_player_activity, container, false);
        // Binding must come before setUpPieChart, which dereferences mActivityPieChart and would
        // otherwise hit a null field.
        ButterKnife.bind(this, v);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        setUpPieChart();

        entryNameMap = new HashMap<>();

        RetrofitServices services = new RetrofitServices();
        services.getDashboardPlayerActivity(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("teamId", null),
                new RetrofitServices.OnPlayerActivityReceivedListener() {
            @Override
            public void onPlayerActivityReceived(PlayerActivityResponse response) {
                // The isAdded check drops a result that arrives after the fragment is detached. In
                // that state getString inside setData would throw and the views may be gone.
                if (isAdded()) {
                    setData(response);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });

        return v;
    }

    /**
     * Sets appearance and interaction only; no data is loaded here. Values are shown as
     * percentages, the description and legend are hidden, and rotation is off. Taps still
     * highlight slices, which is what fires the listener that setData installs.
     */
    private void setUpPieChart() {
        mActivityPieChart.setUsePercentValues(true);
        mActivityPieChart.getDescription().setEnabled(false);
        mActivityPieChart.setExtraOffsets(5, 10, 5, 5);

        mActivityPieChart.setTouchEnabled(true);

        mActivityPieChart.setDragDecelerationFrictionCoef(0.95f);

        // This call replaces the offsets set a few lines above. The final padding is 20 on the
        // left and right and 0 on the top and bottom.
        mActivityPieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        mActivityPieChart.setDrawHoleEnabled(false);

        mActivityPieChart.setTransparentCircleColor(Color.WHITE);
        mActivityPieChart.setTransparentCircleAlpha(110);

        mActivityPieChart.setDragDecelerationFrictionCoef(0.95f);

        mActivityPieChart.setHoleRadius(58f);
        mActivityPieChart.setTransparentCircleRadius(61f);

        mActivityPieChart.setDrawCenterText(false);

        mActivityPieChart.setRotationAngle(0);

        mActivityPieChart.setRotationEnabled(false);
        mActivityPieChart.setHighlightPerTapEnabled(true);

        // Starts a 1400 ms ease-in-out vertical animation before any data exists.
        mActivityPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mActivityPieChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Rebuilds the pie from a response, with one slice per stat in response order. It also
     * replaces the value-selected listener, so repeated calls leave only the newest listener.
     */
    private void setData(PlayerActivityResponse response) {
        if (mActivityPieChart.getData() != null) {
            mActivityPieChart.getData().getDataSet().clear();
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        Random rand = new Random();

        for (Stat s : response.getStats()) {
            // Each value is a percentage of the response total. For example, a count of 3 out of a
            // total of 12 gives (3/12)*100 = 25. The stat name becomes the entry label, which the
            // info card shows later.
            PieEntry currentEntry = new PieEntry(((float) s.getCount() / (float) response.getTotal()) * 100f, s.getName());

            entries.add(currentEntry);
            // Each slice gets a random colour. nextInt(255) gives 0 to 254 per channel, so colours
            // differ on every load.
            colors.add(Color.rgb(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255)));
        }

        // Slice labels are hidden, so a stat's name reaches the user only through the info card.
        mActivityPieChart.setDrawEntryLabels(false);

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.fragment_dashboard_player_pie_text));
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);
        dataSet.setDrawValues(true);

        // These three values shape the leader lines that join each slice to its outside value
        // text: where the line leaves the slice and the lengths of its two segments.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // PercentFormatter renders each value with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        mActivityPieChart.setData(data);

        // Clears any highlight so that no slice stays selected after the data is replaced.
        mActivityPieChart.highlightValues(null);

        mActivityPieChart.invalidate();

        mActivityPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                mPlayerInfoCardview.setVisibility(View.VISIBLE);
                // The first animator pushes the card down by its own height, and the second
                // returns it to offset 0. If the card has not been laid out yet, getHeight is 0
                // and the drop covers no distance.
                ObjectAnimator cardAnimatorTranslationYDown = ObjectAnimator.ofFloat(mPlayerInfoCardview, "translationY", mPlayerInfoCardview.getHeight());
                cardAnimatorTranslationYDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The label changes only when the downward move ends, so the new text
                        // appears as the card starts back up. The cast holds because setData only
                        // puts PieEntry objects into this chart.
                        mPlayerName.setText(((PieEntry)e).getLabel());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                ObjectAnimator cardAnimatorTranslationY = ObjectAnimator.ofFloat(mPlayerInfoCardview, "translationY", 0);

                AnimatorSet set = new AnimatorSet();

                set.playSequentially(cardAnimatorTranslationYDown, cardAnimatorTranslationY);

                // Setting the duration on the set gives each child animator 200 ms, so the
                // sequence takes 400 ms in total.
                set.setDuration(200);
                set.start();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
}
