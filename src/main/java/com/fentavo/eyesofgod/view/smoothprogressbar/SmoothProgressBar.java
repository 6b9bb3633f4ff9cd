/*
 * An always-indeterminate progress bar drawn by SmoothProgressDrawable with four fixed colours.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fentavo.eyesofgod.util.UiUtils;

/**
 * 平滑滚动的色块进度条
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminateDrawable(new SmoothProgressDrawable(
                new int[]{0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444}, UiUtils.dpToPx(context, 4)));
        setIndeterminate(true);
    }
}
