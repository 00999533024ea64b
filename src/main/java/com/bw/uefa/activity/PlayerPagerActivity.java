/*
 * Plays a video stream whose URL arrives in the launching Intent, shows a game info web page under
 * it and offers sharing. initData depends on the views from initViews and the managers from
 * initManagers. playVideo attaches a MediaController whose source-change listener sends clarity
 * picks to changeUrl and full-screen taps to toFullScreen or toTinyScreen. onInfo and
 * onBufferingUpdate drive a buffering overlay of progress bar and rate texts. The isFullScreen
 * flag is shared by the full-screen toggle and onBackPressed, so the back key leaves full screen
 * before it leaves the activity.
 */
package com.bw.uefa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.manager.ShareManager;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.utils.JSInterface;
import com.bw.uefa.utils.WebUtil;
import com.bw.uefa.utils.ToastKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;

/**
 * The activity implements both player listeners so playVideo can register itself for info and
 * buffering callbacks.
 */
@SuppressLint("NewApi")
public class PlayerPagerActivity extends BaseActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

	private ProgressBar pb;

	private TextView downloadRateView, loadRateView;

	private WebView infoWebView;

	private WatchVideoManager mVideoManager;

	private UserManager mUserManager;

	private ImageView mBackButton;

	private TextView title_hintTextView, shareText;

	/**
	 * 选择播放不同清晰度的列表
	 */
	private Spinner claritySpinner;

	private VideoView mVideoView;

	private RelativeLayout payWindow;
	private ImageButton payButton;
	private TextView payText;
	private LinearLayout payLayout;

	private String videoPath, gameId, gameName;

	private Integer videoFee;

	/**
	 * Holds the clarity level last requested, using the values the listener passes: 0 normal, 1
	 * high, 3 super. changeUrl compares against it.
	 */
	private int mCurrentDef;

	/**
	 * playVideo reads this to choose between wiring the pay overlay and hiding it; initManagers
	 * sets it to false.
	 */
	private boolean mShowPayWindow;

	private RelativeLayout titleView, titleLayout;

	/**
	 * Read by onScreenFull to pick the opposite mode and by onBackPressed to decide whether back
	 * only shrinks the player.
	 */
	private boolean isFullScreen = false;

	private MediaController mController;

	/**
	 * 切换为全屏播放
	 */
	@SuppressWarnings("deprecation")
	private void toFullScreen() {
		// Landscape plus hiding the info page and title hands the whole screen to the video;
		// toTinyScreen undoes exactly these steps.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mVideoView.setVideoLayout(1, 0);
		infoWebView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		isFullScreen = true;
	}

	/**
	 * 切换为小屏播放
	 */
	@SuppressWarnings("deprecation")
	private void toTinyScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Both modes pass the same layout arguments, so they differ only in orientation and in
		// which other views are visible.
		mVideoView.setVideoLayout(1, 0);
		infoWebView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		isFullScreen = false;
	}

	@Override
	protected void setupLayout() {
		// requestWindowFeature must run before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player_page);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stops the display from sleeping while a video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void initViews() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		pb = (ProgressBar) findViewById(R.id.player_probar);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		infoWebView = (WebView) findViewById(R.id.game_info_webv);
		mBackButton = (ImageView) findViewById(R.id.video_page_back);
		titleView = (RelativeLayout) findViewById(R.id.title_container);
		title_hintTextView = (TextView) findViewById(R.id.video_title_hint_tvt);
		shareText = (TextView) findViewById(R.id.share_text);

		claritySpinner = (Spinner) findViewById(R.id.media_clarity);
		payWindow = (RelativeLayout) findViewById(R.id.pay_window);
		payButton = (ImageButton) findViewById(R.id.float_pay_button);
		payText = (TextView) findViewById(R.id.pay_text);

		payLayout = (LinearLayout) findViewById(R.id.float_def_corlayout);
		titleLayout = (RelativeLayout) findViewById(R.id.top_title_layout);
		// The top title bar starts hidden; the controller's showTitle and hideTitle callbacks
		// toggle it later.
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initManagers() {
		Vitamio.isInitialized(this);
		mShowPayWindow = false;
		mVideoManager = GamecombApp.getInstance().getWatchVideoManager();
		mUserManager = GamecombApp.getInstance().getUserManager();
		// Starting at 1 means a first pick of high clarity matches and sends no request.
		mCurrentDef = 1;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("videourl");
		// Falls back to -1 when the Intent carries no fee.
		videoFee = intent.getIntExtra("videofee", -1);
		gameId = intent.getStringExtra("gameid");
		gameName = intent.getStringExtra("gamename");

		title_hintTextView.setText(gameName);

		String shareTitle = intent.getStringExtra("sharetitle");
		String desc = intent.getStringExtra("shareDsc");

		// Nothing is wired when the URL is missing or empty; only a toast appears. Playback also
		// needs a logged-in user, while the info page and share button are set up either way.
		if (videoPath != null && !videoPath.equals("")) {
			Log.d("path", " " + videoPath);
			if (mVideoManager != null && mUserManager.isAlreadyLogin()) {
				playVideo(videoPath);
			}
			// The id "-5" selects the push info address; any other id, e.g. "12", loads
			// GAME_INFO_URI + "12".
			if (gameId.equals("-5"))
				loadInfo(GameConfig.GAME_INFO_URI_PUSH + gameId);
			else
				loadInfo(GameConfig.GAME_INFO_URI + gameId);

			mBackButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			shareText.setOnClickListener(shareListener);
			// umSocialService is assigned only here, so shareListener depends on this branch
			// having run.
			umSocialService = ShareManager.setUpController(this,
					umShareService, gameId, shareTitle, desc);
		} else {
			ToastKit.show(context, "获取播放地址失败");
		}

	}

	/**
	 * Sets up and loads the info page. Page links go to WebUtil.openLink, and returning true keeps
	 * the WebView from navigating by itself. Page scripts can call the JSInterface object under
	 * the name "JSInterface".
	 */
	protected void loadInfo(String url) {
		if (url != null && !url.equals("")) {
			WebSettings setting = infoWebView.getSettings();
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			setting.setUseWideViewPort(false);
			setting.setLoadWithOverviewMode(true);
			setting.setJavaScriptEnabled(true);
			setting.setBuiltInZoomControls(false);
			infoWebView.setWebChromeClient(new WebChromeClient());
			infoWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					WebUtil.openLink(view, url);
					return true;
				}
			});
			infoWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
			infoWebView.loadUrl(url);
		} else {
			ToastKit.show(context, "地址错误");
		}

	}

	/**
	 * Translates controller events: the three clarity buttons pass 0, 1 and 3 to changeUrl, the
	 * title callbacks toggle titleLayout, and onScreenFull switches between the two screen modes.
	 */
	private MediaController.OnSourceChangeLisenter mediaLisenter = new MediaController.OnSourceChangeLisenter() {

		@Override
		public void norDef() {
			changeUrl(0);
		}

		@Override
		public void highDef() {
			changeUrl(1);
		}

		@Override
		public void hideTitle() {
			titleLayout.setVisibility(View.GONE);
		}

		@Override
		public void showTitle() {
			titleLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onScreenFull() {
			if (isFullScreen) {
				toTinyScreen();
			} else {
				toFullScreen();
			}
		}

		@Override
		public void superDef() {
			changeUrl(3);
		}

	};

	/**
	 * Points the VideoView at the URI, builds a controller that reports back through
	 * mediaLisenter, and registers this activity for info and buffering events. An empty or null
	 * URL leaves the player untouched and shows a toast.
	 */
	protected void playVideo(String url) {
		if (url != null && !url.equals("")) {
			Uri uri = Uri.parse(url);
			mVideoView.setVideoURI(uri);
			mController = new MediaController(context, mediaLisenter);
			mController.setDefVisibility(true, true, true);
			mController.setAnchorView(mVideoView);
			mVideoView.setMediaController(mController);
			mVideoView.requestFocus();
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnBufferingUpdateListener(this);
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Resets playback speed to normal each time a source is prepared, including
					// after a clarity change.
					mediaPlayer.setPlaybackSpeed(1.0f);
				}
			});
			if (mShowPayWindow) {
				showPayFloatWindow();
			} else {
				payWindow.setVisibility(View.GONE);
			}
		} else {
			ToastKit.show(context, "直播地址错误");
		}

	}

	/**
	 * The first tap on the pay button swaps the button row for the pay text; tapping that text
	 * shows a toast.
	 */
	private void showPayFloatWindow() {
		payButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				payLayout.setVisibility(View.GONE);
				payText.setVisibility(View.VISIBLE);
			}
		});
		payText.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "测试支付界面", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * On buffering start, playback pauses only if it is running, and the progress bar and rate
	 * texts appear. Buffering end hides them and restarts playback. A download-rate event writes
	 * extra as kb/s, e.g. 256 gives "256kb/s  ". Code -110 hides the overlay without restarting.
	 * Returning true marks every event as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
				loadRateView.setText("helleo");
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			mVideoView.start();
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			downloadRateView.setText("" + extra + "kb/s" + "  ");
			break;
		case -110:
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		// For example, percent 42 shows "42%".
		loadRateView.setText(percent + "%");
	}

	@Override
	public void onBackPressed() {
		// In full screen, back returns to the small player instead of closing the activity.
		if (isFullScreen) {
			toTinyScreen();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing pause and resume on lets the WebView suspend and restart its own page work along
		// with the activity.
		if (infoWebView != null) {
			infoWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (infoWebView != null) {
			infoWebView.onResume();
		}
		// Logs an analytics event on every resume, not only on the first one.
		MobclickAgent.onEvent(this, "playVideo");
	}

	/**
	 * 处理分享事件
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			umSocialService.openShare(PlayerPagerActivity.this, false);
		}
	};

	UMSocialService umSocialService;

	/**
	 * One share service per activity instance, handed to ShareManager.setUpController in initData.
	 */
	final UMSocialService umShareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 切换视频清晰度，更改视频播放链接
	 * 
	 * @param newDef
	 *            视频清晰度参数
	 */
	private void changeUrl(int newDef) {
		// Picking the level already in use does nothing. mCurrentDef changes before the reply
		// comes back, so a repeat pick of that level while the request is pending, or after it
		// fails, sends no new request.
		if (newDef != mCurrentDef) {
			mCurrentDef = newDef;
			// gameId must parse as an integer, and a logged-in user is needed for the user id.
			mVideoManager.getVideoUrl(this, Integer.valueOf(gameId),
					mUserManager.getUser().getId(), newDef,
					new WatchVideoManager.WatchVideoNotifyResult() {

						@Override
						public void notifyResult(String result,
								HashMap<String, String> map) {
							// Result "0" means success; the new URL in map key "videourl" replaces
							// the source on the same VideoView and controller.
							if (result.equals("0")) {
								mVideoView.setVideoURI(Uri.parse(map
										.get("videourl")));

							} else {
								ToastKit.show(getApplicationContext(),
										"获取直播地址失败");
							}
						}
					});
		}
	}
}
