/*
 * Handles the two buttons of the dialog opened by ChatActivity.confirmDeal. Cancel only dismisses
 * the dialog; confirm sends a CONFIRM_TRANSACTION custom message through the activity's presenter
 * and then dismisses it.
 */
package com.fentavo.eyesofgod.activity.message;

import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;

class DealConfirmListener
        implements DialogCallback {
    final ChatActivity chatActivity;
    final MessageDialog confirmDialog;

    DealConfirmListener(ChatActivity activity, MessageDialog dialog) {
        chatActivity = activity;
        confirmDialog = dialog;
    }

    @Override
    public void doCancel() {
        confirmDialog.dismiss();
    }

    @Override
    public void doConfirm() {
        // Unlike a PAYMENT message, this one carries no amount, so 0.0 is passed.
        Message message = new CustomMessage(CustomMessage.Type.CONFIRM_TRANSACTION, 0.0D);
        chatActivity.presenter.sendMessage(message.getMessage());
        confirmDialog.dismiss();
    }
}
