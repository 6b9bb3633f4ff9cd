/*
 * Drives the one-second resend countdown on the code input page by posting message 1 to the
 * activity's handler until the activity's countdown counter reaches zero.
 */
package com.fentavo.eyesofgod.login;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码输入页：验证码倒计时Handler
 */
class CountdownHandler extends Handler {
    final InputCodeActivity activity;
    CountdownHandler(InputCodeActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // A counter at or below zero restarts at 60, so the first message begins a fresh
                // countdown. For example, 60 becomes 59 and is shown as "重发(59S)".
                if (activity.countdown <= 0)
                    activity.countdown = 60;
                activity.countdown--;
                activity.resendLayout.setEnabled(false);
                activity.resendText.setText("重发(" + activity.countdown + "S)");
                // While time remains, the button stays disabled and the next tick is scheduled
                // 1000 ms later. At 0 the button is re-enabled and the label is reset.
                if (activity.countdown > 0) {
                    Message backMsg = activity.countdownHandler.obtainMessage(1);
                    activity.countdownHandler.sendMessageDelayed(backMsg, 1000);
                } else {
                    activity.resendLayout.setEnabled(true);
                    activity.resendText.setText("重发(60S)");
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
