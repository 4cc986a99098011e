package co.dorlaro.xplosion.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for the screens that show a single fragment. The fragment fills the window's content
 * frame (android.R.id.content), so no layout of its own is needed: the fragments inflate theirs.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Supplies the fragment to show. Called only when the content frame holds no fragment yet, so
     * not again after a re-creation that restored the fragment.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager has already put the old fragment
        // back, so a second one is not added on top of it.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {
            fm.beginTransaction()
                    .add(android.R.id.content, createFragment())
                    .commit();
        }
    }
}
