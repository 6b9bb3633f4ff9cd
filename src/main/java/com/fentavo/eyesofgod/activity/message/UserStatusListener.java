/*
 * Handles account-level IM status changes for the chat screen. A forced logout shows a long toast
 * and posts UserForceOfflineEvent on the default EventBus, while an expired user signature only
 * shows a short toast.
 */
package com.fentavo.eyesofgod.activity.message;

import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.timchat.model.UserForceOfflineEvent;

import org.greenrobot.eventbus.EventBus;

class UserStatusListener implements TIMUserStatusListener {
    final ChatActivity chatActivity;

    UserStatusListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onForceOffline() {
        chatActivity.toaster.showLongToast("账号在别处登录，您已被踢下线");
        EventBus.getDefault().post(new UserForceOfflineEvent(true));
    }

    @Override
    public void onUserSigExpired() {
        chatActivity.toaster.showShortToast("聊天室票据过期，需联系客服");
    }
}
