/*
 * Reports IM connection changes to the user as short toasts through the owning ChatActivity's
 * toaster, while the Wi-Fi authentication callback does nothing. ChatActivity registers it on the
 * SDK singleton in onCreate.
 */
package com.fentavo.eyesofgod.activity.message;

import com.tencent.TIMConnListener;

class ChatConnectionListener
        implements TIMConnListener {
    final ChatActivity chatActivity;

    ChatConnectionListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onConnected() {
        chatActivity.toaster.showShortToast("已重新连接");
    }

    @Override
    public void onDisconnected(int code, String desc) {
        chatActivity.toaster.showShortToast("连接断开，正在尝试重连...");
    }

    @Override
    public void onWifiNeedAuth(String name) {
    }
}
