/*
 * Keeps the logged-in user in memory and in the "userInfo" preferences, checks phone, password and
 * nickname input, and runs the account requests (login, register, verify code, password reset and
 * change, profile update) as background tasks. Each request is a UserTask subclass: doInBackground
 * builds the request and calls the service, and onPostExecute on the main thread runs the
 * subclass's onSuccess for code 0 before it always calls the caller's UserNotifyResult. Login,
 * register and profile update save the returned user through keepUser. The constructor reads that
 * user back on the next start, and UserService reads the same USERID key.
 */
package com.bw.uefa.manager;

import com.bw30.service.bean.User;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.GamecombApp;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.GetVerifyCodeReq;
import com.bw30.service.bean.GetVerifyCodeRsp;
import com.bw30.service.bean.LoginReq;
import com.bw30.service.bean.LoginRsp;
import com.bw30.service.bean.ModifyPwdReq;
import com.bw30.service.bean.ModifyPwdRsp;
import com.bw30.service.bean.RegisterReq;
import com.bw30.service.bean.RegisterRsp;
import com.bw30.service.bean.ResetPwdReq;
import com.bw30.service.bean.ResetPwdRsp;
import com.bw30.service.bean.UpdateUserinfoReq;
import com.bw30.service.bean.UpdateUserinfoRsp;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 用户信息管理
 */
public class UserManager {

    /**
     * Kept only in memory through the setter; nothing here stores it.
     */
    private String device_token; // 推送id

    /**
     * Null means logged out; it is set by the constructor from saved preferences and replaced by
     * keepUser.
     */
    private User user; // 当前登录的用户

    public boolean isAlreadyLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Eleven digits, starting with 1 and then 3 to 9: 13000000000 passes, while 12000000000 and
     * 1300000000 fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$"); // 11位手机号
    /**
     * Letters and digits only, 6 to 18 characters long: abc123 passes, while abc12 and abc-123
     * fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$"); // 6到18位字母和数字
    /**
     * Allows the CJK range, ASCII letters, digits and underscore, 1 to 16 characters long; an
     * empty nickname fails.
     */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$"); // 1到16位汉字、字母、数字或下划线

    public UserManager() {
        // 恢复上次登录的用户（登录后保存在"userInfo"中）
        SharedPreferences pref = userInfo(GamecombApp.getInstance());
        // A stored -1 means no saved user; any other USERID restores the user with the fields
        // keepUser last wrote.
        if (pref.getInt("USERID", -1) != -1) {
            user = new User();
            user.setId(pref.getInt("USERID", -1));
            user.setPwd(pref.getString("PASSWORD", null));
            user.setNickname(pref.getString("NICKNAME", null));
            user.setImageurl(pref.getString("IMAGEURL", null));
        }
    }

    public boolean isMobileNO(String mobile) {
        // Null input is rejected before matching, so these checks never throw.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public boolean isPasswordLegal(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public boolean isNicknameLegal(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    /**
     * 登录，成功后保存当前用户
     */
    public void startLogin(final Context context, final String tele, final String pwd, final String devicetoken,
                           final UserNotifyResult notifyResult) {
        // Request fields come from the captured arguments; execute is called with no params.
        new UserTask<LoginRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<LoginRsp> doInBackground(String... params) {
                LoginReq req = new LoginReq();
                req.setTele(tele);
                req.setPwd(pwd);
                req.setDevicetoken(devicetoken);
                return ServiceFactory.getInstance(GameConfig.URL).excuteLoginService(req);
            }

            @Override
            protected void onSuccess(LoginRsp rsp) {
                // The phone number is saved as USER_NAME so that a later password change can match
                // it.
                keepUser(context, tele, rsp.getUser());
            }
        }.execute();
    }

