/*
 * Supplies a ViewPager with four dashboard pages held in fields, in the order left, center, right,
 * then player activity. getCount fixes the count at four, so the pager asks getItem only for
 * positions 0 to 3.
 */
package co.dorlaro.xplosion.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.dorlaro.xplosion.fragments.FragmentDashboardCenter;
import co.dorlaro.xplosion.fragments.FragmentDashboardLeft;
import co.dorlaro.xplosion.fragments.FragmentDashboardPlayerActivity;
import co.dorlaro.xplosion.fragments.FragmentDashboardRight;

public class PagerAdapterDashborad extends FragmentPagerAdapter {

    /**
     * Each page is fetched once when the adapter is built, and getItem returns that same object
     * every time its position is asked for.
     */
    private FragmentDashboardCenter mFragmentCenter = FragmentDashboardCenter.getInstance();
    private FragmentDashboardLeft mFragmentLeft = FragmentDashboardLeft.getInstance();
    private FragmentDashboardRight mFragmentRight = FragmentDashboardRight.getInstance();
    private FragmentDashboardPlayerActivity mFragmentPlayerActivity = FragmentDashboardPlayerActivity.getInstance();

    public PagerAdapterDashborad(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return mFragmentLeft;
            case 1:
                return mFragmentCenter;
            case 2:
                return mFragmentRight;
            case 3:
                return mFragmentPlayerActivity;
            default:
                // Any position outside 0 to 3 falls back to the center page, the same one shown at
                // position 1.
                return mFragmentCenter;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
