/*
 * Binds the three views HomeFragment uses to fields on it, looking each up by id in the inflated
 * source, and reset clears them again so the fragment holds no view references.
 */
package com.bw.uefa.fragment;

import butterknife.ButterKnife;

import com.bw.uefa.R;
import com.bw.ui.view.ListViewForScrollView;
import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
        // findRequiredView throws if the id is absent, and the quoted text only labels the field
        // in that error.
        target.newsListView = (ListViewForScrollView) finder.findRequiredView(source, R.id.lv_news, "field 'lv_news'");
        target.refreshScrollView = (PullToRefreshScrollView) finder.findRequiredView(source, R.id.sv_main, "field 'freshListView'");
        target.sliderLayout = (SliderLayout) finder.findRequiredView(source, R.id.slider, "field 'mDemoSlider'");
    }

    public static void reset(HomeFragment target) {
        target.newsListView = null;
        target.refreshScrollView = null;
        target.sliderLayout = null;
    }
}
