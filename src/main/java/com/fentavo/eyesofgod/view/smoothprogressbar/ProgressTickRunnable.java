/*
 * The animation tick for SmoothProgressDrawable. Each run advances the offsets by the speed for
 * the current phase and wraps currentOffset. While the drawable is running, it posts owner.updater
 * again 16 ms later, and it always invalidates so the drawable redraws.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.os.SystemClock;

class ProgressTickRunnable implements Runnable {
    final SmoothProgressDrawable owner;

    ProgressTickRunnable(SmoothProgressDrawable drawable) {
        owner = drawable;
    }

    @Override
    public void run() {
        if (owner.isFinishing()) {
            // Example: a finishingSpeed of 2 adds 0.02 per tick, so a finishOffset that starts at
            // 0 reaches 1 after 50 ticks, about 0.8 s, and then stop() is called.
            owner.finishOffset += owner.finishingSpeed * 0.01f;
            owner.currentOffset += owner.finishingSpeed * 0.01f;
            if (owner.finishOffset >= 1) {
                owner.stop();
            }
        } else if (owner.isStarting()) {
            owner.currentOffset += owner.startingSpeed * 0.01f;
        } else {
            owner.currentOffset += owner.speed * 0.01f;
        }

        // 偏移量超出一轮后回绕
        if (owner.currentOffset >= owner.maxOffset) {
            owner.offsetWrapped = true;
            // Subtracting instead of resetting to zero keeps the overshoot: with a maxOffset of 1,
            // an offset of 1.005 continues from 0.005.
            owner.currentOffset -= owner.maxOffset;
        }

        if (owner.isRunning()) {
            owner.scheduleSelf(owner.updater, SystemClock.uptimeMillis() + 16);
        }

        owner.invalidateSelf();
    }
}
