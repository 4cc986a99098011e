/*
 * Answers SingleFragmentActivity's createFragment with FragmentConnection.getInstance() and stores
 * it in currentFragment. RequiresApi tells lint that this override needs API level 21 (Lollipop)
 * or higher.
 */
package co.dorlaro.xplosion.activities;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import co.dorlaro.xplosion.fragments.FragmentConnection;

public class ActivityConnection extends SingleFragmentActivity {

    private FragmentConnection currentFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected Fragment createFragment() {
        currentFragment = FragmentConnection.getInstance();
        return currentFragment;
    }

}
