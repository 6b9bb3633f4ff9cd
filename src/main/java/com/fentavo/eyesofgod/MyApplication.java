/*
 * Application subclass whose startup work runs only in the process named after the package. In
 * that process it stores the global Context, runs AppInitializer, asks the server to check the
 * saved session, starts the Tencent IM SDK and registers an offline push listener. The session
 * check answers through UserInfoCallback, which calls loadUserSession. loadUserSession copies the
 * user and token data into AppConfig2 statics and saves them with PrefsHelper, then logs into IM
 * and starts MsgService.
 */
package com.fentavo.eyesofgod;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.login.StartActivity;
import com.fentavo.eyesofgod.model.TokenInfo;
import com.fentavo.eyesofgod.model.UserInfo;
import com.fentavo.eyesofgod.service.MsgService;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.LogUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.RefreshEvent;

public class MyApplication extends Application {
    private static Context appContext;// 全局Context
    /**
     * Package-visible so UserInfoCallback can clear the token. It is set in onCreate only in the
     * main process and stays null in any other.
     */
    PrefsHelper session;

    // 获取全局context
    public static Context getAppContext() {
        return appContext;
    }

    // 根据接口返回的数据设置并保存用户信息
    final void loadUserSession(String json) {
        try {
            UserInfo user = JsonUtils.fromJson(JsonUtils.getJsonString("user", json), UserInfo.class);
            AppConfig2.username = user.getUsername();
            AppConfig2.nickname = user.getNickname();
            AppConfig2.createTime = user.getCreateTime();

            TokenInfo tokenInfo = JsonUtils.fromJson(JsonUtils.getJsonString("token", json), TokenInfo.class);
            AppConfig2.token = tokenInfo.getToken();
            AppConfig2.userId = tokenInfo.getUserid();
            // usersig is read twice because the entity's usersig value is itself an object whose
            // own usersig field holds the signature.
            AppConfig2.userSig = JsonUtils.getJsonString("usersig", JsonUtils.getJsonString("usersig", json));
            AppConfig2.accountId = user.getId();

            session.saveUserInfo(AppConfig2.username, AppConfig2.userId, AppConfig2.token, AppConfig2.userSig);

            String vipTypeList = JsonUtils.getJsonString("vipTypeList", json);
            // The VIP list is stored per account under "vipTypeList" plus the account id, e.g.
            // vipTypeList42 for account 42.
            session.setString("vipTypeList" + AppConfig2.accountId, vipTypeList);

            //保存服务器时间
            String serverTime = JsonUtils.getJsonString("serverTime", json);
            // Caught here so that a missing or non-numeric serverTime leaves the previous value
            // and still lets the IM login below run.
            try {
                AppConfig2.serverTime = Long.parseLong(serverTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //登录腾讯云通信模块
            StartActivity.imLogin(getApplicationContext());

            LogUtils.logInfo("OkHttp", "腾讯云id=" + AppConfig2.userId);
            startService(new Intent(appContext, MsgService.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 获取当前进程名
    private String getCurrentProcessName() {
        String processName = "";

        // Matches this process's pid against the running-process list and returns "" if no entry
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }

        return processName;
    }


    private void fetchUserInfo() {
        String body = PostBodyBuilder.getInstance().buildSessionBody();
        // The request is queued asynchronously, so onCreate continues without waiting, and
        // UserInfoCallback handles the reply.
        RetrofitProvider.createService(this, ApiService.class).checkSession(body).enqueue(new UserInfoCallback(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once in every process of the app, so this check keeps
        // secondary processes from repeating the initialization.
        if (this.getCurrentProcessName().equals(this.getPackageName())) {
            appContext = getApplicationContext();
            session = PrefsHelper.getInstance(this);

            // 初始化工作,获取设备信息，初始化imageLoader
            AppInitializer.getInstance().initialize(appContext);

            // 获取session 并根据session获取用户信息
            fetchUserInfo();

            // Passes the DEBUG log level to the IM SDK as its ordinal value.
            InitBusiness.start(appContext, TIMLogLevel.DEBUG.ordinal());

            //初始化刷新监听
            RefreshEvent.getInstance();

            //注册消息离线推送
            if (MsfSdkUtils.isMainProcess(this)) {
                //消息离线推送仅适用于主进程，如果是其他进程，就不进行设置
                TIMManager.getInstance().setOfflinePushListener(new OfflinePushHandler(this));
            }
        }
    }
}
