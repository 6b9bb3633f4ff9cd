/*
 * Closes the activity's current login popup when clicked, relying on showLoginPopup having set
 * loginPopup first.
 */
package com.fentavo.eyesofgod.activity.biggod;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {

	final MainActivity activity;
	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.loginPopup.dismiss();
	}
}
