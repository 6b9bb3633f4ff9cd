/*
 * Posted by StartActivity after a delay. When it runs it opens MainActivity and finishes the
 * splash, but only while the splash's active flag is still true.
 */
package com.fentavo.eyesofgod.login;

import android.content.Intent;

import com.fentavo.eyesofgod.activity.biggod.MainActivity;

/**
 * 启动页跳转Runnable
 */
class SplashJumpRunnable implements Runnable {
    final StartActivity activity;
    SplashJumpRunnable(StartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.active) {
            activity.startActivity(new Intent(activity,MainActivity.class));
            activity.finish();
        }
    }
}
