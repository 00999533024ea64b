/*
 * Hosts a VideoFragment full-screen with the display kept on, playing the address passed as the
 * "url" extra. A type extra picks the title and logs an analytics event, and onResume then
 * configures the fragment's controls and closes the activity when its back control is clicked.
 */
package com.bw.uefa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.bw.uefa.R;
import com.bw.uefa.fragment.VideoFragment;
import com.bw.uefa.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import rx.android.view.OnClickEvent;
import rx.functions.Action1;

public class ShowGirlActivity extends AppCompatActivity {
    private VideoFragment mVideoFragment;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_girl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String path = this.getIntent().getStringExtra("url");
        // The extra key is the class-name string "java.lang.Integer" and the value is read as a
        // String, so callers must put it under that key as a String.
        String  type=this.getIntent().getStringExtra(Integer.class.getName());
        Logger.e("this","path = "+path+"type = "+type);
        // Null or empty gives the ball-match title; "1" gives the same title plus the playTypeBall
        // event; "2" gives the other title plus playTypeGril; any other value leaves mTitle null,
        // which onResume passes on to setTitle.
        if((type==null)||type.equals("")){
            mTitle="球霸直播，无限精彩";
        }else{
            if(type.equals("1")){
                MobclickAgent.onEvent(this, "playTypeBall");

                mTitle="球霸直播，无限精彩";
            }else if(type.equals("2")){
                mTitle="美女陪你看直播";
                MobclickAgent.onEvent(this, "playTypeGril");
            }
        }

        mVideoFragment = VideoFragment.newInstance(path, null);
        transaction.replace(R.id.showGirl, mVideoFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the foreground, so these settings and the
        // back-click subscription are applied again each time.
        mVideoFragment.setFullTextVisable(View.GONE);
        mVideoFragment.setDefVisable(View.GONE);
        mVideoFragment.setTitle(mTitle);
        mVideoFragment.setmVideoBackVisable(View.VISIBLE);
        mVideoFragment.setGestureEnable(true);
        mVideoFragment.getVideoBackClick().subscribe(new Action1<OnClickEvent>() {
            @Override
            public void call(OnClickEvent onClickEvent) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
