/*
 * Handles the reply to the login request. It hides the loading indicator and parses the JSON body.
 * When errorcode is "0", it copies the user, token and signature values into the static AppConfig2
 * fields and the session store, posts a UserLoginEvent, closes the login popup and starts the IM
 * login. Any other errorcode shows the entity text as a toast, and any exception while parsing
 * shows a failure toast.
 */
package com.fentavo.eyesofgod.activity.biggod;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.TokenInfo;
import com.fentavo.eyesofgod.model.UserInfo;
import com.fentavo.eyesofgod.login.StartActivity;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import event.UserLoginEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<ResponseBody> {

	final MainActivity activity;

	LoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		try {
			UiUtils.dismissLoading();
			String body = response.body().string();
			String errorcode = JsonUtils.getJsonString("errorcode", body);
			String entity = JsonUtils.getJsonString("entity", body);
			if ("0".equals(errorcode)) {
				String userStr = JsonUtils.getJsonString("user", entity);
				UserInfo user = JsonUtils.fromJson(userStr, UserInfo.class);
				AppConfig2.username = user.getUsername();
				AppConfig2.nickname = user.getNickname();
				AppConfig2.createTime = user.getCreateTime();
				String serverTime = JsonUtils.getJsonString("serverTime", entity);
				// A serverTime that is not numeric is only logged, so the previous
				// AppConfig2.serverTime stays in place and the login still goes on.
				try {
					AppConfig2.serverTime = Long.parseLong(serverTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String token = JsonUtils.getJsonString("token", entity);
				TokenInfo info = JsonUtils.fromJson(token, TokenInfo.class);
				AppConfig2.token = info.getToken();
				AppConfig2.userId = info.getUserid();
				// the signature sits in a "usersig" field nested inside the "usersig" object
				String usig = JsonUtils.getJsonString("usersig", entity);
				AppConfig2.userSig = JsonUtils.getJsonString("usersig", usig);
				AppConfig2.accountId = user.getId();
				activity.session.saveUserInfo(AppConfig2.username, AppConfig2.userId, AppConfig2.token, AppConfig2.userSig);

				String vipTipStr = JsonUtils.getJsonString("vipTypeList", entity);
				// The key is suffixed with the account id, so an id of 42 gives the key
				// vipTypeList42 and each account keeps its own list.
				activity.session.setString("vipTypeList" + AppConfig2.accountId, vipTipStr);

				EventBus.getDefault().post(new UserLoginEvent(user));
				activity.loginPopup.dismiss();
				activity.toaster.showNewToast("登录成功");
				StartActivity.imLogin(activity);
			} else {
				activity.toaster.showNewToast(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.toaster.showNewToast("登录失败");
		}
	}

	/**
	 * On a transport failure it only hides the loading indicator and shows the network error
	 * string; no login state is changed.
	 */
	@Override public void onFailure(Call<ResponseBody> call, Throwable t) {
		UiUtils.dismissLoading();
		activity.toaster.showNewToast(activity.getString(R.string.network_error));
	}
}
