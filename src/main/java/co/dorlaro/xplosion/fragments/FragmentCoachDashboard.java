/*
 * Hosts the four-page dashboard. onCreateView binds the ViewPager, gives it a
 * PagerAdapterDashborad built on the activity's support fragment manager, and opens it on the
 * center page.
 */
package co.dorlaro.xplosion.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.adapters.PagerAdapterDashborad;

public class FragmentCoachDashboard extends Fragment {

    @BindView(R.id.dashboard_viewpager)
    ViewPager dashboardPager;

    public static FragmentCoachDashboard getInstance() {
        return new FragmentCoachDashboard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_dashboard, container, false);
        ButterKnife.bind(this, v);

        dashboardPager.setAdapter(new PagerAdapterDashborad(getActivity().getSupportFragmentManager()));
        // Position 1 is the center page in PagerAdapterDashborad, so the user starts there and can
        // swipe back to the left page or on to the right and player activity pages.
        dashboardPager.setCurrentItem(1);

        return v;
    }
}
