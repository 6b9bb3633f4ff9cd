/*
 * Finishes leaving a group: on success it posts a DeleteGroupEvent carrying the activity's groupId
 * so subscribers can drop the conversation, confirms with a toast, dismisses the loading indicator
 * and leaves the chat screen; on error it logs, toasts and dismisses the indicator.
 */
package com.fentavo.eyesofgod.activity.message;

import android.util.Log;

import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.timchat.model.DeleteGroupEvent;

import org.greenrobot.eventbus.EventBus;

class QuitGroupCallback implements TIMCallBack {

	final ChatActivity activity;

	QuitGroupCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String desc) {
        Log.d("ChatActivity", "deleteGroupMember code: " + code + " desc: " + desc);
        activity.toaster.showShortToast("操作失败");
        UiUtils.dismissLoading();
	}

	@Override
	public void onSuccess() {
        // 退群成功，关闭聊天界面，删除对应的会话
        Log.e("ChatActivity", "quit group succ");
        EventBus.getDefault().post(new DeleteGroupEvent(activity.groupId));
        activity.toaster.showShortToast("操作成功");
        UiUtils.dismissLoading();
        // Runs last, after the event is posted and the indicator dismissed.
        activity.onBackPressed();
	}
}
