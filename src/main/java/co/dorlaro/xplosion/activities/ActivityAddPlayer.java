/*
 * Answers SingleFragmentActivity's createFragment with FragmentAddPlayer.newInstance() and also
 * keeps that fragment in currentFragment for this activity.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentAddPlayer;

public class ActivityAddPlayer extends SingleFragmentActivity {

    private FragmentAddPlayer currentFragment;

    @Override
    protected Fragment createFragment() {
        currentFragment = FragmentAddPlayer.newInstance();
        return currentFragment;
    }

}
