/*
 * Supplies FragmentPlayer.getInstance() as the one fragment that SingleFragmentActivity requests
 * through createFragment.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentPlayer;

public class ActivityPlayerDetails extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return FragmentPlayer.getInstance();
    }

}
