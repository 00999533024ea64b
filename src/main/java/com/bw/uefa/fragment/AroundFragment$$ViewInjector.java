/*
 * Binds AroundFragment's pull-to-refresh list for ButterKnife. inject finds the required view
 * lv_news in source and casts it into freshListView, failing if the view is absent. reset sets the
 * field back to null.
 */
package com.bw.uefa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bw.uefa.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AroundFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AroundFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'freshListView'");
    target.freshListView = (PullToRefreshListView) view;
  }

  public static void reset(AroundFragment target) {
    target.freshListView = null;
  }
}
