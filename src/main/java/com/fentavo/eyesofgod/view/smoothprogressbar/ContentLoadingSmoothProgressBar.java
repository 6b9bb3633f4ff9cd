/*
 * A SmoothProgressBar whose showing and hiding go through two runnables posted on the view,
 * delayedShow and delayedHide, which read and write the package-private state fields. Pending
 * runnables are removed on both attach and detach, so none of them runs across a change of window.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载中的进度条
 * 通过延迟任务控制显示和隐藏
 */

public class ContentLoadingSmoothProgressBar extends SmoothProgressBar {

    /**
     * -1 marks that no start time is recorded. HideProgressRunnable resets it to -1 at the same
     * time as it clears started.
     */
    long startTime = -1;

    boolean started = false;
    boolean dismissed = false;

    boolean postedHide = false;

    private final Runnable delayedHide = new HideProgressRunnable(this);

    private final Runnable delayedShow = new ShowProgressRunnable(this);


    public ContentLoadingSmoothProgressBar(Context context) {
        this(context, null);
    }

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    private void removeDelayedCallbacks() {
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 清除待执行的显示、隐藏任务
        removeDelayedCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清除待执行的显示、隐藏任务
        removeDelayedCallbacks();
    }

}
