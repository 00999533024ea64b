/*
 * A Button whose text and drawing follow an integer progress. At 0 it shows the text it was
 * created with, at 100 the complete text, and below 0 the error text; every other value shows the
 * loading text. Subclasses draw a bar only for 1 to 99.
 */
package com.bw.uefa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.bw.uefa.R;

/**
 * 带进度的按钮：0为正常，1到99为处理中，100为完成，-1为出错，按进度显示对应的文字
 */
public abstract class ProcessButton extends Button {

    private int mProgress;
    private CharSequence mNormalText;

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Saves the inflated text so that setProgress(0) can restore it after other texts have
        // replaced it.
        mNormalText = getText();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (progress == 0) {
            setText(mNormalText);
        } else if (progress == 100) {
            setText(R.string.process_complete);
        } else if (progress < 0) {
            setText(R.string.process_error);
        } else {
            // Values above 100, such as 150, also land here, but onDraw draws no bar for them.
            setText(R.string.process_loading);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0 && mProgress < 100) {
            // The bar is drawn before super.onDraw, so the button text is painted over it.
            drawProgress(canvas);
        }
        super.onDraw(canvas);
    }

    /** 处理中时画出进度 */
    protected abstract void drawProgress(Canvas canvas);
}
