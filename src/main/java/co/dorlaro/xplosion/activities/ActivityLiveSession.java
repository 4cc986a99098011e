/*
 * Answers SingleFragmentActivity's createFragment with the fragment that
 * FragmentLiveSession.getInstance() returns, storing it in currentFragment on each call.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentLiveSession;

public class ActivityLiveSession extends SingleFragmentActivity {

    private FragmentLiveSession currentFragment;

    @Override
    protected Fragment createFragment() {
        currentFragment = FragmentLiveSession.getInstance();
        return currentFragment;
    }

}
