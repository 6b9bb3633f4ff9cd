/*
 * Handles the server reply to the phone number check on the registration page. On success it asks
 * the activity to request a verification code; otherwise it toasts the server's message. Both
 * callbacks hide the loading dialog first, so the spinner shown before the call closes whichever
 * path runs.
 */
package com.fentavo.eyesofgod.login;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册手机号页：验证手机号
 */
class CheckPhoneCallback implements Callback<ResponseBody> {
    final RegisterCheckPhoneActivity activity;
    CheckPhoneCallback(RegisterCheckPhoneActivity activity) {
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
            // The reply is read as JSON with "errorcode" and "entity". Only the string "0" counts
            // as success, so any other value, including null, is treated as an error and the
            // entity text is shown.
            if (!"0".equals(error)) {
                activity.toast.showNewToast(content);
            } else {
                activity.requestVerificationCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast.showNewToast("验证失败");
        }
    }
}
