/*
 * Shows a single BusinessFragment, passing it the "url" extra from the launching intent.
 */
package com.bw.uefa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.bw.uefa.R;
import com.bw.uefa.fragment.BusinessFragment;

public class BusinessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String url = getIntent().getStringExtra("url");

        BusinessFragment fragment;

        // A missing extra and an empty extra are both turned into "", so the fragment never
        // receives null.
        if (url == null || url.equals("")) {
            fragment = BusinessFragment.newInstance("");
        } else {
            fragment = BusinessFragment.newInstance(url);
        }

        // Runs on every onCreate, including recreation, so a new fragment replaces whatever was in
        // R.id.content.
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
