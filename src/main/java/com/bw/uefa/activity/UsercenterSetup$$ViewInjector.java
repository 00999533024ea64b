/*
 * Binds the six row layouts of UsercenterSetup by view id and clears them again. inject looks up
 * each id through the finder, passing a description for the required view, then casts the result
 * to RelativeLayout and stores it in the matching field.
 */
package com.bw.uefa.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bw.uefa.R;

public class UsercenterSetup$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final UsercenterSetup target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fouces_us, "field 'fouces'");
        target.focusUsLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.push_setup, "field 'pushSetup'");
        target.pushSetupLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.voice_setup, "field 'voiceSetup'");
        target.voiceSetupLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.connect_us, "field 'connectUs'");
        target.connectUsLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.version_update, "field 'versionUpdate'");
        target.versionUpdateLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.about_us, "field 'aboutUs'");
        target.aboutUsLayout = (RelativeLayout) view;
    }

    /**
     * Sets the same six fields that inject fills back to null, so no layout reference outlives the
     * views.
     */
    public static void reset(UsercenterSetup target) {
        target.focusUsLayout = null;
        target.pushSetupLayout = null;
        target.voiceSetupLayout = null;
        target.connectUsLayout = null;
        target.versionUpdateLayout = null;
        target.aboutUsLayout = null;
    }
}
