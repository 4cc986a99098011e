/*
 * Answers SingleFragmentActivity's createFragment with FragmentSessionDetails.newInstances() and
 * also keeps that fragment in currentFragment on each call.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentSessionDetails;

public class ActivitySessionDetails extends SingleFragmentActivity {

    private FragmentSessionDetails currentFragment;

    @Override
    protected Fragment createFragment() {
        currentFragment = FragmentSessionDetails.newInstances();
        return currentFragment;
    }

}
