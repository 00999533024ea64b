/*
 * Decides where the app goes after launch. initData reads the "isFirstIn" flag from the
 * "first_pref" preferences: on first launch it opens ViewpageActivity and clears the flag;
 * otherwise it fades the injected logo in and then opens MainActivity. Both paths finish the
 * splash.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.InjectView;

import com.bw.uefa.R;

public class SplashActivity extends BaseActivity {
    @InjectView(R.id.j_splash)
    ImageView mLogo;
    public static boolean mIsUpdate = false;
    private static final String SHAREDPREFERENCES_FIRST_NAME = "first_pref";

    @Override
    protected void initLayout() {
        setContentView(R.layout.splashscreen);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        showFirstViewpage();
    }

    private void startAnim() {
        // Alpha runs from 0.1 to 1.0 over 2000 ms, and MainActivity starts only when the animation
        // ends, so the splash stays up for about two seconds.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        });
        mLogo.startAnimation(animation);
    }

    @Override
    protected void initListeners() {
    }

    private void showFirstViewpage() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_FIRST_NAME, MODE_PRIVATE);
        // Defaulting to true makes a fresh install, with no flag stored yet, count as the first
        // launch.
        boolean isFirstIn = sharedPreferences.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            startActivity(new Intent(context, ViewpageActivity.class));
            finish();
            // finish() only schedules the close, so execution continues and the flag is still
            // written; commit saves it before the method returns.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        } else {
            startAnim();

        }
    }
}
