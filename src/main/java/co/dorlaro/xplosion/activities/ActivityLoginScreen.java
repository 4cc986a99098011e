/*
 * Shows FragmentLoginScreen through SingleFragmentActivity and sends the back key to it. While the
 * fragment in android.R.id.content reports a nonzero state, that fragment handles back itself.
 * Only at state 0 does the activity's default back behaviour run, so the activity expects that
 * fragment to be a FragmentLoginScreen.
 */
package co.dorlaro.xplosion.activities;

import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentLoginScreen;

public class ActivityLoginScreen extends SingleFragmentActivity {

    private FragmentLoginScreen currentFragment;

    @Override
    protected Fragment createFragment() {
        currentFragment = FragmentLoginScreen.newInstance();
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // After a re-creation (rotation) the restored fragment never went through createFragment.
        currentFragment = (FragmentLoginScreen) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment.getCurrentState() != 0) {
            currentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
