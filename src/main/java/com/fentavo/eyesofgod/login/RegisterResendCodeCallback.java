/*
 * Handles the reply to a verification code send on the phone registration page. An error toasts
 * the server text. Success toasts a notice, stores the send time under "VerificationCode" in
 * preferences and opens the code input screen with a 60-second countdown. Loading is dismissed
 * first in both callbacks.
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
 * 注册手机号页：重新发送验证码
 */
class RegisterResendCodeCallback implements Callback<ResponseBody> {
    final RegisterCheckPhoneActivity activity;
    RegisterResendCodeCallback(RegisterCheckPhoneActivity activity) {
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
                activity.toast.showNewToast("验证码发送成功，请注意查收!");
                // The stored value is epoch milliseconds from System.currentTimeMillis.
                activity.prefs.setLong("VerificationCode", System.currentTimeMillis());
                activity.startInputCodeActivity(60);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast.showNewToast("验证失败");
        }
    }
}
