/*
 * Draws a bar in the bottom tenth of a ProcessButton while it is processing. In PROGRESS mode the
 * bar's length follows the progress. In ENDLESS mode a quarter-width segment slides right and back
 * once a second and asks for a redraw about every 16 ms.
 */
package com.bw.uefa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * 在按钮底部画进度条：PROGRESS按进度画出长度，ENDLESS为来回移动的一段
 */
public class ActionProcessButton extends ProcessButton {

    public enum Mode {
        PROGRESS, ENDLESS
    }

    private static final int ENDLESS_PERIOD = 1000; // 移动一个来回的时间(ms)

    private Mode mMode = Mode.PROGRESS;
    private Paint mPaint = new Paint();

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#ff33b5e5"));
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        int width = getWidth();
        // A height of 100 gives a top of 90, so the bar fills the lowest tenth.
        float top = getHeight() - getHeight() / 10f;
        if (mMode == Mode.ENDLESS) {
            float phase = (SystemClock.uptimeMillis() % ENDLESS_PERIOD) / (float) ENDLESS_PERIOD;
            // The left edge rises from 0 to 0.75 of the width and falls back; at phase 0.25 and
            // width 400 it is 150, giving a bar from 150 to 250.
            float left = (phase < 0.5f ? phase * 2 : 2 - phase * 2) * width * 0.75f;
            canvas.drawRect(left, top, left + width / 4f, getHeight(), mPaint);
            // Requests the next frame; drawProgress runs only for progress 1 to 99, so the
            // animation stops once progress leaves that range.
            postInvalidateDelayed(16);
        } else {
            // A width of 400 at progress 50 gives a bar 200 wide.
            canvas.drawRect(0, top, width * getProgress() / 100f, getHeight(), mPaint);
        }
    }
}
