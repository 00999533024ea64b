/*
 * Stand-in for Vitamio's VideoView. It draws nothing: it keeps the URI it is given,
 * the play/pause state, position and volume, and calls the app's listeners as a
 * player would (once the source is set: prepared, fully buffered, playing).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View implements MediaController.MediaPlayerControl {

    private Uri uri;
    private boolean playing;
    private long position;
    private float volume = 1.0f;
    private MediaController mediaController;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        playing = false;
        position = 0;
        mediaPlayer = new MediaPlayer();
        final MediaPlayer player = mediaPlayer;
        post(new Runnable() {
            @Override
            public void run() {
                if (player != mediaPlayer) {
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(player, 100);
                }
                start();
                if (onInfoListener != null) {
                    onInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
    }

    public Uri getVideoURI() {
        return uri;
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        // The layout mode and aspect ratio are ignored, while Vitamio resizes the video surface by
        // them.
        requestLayout();
    }

    public void setVolume(float left, float right) {
        // Only the left value is kept, while Vitamio passes both channel volumes to its player.
        volume = left;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    @Override
    public void start() {
        playing = uri != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public long getDuration() {
        // Always 0 here, unlike Vitamio, whose VideoView returns the length of the loaded media.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long pos) {
        position = pos;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return uri == null ? 0 : 100;
    }
}
