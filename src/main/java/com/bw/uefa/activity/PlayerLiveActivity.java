/*
 * Shows a live match with a team-comparison page and a match-information page in two fragments,
 * plus a star button that follows or unfollows the match for the user. onCreate reads the game id,
 * user id and initial follow state from the intent, and loads both pages by appending the game id
 * to their configured base addresses. It also builds one observable for following and one for
 * cancelling. Each tap flips the star at once and runs the matching observable on a new thread,
 * observed on the main thread. On success the new state is recorded and reported to
 * PlayVideoServer; on error the star is put back.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bw.uefa.R;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.fragment.WebViewFragment;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.rxnet.RxFactory;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.utils.Logger;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerLiveActivity extends AppCompatActivity {

    private static final String TAG = "PlayerLiveActivity";
    private boolean isCollected;
    private FragmentTransaction ft;
    private ImageView collectImg;
    private ImageView backImg;

    private String gameid;
    private int userid;
    /**
     * Both observables are built once in onCreate, and each tap subscribes again to the same one.
     */
    Observable<Boolean> followObservable;
    Observable<Boolean>  cancelObservable;
    /**
     * Action codes passed to RxFactory.isFollowSuccessed: 0 to follow and 1 to cancel.
     */
    private final static int COLLECT = 0;
    private final static int CANCELL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_live);
        collectImg = (ImageView) findViewById(R.id.collect_img);
        backImg = (ImageView) findViewById(R.id.back);

        initData();

        WebViewFragment teamVsFragment = WebViewFragment.newInstance(GameConfig.TEAMVS_URL + gameid);
        Logger.e(TAG, "onCreate() " + GameConfig.TEAMVS_URL + gameid);
        WebViewFragment gameInfoFragment = WebViewFragment.newInstance(GameConfig.GAME_INFO_URI + gameid);
        Logger.e(TAG, "onCreate() " + GameConfig.GAME_INFO_URI + gameid);
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.play_live_fragmlayout, teamVsFragment);
        ft.replace(R.id.webView_fragmlayout, gameInfoFragment);
        ft.commit();

        // The initial star reflects the collect extra that initData read.
        if (isCollected) {
            collectImg.setImageResource(R.drawable.star_yellow);
        } else {
            collectImg.setImageResource(R.drawable.star_white);
        }

        //关注取消的Observable
        cancelObservable = RxFactory.isFollowSuccessed(Integer.valueOf(gameid), userid, CANCELL);
        //关注的Observable
        followObservable = RxFactory.isFollowSuccessed(Integer.valueOf(gameid), userid, COLLECT);


        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isCollected changes only in onNext, so a second tap before the first request
                // answers repeats the same action rather than the opposite one.
                if (isCollected) {
                    cancel();
                } else {
                    follow();
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void follow() {
        // The star turns yellow before the request answers; onError turns it white again and
        // leaves isCollected false.
        collectImg.setImageResource(R.drawable.star_yellow);

        followObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                collectImg.setImageResource(R.drawable.star_white);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                // Records the followed state, then reports FOLLOWED for this game id to
                // PlayVideoServer.
                collectImg.setImageResource(R.drawable.star_yellow);
                isCollected = true;
                PlayVideoServer.sendUpdateFollowType(PlayerLiveActivity.this, gameid, LiveShowManager.FOLLOWED);            }
        });
    }


    private void cancel() {
        // Mirrors follow: the star turns white at once, and onError turns it yellow again while
        // isCollected stays true.
        collectImg.setImageResource(R.drawable.star_white);
        cancelObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                collectImg.setImageResource(R.drawable.star_yellow);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                    collectImg.setImageResource(R.drawable.star_white);
                    isCollected = false;
                    PlayVideoServer.sendUpdateFollowType(PlayerLiveActivity.this, gameid, LiveShowManager.NO_FOLLOWED);
                }
        });
    }

    private void initData() {
        Intent intent = getIntent();

        // collect arrives as a string. 1 means followed and any other number means not followed,
        // while a missing or non-numeric value throws NumberFormatException.
        int collect = Integer.valueOf(intent.getStringExtra("collect"));

        switch (collect) {
            case 1:
                isCollected = true;
                break;
            default:
                isCollected = false;
                break;
        }

        gameid = intent.getStringExtra("gameid");
        // userid is an int extra that defaults to 0 when absent, unlike the string-encoded collect
        // and gameid extras.
        userid = intent.getIntExtra("userid",0);
    }

}
