/*
 * Timer task that fetches the input method service, stores it on the activity's inputMethodManager
 * field, and asks it to show the soft keyboard for the code input field.
 */
package com.fentavo.eyesofgod.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 验证码输入页：弹出验证码输入键盘
 */
class ShowInputCodeKeyboardTask extends TimerTask {
    final InputCodeActivity activity;
    ShowInputCodeKeyboardTask(InputCodeActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra show options.
        activity.inputMethodManager.showSoftInput(activity.codeInput, 0);
    }
}
