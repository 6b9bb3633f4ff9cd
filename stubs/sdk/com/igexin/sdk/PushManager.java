// Stand-in for the Getui push SDK's PushManager: in-process client id, delivery to the app's receiver, receipts.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final List<String> feedbacks = new ArrayList<>();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Receipts sent so far, each "taskid:messageid:actionid". */
    public static synchronized List<String> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = receiverIntent(context, 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    /** Delivers a pass-through message (action 10001) as the push server would. */
    public void sendPayload(Context context, String taskId, String messageId, byte[] payload) {
        Intent intent = receiverIntent(context, 10001);
        intent.putExtra("taskid", taskId);
        intent.putExtra("messageid", messageId);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    /**
     * Receipts are only kept in the in-process list read by getFeedbacks, unlike the Getui SDK,
     * which reports them to its server.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || taskId.isEmpty() || messageId == null || messageId.isEmpty()) {
            return false;
        }
        synchronized (PushManager.class) {
            feedbacks.add(taskId + ":" + messageId + ":" + actionId);
        }
        return true;
    }

    private static Intent receiverIntent(Context context, int action) {
        String appId;
        try {
            // The client id is a random UUID made on the device, and the message is delivered by a
            // local broadcast, unlike the Getui SDK, which gets the client id from its push
            // server.
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }
}
