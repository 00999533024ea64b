/*
 * Main screen with a left drawer menu and a view pager of three pages built from TabInfo entries.
 * A single click listener, the activity itself, handles the menu button and each drawer row by
 * comparing the clicked view against the fields. Each time the screen resumes, onResume fills the
 * drawer's name and number views from the logged-in user and the stored USER_NAME preference.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.adapter.BallempireFragmentPaperAdapter;
import com.bw.uefa.fragment.AroundFragment;
import com.bw.uefa.fragment.HomeFragment;
import com.bw.uefa.fragment.LiveshowListFragment;
import com.bw30.service.bean.User;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 主页面：侧滑菜单与各个页面
 */
public class MainActivity extends IndicatorFragmentActivity implements View.OnClickListener {

    DrawerLayout drawerLayout;
    ImageButton menuButton;
    ImageView grayContainer;
    ViewGroup collectLayout;
    ViewGroup historyLayout;
    ViewGroup systemLayout;
    ViewGroup recommendLayout;
    ViewGroup aboutLayout;
    ViewGroup homeLayout;
    ViewGroup demoLayout;
    ImageView headIconView;
    TextView usernameView;
    TextView cellNumberView;
    ImageView modifyView;
    TextView mainUserNameView;
    ImageView collectTeam0View;
    ImageView collectTeam1View;
    ImageView collectTeam2View;
    ViewPager viewPager;
    RelativeLayout userIconLayout;
    LinearLayout userInfoPage;

    private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs after setContentView, so the fields are bound from activity_home before they are
        // used below.
        ButterKnife.inject(this);
        // The order added here is the page order in the pager: home, around, then the live show
        // list.
        tabs.add(new TabInfo(HomeFragment.class));
        tabs.add(new TabInfo(AroundFragment.class));
        tabs.add(new TabInfo(LiveshowListFragment.class));
        viewPager.setAdapter(new BallempireFragmentPaperAdapter(this, getSupportFragmentManager(), tabs));
        menuButton.setOnClickListener(this);
        for (View row : new View[]{homeLayout, collectLayout, historyLayout, systemLayout, aboutLayout, userIconLayout, modifyView}) {
            row.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = GamecombApp.getInstance().getUserManager().getUser();
        // When no user is logged in, nothing is cleared, so the views keep whatever text they
        // already had.
        if (user != null) { // 已登录：显示用户昵称和手机号
            usernameView.setText(user.getNickname());
            cellNumberView.setText(getSharedPreferences("userInfo", MODE_PRIVATE).getString("USER_NAME", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Compares references, so each branch matches only the exact view instance the listener
        // was set on.
        if (v == menuButton) {
            // The menu button toggles the left drawer open or closed.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (v == homeLayout) {
            // Home only closes the drawer; it does not change the pager's page.
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (v == collectLayout) {
            CollectActivity.launch(this, 0);
        } else if (v == historyLayout) {
            HistoryActivity.launch(this);
        } else if (v == systemLayout) {
            UsercenterSetup.launch(this);
        } else if (v == aboutLayout) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (v == userIconLayout) {
            // Tapping the avatar opens login only when no user is logged in; otherwise it does
            // nothing.
            if (!GamecombApp.getInstance().getUserManager().isAlreadyLogin()) {
                startActivity(new Intent(this, LoginPage.class));
            }
        } else if (v == modifyView) {
            startActivity(new Intent(this, UpdateUserActivity.class));
        }
    }
}
