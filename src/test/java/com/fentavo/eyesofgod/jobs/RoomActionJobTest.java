/*
 * Walks one deal room through each role in turn by logging in to IM as "100", "5000" and "601" and
 * reopening the same group. Customer service invites gold teams, and the user pays through
 * PayActivity2. The gold team then asks to confirm the deal, and customer service closes the room.
 * Each step reads the role-specific action label and the last chat line, and the steps depend on
 * the state the earlier ones left in the group.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.fentavo.eyesofgod.pay.PayActivity2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.SelectGodGroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.fentavo.eyesofgod.jobs.ChatJobTest.last;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.room;
import static com.fentavo.eyesofgod.jobs.ConversationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service invites a gold team, the user pays, the gold team confirms, customer service closes the room. */
public class RoomActionJobTest extends AppTest {
    /**
     * Logs in first because the room's action label and permissions follow whoever is logged in to
     * IM when the chat opens.
     */
    static ChatActivity open(String user, String group) {
        imLogin(user);
        return start(ChatActivity.class, room(group, TIMConversationType.Group));
    }

    static String action(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.action_text)).getText().toString();
    }

    @Test
    public void roomActionsByRole() throws Exception {
        imLogin("5000");
        // nanoTime makes the group id unique, so rooms from earlier runs don't leak members or
        // messages into this one.
        String g = "@deal" + System.nanoTime();
        // A first message from "100" puts the group into that account's conversations before any
        // chat is opened.
        TIMManager.getInstance().deliver("100", g, text("欢迎"));
        idle();

        ChatActivity cs = open("100", g);
        assertEquals("邀请金团", action(cs));
        click(cs, R.id.action_layout);
        SelectGodGroupActivity select = start(SelectGodGroupActivity.class, next());
        ListView teams = ((PullToRefreshListView) select.findViewById(R.id.listView)).getRefreshableView();
        // The team list loads asynchronously; four rows must be present before rows can be picked.
        waitFor(() -> teams.getAdapter().getCount() == 4);
        teams.performItemClick(null, 0, 0);
        teams.performItemClick(null, 2, 0);
        click(select, R.id.rl_right);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // Only 601 is reported joining, so exactly one of the two clicked rows adds a team.
        assertEquals("601 加入了聊天室", last((ListView) cs.findViewById(R.id.chat_list)));

        ChatActivity user = open("5000", g);
        assertEquals("发红包", action(user));
        click(user, R.id.action_layout);
        // Paying starts an activity for a result, and its extras carry the customer service id and
        // the gold team id.
        ShadowActivity.IntentForResult payment = shadowOf(user).getNextStartedActivityForResult();
        assertEquals("100", payment.intent.getStringExtra("intermediaryUserId"));
        assertEquals("601", payment.intent.getStringExtra("beaterUserId"));
        PayActivity2 pay = start(PayActivity2.class, payment.intent);
        ((TextView) pay.findViewById(R.id.pay_amount)).setText("88");
        click(pay, R.id.pay_submit);
        // The first submit gets an unpaid answer from the server, so the pay screen stays open.
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The order's reply waits on the main looper, so the test marks it paid before the app queries it.
        int orders = server.orderNumbers().size();
        pay.findViewById(R.id.pay_submit).performClick();
        List<String> placed;
        // Polls every 10 ms for up to 10 s until the server's order list grows. With 3 orders
        // before, the new one is at index 3, which is why placed.get(orders) picks it.
        for (long end = System.currentTimeMillis() + 10000; (placed = server.orderNumbers()).size() == orders; Thread.sleep(10)) {
            assertTrue("no order placed", System.currentTimeMillis() < end);
        }
        server.markPaid(placed.get(orders));
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Robolectric doesn't return results between activities on its own, so the pay screen's
        // result is handed to the chat by hand.
        shadowOf(user).receiveResult(payment.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        idle();
        // The amount typed as 88 comes back formatted with two decimals.
        assertEquals("[红包] 已付款 88.00 元", last((ListView) user.findViewById(R.id.chat_list)));

        ChatActivity team = open("601", g);
        assertEquals("交易完成", action(team));
        click(team, R.id.action_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        idle();
        assertEquals("[交易] 请求确认交易完成", last((ListView) team.findViewById(R.id.chat_list)));

        cs = open("100", g);
        // Closing the room is customer service's member-menu action; success finishes the chat.
        click(cs, R.id.leftselect_member);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cs.isFinishing());
        // The array lets the anonymous callback record the error code. After closing, the member
        // query fails with 10010 instead of returning members.
        int[] code = {0};
        TIMGroupManager.getInstance().getGroupMembers(g, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int c, String desc) {
                code[0] = c;
            }

            public void onSuccess(List<TIMGroupMemberInfo> members) {
            }
        });
        idle();
        assertEquals(10010, code[0]);
    }
}
