/*
 * Reacts to IM session changes. A forced offline is broadcast as a UserForceOfflineEvent on the
 * default bus, and an expired signature shows a long toast using the context held by the login
 * callback.
 */
package com.fentavo.eyesofgod.login;

import android.widget.Toast;

import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.timchat.model.UserForceOfflineEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 用户状态监听器
 */
class ImUserStatusListener implements TIMUserStatusListener {
    final ImLoginCallback callback;
    ImUserStatusListener(ImLoginCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onForceOffline() {
        EventBus.getDefault().post(new UserForceOfflineEvent(true));
    }
    @Override
    public void onUserSigExpired() {
        Toast.makeText(callback.context, "聊天室票据过期，需联系客服", Toast.LENGTH_LONG).show();
    }
}
