package com.fentavo.eyesofgod.login;

import android.widget.Toast;

import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.tencent.TIMUserStatusListener;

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
        ((MainActivity) callback.context).handleForceOffline();
    }
    @Override
    public void onUserSigExpired() {
        // Only a toast is shown; the user is not logged out here.
        Toast.makeText(callback.context, "聊天室票据过期，需联系客服", Toast.LENGTH_LONG).show();
    }
}
