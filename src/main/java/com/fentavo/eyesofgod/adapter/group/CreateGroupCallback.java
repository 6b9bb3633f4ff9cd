/*
 * Receives the result of GroupAdapter.createGroup: on success it hands group ownership to the
 * chosen user and opens the group chat, and on either outcome it hides the loading indicator that
 * createGroup showed.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.util.Log;
import android.widget.Toast;

import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMValueCallBack;

class CreateGroupCallback implements TIMValueCallBack<String> {

    final GroupAdapter adapter;

    final String userId;

    final String groupName;

    CreateGroupCallback(GroupAdapter adapter, String userId, String groupName) {
        this.adapter = adapter;
        this.userId = userId;
        this.groupName = groupName;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("GodGroupAdapter", "create group failed. code: " + code + " errmsg: " + msg);
        // Code 6013 alone also shows a toast asking the user to log in again; other errors are
        // only logged.
        if (code == 6013) {
            Toast.makeText(adapter.context, "IM登录状态出错，请重新登录后重试", Toast.LENGTH_SHORT).show();
        }
        UiUtils.dismissLoading();
    }

    @Override
    public void onSuccess(String groupId) {
        onGroupCreated(groupId);
    }

    public void onGroupCreated(String groupId) {
        Log.d("GodGroupAdapter", "create group succ, groupId:" + groupId);
        // The ownership change is asynchronous and not awaited, so the chat screen opens whether
        // or not it succeeds.
        adapter.modifyOwner(groupId, userId);
        ChatActivity.start(adapter.context, groupId, groupName, TIMConversationType.Group, true);
        UiUtils.dismissLoading();
    }
}
