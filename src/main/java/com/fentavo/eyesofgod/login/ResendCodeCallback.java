/*
 * Handles a resend of the verification code from the code input page. Errors toast the server
 * text. Success toasts a notice and records the send time under "VerificationCode" in preferences.
 * Unlike RegisterResendCodeCallback it opens no screen, and neither path touches the countdown.
 * Loading is dismissed first.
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
 * 验证码输入页：重新发送验证码
 */
class ResendCodeCallback implements Callback<ResponseBody> {
    final InputCodeActivity activity;
    ResendCodeCallback(InputCodeActivity activity) {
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
                // Uses the same key and millisecond format as RegisterResendCodeCallback, so both
                // pages write one shared last-sent timestamp.
                activity.prefs.setLong("VerificationCode", System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Body read and parse failures share the generic toast.
            e.printStackTrace();
            activity.toast.showNewToast("验证失败");
        }
    }
}
