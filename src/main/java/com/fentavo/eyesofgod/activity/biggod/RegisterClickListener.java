/*
 * Opens the phone-check registration screen and closes the login popup that holds the register
 * button, relying on loginPopup having been set by showLoginPopup.
 */
package com.fentavo.eyesofgod.activity.biggod;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentavo.eyesofgod.login.RegisterCheckPhoneActivity;

class RegisterClickListener implements OnClickListener {

	final MainActivity activity;

	RegisterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterCheckPhoneActivity.class));
		activity.loginPopup.dismiss();
	}
}
