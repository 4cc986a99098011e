package co.dorlaro.xplosion.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Fragment containing ui capable of representing speed data in form of Pie Chart
 */
public class FragmentLiveSpeedChart extends Fragment {

        // UI Reference
        @BindView(R.id.half_pie_chart)
        PieChart mChart;
        /**
         * Holds the current value as text. Callers write to it through getmLiveValueTextView.
         */
        @BindView(R.id.live_value_text_view) TextView mLiveValueTextView;

    /**
     * Fragment constructor.
     */
    public FragmentLiveSpeedChart() {
        }

    /**
     * Creates a new instance of this fragment.
     * @return new fragment instance.
     */
    public static FragmentLiveSpeedChart getInstance() {
            return new FragmentLiveSpeedChart();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_live_session_speed_half_piechart, container, false);
            ButterKnife.bind(this, v);
            // The chart is display only, so touches and drags on it are ignored.
            mChart.setTouchEnabled(false);
            return v;
        }

    /**
     * Getter for the LiveValueTextView.
     * @return TextView with live data
     */
    public TextView getmLiveValueTextView() {
            return mLiveValueTextView;
        }

    /**
     * Getter for the half-pie chart.
     * @return PieChart with live data
     */
    public PieChart getChart() {
            return mChart;
        }
    }
