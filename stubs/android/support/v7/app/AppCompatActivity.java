/*
 * Stand-in for appcompat's AppCompatActivity (no registry serves appcompat for support-v4 r7):
 * a support-v4 FragmentActivity with a support ActionBar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(this);
        }
        return actionBar;
    }

    public void supportFinishAfterTransition() {
        finish();
    }
}
