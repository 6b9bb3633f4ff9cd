/*
 * Handles the reply to the register request. On success it fills the global AppConfig2 session
 * fields from the entity, posts a login event, saves the credentials to preferences and opens the
 * main screen with CLEAR_TOP. On error it toasts the server message. The loading dialog is hidden
 * first in both callbacks.
 */
package com.fentavo.eyesofgod.login;

import android.content.Intent;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.model.TokenInfo;
import com.fentavo.eyesofgod.model.UserInfo;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import event.UserLoginEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterCallback implements Callback<ResponseBody> {
    final RegistetUserDetailInfoActivity activity;
    RegisterCallback(RegistetUserDetailInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        UiUtils.dismissLoading();
        activity.toast.showNewToast(activity.getString(R.string.network_error));
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        UiUtils.dismissLoading();
        try {
            String json = response.body().string();
            String error = JsonUtils.getJsonString("errorcode", json);
            String content = JsonUtils.getJsonString("entity", json);
            if (!"0".equals(error)) {
                activity.toast.showNewToast(content);
            } else {
                // The entity nests a "gameproUser" object, a "token" object, a "serverTime" value
                // and a "usersig" object. The signature sits under an inner "usersig" key, which
                // is why that key is read twice below.
                UserInfo userInfo = JsonUtils.fromJson(
                    JsonUtils.getJsonString("gameproUser", content), UserInfo.class
                );
                AppConfig2.username = userInfo.getUsername();
                AppConfig2.nickname = userInfo.getNickname();
                AppConfig2.createTime = userInfo.getCreateTime();
                String serverTime = JsonUtils.getJsonString("serverTime", content);
                // A serverTime that fails to parse only prints a stack trace and leaves the
                // previous AppConfig2.serverTime in place, and registration carries on.
                try {
                    AppConfig2.serverTime = Long.parseLong(serverTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TokenInfo tokenInfo = JsonUtils.fromJson(JsonUtils.getJsonString("token", content),
                    TokenInfo.class);
                AppConfig2.token = tokenInfo.getToken();
                AppConfig2.userId = tokenInfo.getUserid();
                AppConfig2.userSig = JsonUtils.getJsonString("usersig",
                    JsonUtils.getJsonString("usersig", content));
                AppConfig2.accountId = userInfo.getId();
                // Subscribers receive the parsed UserInfo object itself. This happens before the
                // preferences are written and before MainActivity starts.
                EventBus.getDefault().post(new UserLoginEvent(userInfo));
                activity.prefs.saveUserInfo(AppConfig2.username, AppConfig2.userId, AppConfig2.token, AppConfig2.userSig);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("from", "RegistetUserDetailInfoActivity");
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
                // forward and the activities above it are finished. The "from" extra names this
                // screen as the sender.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast.showNewToast("验证失败");
        }
    }
}
