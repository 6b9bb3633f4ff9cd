/*
 * Receives the group member list and decides how leaving the group continues: every member except
 * the logged-in user is collected, then removeMembers runs if anyone remains, otherwise quitGroup
 * runs directly. Errors end the sequence with a failure toast and dismiss the loading indicator.
 */
package com.fentavo.eyesofgod.activity.message;

import android.util.Log;

import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

class GroupMembersCallback implements TIMValueCallBack<List<TIMGroupMemberInfo>> {
	final ChatActivity activity;

	GroupMembersCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String desc) {
        Log.d("ChatActivity", "getGroupMembers code: " + code + " desc: " + desc);
        activity.toaster.showShortToast("操作失败");
        UiUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<TIMGroupMemberInfo> infos) {
		ArrayList<String> accounts = new ArrayList<String>();
		for (TIMGroupMemberInfo info : infos){
            Log.d("ChatActivity", "user: " + info.getUser() + "join time: " + info.getJoinTime() + "role: " + info.getRole());
			// Comparing against the login user keeps the current account out of the removal list;
			// for members me, a, b the list becomes a, b, and for only me it is empty, so the
			// removal step is skipped.
			if (!info.getUser().equals(TIMManager.getInstance().getLoginUser()))
				accounts.add(info.getUser());
		}
		if (accounts.size() > 0) activity.removeMembers(accounts);
		else activity.quitGroup();
	}
}
