/*
 * Keeps the message service running in response to system broadcasts. Boot completion,
 * connectivity changes and any other action delivered here all call startMsgService, and they
 * differ only in the log line. That method looks for MsgService by class name among the running
 * services and starts it only when it is not found.
 */
package com.fentavo.eyesofgod.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fentavo.eyesofgod.service.MsgService;
import com.fentavo.eyesofgod.util.LogUtils;

/**
 * 开机启动、网络变化广播接收器
 */

public class SystemReceiver extends BroadcastReceiver {
    private void startMsgService(Context context) {
        boolean isMsgServiceRunning=false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE is passed as the limit so that no running service is left out of the
        // list being checked.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.fentavo.eyesofgod.service.MsgService"
                    .equals(service.service.getClassName())) {
                isMsgServiceRunning=true;
            }
        }
        if (!isMsgServiceRunning){
            context.startService(new Intent(context, MsgService.class));
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                LogUtils.logInfo("TAG", "开机广播");
                startMsgService(context);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                LogUtils.logInfo("TAG", "网络变化广播");
                startMsgService(context);
                break;
            default:
                LogUtils.logInfo("TAG", "其他系统变化广播");
                startMsgService(context);
                break;
        }
    }
}
