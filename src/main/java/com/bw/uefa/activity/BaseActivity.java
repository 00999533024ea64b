/*
 * Template base for screens. onCreate first checks connectivity, then calls empty hooks in a fixed
 * order: layout, ButterKnife injection, views, managers, data, listeners. Subclasses override
 * whichever hooks they need. Each hook comes as a pair or triple of names that run back to back,
 * such as initView and initViews, so a subclass can use any of them.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bw.uefa.utils.NetWorkConnectedUtil;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：依次调用布局、注入、视图、管理器、数据、监听的初始化
 */
public class BaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so subclasses can use context in all of them.
        context = this;
        initNetState();
        setupLayout();
        setLayout();
        initLayout();
        // Injection runs after the layout hooks, so one of them must call setContentView for the
        // injected views to be found.
        ButterKnife.inject(this);
        initView();
        initViews();
        initManagers();
        initData();
        initListener();
        initListeners();
    }

    /**
     * 没有网络时进入无网络页面
     */
    protected void initNetState() {
        // When there is no connection, the no-network screen is started and this activity is
        // finished.
        if (!NetWorkConnectedUtil.isNetworkConnected(this)) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
        }
    }

    protected void setupLayout() {
    }

    protected void setLayout() {
    }

    protected void initLayout() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initManagers() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }
}
