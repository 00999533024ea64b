/*
 * FragmentActivity base whose TabInfo pairs a page with its Fragment class and creates that
 * fragment lazily, at most once per TabInfo.
 */
package com.bw.uefa.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 带指示器的多页面Activity
 */
public class IndicatorFragmentActivity extends FragmentActivity {

    /**
     * 一个页面及其Fragment
     */
    public static class TabInfo {

        private Class<? extends Fragment> fragmentClass;

        public Fragment fragment;

        public TabInfo(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public Fragment createFragment() {
            if (fragment == null) {
                try {
                    // Needs a public no-argument constructor; any failure is rethrown unchecked.
                    // The instance is cached in the public fragment field, which callers can also
                    // assign directly.
                    fragment = fragmentClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return fragment;
        }
    }
}
