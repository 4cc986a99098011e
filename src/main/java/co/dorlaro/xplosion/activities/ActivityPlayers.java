/*
 * Supplies FragmentPlayers.newInstance() as the one fragment that SingleFragmentActivity requests
 * through createFragment.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentPlayers;

public class ActivityPlayers extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return FragmentPlayers.newInstance();
    }

}
