/*
 * Stand-in for appcompat's ActionBar (no registry serves appcompat for support-v4 r7).
 * Hands each call on to the activity's framework action bar: the custom view shows in the bar,
 * show/hide show and hide the bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayOptions(int options) {
        activity.getActionBar().setDisplayOptions(options);
    }

    public void setCustomView(int resId) {
        activity.getActionBar().setCustomView(resId);
    }

    public View getCustomView() {
        return activity.getActionBar().getCustomView();
    }

    public void show() {
        activity.getActionBar().show();
    }

    public void hide() {
        activity.getActionBar().hide();
    }
}
