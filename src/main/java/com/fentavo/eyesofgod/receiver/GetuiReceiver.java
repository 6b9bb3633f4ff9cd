/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. Action 10001
 * carries a payload: the receiver reports it back to the SDK with its taskid and messageid, then
 * decodes the bytes and hands the string to MessageDispatcher. Action 10002 carries the client id,
 * which is saved in PrefsHelper under "cid" and uploaded through ApiService.saveToken;
 * ResponseCallback clears the saved value if the upload fails.
 */
package com.fentavo.eyesofgod.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.network.ApiService;
import app.network.RetrofitProvider;

import com.igexin.sdk.PushManager;
import com.fentavo.eyesofgod.util.LogUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;

/**
 * 个推消息接收
 */

public class GetuiReceiver extends BroadcastReceiver {

    private static final String TAG="TAG";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001://透传
                LogUtils.logInfo(TAG, "透传成功"+bundle.toString());
                // The ids are sent back through sendFeedbackMessage before the payload is checked,
                // so a 10001 broadcast with no payload is still reported with 90001.
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                LogUtils.logInfo(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // new String(payload) decodes with the platform default charset, which is
                    // UTF-8 on Android, so the sender must encode the message the same way.
                    String msg = new String(payload);
                    LogUtils.logInfo(TAG, msg.toString());
                    MessageDispatcher.getInstance().dispatch(msg);
                }
                break;
            case 10002:
                // 透传id
                String cid = bundle.getString("clientid");
                LogUtils.logInfo(TAG, "透传id:" + cid);
                PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
                String oldCid = prefsHelper.getString("cid");
                // Only the first cid is stored and uploaded. A different cid arriving later never
                // replaces it. A failed upload clears the stored cid, so the next 10002 uploads
                // again.
                if (StringUtils.isEmpty(oldCid)) {//本地还没有保存cid时，保存并上报一次
                    // The cid is written before the upload is enqueued. A second 10002 that
                    // arrives while the request is still pending finds a non-empty value and does
                    // not upload again.
                    prefsHelper.setString("cid", cid);
                    RetrofitProvider.createService(context, ApiService.class).saveToken(cid, "android").enqueue(new ResponseCallback(this, prefsHelper));
                }
                break;
            default:
                break;
        }
    }
}
