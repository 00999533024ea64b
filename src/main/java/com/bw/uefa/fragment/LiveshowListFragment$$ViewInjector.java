/*
 * Binds and unbinds the list view of LiveshowListFragment: inject fetches view lv_live through
 * Butter Knife's Finder, which fails when the view is missing, and reset clears the field again.
 */
package com.bw.uefa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bw.uefa.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class LiveshowListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bw.uefa.fragment.LiveshowListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_live, "field 'freshListView'");
    target.freshListView = (PullToRefreshListView) view;
  }

  public static void reset(com.bw.uefa.fragment.LiveshowListFragment target) {
    target.freshListView = null;
  }
}
