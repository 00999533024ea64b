/*
 * Stand-in for Vitamio's MediaController, with the project's OnSourceChangeLisenter
 * (quality switch, title and full-screen callbacks). It draws nothing: it keeps its
 * anchor, the listener and which quality choices are shown.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    private OnSourceChangeLisenter sourceChangeLisenter;
    private View anchor;
    private boolean[] defVisibility = {true, true, true};

    public MediaController(Context context, OnSourceChangeLisenter lisenter) {
        super(context);
        this.sourceChangeLisenter = lisenter;
    }

    public void setAnchorView(View view) {
        anchor = view;
    }

    /** 流畅、高清、超清三个选项是否显示 */
    public void setDefVisibility(boolean nor, boolean high, boolean sup) {
        defVisibility = new boolean[]{nor, high, sup};
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /** 清晰度切换、标题显示隐藏与全屏的回调 */
    public interface OnSourceChangeLisenter {
        void norDef();

        void highDef();

        void superDef();

        void hideTitle();

        void showTitle();

        void onScreenFull();
    }
}
