/*
 * Answers SingleFragmentActivity's createFragment with the fragment that
 * FragmentCoachDashboard.getInstance() returns, storing it in currentFragment on each call.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentCoachDashboard;

public class ActivityCoachDashboard extends SingleFragmentActivity {

    private FragmentCoachDashboard currentFragment;

    @Override
    protected Fragment createFragment() {
        currentFragment =  FragmentCoachDashboard.getInstance();
        return currentFragment;
    }

}
