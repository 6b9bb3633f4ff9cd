/*
 * The hide step posted by ContentLoadingSmoothProgressBar: it clears the started flag, resets
 * startTime to -1 and sets the bar to GONE.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ContentLoadingSmoothProgressBar progressBar;

    HideProgressRunnable(ContentLoadingSmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.started = false;
        progressBar.startTime = -1;
        progressBar.setVisibility(View.GONE);
    }
}
