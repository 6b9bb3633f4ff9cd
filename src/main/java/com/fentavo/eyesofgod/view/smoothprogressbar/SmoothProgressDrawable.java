/*
 * Draws two rounds of equal coloured segments along a horizontal line, shifted by currentOffset.
 * start resets the offsets and schedules the updater about one frame ahead through the drawable's
 * callback, and stop unschedules it. The offset fields are package-visible and are not advanced
 * inside this class.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 色块循环移动的进度条图形；每帧由 ProgressTickRunnable 推进偏移量
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {

    /**
     * Posted with scheduleSelf, which does nothing until a Drawable.Callback such as the owning
     * view is attached.
     */
    final Runnable updater = new ProgressTickRunnable(this);
    private final Paint paint = new Paint();
    private final int[] colors;
    float speed = 1f;
    float startingSpeed = 2f;
    float finishingSpeed = 1f;
    // 偏移量以进度条宽度为单位，满一轮回绕
    float currentOffset;
    /**
     * draw divides currentOffset by this value, so it must not be 0.
     */
    float maxOffset = 1f;
    float finishOffset;
    boolean offsetWrapped;
    private boolean running;
    private boolean finishing;

    public SmoothProgressDrawable(int[] colors, float strokeWidth) {
        this.colors = colors;
        paint.setStrokeWidth(strokeWidth);
    }

    /** 第一轮走完之前为起步阶段 */
    boolean isStarting() {
        // start clears offsetWrapped, so every new run begins in the starting phase.
        return !offsetWrapped;
    }

    boolean isFinishing() {
        return finishing;
    }

    @Override
    public void start() {
        // Calling start while already running does not reset the offsets or schedule a second
        // updater.
        if (running) {
            return;
        }
        running = true;
        currentOffset = 0;
        finishOffset = 0;
        offsetWrapped = false;
        scheduleSelf(updater, SystemClock.uptimeMillis() + 16);
        invalidateSelf();
    }

    @Override
    public void stop() {
        // stop leaves the offsets as they are; the next start resets them.
        running = false;
        finishing = false;
        unscheduleSelf(updater);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.width();
        // Example: a width of 400 with four colours gives segments 100 wide.
        float sectionWidth = width / colors.length;
        float y = bounds.centerY();
        // 从左侧一整轮之外画起，两轮色块覆盖整个宽度
        float x = bounds.left + (currentOffset / maxOffset - 1) * width;
        canvas.save();
        // The clip hides the segments that lie outside the bounds, and restore removes the clip
        // again.
        canvas.clipRect(bounds);
        for (int i = 0; i < colors.length * 2; i++) {
            paint.setColor(colors[i % colors.length]);
            canvas.drawLine(x, y, x + sectionWidth, y, paint);
            x += sectionWidth;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the line is painted, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
