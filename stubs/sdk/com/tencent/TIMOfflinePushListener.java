// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
