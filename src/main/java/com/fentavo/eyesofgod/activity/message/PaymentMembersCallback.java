/*
 * After the group's member list is fetched, starts PayActivity2 under request code 500 with order
 * texts and two member ids chosen by numeric range. ChatActivity.onActivityResult then turns the
 * returned cash into a PAYMENT message. On error a retry toast is shown and no payment starts.
 */
package com.fentavo.eyesofgod.activity.message;

import android.content.Intent;
import android.util.Log;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.pay.PayActivity2;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;

 class PaymentMembersCallback
         implements TIMValueCallBack<List<TIMGroupMemberInfo>> {
    final ChatActivity chatActivity;

    PaymentMembersCallback(ChatActivity activity) {
        chatActivity = activity;
    }

    public void startPayment(List<TIMGroupMemberInfo> memberInfoList)
    {
        String intermediaryUserId = "";
        String beaterUserId = "";
        for (TIMGroupMemberInfo info : memberInfoList) {
            Log.d(TAG, "user: " + info.getUser() + "join time: " + info.getJoinTime() +
                    "role: " + info.getRole());
            // Each member id is parsed as a number. Below 500 it becomes the intermediary, from
            // 500 to 4999 the beater, and anything higher is ignored. A later match overwrites an
            // earlier one, so ids 120, 3000, 4100 and 9000 give intermediary 120 and beater 4100.
            Long idl = Long.parseLong(info.getUser());
            if (idl < 500) {
                intermediaryUserId = info.getUser();
            }
            else if(idl < 5000) {
                beaterUserId = info.getUser();
            }
        }

        Intent intent = new Intent(chatActivity, PayActivity2.class);
        intent.putExtra("order_subject", "魔兽金团(" + chatActivity.groupId + ")");
        intent.putExtra("order_body", "用户(" + AppConfig2.userId + ")付款");
        intent.putExtra("intermediaryUserId", intermediaryUserId);
        intent.putExtra("beaterUserId", beaterUserId);
        chatActivity.startActivityForResult(intent, 500);
    }

    @Override
    public void onError(int code, String desc) {
        chatActivity.toaster.showShortToast("操作失败,请再试一次");
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> members) {
         startPayment(members);
    }
    private static final String TAG = "ChatActivity";
}
