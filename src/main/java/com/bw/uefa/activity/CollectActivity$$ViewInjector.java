/*
 * Binds and clears the two view fields of CollectActivity. inject looks up the back image and the
 * pull-to-refresh list by resource id in the given source, and reset sets both fields back to
 * null.
 */
package com.bw.uefa.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bw.uefa.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CollectActivity$$ViewInjector {
  /**
   * findRequiredView gets a field label for its error text, so a layout without one of these ids
   * fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.bw.uefa.activity.CollectActivity target, Object source) {
    target.backImageButton = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'backImageButton'");
    target.freshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_collect, "field 'freshListView'");
  }

  public static void reset(com.bw.uefa.activity.CollectActivity target) {
    target.backImageButton = null;
    target.freshListView = null;
  }
}
