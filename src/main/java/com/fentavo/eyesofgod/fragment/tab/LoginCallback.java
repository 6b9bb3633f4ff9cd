/*
 * Handles the login reply. On errorcode "0", it copies the user, token and signature fields from
 * entity into the global AppConfig2, saves them and the VIP type list to preferences, closes the
 * dialog and posts UserLoginEvent. Any other code shows the entity text as a toast and leaves the
 * dialog open. HomeFragment reacts to that event by reloading its list with the new user id.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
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

class LoginCallback implements Callback<ResponseBody> {
    final HomeFragment fragment;
    final Dialog dialog;
    LoginCallback(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Hidden before the body is read, so the indicator closes on every path, including the
            // exception path.
            UiUtils.dismissLoading();
            ResponseBody responseBody = response.body();
            String result = responseBody.string();
            String code = JsonUtils.getJsonString("errorcode", result);
            String entity = JsonUtils.getJsonString("entity", result);
            // The code is compared as a string, so a missing errorcode also counts as failure and
            // shows entity as the message.
            if (!"0".equals(code)) {
                fragment.toast.showNewToast(entity);
                return;
            }
            String userStr = JsonUtils.getJsonString("user", entity);
            UserInfo userInfo = JsonUtils.fromJson(userStr, UserInfo.class);
            AppConfig2.username = userInfo.getUsername();
            AppConfig2.nickname = userInfo.getNickname();
            AppConfig2.createTime = userInfo.getCreateTime();
            String serverTime = JsonUtils.getJsonString("serverTime", entity);
            try {
                // A missing or non-numeric serverTime is only logged. It leaves the earlier value
                // in place and does not fail the login.
                AppConfig2.serverTime = Long.parseLong(serverTime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            String tokenStr = JsonUtils.getJsonString("token", entity);
            TokenInfo token = JsonUtils.fromJson(tokenStr, TokenInfo.class);
            AppConfig2.token = token.getToken();
            AppConfig2.tokenUserId = token.getUserid();
            AppConfig2.userSig = JsonUtils.getJsonString("usersig", JsonUtils.getJsonString("usersig", entity));
            AppConfig2.userId = userInfo.getId();
            // Saved before the event is posted, so subscribers that run afterwards can read the
            // stored login.
            fragment.prefs.saveUserInfo(AppConfig2.username, AppConfig2.tokenUserId, AppConfig2.token, AppConfig2.userSig);
            String vipTypeList = JsonUtils.getJsonString("vipTypeList", entity);
            // The key ends with the user id, so each user keeps a separate VIP list; for example,
            // id "42" uses the key "vipTypeList42".
            fragment.prefs.setString("vipTypeList" + AppConfig2.userId, vipTypeList);
            dialog.dismiss();
            fragment.toast.showNewToast("登录成功");
            EventBus.getDefault().post(new UserLoginEvent(userInfo));

        } catch (Exception e) {
            // Any exception, such as a null body or a missing user or token object, shows a
            // generic failure toast. Fields already copied into AppConfig2 before the failure stay
            // set.
            e.printStackTrace();
            fragment.toast.showNewToast("登录失败");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        UiUtils.dismissLoading();
        // A network failure shows the network_error string rather than a server message.
        fragment.toast.showNewToast(fragment.getString(R.string.network_error));
    }
}
