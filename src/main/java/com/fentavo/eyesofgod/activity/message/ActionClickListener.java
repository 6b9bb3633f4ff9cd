/*
 * Routes taps on the chat input's action button to one of three ChatActivity actions. The action
 * is chosen by comparing the global AppConfig2.actionType with three string resources, and the
 * input panel is closed afterwards.
 */
package com.fentavo.eyesofgod.activity.message;

import android.view.View;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.tencent.qcloud.timchat.ui.SelectGodGroupActivity;
import com.tencent.qcloud.ui.ChatInput;

class ActionClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    ActionClickListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (chatActivity.getString(R.string.pay_order).equals(AppConfig2.actionType)) {
            chatActivity.requestPaymentMembers();
        } else if (chatActivity.getString(R.string.add_member).equals(AppConfig2.actionType)) {
            SelectGodGroupActivity.navToInviteGroupMember(chatActivity, chatActivity.groupId);
        } else if (chatActivity.getString(R.string.confirm_deal).equals(AppConfig2.actionType)) {
            chatActivity.confirmDeal();
        }
        // This runs on every tap, even when actionType matches none of the three strings, so the
        // panel always collapses.
        chatActivity.chatInput.setInputMode(ChatInput.InputMode.NONE);
    }
}
