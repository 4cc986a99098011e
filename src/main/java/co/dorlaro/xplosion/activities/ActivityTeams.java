/*
 * Supplies FragmentTeams.newInstance() as the one fragment that SingleFragmentActivity requests
 * through createFragment.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentTeams;

public class ActivityTeams extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return FragmentTeams.newInstance();
    }

}
