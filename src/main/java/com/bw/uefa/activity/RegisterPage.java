/*
 * Registration screen that collects phone number, password and SMS verification code and submits
 * them through UserManager. Tapping the verification-code label starts a 60-second countdown. A
 * Timer fires the countdown, and each tick runs on the UI thread. After a successful send, the end
 * of the countdown is saved in default SharedPreferences under "end_time" in epoch seconds.
 * initViews reads that value, so a reopened screen continues the countdown instead of allowing an
 * early resend.
 */
package com.bw.uefa.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.utils.NetWorkConnectedUtil;
import com.bw.uefa.utils.ProgressGenerator;
import com.bw.uefa.utils.ToastKit;
import com.bw.uefa.view.ActionProcessButton;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPage extends BaseActivity {

	@InjectView(R.id.register_page_back)
	ImageView backView;

	@InjectView(R.id.registerButton)
	ActionProcessButton registerButton;

	@InjectView(R.id.rigis_phoneNumber)
	EditText phoneNumberEdit;

	@InjectView(R.id.regis_passEt)
	EditText passwordEdit;

	@InjectView(R.id.rigis_ident_code)
	EditText verifyCodeEdit;

	@InjectView(R.id.getIdentifyCode)
	TextView getVerifyCodeView;

	private String cellNumber;// 手机号
	private UserManager mUserManager;
	private Timer timer;

	/**
	 * The active countdown tick; the same task is cancelled on a failed send and in onDestroy.
	 */
	private CountDownTask task;

	/**
	 * Countdown length in seconds, also the value secondsLeft returns to after each run.
	 */
	private static final int COUNT_DOWN_TIME = 60;
	private int secondsLeft = COUNT_DOWN_TIME;

	private SharedPreferences pref;
	/**
	 * Countdown end in epoch seconds, read from "end_time".
	 */
	private int endTime;

	private SharedPreferences.Editor editor;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.register_page);
	}

	@Override
	protected void initViews() {
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaulting to the current time makes a missing key equal to now, not later than now, so
		// the button starts enabled.
		endTime = pref.getInt("end_time", (int) (System.currentTimeMillis() / 1000));

		if (endTime > System.currentTimeMillis() / 1000) {
			getVerifyCodeView.setEnabled(false);
			// For example, an end time 45 seconds ahead gives secondsLeft 45, and the first tick
			// shows 44.
			secondsLeft = (int) (endTime - System.currentTimeMillis() / 1000);
			// Only one countdown is started here.
			if (timer == null) {
				timer = new Timer();
				task = new CountDownTask();
				timer.schedule(task, 1000, 1000); // 开启定时器 1000ms每秒
			}
		} else {
			getVerifyCodeView.setEnabled(true);

		}
	}

	@Override
	protected void initManagers() {
		mUserManager = GamecombApp.getInstance().getUserManager();
		GamecombApp.getInstance().addActivity(this);
	}

	@Override
	protected void initData() {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ProgressGenerator progressGenerator = new ProgressGenerator();
		// ENDLESS mode keeps the button animating until the register reply stops it.
		registerButton.setMode(ActionProcessButton.Mode.ENDLESS);

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerButton.setProgress(0);
				cellNumber = phoneNumberEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				String verifyCode = verifyCodeEdit.getText().toString();

				// Checks run in order: network, empty phone, phone format, empty password,
				// password shorter than 6 characters (e.g. "12345"), empty code. The first failure
				// shows a toast and returns before any progress starts.
				if (!NetWorkConnectedUtil
						.isNetworkConnected(getApplicationContext())) {
					ToastKit.show(context, "网络未连接");
					return;
				}
				if (cellNumber == null || cellNumber.equals("")) {
					ToastKit.show(context, "请输入机号");
					return;
				}

				if (!mUserManager.isMobileNO(cellNumber)) {
					ToastKit.show(context, "请输入正确的手机号");
					return;
				}
				if (password == null || password.equals("")) {

					ToastKit.show(context, "请输入密码");
					return;
				}
				if (password.length() < 6) {
					ToastKit.show(context, "请输入不少于6位密码");
					return;
				}
				if (verifyCode == null || verifyCode.equals("")) {

					ToastKit.show(context, "请输入验证码");
					return;
				}
				progressGenerator.start(registerButton);

				mUserManager.startRigister(context, cellNumber,
						password, verifyCode, mUserManager.getDevice_token(),
						new UserManager.UserNotifyResult() {

							@Override
							public void notifyLogoinResult(String result,
									String message) {
								// Result "0" stops the progress with a success state and closes
								// the screen; any other result shows the error state and the
								// server message.
								if (result.equals("0")) {
									progressGenerator.setFlag(false);
									progressGenerator.postSucess();
									finish();
								} else {
									progressGenerator.setFlag(false);
									progressGenerator.postErro();
									ToastKit.show(context, message);
								}

							}

						});
			}
		});

		// 获取验证码
		getVerifyCodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cellNumber = phoneNumberEdit.getText().toString();
				if (!mUserManager.isMobileNO(cellNumber)) {
					ToastKit.show(context, "请输入正确的手机号");
					return;
				}

				// The button is disabled and the countdown started before the request goes out, so
				// further taps cannot send more requests while it is pending.
				getVerifyCodeView.setEnabled(false);
				editor = pref.edit();
				timer = new Timer();
				task = new CountDownTask();
				timer.schedule(task, 1000, 1000); // 开启定时器 1000ms每秒

				mUserManager.getVerifyCode(context, cellNumber, true,
						new UserManager.UserNotifyResult() {

							@Override
							public void notifyLogoinResult(String result,
									String message) {
								// A null message is reported as a network problem. A non-"0"
								// result stops the timer and restores the label, enabled state and
								// counter so the user can retry right away.
								if (message != null) {
									if (!result.equals("0")) {
										if (task != null) {
											task.cancel();
											task = null;
										}
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
										getVerifyCodeView.setEnabled(true);
										getVerifyCodeView.setText("获取验证码");
										secondsLeft = COUNT_DOWN_TIME;
										ToastKit.show(getApplicationContext(),
												message);
									} else {
										// The end time is stored only after a successful send, as
										// now plus 60 seconds.
										editor.putInt(
												"end_time",
												(int) (System
														.currentTimeMillis()
														/ 1000 + COUNT_DOWN_TIME));
										editor.commit();
										ToastKit.show(getApplicationContext(),
												"验证码发送成功");
									}

								} else {
									ToastKit.show(getApplicationContext(),
											"网络连接出现问题");
								}
							}
						});
			}
		});
	}

	/**
	 * Each tick, once per second on the Timer thread, posts its UI work to the main thread. The
	 * work lowers secondsLeft and updates the label. At zero it restores the label, re-enables the
	 * button, cancels the timer and resets the counter to 60.
	 */
	class CountDownTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					secondsLeft--;
					getVerifyCodeView.setText(secondsLeft + "秒后重新发送");
					// When the count reaches 0, the label set just above is replaced at once, so
					// "0秒后重新发送" never shows.
					if (secondsLeft <= 0) { // 倒计时结束
						getVerifyCodeView.setText("获取验证码");
						getVerifyCodeView.setEnabled(true);
						timer.cancel();
						timer = null;
						secondsLeft = COUNT_DOWN_TIME;
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps ticks from updating views after the activity is destroyed.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
