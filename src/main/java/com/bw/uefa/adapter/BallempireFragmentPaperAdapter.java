/*
 * Feeds a ViewPager with fragments built from a list of tab descriptors. getItem asks the
 * descriptor at a position to create its fragment. instantiateItem writes the fragment the pager
 * actually attached back into that descriptor. getItemPosition makes every page be rebuilt
 * whenever the data set changes.
 */
package com.bw.uefa.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bw.uefa.activity.IndicatorFragmentActivity;

import java.util.ArrayList;

public class BallempireFragmentPaperAdapter extends FragmentPagerAdapter {
    Context context = null;
    ArrayList<IndicatorFragmentActivity.TabInfo> tabInfos = null;

    public BallempireFragmentPaperAdapter(Context context, FragmentManager fm, ArrayList<IndicatorFragmentActivity.TabInfo> tabInfos) {
        super(fm);
        this.tabInfos = tabInfos;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A null list or an out-of-range position yields a null fragment instead of an exception.
        if (tabInfos != null && position < tabInfos.size()) {
            IndicatorFragmentActivity.TabInfo tabInfo = tabInfos.get(position);
            if (tabInfo != null) {
                fragment = tabInfo.createFragment();
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate its pages on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (tabInfos != null && tabInfos.size() > 0) {
            return tabInfos.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Unlike getItem, there is no null or range check here, so position must index an
        // existing, non-null entry of tabInfos.
        IndicatorFragmentActivity.TabInfo tabInfo = tabInfos.get(position);
        // super either reattaches a fragment the FragmentManager already holds for this position
        // or calls getItem. Storing its result keeps tabInfo.fragment pointing at the instance
        // actually on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabInfo.fragment = fragment;
        return fragment;
    }
}
