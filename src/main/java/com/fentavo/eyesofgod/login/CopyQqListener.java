/*
 * Dialog callback on the registration page. The cancel action copies a fixed number string to the
 * system clipboard and confirms with a toast, while the confirm action only closes the dialog.
 * Both actions dismiss the dialog passed in.
 */
package com.fentavo.eyesofgod.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;

/**
 * 注册手机号页：复制QQ对话框回调
 */
class CopyQqListener implements DialogCallback {
    final RegisterCheckPhoneActivity activity;
    final MessageDialog dialog;
    CopyQqListener(RegisterCheckPhoneActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void doCancel() {
        String qqNumber = "1234567890";
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is empty, so the clipboard entry is a plain text clip holding just the number.
        ClipData clipData = ClipData.newPlainText("", qqNumber);
        clipboardManager.setPrimaryClip(clipData);
        activity.toast.showNewToast("QQ复制成功");
        dialog.dismiss();
    }
    @Override
    public void doConfirm() {
        dialog.dismiss();
    }
}
