/*
 * Watches incoming IM messages and posts a system notification for those from others while the app
 * is not in front. It registers with MessageEvent as an observer when the singleton is created.
 * Each message is then mapped through MessageFactory so its summary can be the notification text.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentavo.eyesofgod.MyApplication;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * Notifies others' new messages while the app is not in front.
 */
public class PushUtil implements Observer {

    /**
     * Channel id for chat notifications. It is shared by every notification posted here.
     */
    private static final String CHANNEL = "chat_message";
    /**
     * Built on class load, which also subscribes it to MessageEvent. getInstance has to be reached
     * once for notifications to start.
     */
    private static PushUtil instance = new PushUtil();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes MessageEvent passes a TIMMessage as the data.
        TIMMessage msg = (TIMMessage) data;
        Context context = MyApplication.getAppContext();
        if (msg.isSelf() || UiUtils.isAppOnTop(context)) return;
        Message message = MessageFactory.getMessage(msg);
        // Messages whose element type MessageFactory does not know produce no notification.
        if (message == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every message. Creating a channel that already exists with this id does not add
        // a second one.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(msg.getSender())
                .setContentText(message.getSummary())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        // The fixed id 1 means each new notification replaces the previous one rather than
        // stacking.
        manager.notify(1, notification);
    }
}
