/*
 * Swaps a view's background through an array of drawable ids on the main looper: setAnimation
 * supplies the view and frames, start shows the first frame at once and reposts each next one, and
 * stop cancels the pending step.
 */
package com.valrelio.ljj.cadywile.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 帧动画工具类：按顺序切换控件的背景图片
 */
public class AnimImageView {
    private View mView;
    private int[] mFrames;
    private int mIndex;
    private boolean mLoop;
    private int mDuration;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mNext = new Runnable() {
        @Override
        public void run() {
            mView.setBackgroundResource(mFrames[mIndex]);
            mIndex++;
            // With three frames and no loop, frames 0, 1 and 2 show, and the index reaching 3 ends
            // it; when looping, 3 wraps back to 0.
            if (mIndex < mFrames.length || mLoop) {
                mIndex = mIndex % mFrames.length;
                mHandler.postDelayed(this, mDuration);
            }
        }
    };

    public void setAnimation(View view, int[] frames) {
        mView = view;
        mFrames = frames;
    }

    // loop为true时循环播放，duration为每帧的毫秒数
    public void start(boolean loop, int duration) {
        stop();
        mLoop = loop;
        mDuration = duration;
        mIndex = 0;
        mNext.run();
    }

    public void stop() {
        mHandler.removeCallbacks(mNext);
    }
}
