/*
 * Reports the result of GroupAdapter.modifyOwner and retries failures using the adapter's shared
 * retryCount.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.util.Log;

import com.tencent.TIMCallBack;

class ModifyOwnerCallback implements TIMCallBack {
    final GroupAdapter adapter;
    final String groupId;
    final String userId;

    ModifyOwnerCallback(GroupAdapter adapter, String groupId, String userId) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("GodGroupAdapter", "modify group owner failed. code: " + code + " errmsg: " + msg);
        // With the count at 2, the first two failures each trigger another attempt, and a third
        // resets the count to 2 without retrying, giving at most three attempts; success leaves
        // the count unchanged.
        if (adapter.retryCount > 0) {
            adapter.modifyOwner(groupId, userId);
            adapter.retryCount--;
        }else {
            adapter.retryCount = 2;
        }
    }

    @Override
    public void onSuccess() {
        Log.d("GodGroupAdapter", "modify group owner success");
    }
}
