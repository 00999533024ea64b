/*
 * Plays a video stream in a Vitamio VideoView and draws its own control overlay on top:
 * play/pause, a seek bar, time labels, a full-screen toggle, a definition picker, a lock button
 * and a volume/seek indicator. newInstance stores the URL and game id as arguments; onCreate reads
 * them, and onCreateView wires the controls and starts playback through loadVideo. While the
 * overlay is shown, a Handler loop posts SHOW_PROGRESS about once a second to refresh the seek
 * bar, and a delayed FADE_OUT hides the overlay. Drags on the overlay change volume vertically
 * and, when gestures are enabled, seek horizontally. Picking a definition asks WatchVideoManager
 * for a new stream URL.
 */
package com.bw.uefa.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.ToastKit;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;

public class VideoFragment extends Fragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener {
    /**
     * Bundle keys under which newInstance stores the stream URL and the game id for onCreate to
     * read back.
     */
    private static final String VIDEO_URL = "VIDEO_URL";
    private static final String GAME_ID = "GAME_ID";
    private static final String TAG = "VideoFragment";
    private String mUrl;
    private String mGameId;
    /**
     * Last definition code passed to changeUrl (0, 1 or 3). It starts at 1, the code the second
     * option sends, so picking that option first is a no-op.
     */
    private int mCurrentDef;
    private ProgressBar pb;
    private TextView downloadRateView, loadRateView;
    private String mTitleString;

    private Context mContext;
    private TextView mDefination;
    private ImageButton mPauseButton;
    private SeekBar mProgress;
    private TextView mEndTime;
    private AudioManager mAM;
    private boolean mInstantSeeking = false;
    /**
     * Volume on a 0..100 scale. It is divided by 100 before going to VideoView.setVolume, and the
     * display is clamped by alongWithVolunme.
     */
    private int mVolume;
    /**
     * Label index 1..3 that defWithString turns into the definition text. It is separate from
     * mCurrentDef, which holds the code sent to the server.
     */
    private int current_def = 2;
    LinearLayout mDefinationLayout;
    private TextView mDefination1, mDefination2, mDefination3;
    /**
     * Visibility flag for each of the three definition options. onCreate sets all three to true,
     * so every option is shown.
     */
    private boolean[] isShowDefs = new boolean[3];
    private TextView mTitle;
    private ImageView mVideoback;
    /**
     * Horizontal-drag seeking is ignored until setGestureEnable(true) is called.
     */
    private boolean mEnableGesture = false;
    Observable<OnClickEvent> videoBackClicks;
    private VideoView mVideoView;
    private ImageView mLock;
    /**
     * Auto-hide delay in milliseconds used by show() and by every tap that re-shows the overlay.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * While locked, show() reveals only the lock icon and keeps the control bar hidden.
     */
    private boolean isLocked;

