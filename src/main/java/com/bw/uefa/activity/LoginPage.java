/*
 * Hosts the login fragment and reacts to its register and forgot-password clicks. onCreate adds
 * the fragment under a tag only on a fresh start, because after recreation the fragment manager
 * restores it. onStart finds it by that tag and subscribes once to its two click observables. A
 * register click hides login and pushes a registration fragment onto the back stack, so Back
 * returns to login. A forgot-password click opens ForgetPwdPage.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bw.uefa.R;
import com.bw.uefa.fragment.LoginFragment;
import com.bw.uefa.fragment.RegistFragment;

import rx.Subscription;
import rx.android.view.OnClickEvent;
import rx.functions.Action1;

/**
 * 登录页面：登录，由"注册"进入注册，由"忘记密码"进入找回密码
 */
public class LoginPage extends FragmentActivity {

    private static final String TAG_LOGIN = "login";

    private LoginFragment loginFragment;
    private Subscription registerSubscription;
    private Subscription forgetSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, new LoginFragment(), TAG_LOGIN).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 登录页的视图此时已创建，订阅其中"注册"、"忘记密码"的点击
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN);
        // The null check keeps repeated onStart calls from adding duplicate listeners. If
        // registerOb is still null, subscribing is retried on the next onStart.
        if (registerSubscription == null && loginFragment.registerOb != null) {
            registerSubscription = loginFragment.registerOb.subscribe(new Action1<OnClickEvent>() {
                @Override
                public void call(OnClickEvent event) {
                    getSupportFragmentManager().beginTransaction().hide(loginFragment)
                            .add(R.id.login_container, new RegistFragment()).addToBackStack(null).commit();
                }
            });
            // Created in the same branch as registerSubscription, so either both subscriptions
            // exist or neither does.
            forgetSubscription = loginFragment.forgetOb.subscribe(new Action1<OnClickEvent>() {
                @Override
                public void call(OnClickEvent event) {
                    startActivity(new Intent(LoginPage.this, ForgetPwdPage.class));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking registerSubscription alone is enough because the two subscriptions are always
        // created together.
        if (registerSubscription != null) {
            registerSubscription.unsubscribe();
            forgetSubscription.unsubscribe();
        }
    }
}
