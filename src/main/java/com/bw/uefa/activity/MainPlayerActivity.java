/*
 * Hosts match video playback with a match-information web page beneath it, and switches to a
 * full-screen video layout in landscape. onCreate reads the match extras from the launching
 * intent, sets up a custom action bar with back and share actions, builds the share controller
 * from those extras, places a VideoFragment in the video frame and loads the info page for the
 * game id. onResume and onPause pair a subscription to the video fragment's back-button clicks.
 * Orientation changes toggle the action bar, the web view, the window's full-screen flag and the
 * fragment's back button together.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bw.uefa.R;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.fragment.VideoFragment;
import com.bw.uefa.fragment.WebViewFragment;
import com.bw.uefa.manager.ShareManager;
import com.bw.uefa.utils.WebUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import rx.Subscription;
import rx.android.view.OnClickEvent;
import rx.functions.Action1;

/**
 * 全屏幕Activity
 */
public class MainPlayerActivity extends AppCompatActivity {

    private WebView webView;

    private ViewGroup mContentView;

    private FragmentTransaction ft;

    private Handler handler = new Handler();
    private VideoFragment videoFragment;
    private WebViewFragment webViewFragment;
    private Subscription backClicks; // 返回键的订阅：onResume 订阅，onPause 取消

    private boolean isFullScreen = false;

    private String videoPath;
    private String gameName;
    private String gameId;

    private String shareTitle;
    private String shareContent;

    private int isLive;

    /**
     * Created once per activity instance; onCreate passes it to ShareManager, and the controller
     * returned there, kept in scontroller, is the one the share button uses.
     */
    private final UMSocialService mShareController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private UMSocialService scontroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_player);
        webView = (WebView) findViewById(R.id.webView);
        mContentView = (ViewGroup) findViewById(R.id.content);

        // initData must run first, because the share controller and the fragment below both read
        // gameId, videoPath and the share texts that it fills.
        initData();
        setupActionBar();
        scontroller = ShareManager.setUpController(this, mShareController, gameId, shareTitle, shareContent);

        ft = getSupportFragmentManager().beginTransaction();
        videoFragment = VideoFragment.newInstance(videoPath, gameId);
        ft.replace(R.id.video_frame,videoFragment);
        // commit schedules the transaction rather than running it at once; videoFragment is kept
        // in a field so onResume and the orientation handlers can call it later.
        ft.commit();

        WebUtil.setUpWeb(this, webView);
        // The info page address is the configured base URI with the game id appended, so a game id
        // of 42 gives the base followed by 42; a null game id would append the text null.
        webView.loadUrl(GameConfig.GAME_INFO_URI + gameId);

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Setting DISPLAY_SHOW_CUSTOM as the only option replaces the title and home display with
        // the inflated custom view, whose back and share controls are wired below.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);
        View view = actionBar.getCustomView();
        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.share_text)).setOnClickListener(shareListener);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            scontroller.openShare(MainPlayerActivity.this, false);
        }
    };

    //获取视频播放地址
    private void initData() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videourl");
        Integer.valueOf(intent.getStringExtra("videofee"));
        gameId = intent.getStringExtra("gameid");
        gameName = intent.getStringExtra("gamename");
        shareTitle = intent.getStringExtra("sharetitle");
        // islive arrives as a string and is parsed here. A missing or non-numeric value throws
        // NumberFormatException and onCreate fails, so launchers must always supply it; the values
        // 0 and 1 select the playback controls in onResume.
        isLive = Integer.valueOf(intent.getStringExtra("islive"));

        // A blank or missing title falls back to a default share title so the share panel always
        // has text; the description below gets the same treatment.
        if (isStringNull(shareTitle)) {
            shareTitle = "球霸直播";
        }

        shareContent = intent.getStringExtra("shareDsc");

        if (isStringNull(shareContent)) {
            shareContent = "球霸直播，无限精彩";
        }

    }

    /**
     * Treats null and the empty string alike; a string of spaces counts as present.
     */
    private boolean isStringNull(String str) {
        return str == null || str.equals("");
    }

    @Override
    protected void onResume() {

        super.onResume();
        videoFragment.setTitle(gameName);

        // Back-button clicks from the video fragment only shrink the video and never finish the
        // activity. The subscription is stored so that onPause can release it, and a new one is
        // made on every resume.
        backClicks = videoFragment.getVideoBackClick().subscribe(new Action1<OnClickEvent>() {
            @Override
            public void call(OnClickEvent clickEvent) {
                videoFragment.toTinyScreen();
            }
        });

        // 0 (not live) enables gestures and shows the seek bar, 1 (live) hides the seek bar and
        // disables gestures, and any other value leaves the fragment's current settings.
        switch (isLive) {
            case 0:
                videoFragment.setGestureEnable(true);
                videoFragment.setSeekBarVisable(View.VISIBLE);
                break;
            case 1:
                videoFragment.setSeekBarVisable(View.GONE);
                videoFragment.setGestureEnable(false);
            default:break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the subscribe in onResume, so clicks are not delivered while the activity is
        // paused and subscriptions do not pile up across resumes.
        backClicks.unsubscribe();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //处理横竖屏切换
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
            webView.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoFragment.setmVideoBackVisable(View.VISIBLE);
        } else {
            getSupportActionBar().show();
            webView.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoFragment.setmVideoBackVisable(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        //实现返回按钮转小屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoFragment.toTinyScreen();
        } else {
            supportFinishAfterTransition();
        }
    }
}
