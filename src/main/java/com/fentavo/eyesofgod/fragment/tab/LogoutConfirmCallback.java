/*
 * Button handler for the logout dialog: the doCancel path clears the global token, user id and
 * account id, clears the stored token, resets the name label to the guest text, posts a
 * LogoutEvent, switches MainActivity to tab 0 and finally logs out of the IM service; doConfirm
 * only closes the dialog.
 */
package com.fentavo.eyesofgod.fragment.tab;

import event.LogoutEvent;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;

class LogoutConfirmCallback implements DialogCallback {
	final PersonFragment fragment;
	final MessageDialog dialog;

	LogoutConfirmCallback(PersonFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void doCancel() {
		AppConfig2.token = null;
		AppConfig2.userId = null;
		fragment.session.clearToken();
		fragment.toast.showNewToast("退出");
		fragment.nameView.setText("游客");
		AppConfig2.accountId = null;
		EventBus.getDefault().post(new LogoutEvent());
		dialog.dismiss();
		((MainActivity) fragment.getActivity()).selectTab(0);

		// 注销TIM
		fragment.imLogout();
	}

	@Override
	public void doConfirm() {
		dialog.dismiss();
	}
}
