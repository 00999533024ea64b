/*
 * Shows a no-network screen with two actions: retrying, which opens MainActivity once the device
 * reports a connection, and opening the system Wi-Fi settings. Tapping the refresh button or
 * anywhere on the content area runs the same retry listener. The base-class hooks are all left
 * empty, and the screen is built directly in onCreate.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bw.uefa.R;
import com.bw.uefa.utils.NetWorkConnectedUtil;
import com.bw.uefa.utils.ToastKit;

public class NoNetActivity extends BaseActivity {

    private Button refreshButton;
    private Button checkButton;
    private ViewGroup noNetContetn;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net);
        refreshButton = (Button) findViewById(R.id.btn_net_refresh);
        checkButton = (Button) findViewById(R.id.btn_net_seting);
        noNetContetn = (ViewGroup) findViewById(R.id.no_net_content);
        refreshButton.setOnClickListener(reListener);
        noNetContetn.setOnClickListener(reListener);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings screen; returning from it does not re-check the
                // network by itself, so the user still has to tap refresh.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks connectivity with the application context at click time. On success it starts
     * MainActivity without finishing this screen, so back from there returns here; on failure it
     * only shows a toast.
     */
    private View.OnClickListener reListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean connectedState = NetWorkConnectedUtil.isNetworkConnected(getApplicationContext());

            if (connectedState) {
                Intent intent = new Intent(NoNetActivity.this, MainActivity.class);

                startActivity(intent);

            } else {
                ToastKit.show(NoNetActivity.this, "网络链接失败");
            }
        }
    };

    @Override
    protected void initNetState() {
    }
}
