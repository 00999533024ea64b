/*
 * Stand-in for appcompat's ActionBar (no registry serves appcompat for support-v4 r7).
 * Keeps the display options and the custom view inflated from a layout; show/hide set its visibility.
 */
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = 0x10;

    private final Activity activity;
    private int displayOptions;
    private View customView;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
    }

    public void setCustomView(int resId) {
        customView = activity.getLayoutInflater().inflate(resId, null);
    }

    public View getCustomView() {
        return customView;
    }

    public void show() {
        if (customView != null) customView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (customView != null) customView.setVisibility(View.GONE);
    }
}
