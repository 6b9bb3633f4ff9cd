/*
 * Reacts to the two choices of the dialog shown after a forced logout: cancel reopens the login
 * popup, and confirm dismisses the dialog and clicks the home tab.
 */
package com.fentavo.eyesofgod.activity.biggod;

import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;

class ConfirmDialogHandler implements DialogCallback {

	final MainActivity activity;
	final MessageDialog dialog;

	ConfirmDialogHandler(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override public void doCancel() {
		activity.showLoginPopup();
		dialog.dismiss();
	}

	@Override public void doConfirm() {
		dialog.dismiss();
		activity.tabHome.performClick();
	}
}
