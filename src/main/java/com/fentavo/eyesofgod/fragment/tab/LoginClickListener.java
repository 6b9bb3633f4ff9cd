/*
 * Handles a tap on the login button. It reads the phone and password fields and, if both are
 * non-empty, asks the fragment to log in using the +86 country code.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fentavo.eyesofgod.util.StringUtils;

class LoginClickListener implements View.OnClickListener {
    final EditText phoneField;

    final com.fentavo.eyesofgod.fragment.tab.HomeFragment fragment;

    final EditText passwordField;

    final Dialog dialog;

    LoginClickListener(com.fentavo.eyesofgod.fragment.tab.HomeFragment homeFragment, EditText editText, EditText editText2, Dialog dialog) {
        this.fragment = homeFragment;
        this.phoneField = editText;
        this.passwordField = editText2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String phone = phoneField.getText().toString();
        String password = passwordField.getText().toString();
        // Only emptiness is checked, not the format. An empty field shows a toast, keeps the
        // dialog open and sends no request.
        if (StringUtils.isEmpty(phone)) {
            fragment.toast.showNewToast("请输入正确的手机号");
            return;
        } else if (StringUtils.isEmpty(password)) {
            fragment.toast.showNewToast("请输入正确密码");
            return;
        }
        // Passes the dialog along so LoginCallback can close it after a successful login.
        fragment.login(phone, password, "+86", dialog);
    }
}
