// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TIMOfflinePushNotification {
    private static final String CHANNEL = "tim_offline_push";
    private final String title;
    private final String content;
    private final Uri sound;
    private final int id;

    TIMOfflinePushNotification(TIMMessage msg, String title, Uri sound) {
        TIMElem e = msg.getElement(0);
        this.title = title;
        this.content = e instanceof TIMTextElem ? ((TIMTextElem) e).getText()
                : e instanceof TIMCustomElem ? ((TIMCustomElem) e).getDesc() : "您有一条新消息";
        this.sound = sound;
        this.id = (int) msg.getMsgUniqueId();
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "离线消息", NotificationManager.IMPORTANCE_HIGH));
        Notification.Builder b = new Notification.Builder(context, CHANNEL).setSmallIcon(iconId)
                .setContentTitle(title).setContentText(content).setAutoCancel(true);
        if (sound != null) b.setSound(sound);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) b.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, b.build());
    }
}
