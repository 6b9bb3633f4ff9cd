/*
 * Button handler for the contact dialog opened by PersonFragment: the doCancel path copies the
 * contact number onto the system clipboard as plain text and shows a toast, while doConfirm only
 * closes the dialog.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;

class CopyQqCallback implements DialogCallback {
	final PersonFragment fragment;
	final MessageDialog dialog;

	CopyQqCallback(PersonFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void doCancel() {
		// getActivity() is non-null only while the fragment that opened the dialog is still
		// attached.
		ClipboardManager cmb = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("", "123456789");
		cmb.setPrimaryClip(clipData);
		fragment.toast.showNewToast("QQ复制成功");
		dialog.dismiss();
	}

	@Override
	public void doConfirm() {
		dialog.dismiss();
	}
}