    /**
     * 注册，成功后即为登录状态
     */
    public void startRigister(final Context context, final String tele, final String pwd, final String code,
                              final String devicetoken, final UserNotifyResult notifyResult) {
        new UserTask<RegisterRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<RegisterRsp> doInBackground(String... params) {
                RegisterReq req = new RegisterReq();
                req.setTele(tele);
                req.setPwd(pwd);
                req.setCode(code);
                req.setDevicetoken(devicetoken);
                return ServiceFactory.getInstance(GameConfig.URL).excuteRegisterService(req);
            }

            @Override
            protected void onSuccess(RegisterRsp rsp) {
                keepUser(context, tele, rsp.getUser());
            }
        }.execute();
    }

    /**
     * 获取短信验证码，isNewUser：注册时为true，找回密码时为false
     */
    public void getVerifyCode(Context context, final String tele, final boolean isNewUser,
                              UserNotifyResult notifyResult) {
        new UserTask<GetVerifyCodeRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<GetVerifyCodeRsp> doInBackground(String... params) {
                GetVerifyCodeReq req = new GetVerifyCodeReq();
                req.setTele(tele);
                // Tells the server which flow the code is for: registration (true) or password
                // recovery (false).
                req.setIsNewUser(isNewUser);
                return ServiceFactory.getInstance(GameConfig.URL).excuteGetVerifyCodeService(req);
            }
        }.execute();
    }

    /**
     * 找回密码：校验手机号与验证码
     */
    public void startResetPwd(Context context, final String tele, final String code, UserNotifyResult notifyResult) {
        new UserTask<ResetPwdRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<ResetPwdRsp> doInBackground(String... params) {
                ResetPwdReq req = new ResetPwdReq();
                req.setTele(tele);
                req.setCode(code);
                return ServiceFactory.getInstance(GameConfig.URL).excuteResetPwdService(req);
            }
        }.execute();
    }

    /**
     * 找回密码：校验通过后设置新密码
     */
    public void startModifyPwd(final Context context, final String tele, final String pwd,
                               UserNotifyResult notifyResult) {
        new UserTask<ModifyPwdRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<ModifyPwdRsp> doInBackground(String... params) {
                ModifyPwdReq req = new ModifyPwdReq();
                req.setTele(tele);
                req.setPwd(pwd);
                return ServiceFactory.getInstance(GameConfig.URL).excuteModifyPwdService(req);
            }

            @Override
            protected void onSuccess(ModifyPwdRsp rsp) {
                // The in-memory password changes only when a user is loaded and the phone matches
                // the saved USER_NAME, so resetting another account's password leaves the current
                // user as it was.
                if (user != null && tele.equals(userInfo(context).getString("USER_NAME", null))) {
                    user.setPwd(pwd);
                }
            }
        }.execute();
    }

    /**
     * 更新用户信息：密码、昵称、头像，成功后保存新的用户信息
     */
    public void updateUserinfo(final Context context, final Integer userid, final String oldpwd, final String newpwd,
                               final String nickname, final File headimage, final String devicetoken,
                               UserNotifyResult notifyResult) {
        new UserTask<UpdateUserinfoRsp>(context, notifyResult) {
            @Override
            protected BaseResponseBean<UpdateUserinfoRsp> doInBackground(String... params) {
                UpdateUserinfoReq req = new UpdateUserinfoReq();
                req.setUserid(userid);
                req.setOldpwd(oldpwd);
                req.setNewpwd(newpwd);
                req.setNickname(nickname);
                req.setHeadimage(headimage);
                req.setDevicetoken(devicetoken);
                return ServiceFactory.getInstance(GameConfig.URL).excuteUpdateUserinfoService(req);
            }

            @Override
            protected void onSuccess(UpdateUserinfoRsp rsp) {
                // A null tele keeps the saved USER_NAME, since a profile update carries no phone
                // number.
                keepUser(context, null, rsp.getUser());
            }
        }.execute();
    }

    /** 保存当前用户到"userInfo"中 */
    private void keepUser(Context context, String tele, User user) {
        // The in-memory user is updated first; then every field the constructor restores is
        // written and committed synchronously.
        this.user = user;
        SharedPreferences.Editor editor = userInfo(context).edit();
        if (tele != null) {
            editor.putString("USER_NAME", tele);
        }
        editor.putInt("USERID", user.getId());
        editor.putString("PASSWORD", user.getPwd());
        editor.putString("NICKNAME", user.getNickname());
        editor.putString("IMAGEURL", user.getImageurl());
        editor.commit();
    }

    private static SharedPreferences userInfo(Context context) {
        // Always uses the application context, so every caller shares one preferences file
        // whatever Context it passes.
        return context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** 后台请求接口，结果回到主线程后通知 */
    private abstract static class UserTask<RSP> extends AppBaseTask<Void, String, BaseResponseBean<RSP>> {
        private UserNotifyResult notifyResult;

        UserTask(Context context, UserNotifyResult notifyResult) {
            // No progress dialog is shown for any account request.
            super(context, false);
            this.notifyResult = notifyResult;
        }

        /**
         * Runs only for code 0 and before the caller is notified, so the callback already sees the
         * saved user; the default does nothing.
         */
        protected void onSuccess(RSP rsp) {
        }

        @Override
        protected void onPostExecute(BaseResponseBean<RSP> response) {
            super.onPostExecute(response);
            // A null response is reported as code "-1" with a null message; any other code is
            // passed on as text with the server message, e.g. code 3 gives ("3", message).
            if (response != null && response.getCode() == 0) {
                onSuccess(response.getData());
            }
            notifyResult.notifyLogoinResult(response == null ? "-1" : String.valueOf(response.getCode()),
                    response == null ? null : response.getMessage());
        }
    }

    /**
     * 结果回调接口
     */
    public interface UserNotifyResult {

        /**
         * 结果回调，成功时code为"0"，否则msg为错误信息
         */
        public void notifyLogoinResult(String code, String msg);
    }
}
