/*
 * Reads the phone and password fields of the login popup and stops with a toast at the first empty
 * one. Otherwise it passes both values to MainActivity.login with a fixed prefix.
 */
package com.fentavo.eyesofgod.activity.biggod;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.fentavo.eyesofgod.util.StringUtils;

class LoginClickListener implements OnClickListener {

	LoginClickListener(MainActivity activity, EditText phoneInput,
					   EditText passwordInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
	}

	final MainActivity activity;
	final EditText phoneInput;
	final EditText passwordInput;

	@Override public void onClick(View v) {
		String phone = phoneInput.getText().toString();
		String pass = passwordInput.getText().toString();
		// Only emptiness is checked; the format of the phone number is not validated here.
		if (StringUtils.isEmpty(phone)) {
			activity.toaster.showNewToast("请输入正确的手机号");
			return;
		} else if (StringUtils.isEmpty(pass)) {
			activity.toaster.showNewToast("请输入正确密码");
			return;
		}
		activity.login(phone, pass, "+86");
	}
}
