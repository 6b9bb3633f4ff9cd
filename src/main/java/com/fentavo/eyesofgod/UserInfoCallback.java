/*
 * Retrofit callback for the session check that MyApplication starts. When errorcode is "0", it
 * clears the saved token if entity.tokenValid is "false" and otherwise passes the entity to
 * loadUserSession. Other error codes, network failures and parse exceptions leave all state
 * unchanged.
 */
package com.fentavo.eyesofgod;

import com.fentavo.eyesofgod.util.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserInfoCallback implements Callback<ResponseBody> {
    final MyApplication owner;

    UserInfoCallback(MyApplication myApplication) {
        this.owner = myApplication;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit's body() is null for a non-2xx response; the resulting exception is caught
            // below, so such a reply is ignored.
            String jsonStr = response.body().string();
            String errorCode = JsonUtils.getJsonString("errorcode", jsonStr);
            String result = JsonUtils.getJsonString("entity", jsonStr);
            if ("0".equals(errorCode)) {
                String tokenValid = JsonUtils.getJsonString("tokenValid", result);
                if ("false".equals(tokenValid)) {
                    // token 失效
                    AppConfig2.token = "";
                    owner.session.clearToken();
                } else {
                    // 设置用户登录状态
                    owner.loadUserSession(result);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
