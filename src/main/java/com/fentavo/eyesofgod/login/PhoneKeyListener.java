/*
 * Handles the delete key in the phone number field. When the text ends in a space, one key press
 * removes both the space and the character before it, then puts the cursor at the end.
 */
package com.fentavo.eyesofgod.login;

import android.view.KeyEvent;
import android.view.View;

import com.fentavo.eyesofgod.util.StringUtils;

/**
 * 注册手机号页：手机号输入框按键事件（删除键处理）
 */
class PhoneKeyListener implements View.OnKeyListener {
    final RegisterCheckPhoneActivity activity;
    PhoneKeyListener(RegisterCheckPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String str = activity.phoneInput.getText().toString();
                // Example: "138 " becomes "13". Returning true consumes the key, so the default
                // single-character delete does not also run. Every other key or text returns false
                // and the field handles it normally.
                if (StringUtils.isNotEmpty(str) && str.endsWith(" ")) {
                    String s = str.substring(0, str.length() - 2);
                    activity.phoneInput.setText(s);
                    activity.phoneInput.setSelection(s.length());
                    return true;
                }
            }
        }
        return false;
    }
}
