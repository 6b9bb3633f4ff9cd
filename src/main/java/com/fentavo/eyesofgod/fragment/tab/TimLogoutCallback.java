/*
 * Result handler for the IM logout started by PersonFragment.imLogout; errors are only logged with
 * their code and description, and success does nothing.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.util.Log;

import com.tencent.TIMCallBack;

class TimLogoutCallback implements TIMCallBack {
	final PersonFragment fragment;

	TimLogoutCallback(PersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int code, String desc) {
        //错误码code和错误描述desc，可用于定位请求失败原因
        Log.d("PersonFragment", "logout failed. code: " + code + " errmsg: " + desc);
    }

	@Override
	public void onSuccess() {
	}
}
