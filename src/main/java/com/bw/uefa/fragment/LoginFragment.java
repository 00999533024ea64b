/*
 * Runs a two-step phone-number login and, on success, stores the credentials and closes the host
 * activity. A tap on the login button checks the number and calls startLogin with the name alone;
 * its result decides whether the password is checked next. The progress dialog also triggers the
 * second step. Its dismiss listener calls login(), so login() runs whenever the dialog is
 * dismissed with that listener still attached: right away when the push registration id is already
 * known, or later when the "com.bw.uefa" local broadcast arrives. closeWithoutLogin removes the
 * listener first, which is how each failed check stops the flow.
 */
package com.bw.uefa.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.utils.NetWorkConnectedUtil;
import com.bw.uefa.utils.ToastKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;

public class LoginFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Same string as LiveshowListFragment.ACTION_LOGIN_IN_OR_OUT, so sending it makes that list
     * reload.
     */
    public static final String ACTION_LOGIN_IN_OR_OUT =  "login_in_or_out";
    /**
     * Click streams for the register and forgot-password links, built in initView and exposed as
     * public fields; nothing in this class subscribes to them.
     */
    public Observable<OnClickEvent> registerOb;
    public Observable<OnClickEvent> forgetOb;
    private String mParam1;
    private String mParam2;
    private EditText usrNameEditText;
    private EditText passeEditText;
    private Button doLoginButton;
    private TextView registerTextView;
    private TextView forgetpassTextView;
    private ProgressDialog progressDialog;

    private UserManager mUserManager;
    private PushAgent mPushAgent;
    private String usrName;// 用户名
    private String passWord;// 密码
    private SharedPreferences loginPreferences;//存储用户名密码
    /**
     * Set on each login tap; both startLogin callbacks use it for toasts and the broadcast.
     */
    private Context mContext;

    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        mUserManager = GamecombApp.getInstance().getUserManager();
        // Supplies the registration id that the second login step sends as device_token.
        mPushAgent = PushAgent.getInstance(getActivity());

        //获取用户名密码
        loginPreferences = getActivity().getApplicationContext()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        usrNameEditText = (EditText) view.findViewById(R.id.user_name_edittext);
        passeEditText = (EditText) view.findViewById(R.id.passwd_edittext);
        doLoginButton = (Button) view.findViewById(R.id.btn_sure);
        registerTextView = (TextView) view.findViewById(R.id.login_regist_textview);
        forgetpassTextView = (TextView) view.findViewById(R.id.login_forgetpass_textview);

        initView();
        registerUpdateBroadcast();
        return view;
    }

    /**
     * Dismisses the login dialog when the "com.bw.uefa" broadcast arrives, which starts login() if
     * the dialog still has its dismiss listener; before the first tap progressDialog is null and
     * nothing happens.
     */
    private BroadcastReceiver deviceTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bw.uefa".equals(action)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    private void registerUpdateBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bw.uefa");
        // Registered in onCreateView and removed in onDestroy.
        broadcastManager.registerReceiver(deviceTokenReceiver, filter);
    }

    private void initView() {
        registerOb = ViewObservable.clicks(registerTextView);

        forgetOb = ViewObservable.clicks(forgetpassTextView);


        doLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mContext = getActivity();
                // A new dialog is built on each tap, so every attempt starts with the login
                // listener attached even if an earlier attempt cleared it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("正在登录中，请稍后...");
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        login();
                    }
                });

                usrName = usrNameEditText.getText().toString();
                passWord = passeEditText.getText().toString();
                // The number must be non-empty and pass isMobileNO before any request is made; a
                // failure here only shows a toast and never shows the dialog.
                if (usrName.equals("") || usrName == null) {
                    ToastKit.show(mContext, "请输入手机号");
                } else if (!(mUserManager.isMobileNO(usrName))) {
                    ToastKit.show(mContext, "手机号错误，请输入正确手机号");
                } else {
                    progressDialog.show();
                    // First step sends the name with an empty password and token: result "0" ends
                    // the attempt silently, "1" moves on to the password checks, and any other
                    // code shows errorMsg.
                    mUserManager.startLogin(mContext, usrName,"","", new UserManager.UserNotifyResult() {

                        @Override
                        public void notifyLogoinResult(String result, String errorMsg) {
                            if (result.equals("0")) {
                                closeWithoutLogin();
                            } else if (result.equals("1")) {
                                // The password is checked only after the first step, in this
                                // order: empty, shorter than 6 characters, then isPasswordLegal;
                                // for example "abc12" stops at the length check.
                                if (passWord.equals("") || passWord == null) {
                                    ToastKit.show(mContext, "请输入密码");
                                    closeWithoutLogin();
                                } else if (passWord.length() < 6) {
                                    ToastKit.show(mContext, "密码位数不足");
                                    closeWithoutLogin();
                                } else if (!mUserManager.isPasswordLegal(passWord)) {
                                    ToastKit.show(mContext, "密码格式错误，必须由6到18位字母和数字组成");
                                    closeWithoutLogin();
                                } else {
                                    // Without a network the attempt ends here, before the token is
                                    // stored.
                                    if (!(NetWorkConnectedUtil.isNetworkConnected(mContext))) {
                                        ToastKit.show(mContext, "网络链接错误，请检查网络连接");
                                        closeWithoutLogin();
                                        return;
                                    }
                                    // The token is stored even when empty; in that case the dialog
                                    // stays open until the broadcast handler dismisses it.
                                    mUserManager.setDevice_token(mPushAgent.getRegistrationId());
                                    // 如果 device_token 拿到了则直接登录 否则等待接收到消息之后登录
                                    if (!TextUtils.isEmpty(mPushAgent.getRegistrationId())) {
                                        progressDialog.dismiss();
                                    }
                                }

                            } else {
                                ToastKit.show(mContext, errorMsg);
                                closeWithoutLogin();
                            }
                        }
                    });

                }
            }
        });
    }

    // 关闭进度框：关闭时不再登录
    private void closeWithoutLogin() {
        // Order matters: dismissing while the listener is still attached would run login() with
        // the rejected input.
        progressDialog.setOnDismissListener(null);
        progressDialog.dismiss();
    }

    // 登录
    private void login() {
        // Read again here because the registration id may have arrived after the first step; the
        // same value is saved with the credentials.
        final String device_token = mPushAgent.getRegistrationId();
        // Second step sends name, password and token; only result "0" counts as success.
        mUserManager.startLogin(mContext, usrName, passWord, device_token, new UserManager.UserNotifyResult() {
            @Override
            public void notifyLogoinResult(String result, String errorMsg) {
                if (result.equals("0")) {
                    ToastKit.show(mContext, "登录成功");
                    // Saved under USER_NAME, PASSWORD, DEVICE_TOKEN and USERID in the "userInfo"
                    // preferences; commit writes them synchronously before the broadcast below.
                    SharedPreferences.Editor editor = loginPreferences.edit();
                    editor.putString("USER_NAME", usrName);
                    editor.putString("PASSWORD", passWord);
                    editor.putString("DEVICE_TOKEN", device_token);
                    editor.putInt("USERID", mUserManager.getUser().getId());
                    editor.commit();
                    // Sent after the commit; a receiver registered for this action, such as the
                    // live show list, reloads for the new user.
                    sendLoginUpdateFollowType();

                    MobclickAgent.onProfileSignIn("" +mUserManager.getUser().getId());

                    FragmentActivity activity = getActivity();
                    // getActivity returns null once the fragment is detached, so a late response
                    // skips finish instead of failing.
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    ToastKit.show(mContext, errorMsg);
                }
            }
        });
    }

    private void sendLoginUpdateFollowType() {
        Intent intent = new Intent();
        intent.setAction(LoginFragment.ACTION_LOGIN_IN_OR_OUT);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView; a broadcast after this no longer
        // dismisses the dialog.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deviceTokenReceiver);
    }
}
