/*
 * Shows four image tiles, each opening a fixed web page through an ACTION_VIEW intent. onCreate
 * sets the layout, binds the tiles with ButterKnife, and attaches one shared listener that picks
 * the address by view id. onResume and onPause report the page to the analytics agent.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bw.uefa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注我们 FollowUsActivity
 *
 */
public class FollowUsActivity extends Activity {

    @InjectView(R.id.texun_square)
    ImageView texunSquare;
    @InjectView(R.id.sina_square)
    ImageView sinaSquare;
    @InjectView(R.id.empire_square)
    ImageView empireSquare;
    @InjectView(R.id.baidu_square)
    ImageView baiduSquare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_us_layout);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout. If it were skipped, the setOnClickListener calls below would run on
        // null fields.
        ButterKnife.inject(this);

        texunSquare.setOnClickListener(intentClickListener);
        sinaSquare.setOnClickListener(intentClickListener);
        empireSquare.setOnClickListener(intentClickListener);
        baiduSquare.setOnClickListener(intentClickListener);
    }

    private View.OnClickListener intentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the view id matches no tile, url stays empty and an ACTION_VIEW intent is still
            // sent with an empty Uri.
            String url = "";
            switch (v.getId()) {
                case R.id.baidu_square:
                    url = "http://tieba.baidu.com/f?kw=example";
                    break;
                case R.id.empire_square:
                    url = "http://operator.example/sportslive";
                    break;
                case R.id.sina_square:
                    url = "http://weibo.com/1000000000";
                    break;
                case R.id.texun_square:
                    url = "http://t.qq.com/example_app";
                    break;
            }
            // 访问链接
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    /** 返回键监听  */
    public void finish(View v) {
        // This method takes a View so the layout can bind it as an onClick handler, and it closes
        // the screen.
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
