/*
 * Enables InputCodeActivity's submit button only while the code field holds non-blank text,
 * switching its text colour and background to match, by writing to the activity's submitButton
 * field directly.
 */
package com.fentavo.eyesofgod.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fentavo.eyesofgod.R;

/**
 * 验证码输入页：输入了验证码才可提交
 */
class CodeTextWatcher implements TextWatcher {
    final InputCodeActivity activity;
    CodeTextWatcher(InputCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input made only of spaces, such as "   ", counts as empty and keeps the
        // button disabled.
        if (s.toString().trim().length() > 0) {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
            activity.submitButton.setBackgroundResource(R.drawable.button_selector);
        } else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setTextColor(Color.parseColor("#bababa"));
            activity.submitButton.setBackgroundResource(R.drawable.button_disable);
        }
    }
}