    /**
     * Uses the factory plus arguments so the URL and game id survive fragment re-creation. The
     * no-argument constructor below is the one the framework calls.
     */
    public static VideoFragment newInstance(String url, String gameId) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_URL, url);
        args.putString(GAME_ID, gameId);
        fragment.setArguments(args);
        return fragment;
    }

    private WatchVideoManager mVideoManager;
    private UserManager mUserManager;

    public VideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(VIDEO_URL);
            mGameId = getArguments().getString(GAME_ID);
        }
        // Vitamio must be initialised before the VideoView in the layout is used. The returned
        // flag is ignored.
        Vitamio.isInitialized(getActivity());
        mVideoManager = GamecombApp.getInstance().getWatchVideoManager();
        mUserManager = GamecombApp.getInstance().getUserManager();
        mCurrentDef = 1;
        mContext = getActivity();
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        for (int i = 0; i < isShowDefs.length; i++) {
            isShowDefs[i] = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        // The same VideoView serves as the MediaPlayerControl that the progress, seek and pause
        // code talks to.
        mPlayer = mVideoView;
        // mMediaController must be assigned before setupMediaController, which attaches the touch
        // listener to it.
        mMediaController = (ViewGroup) view.findViewById(R.id.media_controller);
        setupMediaController();
        pb = (ProgressBar) view.findViewById(R.id.player_probar);
        downloadRateView = (TextView) view.findViewById(R.id.download_rate);
        loadRateView = (TextView) view.findViewById(R.id.load_rate);
        mVideoback = (ImageView) view.findViewById(R.id.video_back);
        videoBackClicks = ViewObservable.clicks(mVideoback);
        mLock = (ImageView) view.findViewById(R.id.lock_img);
        // Toggles the lock. Unlocking re-shows the controls with the default timeout; locking
        // hides them, including the lock icon until the next touch calls show().
        mLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked) {
                    mLock.setImageResource(R.drawable.lockopen);
                    isLocked = false;
                    show();
                } else {
                    mLock.setImageResource(R.drawable.lockclosed);
                    isLocked = true;
                    hide();
                }
            }
        });
        // Playback starts here, before the pause button and seek bar are looked up. Early info and
        // prepare callbacks therefore must not depend on those views.
        loadVideo(mUrl);
        // Starting value for gesture volume changes. onPrepared sets it to 0 when the mute
        // preference is on.
        mVolume = 100;
        // Control ids are resolved by name at runtime through getIdentifier. A missing id gives 0,
        // so findViewById returns null, which the null checks below tolerate.
        mPauseButton = (ImageButton) view.findViewById(getResources()
                .getIdentifier("mediacontroller_play_pause", "id", mContext.getPackageName()));
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mProgress = (SeekBar) view.findViewById(getResources()
                .getIdentifier("mediacontroller_seekbar", "id", mContext.getPackageName()));
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
            }
            // The seek bar runs 0..1000, so setProgress and the seek listener scale positions in
            // per-mille of the duration.
            mProgress.setMax(1000);
        }

        mEndTime = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_time_total", "id", mContext.getPackageName()));
        mCurrentTime = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_time_current", "id", mContext.getPackageName()));
        mFullTev = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_fullscreen", "id", mContext.getPackageName()));
        // Each tap flips between portrait (tiny) and landscape (full screen) based on
        // isFullScreen.
        if (mFullTev != null) {
            mFullTev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFullScreen) {
                        toTinyScreen();
                    } else {
                        toFullScreen();
                    }
                }
            });
        }

        mDefination = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_defination", "id", mContext.getPackageName()));
        mDefinationLayout = (LinearLayout) view.findViewById(getResources()
                .getIdentifier("defination_layout", "id", mContext.getPackageName()));
        if (mDefination != null) {
            defWithString();
            mDefination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The definition label toggles the picker layout between visible and gone.
                    mDefinationLayout.setVisibility(mDefinationLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        mDefination1 = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_defination1", "id", mContext.getPackageName()));
        mDefination2 = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_defination2", "id", mContext.getPackageName()));
        mDefination3 = (TextView) view.findViewById(getResources()
                .getIdentifier("mediacontroller_defination3", "id", mContext.getPackageName()));
        if (isShowDefs[0]) {
            mDefination1.setVisibility(View.VISIBLE);
        }
        if (isShowDefs[1]) {
            mDefination2.setVisibility(View.VISIBLE);
        }
        if (isShowDefs[2]) {
            mDefination3.setVisibility(View.VISIBLE);
        }
        // Each option updates the label and current_def, closes the picker and calls changeUrl
        // with its server-side definition code.
        mDefination1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefination.setText("流畅");
                current_def = 1;
                mDefinationLayout.setVisibility(View.GONE);
                changeUrl(0);
            }
        });
        mDefination2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefination.setText("高清");
                current_def = 2;
                mDefinationLayout.setVisibility(View.GONE);
                changeUrl(1);
            }
        });
        mDefination3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefination.setText("超清");
                current_def = 3;
                mDefinationLayout.setVisibility(View.GONE);
                changeUrl(3);
            }
        });
        initVolume(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        return view;
    }

    private void setupMediaController() {
        // Any touch on the overlay restarts the 3 s auto-hide and feeds the gesture handler.
        // Returning true consumes the whole gesture, so move and up events keep arriving here.
        mMediaController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show(sDefaultTimeout);
                centMediachange(event);
                return true;
            }
        });
    }

    private boolean isFullScreen = false;

    public void toTinyScreen() {
        isFullScreen = false;
        // Both modes keep the same video layout; only the requested orientation and the
        // isFullScreen flag differ.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoView.setVideoLayout(1, 0);
    }

    public void toFullScreen() {
        isFullScreen = true;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoView.setVideoLayout(1, 0);
    }

    /**
     * Requests a stream URL for another definition and swaps it into the player when the reply
     * comes back.
     */
    private void changeUrl(final int definition) {
        // Nothing is fetched without a game id, or when the requested code equals the current one.
        // This prevents re-requesting the stream already playing.
        if (mGameId == null || mGameId.equals("") || definition == mCurrentDef) {
            return;
        }
        // mCurrentDef is updated before the reply arrives, so if the request fails, retrying the
        // same option is skipped.
        mCurrentDef = definition;
        Integer userId = UserService.getUserId(getActivity());
        // mGameId must be decimal text because Integer.valueOf parses it. A user id of -1 is sent
        // as null.
        mVideoManager.getVideoUrl(getActivity(), Integer.valueOf(mGameId), userId == -1 ? null : userId, definition, new WatchVideoManager.WatchVideoNotifyResult() {
            @Override
            public void notifyResult(String code, HashMap<String, String> values) {
                // Code "0" counts as success, and the "videourl" entry becomes the new URI. Any
                // other code only shows a toast and keeps the old stream.
                if (code.equals("0")) {
                    Logger.e(TAG, "chageUrl url = " + values.get("videourl"));
                    mVideoView.setVideoURI(Uri.parse(values.get("videourl")));
                } else {
                    ToastKit.show(getActivity(), "获取直播地址失败");
                }

            }
        });
    }

    private void defWithString() {
        // Any current_def outside 1..3 leaves this placeholder text.
        String def = "unkonw";
        switch (current_def) {
            case 1:
                def = "流畅";
                break;
            case 2:
                def = "高清";
                break;
            case 3:
                def = "超清";
                break;
        }
        mDefination.setText(def);
    }

    private ProgressBar mVolumeProgressBar;
    private ViewGroup mCenntlayout;
    private ImageView mVolunmeImage;

    private void initVolume(View view) {
        mCenntlayout = (ViewGroup) view.findViewById(R.id.volume_layout);
        mVolunmeImage = (ImageView) view.findViewById(R.id.volume_img);
        mVolumeProgressBar = (ProgressBar) view.findViewById(R.id.center_pro);
    }

    /**
     * Shows the centre indicator with the volume bar and picks an icon by level after clamping to
     * 0..100. For example, 120 becomes 100 with the max icon, 60 gives the middle icon, 10 the
     * mini icon and 0 the mute icon.
     */
    public void alongWithVolunme(int volume) {
        mCenntlayout.setVisibility(View.VISIBLE);
        mVolumeProgressBar.setVisibility(View.VISIBLE);
        volume = volume > 100 ? 100 : volume;
        volume = volume >= 0 ? volume : 0;
        mVolumeProgressBar.setProgress(volume);
        if (volume == 100) {
            mVolunmeImage.setImageResource(R.drawable.volume_max);
        } else if (volume >= 50 && volume < 100) {
            mVolunmeImage.setImageResource(R.drawable.volume_mide);
        } else if (volume < 50 && volume > 0) {
            mVolunmeImage.setImageResource(R.drawable.volume_mini);
        } else if (volume == 0) {
            mVolunmeImage.setImageResource(R.drawable.volume_mute);
        } else {
            mVolunmeImage.setImageResource(R.drawable.volume_max);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG, "onInfo() what = " + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start only pauses, and only shows the indicators, when the video was
                // actually playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setText("缓冲中....");

                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                // Playback is restarted when buffering ends, regardless of whether the
                // buffering-start branch paused it.
                mVideoView.start();
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                // 这里可以显示当前的网速
                downloadRateView.setText(extra + "kb/s" + "  ");
                break;
            // This raw code only hides the buffering indicators.
            case -110:
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffer percent is written into the same text view that shows the buffering status.
        loadRateView.setText(percent + "%");
    }

    /**
     * 播放
     *
     * @param path 地址
     */
    protected void loadVideo(String path) {
        // A null or empty path shows a toast and returns before any listener is registered, so no
        // info or prepared callbacks follow.
        if (path == null || path.equals("")) {
            ToastKit.show(getActivity(), "直播地址错误");
            return;
        }
        Logger.e("this", "videoPath = " + path);
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.requestFocus();
        // A touch on the video shows the overlay but returns false, so the VideoView's own touch
        // handling still runs.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The "mute_on_off" preference is read at prepare time; when it is set, both
                // channels are muted and mVolume drops to 0.
                boolean isMute = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mute_on_off", false);
                if (isMute) {
                    mVolume = 0;
                    mVideoView.setVolume(0, 0);
                }
                mp.setPlaybackSpeed(1.0f);
            }
        });
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Shows the lock icon, and the control bar unless locked, then starts the once-a-second
     * progress loop. A non-zero timeout replaces any pending FADE_OUT; 0 leaves the overlay up
     * until hide().
     */
    public void show(final int timeout) {
        if (!mShowing) {
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            mShowing = true;
        }
        mLock.setVisibility(View.VISIBLE);
        if (!isLocked) {
            mMediaController.setVisibility(View.VISIBLE);
        }
        updatePausePlay();
        // Each call adds another SHOW_PROGRESS message. The handler only reschedules while
        // mShowing is true.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    /**
     * Hides the overlay, the picker and the centre indicator, and stops the progress loop. It
     * needs initVolume to have run, because mCenntlayout is used without a null check.
     */
    public void hide() {
        mLock.setVisibility(View.GONE);
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mShowing = false;
        }
        mMediaController.setVisibility(View.GONE);
        if (mDefinationLayout != null) {
            mDefinationLayout.setVisibility(View.GONE);
        }
        mCenntlayout.setVisibility(View.GONE);
    }


    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;


    private boolean mShowing;
    private boolean mDragging;

    /**
     * Copies player time into the seek bar and labels and returns the position in ms. It returns 0
     * without touching the UI while dragging, so the user's thumb is not overwritten.
     */
    private long setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // Position scaled to the 0..1000 bar. For example, 45000 ms of 90000 ms gives 500;
                // a non-positive duration, such as an unknown live length, leaves the thumb alone.
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // Buffer percent times 10 fits the 0..1000 range. For example, 40% gives 400.
            mProgress.setSecondaryProgress(percent * 10);
        }

        // The cached duration is what the seek listener uses to turn bar progress back into
        // milliseconds.
        mDuration = duration;

        if (mEndTime != null) {
            mEndTime.setText(StringUtils.generateTime(mDuration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(StringUtils.generateTime(position));
        }

        return position;
    }

    /**
     * Runs on the thread that created the fragment. FADE_OUT hides the overlay, and SHOW_PROGRESS
     * refreshes and reschedules itself while shown and not dragging.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;

                case SHOW_PROGRESS:
                    pos = setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lines the next refresh up with the next whole second of
                        // playback. For example, at 12345 ms it waits 1000 - 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
            }
        }
    };
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // The overlay is kept up for an hour while dragging, and the progress loop stops so it
            // cannot fight the thumb.
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Bar progress is mapped back to milliseconds. For example, with a 90000 ms duration,
            // progress 250 gives 22500 ms. The player only seeks here when instant seeking is on;
            // otherwise only the label moves.
            long newPosition = (mDuration * progress) / 1000L;
            String time = StringUtils.generateTime(newPosition);
            if (mInstantSeeking) {
                mPlayer.seekTo(newPosition);
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking) {
                // With instant seeking off, the single seek happens on release.
                mPlayer.seekTo((mDuration * bar.getProgress()) / 1000L);
            }
            show(sDefaultTimeout);
            mHandler.removeMessages(SHOW_PROGRESS);
            // Unmutes the music stream unconditionally; it was only muted when instant seeking was
            // on.
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            // The progress loop restarts one second after release, which gives the seek time to
            // land before the bar is refreshed.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };


    private MediaController.MediaPlayerControl mPlayer;

    private ViewGroup mMediaController;
    private MediaController.OnShownListener mShownListener;
    private MediaController.OnHiddenListener mHiddenListener;

    private long mDuration;
    private TextView mCurrentTime;
    private TextView mFullTev;

    /**
     * Switches the button icon between pause (while playing) and play. It does nothing until the
     * button has been found.
     */
    private void updatePausePlay() {
        if (mPauseButton == null)
            return;
        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.mediacontroller_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.mediacontroller_play);
        }
    }

    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    float mMoveX;
    float mDownX = 0;

    float mUpX;
    float mMoveY;
    float mDownY = 0;
    float mUpY;
    /**
     * Volume at touch-down. Vertical moves set the volume relative to this value, not
     * cumulatively.
     */
    int mDownVolume; // 按下时的音量：滑动按离按下点的距离调整音量
    /**
     * X of the last gesture seek. A new jump needs another 300 px of travel past this point.
     */
    float mSeekX; // 上次快进快退的位置：每再滑过一段才再快进快退一次

    /**
     * Interprets overlay touches. A release at exactly the press coordinates hides the overlay; a
     * move is treated as vertical (volume) or horizontal (seek) by whichever offset from the press
     * point is larger.
     */
    private void centMediachange(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mUpX = event.getX();
                mUpY = event.getY();
                if (mUpX == mDownX && mUpY == mDownY) {
                    hide();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownX = event.getX();
                mDownVolume = mVolume;
                // Seek travel is measured from the press point until the first jump moves mSeekX.
                mSeekX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveY = event.getY();
                mMoveX = event.getX();
                float x = mMoveX - mDownX;
                float y = mMoveY - mDownY;
                if (Math.abs(y) > Math.abs(x)) {//滑动Y
                    // The vertical offset is inverted and quartered, so an upward drag gives a
                    // positive delta.
                    float delta = -y / 4;
                    onYChange(delta);
                } else {//滑动X
                    onXChange(mMoveX - mSeekX);
                }
                break;
        }
    }

    /**
     * Both branches add delta/10 to the press-time volume with integer truncation, so the volume
     * moves one step per 40 px. For example, a 200 px drag up gives delta 50, +5; a 200 px drag
     * down gives -5.
     */
    private void onYChange(float delta) {
        if (delta < 0) {// 下滑 音量减
            mVolume = mDownVolume + ((int) delta) / 10;
            if (mVolume <= 0) {
                mVolume = 0;
            }
            float volumeLevel = mVolume / 100F;
            mVideoView.setVolume(volumeLevel, volumeLevel);
            alongWithVolunme(mVolume);
        } else {// 上滑 音量增
            mVolume = mDownVolume - ((int) -delta) / 10;
            if (mVolume >= 100) {
                mVolume = 100;
            }
            float volumeLevel = mVolume / 100F;
            mVideoView.setVolume(volumeLevel, volumeLevel);
            alongWithVolunme(mVolume);
        }
    }

    /**
     * Only acts when gestures are enabled. The sign of the distance from mSeekX chooses forward or
     * backward.
     */
    public void onXChange(float distance) {
        if (mEnableGesture) {
            if (distance > 0) {
                forwardSeek(distance);
            } else {
                distance = Math.abs(distance);
                backfwardSeek(distance);
            }
        }
    }

    /**
     * Once travel passes 300 px, jumps 30 s ahead, capped at the duration. It shows the forward
     * icon and resets mSeekX so the next jump needs a further 300 px.
     */
    public void forwardSeek(float distance) {
        if (distance > 300) {
            mVolunmeImage.setImageResource(R.drawable.forward_image);
            mVolumeProgressBar.setVisibility(View.GONE);
            mCenntlayout.setVisibility(View.VISIBLE);
            long position = mPlayer.getCurrentPosition();
            position += 30000;
            position = position > mPlayer.getDuration() ? mPlayer.getDuration() : position;
            mPlayer.seekTo(position);
            mSeekX = mMoveX;
        }
    }

    /**
     * Mirror of forwardSeek: jumps 30 s back, floored at 0, after 300 px of leftward travel.
     */
    public void backfwardSeek(float distance) {
        if (distance > 300) {
            mVolunmeImage.setImageResource(R.drawable.backseek_image);
            mVolumeProgressBar.setVisibility(View.GONE);
            mCenntlayout.setVisibility(View.VISIBLE);
            long position = mPlayer.getCurrentPosition();
            position -= 30000;
            position = position >= 0 ? position : 0;
            mPlayer.seekTo(position);
            mSeekX = mMoveX;
        }
    }

    public void setTitle(String Title) {
        if (mTitle != null) {
            mTitle.setText(Title);
        }
    }


    /**
     * These setters take View visibility constants. They need onCreateView to have found the
     * views; mFullTev, mProgress, mEndTime and mDefination are used without null checks.
     */
    public void setFullTextVisable(int visable) {
        mFullTev.setVisibility(visable);
    }

    public void setSeekBarVisable(int visable) {
        mProgress.setVisibility(visable);
        mEndTime.setVisibility(visable);
    }

    public void setDefVisable(int visable) {
        mDefination.setVisibility(visable);
    }

    public void setmVideoBackVisable(int visable) {
        mVideoback.setVisibility(visable);
    }

    public void setGestureEnable(boolean mGestureEnable) {
        this.mEnableGesture = mGestureEnable;
    }

    /**
     * Click stream of the back image, created in onCreateView. It is null before the view exists.
     */
    public Observable<OnClickEvent> getVideoBackClick() {
        return videoBackClicks;
    }
}
