/*
 * Receives the result of the IM login started by StartActivity.imLogin, and a failure is only
 * logged. On success it derives the room action label from the numeric login id, touches the push
 * and message singletons, and posts a sticky login event so later subscribers still receive it. It
 * then installs a status listener that reads this callback's context. Finally it enables offline
 * push with the app's raw ring sound for one-to-one and group messages.
 */
package com.fentavo.eyesofgod.login;

import android.content.Context;
import android.net.Uri;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.LogUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.TIMLoginSuccessEvent;
import com.tencent.qcloud.timchat.utils.PushUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 登录回调
 */
final class ImLoginCallback implements TIMCallBack {
    final Context context;
    ImLoginCallback(Context context) {
        this.context = context;
    }
    @Override
    public void onError(int code, String desc) {
        // 登录失败
        LogUtils.logInfo("TAG", "TIM登录失败:" + code + " ," + desc);
    }
    @Override
    public void onSuccess() {
        LogUtils.logInfo("TAG", "登录成功");
        // Room action: id < 500 customer service invites, < 5000 gold team confirms, else pays.
        long id = Long.parseLong(TIMManager.getInstance().getLoginUser());
        if (id < 500) {
            AppConfig2.actionType = context.getString(R.string.add_member);
        } else if (id < 5000) {
            AppConfig2.actionType = context.getString(R.string.confirm_deal);
        } else {
            AppConfig2.actionType = context.getString(R.string.pay_order);
        }
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // 通知IM登录成功
        EventBus.getDefault().postSticky(new TIMLoginSuccessEvent(true));
        // 设置登录状态监听器
        TIMManager.getInstance().setUserStatusListener(new ImUserStatusListener(this));
        //离线推送配置
        TIMOfflinePushSettings timOfflinePushSettings = new TIMOfflinePushSettings();
        timOfflinePushSettings.setEnabled(true);
        // The android.resource URI addresses the packaged sound by its integer R.raw.ring id under
        // this app's package name.
        timOfflinePushSettings.setC2cMsgRemindSound(Uri.parse(
            "android.resource://" + context.getPackageName() + "/" + R.raw.ring));
        timOfflinePushSettings.setGroupMsgRemindSound(Uri.parse(
            "android.resource://" + context.getPackageName() + "/" + R.raw.ring));
        TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
    }

}
