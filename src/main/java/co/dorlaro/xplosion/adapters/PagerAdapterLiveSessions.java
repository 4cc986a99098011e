/*
 * Supplies a ViewPager with two chart pages, the pie chart at position 0 and the live speed chart
 * at position 1, each fetched once into a field when the adapter is built.
 */
package co.dorlaro.xplosion.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.dorlaro.xplosion.fragments.FragmentLiveSpeedChart;
import co.dorlaro.xplosion.fragments.FragmentPieChart;

public class PagerAdapterLiveSessions extends FragmentPagerAdapter {

    private FragmentLiveSpeedChart mFragmentSpeed = FragmentLiveSpeedChart.getInstance();
    private FragmentPieChart mFragmentPieChart = FragmentPieChart.getInstance();

    public PagerAdapterLiveSessions(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return mFragmentPieChart;
            case 1:
                return mFragmentSpeed;
            default:
                // Positions other than 0 and 1 fall back to the pie chart, the same page as
                // position 0.
                return mFragmentPieChart;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
