/*
 * Binds SystemSetupActivity's backImageButton to the R.id.back view and clears it in reset; a
 * missing view makes findRequiredView fail with the quoted field description.
 */
package com.bw.uefa.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bw.uefa.R;

public class SystemSetupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SystemSetupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'backImageButton'");
    target.backImageButton = (ImageView) view;
  }

  public static void reset(SystemSetupActivity target) {
    target.backImageButton = null;
  }
}
