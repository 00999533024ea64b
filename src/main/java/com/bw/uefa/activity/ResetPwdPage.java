/*
 * Lets the signed-in user change their password. initLayout takes the shared UserManager from the
 * application object and initViews binds the back button, the three password fields and the
 * confirm button; initListeners relies on both having run. A confirm click checks the inputs in a
 * fixed order and stops at the first failure with a toast, then sends the change through
 * updateUserinfo. When the callback reports code "0", the new password is saved in the "userInfo"
 * preferences under "PASSWORD" and the page closes; any other code only shows a failure toast.
 */
package com.bw.uefa.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.utils.ToastKit;
import com.bw30.service.bean.User;

/**
 * 重置密码
 */
public class ResetPwdPage extends BaseActivity {

	private ImageView backImageButton;
	private EditText newPwdEditText;
	private EditText ogPwdEditText;
	private EditText newPwd2eEditText;
	private Button confirmButton;

	private UserManager mUserManager;


	@Override
	protected void initLayout() {
		setContentView(R.layout.reset_pass_page);
		mUserManager=GamecombApp.getInstance().getUserManager();

	}

	@Override
	protected void initViews() {
		backImageButton=(ImageView) findViewById(R.id.reset_pass_back);
		ogPwdEditText=(EditText) findViewById(R.id.og_pass_pwd);
		newPwdEditText=(EditText) findViewById(R.id.reset_pass_pwd);
		newPwd2eEditText=(EditText) findViewById(R.id.reset_pass_pwd2);
		confirmButton=(Button) findViewById(R.id.resetOkButton);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		backImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ogpwd=ogPwdEditText.getText().toString();
				String newpwd=newPwdEditText.getText().toString();
				// Declared final because the asynchronous result callback reads it after onClick
				// has returned.
				final String newpwd2=newPwd2eEditText.getText().toString();
				String orignalpwd=mUserManager.getUser().getPwd();

				if(ogpwd.equals("")||ogpwd==null){
					ToastKit.show(context, "请输入原始密码");
					return;
				}
				// The typed old password is checked locally against the one held by UserManager's
				// current user, so a wrong entry never reaches updateUserinfo.
				if(!ogpwd.equals(orignalpwd)){
					ToastKit.show(context, "原始密码输入错误，请重新输入");
					return;
				}
				if(newpwd==null||newpwd.equals("")){
					ToastKit.show(context, "请输入新密码");
					return;
				}
				if(newpwd2==null||newpwd2.equals("")){
					ToastKit.show(context, "请再次输入新密码");
					
					return;
				}
				// Both entries are length-checked before they are compared, so new "abc123" with
				// repeat "abc" gets the length message rather than the mismatch message.
				if(newpwd.length()<6||newpwd2.length()<6){
					ToastKit.show(context, "请输入不少于六位的密码");
					return;
				}
				if(!mUserManager.isPasswordLegal(newpwd)){
					ToastKit.show(context, "密码格式错误，必须由6到18位字母或数字组成");
					return;
				}
				if(!newpwd2.equals(newpwd)){
					ToastKit.show(context, "两次输入的密码不相同");	
					return;
				}
				User user=mUserManager.getUser();
				// The old password sent is the stored one, which equals the typed one after the
				// earlier check; the two nulls fill the next two parameters, and the device token
				// is passed along.
				mUserManager.updateUserinfo(ResetPwdPage.this,user.getId(),user.getPwd(), newpwd2,
						null,null,mUserManager.getDevice_token(), new UserManager.UserNotifyResult() {
					 @Override
					 public void notifyLogoinResult(String code, String msg) {
					 if(code.equals("0")){
							SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor=sharedPreferences.edit();
							editor.putString("PASSWORD", newpwd2);
							editor.commit();
							ToastKit.show(ResetPwdPage.this, "用户信息更新成功");
							finish();
					 }else{
						 ToastKit.show(ResetPwdPage.this, "用户信息更新失败");
					 }
					 
					 }
					 });
				
			}
		});
	}

}
