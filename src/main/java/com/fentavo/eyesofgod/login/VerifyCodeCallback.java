/*
 * Handles the reply to the verification code check on the code input page. Any errorcode other
 * than "0" shows the server text in an error dialog, while "0" moves to the user detail step
 * through the activity. Body read or parse failures show a generic toast. Loading is hidden first
 * in both callbacks.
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
 * 验证码输入页：验证验证码
 */
class VerifyCodeCallback implements Callback<ResponseBody> {
    final InputCodeActivity activity;
    VerifyCodeCallback(InputCodeActivity activity) {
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
                // The server message goes to a dialog rather than a toast, unlike the other
                // callbacks in this package.
                activity.showErrorDialog(content);
            } else {
                activity.goToUserDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast.showNewToast("验证失败");
        }
    }
}
