/*
 * Offline push listener registered by MyApplication. It shows each incoming offline message as a
 * system notification, using the application context and the notify_icon drawable.
 */
package com.fentavo.eyesofgod;

import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;

class OfflinePushHandler implements TIMOfflinePushListener {
    final MyApplication owner;

    OfflinePushHandler(MyApplication myApplication) {
        this.owner = myApplication;
    }

    @Override
    public void handleNotification(TIMOfflinePushNotification message) {
        message.doNotify(owner.getApplicationContext(), R.drawable.notify_icon);// 通知图标资源
    }
}
