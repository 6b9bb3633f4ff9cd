/*
 * A started service that keeps the push connection alive. onCreate registers it with Daemon.run,
 * and every onStartCommand initializes the push SDK's PushManager. onBind returns null, so the
 * service can be started but not bound.
 */
package com.fentavo.eyesofgod.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.coolerfall.daemon.Daemon;
import com.igexin.sdk.PushManager;
import com.fentavo.eyesofgod.util.LogUtils;

/**
 * 消息长连接服务
 */

public class MsgService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo("TAG", "MsageService:onCreate");
        // 守护本服务
        Daemon.run(this, MsgService.class, 60);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager.getInstance().initialize(this); // 初始化个推
        LogUtils.logInfo("TAG", "MsageService:onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed. Recreation
        // calls onStartCommand again, which initializes the push SDK once more.
        return START_STICKY;
    }
}
