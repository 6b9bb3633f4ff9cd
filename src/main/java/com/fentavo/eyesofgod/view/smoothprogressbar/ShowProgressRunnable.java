package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final ContentLoadingSmoothProgressBar progressBar;

    ShowProgressRunnable(ContentLoadingSmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Shows the bar and records the show time, unless it was dismissed meanwhile.
     */
    @Override
    public void run() {
        // A dismiss between scheduling and running wins: the bar stays hidden and startTime is not
        // set.
        if (!progressBar.dismissed) {
            progressBar.started = true;
            progressBar.startTime = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
