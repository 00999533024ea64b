/*
 * Shows a contact screen whose two buttons copy a fixed contact id to the clipboard and confirm
 * with a toast. Both buttons share one click listener that chooses the text by view id. onResume
 * and onPause report the page to the analytics agent.
 */
package com.bw.uefa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bw.uefa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 联系我们  ConnectUsActivity
 *
 */
public class ConnectUsActivity extends Activity {

    private Button copyQQButton;
    private Button copyWinXinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.connect_us);

        copyQQButton = (Button) findViewById(R.id.copy_qq_btn);
        copyWinXinButton = (Button) findViewById(R.id.copy_weixin_btn);

        copyQQButton.setOnClickListener(copyClickListener);
        copyWinXinButton.setOnClickListener(copyClickListener);
    }

    private View.OnClickListener copyClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // If the view id matches neither button, text stays empty and an empty clip is copied.
            String text = "";
            switch (v.getId()) {
                case R.id.copy_qq_btn:
                    text = "123456789";
                    break;
                case R.id.copy_weixin_btn:
                    text = "EXAMPLEID";
                    break;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            // The toast appears only when the clipboard reports a primary clip after it has been
            // set.
            if (clipboard.hasPrimaryClip()) {
                Toast.makeText(ConnectUsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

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

    /** 返回键监听  */
    public void finish(View v) {
        // This method takes a View so the layout can bind it as an onClick handler, and it simply
        // closes the activity.
        super.finish();
    }
}
