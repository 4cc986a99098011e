package co.dorlaro.xplosion.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Fragment containing a pie chart, the first page of PagerAdapterLiveSessions. It shares the
 * half-pie layout of FragmentLiveSpeedChart.
 */
public class FragmentPieChart extends Fragment {

    /**
     * Fragment constructor.
     */
    public FragmentPieChart() {
    }

    /**
     * Creates a new instance of this fragment.
     * @return new fragment instance.
     */
    public static FragmentPieChart getInstance() {
        return new FragmentPieChart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_session_speed_half_piechart, container, false);
        PieChart chart = v.findViewById(R.id.half_pie_chart);
        // The chart is display only, so touches and drags on it are ignored.
        chart.setTouchEnabled(false);
        return v;
    }
}
