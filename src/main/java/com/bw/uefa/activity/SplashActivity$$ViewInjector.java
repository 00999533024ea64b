/*
 * Binds SplashActivity's mLogo to the R.id.j_splash view found in the source, and reset clears it
 * back to null.
 */
package com.bw.uefa.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bw.uefa.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the view is absent, so the
    // layout must contain j_splash.
    view = finder.findRequiredView(source, R.id.j_splash, "field 'mLogo'");
    target.mLogo = (ImageView) view;
  }

  public static void reset(SplashActivity target) {
    target.mLogo = null;
  }
}
