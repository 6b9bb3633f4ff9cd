/*
 * Handles the result of removing the other members from a chat group, the middle step of leaving a
 * group: failure logs, shows a failure toast and dismisses the loading indicator, while success
 * logs each member result and moves on to the activity's quitGroup.
 */
package com.fentavo.eyesofgod.activity.message;

import android.util.Log;

import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

class DeleteMembersCallback implements TIMValueCallBack<List<TIMGroupMemberResult>> {
	final ChatActivity activity;

	DeleteMembersCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String desc) {
        Log.d("ChatActivity", "deleteGroupMember code: " + code + " desc: " + desc);
        activity.toaster.showShortToast("操作失败");
        UiUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<TIMGroupMemberResult> results) {
		for (TIMGroupMemberResult r : results) {
            Log.d("ChatActivity", "result: " + r.getResult() + " user: " + r.getUser());
		}
		// The loading indicator stays up here; QuitGroupCallback dismisses it once the quit
		// finishes.
		activity.quitGroup();
	}
}
