/*
 * Runs a two-step password reset by phone. First, the phone number and SMS code go to
 * UserManager.startResetPwd; when the result is "0", the code panel is swapped for the password
 * panel. Next, the new password is checked, confirmed and sent through startModifyPwd, then saved
 * in the userInfo preferences, and the activity finishes. isVerifyCode decides which step the OK
 * button runs. Requesting a code starts a 60-second countdown on a Timer whose task posts to the
 * UI thread. Its end time is saved in the default preferences, so a recreated fragment resumes the
 * countdown.
 */
package com.bw.uefa.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdFragment extends Fragment {

    private EditText cellNumberEditText; //手机号
    private EditText verifyEditText;  // 验证码
    private EditText pwd;  // 密码
    private EditText pwd2;  //重复密码
    private Timer timer;
    private TextView getVerifyTextView;

    /**
     * Assigned in onViewCreated; the get-code listener calls pref.edit(), so it relies on that
     * having run.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private Button okButton;// “确定”按钮

    private ViewGroup vertifyLayout; //手机号和验证码
    private ViewGroup passLayout;  //输入密码信息

    // 倒计时60秒
    private static final int COUNT_DOWN_TIME = 60;
    private Context mContext;

    private UserManager mUserManager;
    /**
     * True while the code is being checked; it becomes false once the server accepts the code, and
     * onCreate sets it back to true.
     */
    private boolean isVerifyCode;

    // 结束时间
    private int endTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mUserManager = GamecombApp.getInstance().getUserManager();
        isVerifyCode = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        cellNumberEditText = (EditText) view.findViewById(R.id.user_name_edittext);
        verifyEditText = (EditText) view.findViewById(R.id.vertify_code_forget);
        pwd = (EditText) view.findViewById(R.id.passwd_edittext);
        pwd2 = (EditText) view.findViewById(R.id.passwd2_edittext);

        getVerifyTextView = (TextView) view.findViewById(R.id.forgetpwd_getIdentifyCode);
        okButton = (Button) view.findViewById(R.id.btn_sure);

        vertifyLayout = (ViewGroup) view.findViewById(R.id.tel_num);
        passLayout = (ViewGroup) view.findViewById(R.id.passwd_layout);
        okButton.setOnClickListener(okClickListener);
        getVerifyTextView.setOnClickListener(getVertifyLisener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // End time is in whole seconds since the epoch. Defaulting to now makes a missing key fail
        // the check below.
        endTime = pref.getInt("end_time_pwdforget", (int) (System.currentTimeMillis() / 1000));
        if (endTime> (System.currentTimeMillis() / 1000)){    //在有效的时间断内才
            //禁用获取验证码
            getVerifyTextView.setEnabled(false);
            // Example: the code was sent 20 seconds ago, so the stored end time is 40 seconds
            // ahead, secondsLeft is 40 and the first tick shows 39.
            secondsLeft = (int)(endTime- (System.currentTimeMillis() / 1000));
            //开始倒计时
            if (timer==null){
                timer= new Timer();
                task = new CountDownTask();
                // First tick after one second, then one every second.
                timer.schedule(task,1000,1000);
            }
        }else {
            getVerifyTextView.setEnabled(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are cancelled so no tick runs after destruction; a tick calls getActivity(), which
        // returns null once the fragment is detached.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final String cellnum = cellNumberEditText.getText().toString();
            if (isVerifyCode) {
                final String idenfifyCode = verifyEditText.getText().toString();
                // Checks run in order and only the first failure is shown as a toast.
                if (cellnum.equals("") || cellnum == null) {
                    ToastKit.show(mContext,"请输入手机号");
                } else if (!mUserManager.isMobileNO(cellnum)) {
                    ToastKit.show(mContext, "请输入正确手机号");
                } else if (idenfifyCode == null || idenfifyCode.equals("")) { //没有输入验证码
                    ToastKit.show(mContext, "请输入验证码");
                } else {
                    // Network state is checked only before the reset request.
                    boolean isNetWork = NetWorkConnectedUtil.isNetworkConnected(mContext);
                    if (!isNetWork) {
                        ToastKit.show(mContext, "网络未连接");
                    } else {
                        mUserManager.startResetPwd(mContext, cellnum, idenfifyCode, new UserManager.UserNotifyResult() {
                            @Override
                            public void notifyLogoinResult(String result, String desc) {
                                // Only "0" counts as success; any other code shows the server's
                                // description.
                                if (result.equals("0")) {
                                    // Flipping the flag makes the next OK press take the
                                    // new-password branch.
                                    isVerifyCode = false;
                                    vertifyLayout.setVisibility(View.GONE);
                                    passLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ToastKit.show(mContext, desc);
                                }
                            }
                        });
                    }

                }
            } else {   //提交新密码
                // cellnum still comes from the phone field, which is hidden but keeps its text.
                final String password = pwd.getText().toString();
                String password_agin = pwd2.getText().toString();
                // isPasswordLegal decides the format; confirmation is compared only after the
                // format passes.
                if(mUserManager.isPasswordLegal(password)) {
                    if (password_agin.equals(password)) {
                        mUserManager.startModifyPwd(getActivity(), cellnum, password, new UserManager.UserNotifyResult() {
                            @Override
                            public void notifyLogoinResult(String code, String desc) {
                                if (code.equals("0")) {
                                    // Saves the new password under "PASSWORD" in the private
                                    // "userInfo" preferences before closing the activity.
                                    SharedPreferences sharedPreferences =  mContext.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor= sharedPreferences.edit();
                                    editor.putString("PASSWORD", password);
                                    editor.commit();
                                    ToastKit.show(mContext,"重置密码成功");
                                    getActivity().finish();
                                } else {
                                    ToastKit.show(mContext,desc);
                                }
                            }
                        });
                    } else {
                        ToastKit.show(mContext, "两次输入的密码不相同");
                    }
                }else {
                    ToastKit.show(mContext, "密码格式错误，必须由6到18位字母或数字组成");
                }
            }
        }
    };
    private View.OnClickListener getVertifyLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String telNum = cellNumberEditText.getText().toString();
            // Disabled at once to block repeat taps; the two invalid-input branches enable it
            // again.
            getVerifyTextView.setEnabled(false);
            editor = pref.edit();
            if (telNum == null || telNum.equals("")) {
                ToastKit.show(mContext, "请输入手机号");
                getVerifyTextView.setEnabled(true);
            } else if (!mUserManager.isMobileNO(telNum)){
                ToastKit.show(mContext, "请输入正确手机号");
                getVerifyTextView.setEnabled(true);
            }else {
                // The countdown starts before the server answers; a non-"0" result cancels it and
                // restores the button.
                timer = new Timer();
                task = new CountDownTask();
                timer.schedule(task, 1000, 1000);
                /*
                    发送获取验证码的请求
                 */            //注意区分注册和忘记密码
                mUserManager.getVerifyCode(mContext, telNum, false, new UserManager.UserNotifyResult() {
                    @Override
                    public void notifyLogoinResult(String result, String desc) {
                        // A null desc is reported as a network problem; that branch leaves the
                        // countdown as it is.
                        if (desc != null) {
                            if (!result.equals("0")) {
                                if (task != null) {
                                    task.cancel();
                                    task = null;
                                }
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                getVerifyTextView.setEnabled(true);
                                getVerifyTextView.setText("获取验证码");
                                // Reset so the next countdown starts again from 60.
                                secondsLeft = COUNT_DOWN_TIME;
                                ToastKit.show(mContext, desc);
                            } else {
                                // Saved only on success: now plus 60 seconds, e.g. 1000 becomes
                                // 1060, which onViewCreated compares against the clock.
                                editor.putInt("end_time_pwdforget", (int) (System.currentTimeMillis() / 1000 + COUNT_DOWN_TIME));
                                editor.commit();
                                ToastKit.show(mContext, "验证码发送成功");
                            }
                        } else {
                            ToastKit.show(mContext, "网络连接出现问题");
                        }
                    }
                });
            }

        }
    };
    private CountDownTask task;
    private int secondsLeft = COUNT_DOWN_TIME;

    /**
     * Runs on the Timer thread and posts each update to the UI thread, since views may only change
     * there.
     */
    class CountDownTask extends TimerTask {

        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pre-decrement: from 60 the first tick shows 59. On the tick that reaches 0
                    // the label is replaced at once by the get-code text.
                    getVerifyTextView.setText("" + (--secondsLeft) + "秒后重新发送");
                    if (secondsLeft <= 0) {
                        getVerifyTextView.setText("获取验证码");
                        getVerifyTextView.setEnabled(true);
                        // Stops and clears both the task and the timer, and restores secondsLeft,
                        // so the button starts a fresh countdown next time.
                        task.cancel();
                        task = null;
                        timer.cancel();
                        timer = null;
                        secondsLeft = COUNT_DOWN_TIME;

                    }

                }
            });
        }
    }
}
