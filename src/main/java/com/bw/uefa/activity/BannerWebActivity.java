/*
 * Shows a banner web page. BaseActivity's onCreate calls these hooks in order, so the layout is
 * set before views are looked up, and the views exist before initData sets the title and loads the
 * page from the title and url intent extras.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bw.uefa.R;
import com.bw.uefa.utils.WebUtil;

/**
 * 首页Banner的网页：显示extras中的标题(title)与地址(url)
 */
public class BannerWebActivity extends BaseActivity {

    private WebView webView;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_banner_web);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.banner_web);
        titleText = (TextView) findViewById(R.id.banner_title);
        backButton = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));
        // WebUtil configures the WebView before loadUrl, so its settings already apply to the
        // first page.
        WebUtil.setUpWeb(this, webView);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen.
                finish();
            }
        });
    }
}
