/*
 * Timer task for the phone number field. It stores the input method manager on the activity's
 * inputMethodManager field and asks it to open the soft keyboard for phoneInput.
 */
package com.fentavo.eyesofgod.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 注册手机号页：弹出手机号输入键盘
 */
class ShowRegisterKeyboardTask extends TimerTask {
    final RegisterCheckPhoneActivity activity;
    ShowRegisterKeyboardTask(RegisterCheckPhoneActivity activity) {
        this.activity = activity;
    }
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra show options.
        activity.inputMethodManager.showSoftInput(activity.phoneInput, 0);
    }
}
