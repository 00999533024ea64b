/*
 * Shows the about screen, filling the version label from the about_version string resource with
 * the app's version. It also reports page pauses and resumes to MobclickAgent.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们 AboutUsActivity：应用名称与当前版本
 *
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        TextView versionTextView = (TextView) findViewById(R.id.about_version);
        // getString inserts the version from GamecombApp into the about_version format string.
        versionTextView.setText(getString(R.string.about_version, GamecombApp.getInstance().getVersion()));
    }

    /** 返回键监听  */
    public void finish(View v) {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent 页面统计
        MobclickAgent.onResume(this);
    }
}
