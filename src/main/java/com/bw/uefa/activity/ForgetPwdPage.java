/*
 * Hosts ForgetPwdFragment in the forget_pwd_container of its layout. The fragment is added only on
 * a fresh start. After recreation, savedInstanceState is non-null and the fragment manager
 * restores the existing fragment, so no duplicate is added.
 */
package com.bw.uefa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bw.uefa.R;
import com.bw.uefa.fragment.ForgetPwdFragment;

/**
 * 找回密码页面
 */
public class ForgetPwdPage extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_page);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.forget_pwd_container, new ForgetPwdFragment()).commit();
        }
    }
}
