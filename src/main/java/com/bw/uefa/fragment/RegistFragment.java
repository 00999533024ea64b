/*
 * Runs a two-step phone registration screen: the first tap of the confirm button checks network,
 * phone number and verification code and then swaps the top layout for the password layout, and
 * the second tap checks both passwords and calls UserManager.startRigister. The verification-code
 * button requests a code and starts a 60-second countdown driven by a Timer whose CountDownTask
 * posts each tick to the UI thread. On a successful send, the end of the countdown is saved in
 * seconds under "end_time" in the default SharedPreferences so onViewCreated can resume it. The
 * timer and task are shared fields, cancelled when the countdown ends, when sending fails, or in
 * onDestroy.
 */
package com.bw.uefa.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.NetWorkConnectedUtil;
import com.bw.uefa.utils.ToastKit;

import java.util.Timer;
import java.util.TimerTask;

public class RegistFragment extends Fragment {
    /**
     * Stays true until step one passes; it decides which step the confirm button runs on each
     * click.
     */
    private boolean isFirst = true;
    private EditText phoneNumText;
    private EditText verifyCodeText;
    private EditText passText;
    private EditText passFirst;
    private TextView getVerifyTextView;
    private Button btnSure;
    private ViewGroup loginTopLayout;
    private ViewGroup passwdLayout;
    private UserManager mUserManager;
    private Context mContext;
    private  SharedPreferences pref;
    private String cellNumber;
    private  SharedPreferences.Editor  editor;
    private Timer timer;
    private CountDownTask task;
    /**
     * Unix time in seconds at which the saved countdown ends, read from preferences in
     * onViewCreated.
     */
    private int endTime;
    public RegistFragment() {
    }
    private static final int COUNT_DOWN_TIME = 60;
    /**
     * Counts down once per tick and is reset to COUNT_DOWN_TIME whenever the countdown ends or a
     * code request fails.
     */
    private int secondsLeft = COUNT_DOWN_TIME;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because toasts, the network check, preferences and UserManager calls all
        // need this context later.
        mContext = getActivity();
        mUserManager = GamecombApp.getInstance().getUserManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_regist,container, false);
        phoneNumText = (EditText) view.findViewById(R.id.user_name_edittext);
        passText = (EditText) view.findViewById(R.id.passwd_edittext);
        passFirst = (EditText) view.findViewById(R.id.passwd_edittext_first);
        verifyCodeText = (EditText) view.findViewById(R.id.vertify_code_regist);
        getVerifyTextView = (TextView) view.findViewById(R.id.getvertifycode);
        passwdLayout = (ViewGroup) view.findViewById(R.id.passwd_layout);
        loginTopLayout = (ViewGroup) view.findViewById(R.id.login_top_layout);
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        // The listener fields are set by field initializers, which run before onCreateView, so
        // they are non-null here.
        getVerifyTextView.setOnClickListener(getVertifyLisener);
        btnSure.setOnClickListener(btnSureLisener);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The default is the current time, so a missing key fails the check below and leaves the
        // button enabled; e.g. stored 1060 with now 1030 gives secondsLeft 30 and the countdown
        // resumes.
        endTime = pref.getInt("end_time",(int)(System.currentTimeMillis()/1000));
        if (endTime>System.currentTimeMillis()/1000){
            getVerifyTextView.setEnabled(false);
            secondsLeft   = (int) (endTime-System.currentTimeMillis()/1000);
            // Skips starting a second timer if this instance already has one running.
            if (timer==null) {
                timer = new Timer();
                task = new CountDownTask();
                // First tick after one second, then one tick per second.
                timer.schedule(task,1000,1000);
            }
        }else {
            getVerifyTextView.setEnabled(true);
        }
    }

    private View.OnClickListener btnSureLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cellNumber = phoneNumText.getText().toString();
            String verifyCcode = verifyCodeText.getText().toString();
            // Step one checks in order: network, non-empty phone, isMobileNO, non-empty code; only
            // when all pass is the layout switched.
            if (isFirst){
                if (!NetWorkConnectedUtil.isNetworkConnected(mContext))
                    ToastKit.show(mContext,"网络未连接");
                else {
                    if ( cellNumber.equals("") ||cellNumber==null){
                       ToastKit.show(mContext,"请输入手机号");
                    }else {
                        if(!mUserManager.isMobileNO(cellNumber)){
                            ToastKit.show(mContext,"请输入正确的手机号");
                        }else if (verifyCcode == null|| verifyCcode.equals("")){
                            ToastKit.show(mContext,"请输入验证码");
                        }else {
                            ((Button)v).setText("完成注册");
                            loginTopLayout.setVisibility(View.GONE);
                            passwdLayout.setVisibility(View.VISIBLE);
                            // From now on, clicks run the password branch; the phone and code are
                            // read again from their fields on each click.
                            isFirst = false;
                        }
                    }
                   }

            }else {
                    // Checks run in order: empty, shorter than 6, isPasswordLegal, equality; e.g.
                    // "abc12" is rejected for length before the format check.
                    String passWord = passText.getText().toString();
                    String passsureWord = passFirst.getText().toString();
                    if (passWord.equals("")||passsureWord.equals("")||passsureWord==null||passWord==null){
                        ToastKit.show(mContext,"请输入密码");
                    }else if (passWord.length()<6||passsureWord.length()<6){
                        ToastKit.show(mContext,"密码位数不足");
                    } else if (!mUserManager.isPasswordLegal(passWord)||!mUserManager.isPasswordLegal(passsureWord)){
                        ToastKit.show(mContext,"密码格式出错，必须是由6到18位字母和数字组成");
                    } else if (!passWord.equals(passsureWord)) {
                        ToastKit.show(mContext,"两次密码输入不一致，请重新输入");
                    }else {
                        Log.d("regist",cellNumber+"::"+verifyCcode);
                        // Sends phone, password, code and device token; the callback treats code
                        // "0" as success.
                        mUserManager.startRigister(mContext, cellNumber, passWord, verifyCcode,mUserManager.getDevice_token(), new UserManager.UserNotifyResult() {
                            @Override
                            public void notifyLogoinResult(String code, String message) {
                                if (code.equals("0")){
                                    ToastKit.show(mContext,"注册成功");
                                    getActivity().finish();
                                }else {
                                    ToastKit.show(mContext,message);
                                }
                            }
                        });
                    }
                }
        }
    };

    private View.OnClickListener getVertifyLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = phoneNumText.getText().toString();
            // Disabled at once so repeated taps cannot send twice; each validation failure below
            // re-enables it.
            getVerifyTextView.setEnabled(false);
            // Kept in a field because the success branch of the callback writes through it.
            editor = pref.edit();
            if ( mobile.equals("") ||mobile==null){
                ToastKit.show(mContext,"请输入手机号");
                getVerifyTextView.setEnabled(true);
            }else {
                if(!mUserManager.isMobileNO(mobile)){
                    ToastKit.show(mContext,"请输入正确手机号");
                    getVerifyTextView.setEnabled(true);
                }else {
                    // The countdown starts before the server answers, and the new timer and task
                    // replace the field references.
                    timer = new Timer();
                    task = new CountDownTask();
                    timer.schedule(task, 1000, 1000);
                    mUserManager.getVerifyCode(mContext,mobile,true,new UserManager.UserNotifyResult() {
                        @Override
                        public void notifyLogoinResult(String code, String message) {
                            Logger.e("this", "code = "+code+ "msg = "+message);
                            // A null message is reported as a network problem, and in that case
                            // the countdown is not stopped.
                            if (message !=null) {

                                // A non-zero code stops the countdown and restores the button text
                                // and state so the user can ask again right away.
                                if (!code.equals("0")){

                                    if(task!=null){ //清空TimerTask内容
                                        task.cancel();
                                        task = null;
                                    }

                                    if(timer!=null){ //同理
                                        timer.cancel();
                                        timer = null;
                                    }
                                    getVerifyTextView.setEnabled(true);
                                    getVerifyTextView.setText("获取验证码");
                                    secondsLeft = COUNT_DOWN_TIME;
                                    ToastKit.show(mContext,message);
                                }else {
                                    // Stores now plus 60 seconds, e.g. sent at 1000 saves 1060,
                                    // which onViewCreated uses to resume the countdown after the
                                    // view is recreated.
                                    editor.putInt("end_time",(int)(System.currentTimeMillis()/1000+COUNT_DOWN_TIME));
                                    editor.commit();
                                    ToastKit.show(mContext,"验证码发送成功");
                                }
                            }else {
                                ToastKit.show(mContext,"网络连接出现问题");
                            }

                        }
                    });
                }
            }
        }
    };

    /**
     * Runs on the Timer's thread, so each tick is posted to the UI thread, where the view and the
     * shared fields are changed.
     */
    class CountDownTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting from 60, the first tick shows 59 and the sixtieth tick reaches 0
                    // and ends the countdown.
                    secondsLeft--;

                        getVerifyTextView.setText(secondsLeft + "秒后重新发送");

                        if(secondsLeft <= 0){
                            getVerifyTextView.setText("获取验证码");
                            getVerifyTextView.setEnabled(true);
                            // Clearing both fields lets onViewCreated start a fresh timer and lets
                            // onDestroy skip cancelling.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so no more ticks are posted once the fragment is
        // destroyed.
        if(task!=null){
            task.cancel();
            task = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
