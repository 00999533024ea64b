/*
 * Settings screen with rows for follow, contact, about, push and voice. onCreate binds the six row
 * layouts, opens the default SharedPreferences and, only for a logged-in user, reads the saved
 * mute and push flags and applies them. Tapping the push or voice row flips the stored boolean,
 * copies it into mIsPushon or mIsMute and redraws the row icon; the push change also enables or
 * disables the push agent. The follow, contact and about rows each open their own activity.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class UsercenterSetup extends Activity {

    static final String TAG = "UsercenterSetup";

    /** 关注我们 */
    @InjectView(R.id.fouces_us)
    RelativeLayout focusUsLayout;

    /** 推送设置 */
    @InjectView(R.id.push_setup)
    RelativeLayout pushSetupLayout;

    /** 语音播报设置 */
    @InjectView(R.id.voice_setup)
    RelativeLayout voiceSetupLayout;

    /** 联系我们 */
    @InjectView(R.id.connect_us)
    RelativeLayout connectUsLayout;

    /** 检查更新 */
    @InjectView(R.id.version_update)
    RelativeLayout versionUpdateLayout;

    /** 关于我们 */
    @InjectView(R.id.about_us)
    RelativeLayout aboutUsLayout;

    private ImageView imgPush;
    private ImageView imgVoice;

    /**
     * Cached copies of the "mute_on_off" and "push_on_off" preferences. They start false, are read
     * from preferences in onCreate only when logged in, and the toggle handler keeps them in step
     * after each tap.
     */
    private boolean mIsMute;
    private boolean mIsPushon;

    private UserManager mUserManager;
    private SharedPreferences setupPreferences;

    /**
     * Handles only the three navigation rows; any other view id is ignored.
     */
    private View.OnClickListener gotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fouces_us:
                    intentGoto(FollowUsActivity.class);
                    break;
                case R.id.connect_us:
                    intentGoto(ConnectUsActivity.class);
                    break;
                case R.id.about_us:
                    intentGoto(AboutUsActivity.class);
                    break;
            }
        }
    };

    /**
     * Reads the current saved value (false if never saved), writes the opposite, commits it, then
     * updates the icon. Example: when mute_on_off is absent it reads false, so the first tap
     * stores true and shows select_btn_icon.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            SharedPreferences.Editor edit = setupPreferences.edit();

            switch (v.getId()) {
                case R.id.voice_setup:

                    if (setupPreferences.getBoolean("mute_on_off",  false)) {
                        edit.putBoolean("mute_on_off", false);
                        mIsMute = false;
                    } else {
                        edit.putBoolean("mute_on_off", true);
                        mIsMute = true;
                    }

                    edit.commit();
                    changeMuteFlag();
                    break;
                case R.id.push_setup:
                    if (setupPreferences.getBoolean("push_on_off", false)) {
                        edit.putBoolean("push_on_off", false);
                        mIsPushon = false;
                    } else {
                        edit.putBoolean("push_on_off", true);
                        mIsPushon = true;
                    }

                    edit.commit();
                    // changePushFlag also calls the push agent, so every tap on this row switches
                    // push delivery as well as the icon.
                    changePushFlag();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_usercent_layout);
        // Must follow setContentView so the annotated layouts can be found; the lookups inside
        // pushSetupLayout and voiceSetupLayout below depend on these fields.
        ButterKnife.inject(this);

        ImageView backImageView = (ImageView) findViewById(R.id.center_setup_back);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterSetup.this.finish();
            }
        });

        setupPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mUserManager = GamecombApp.getInstance().getUserManager();

        imgPush = (ImageView) pushSetupLayout.findViewById(R.id.select_push_icon);
        imgVoice = (ImageView) voiceSetupLayout.findViewById(R.id.select_voice_icon);

        // When logged out, both flags stay false, the icons keep their layout images, and the push
        // agent is not called at start.
        if (mUserManager.isAlreadyLogin()) {

            // mIsMute is still false at this point, so false is the default when the key is
            // missing.
            mIsMute = setupPreferences.getBoolean("mute_on_off", mIsMute);
            mIsPushon = setupPreferences.getBoolean("push_on_off", mIsPushon);

            changeMuteFlag();
            changePushFlag();
        }

        focusUsLayout.setOnClickListener(gotoListener);
        connectUsLayout.setOnClickListener(gotoListener);
        aboutUsLayout.setOnClickListener(gotoListener);
        pushSetupLayout.setOnClickListener(selectListener);
        voiceSetupLayout.setOnClickListener(selectListener);

    }

    /** 更改静音开关的状态 */
    private void changeMuteFlag() {
        // false shows select_btn_pre and true shows select_btn_icon; changePushFlag uses the same
        // mapping.
        if (!mIsMute) {
            imgVoice.setImageResource(R.drawable.select_btn_pre);
        } else {
            imgVoice.setImageResource(R.drawable.select_btn_icon);
        }
    }

    /** 更改推送的状态 */
    private void changePushFlag() {
        if (!mIsPushon) {
            imgPush.setImageResource(R.drawable.select_btn_pre);

            // The result is only logged; the icon and the saved flag have already changed, whether
            // the call succeeds or fails.
            PushAgent.getInstance(UsercenterSetup.this).disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.d("push_state", "push:disable  success");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.d("push_state", "push:disable failure "+s+"  "+s1);
                }
            });

        } else {
            imgPush.setImageResource(R.drawable.select_btn_icon);

            PushAgent.getInstance(UsercenterSetup.this).enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.d("push_state", "push:enable  success");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.d("push_state", "push:enable failure "+s+"  "+s1);
                }
            });
        }

    }

    /**
     * Static entry point that opens this screen from any Context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UsercenterSetup.class));
    }

    private void intentGoto(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent can track this screen's visible
        // time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
