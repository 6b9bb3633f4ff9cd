/*
 * Tests the chat room screen's rules against TIMManager: which delivered messages appear in
 * history and live, file and voice limits, sends that fail offline, the long-press menu, typing
 * notices and how payment picks member ids. Each test first logs in as 5000 and has 600 post a
 * text into a fresh group so the room exists, then opens ChatActivity on it. Helpers come from
 * ChatJobTest and ConversationJobTest: room builds the intent, summary reads a row's text, and
 * pick, preview and touch drive the chooser, the image preview and the voice panel.
 */
package com.fentavo.eyesofgod.activity.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.fentavo.eyesofgod.jobs.ChatJobTest.file;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.last;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.pick;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.preview;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.room;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.summary;
import static com.fentavo.eyesofgod.jobs.ChatJobTest.touch;
import static com.fentavo.eyesofgod.jobs.ConversationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the chat room: which messages show, size limits, failures, the context menu, typing, payment ids. */
public class ChatRulesTest extends AppTest {
    /**
     * The group id takes nanoTime so that each test instance gets its own room, not one holding
     * earlier tests' history.
     */
    String g = "@rule" + System.nanoTime();

    /**
     * With create true the room is marked as just created, which makes it send a greeting, as
     * newRoomHidesItsGreeting checks.
     */
    ChatActivity open(boolean create) {
        Intent intent = room(g, TIMConversationType.Group).putExtra("isCreate", create);
        return start(ChatActivity.class, intent);
    }

    /**
     * Logs in as 5000 and has 600 post one text, so the group exists and every row count below
     * starts from that one message.
     */
    void joinRoom() {
        imLogin("5000");
        TIMManager.getInstance().deliver("600", g, text("开团"));
        idle();
    }

    /**
     * Builds a custom message of the given type with 5 as its value, which a payment summary shows
     * as 5.00 yuan.
     */
    static TIMMessage custom(CustomMessage.Type type) {
        return new CustomMessage(type, 5).getMessage();
    }

    /**
     * A custom element whose data is not valid JSON, used to check that unreadable payloads are
     * dropped rather than shown.
     */
    static TIMMessage invalid() {
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        e.setData("{oops".getBytes());
        m.addElement(e);
        return m;
    }

    /**
     * Counts the rows in the chat list's adapter, not just the visible child views.
     */
    static int count(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount();
    }

    /** Long-presses a row and picks the context menu entry titled item; returns the menu's titles. */
    static List<String> menu(ChatActivity chat, int row, String item) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // getChildAt indexes visible children only, so the first visible position is subtracted
        // from the adapter row.
        list.getChildAt(row - list.getFirstVisiblePosition()).performLongClick();
        idle();
        // The long press opens an AlertDialog whose list adapter holds the menu titles in order.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            titles.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        // The wanted entry is clicked by its index in the collected titles.
        dialog.getListView().performItemClick(null, titles.indexOf(item), 0);
        idle();
        return titles;
    }

    /** History skips typing notices and unreadable custom data; live, only the deal steps of the custom types show. */
    @Test
    public void showsOnlyDealStepsOfCustomMessages() {
        joinRoom();
        // Delivered before the room opens: a typing notice, a payment and an unreadable element.
        for (TIMMessage m : new TIMMessage[]{custom(CustomMessage.Type.TYPING), custom(CustomMessage.Type.PAYMENT), invalid()}) {
            TIMManager.getInstance().deliver("600", g, m);
        }
        idle();
        ChatActivity chat = open(false);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // History keeps only the opening text and the payment; the typing notice and the invalid
        // data are skipped.
        assertEquals(2, count(chat));
        assertEquals("开团", summary(list, 0));
        assertEquals("[红包] 已付款 5.00 元", summary(list, 1));

        // Delivered live to the open room: two messages that must be dropped and three deal steps,
        // so the count goes from 2 to 5.
        for (TIMMessage m : new TIMMessage[]{custom(CustomMessage.Type.TYPING), invalid(), custom(CustomMessage.Type.CONFIRM_TRANSACTION),
                custom(CustomMessage.Type.DEAL_DONE), custom(CustomMessage.Type.PAYMENT)}) {
            TIMManager.getInstance().deliver("600", g, m);
        }
        idle();
        assertEquals(5, count(chat));
        // Rows 2 and 3 are the confirm request and the done notice, in delivery order.
        assertEquals("[交易] 请求确认交易完成", summary(list, 2));
        assertEquals("[交易] 交易已完成", summary(list, 3));
    }

    /** A room just created sends its greeting but does not show it. */
    @Test
    public void newRoomHidesItsGreeting() {
        joinRoom();
        ChatActivity chat = open(true);
        // Opened as created, the room still counts only the opening text, yet the conversation's
        // last message is the greeting, so it was sent but not listed.
        assertEquals(1, count(chat));
        TIMMessage greeting = TIMManager.getInstance().getConversation(TIMConversationType.Group, g).getLastMsgs(1).get(0);
        assertEquals("魔兽金团聊天室已经建立！", ((TIMTextElem) greeting.getElement(0)).getText());
    }

    /** Empty or missing files and files over 10 MiB are refused; a voice under a second is not sent. */
    @Test
    public void refusesBadFilesAndShortVoice() throws Exception {
        joinRoom();
        ChatActivity chat = open(false);
        click(chat, R.id.btn_image);
        // One byte over 10 MiB (10485761 bytes) is refused with the size toast once the preview
        // step has run.
        pick(chat, file(".png", 10L * 1024 * 1024 + 1));
        preview(chat);
        assertEquals("文件不能超过10M", ShadowToast.getTextOfLatestToast());
        click(chat, R.id.btn_image);
        // A zero-length image gets the same toast as a file that does not exist.
        pick(chat, file(".png", 0));
        preview(chat);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Plain files skip the preview, so the toast follows the pick directly.
        click(chat, R.id.btn_file);
        pick(chat, file(".zip", 10L * 1024 * 1024 + 1));
        assertEquals("文件不能超过10M", ShadowToast.getTextOfLatestToast());
        click(chat, R.id.btn_file);
        // A file that was never created in the cache directory.
        pick(chat, new java.io.File(chat.getCacheDir(), "gone.txt"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Down then up with no wait between is under a second, so the voice is refused.
        touch(chat, MotionEvent.ACTION_DOWN);
        touch(chat, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // None of the five attempts added a row; only the opening text remains.
        assertEquals(1, count(chat));
    }

    /** Without network a send fails with a toast; the failed message can be resent, any message deleted, images saved. */
    @Test
    public void contextMenuResendsDeletesAndSaves() throws Exception {
        joinRoom();
        ChatActivity chat = open(false);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Puts the IM offline so that the next send fails.
        TIMManager.getInstance().setConnected(false);
        ((TextView) chat.findViewById(R.id.chat_edit)).setText("掉线了");
        click(chat, R.id.btn_send);
        assertEquals("请求时没有网络，请等网络恢复后重试", ShadowToast.getTextOfLatestToast());
        TIMManager.getInstance().setConnected(true);
        // Going back online and firing a refresh reloads the list, where the failed text sits as
        // row 1 with its failure flag set.
        RefreshEvent.getInstance().onRefresh();
        idle();
        assertEquals(2, count(chat));
        assertTrue(((Message) list.getAdapter().getItem(1)).isSendFail());

        // A failed message offers delete and resend; resending keeps two rows and clears the flag
        // in place instead of adding a copy.
        assertEquals(java.util.Arrays.asList("删除", "重新发送"), menu(chat, 1, "重新发送"));
        assertEquals(2, count(chat));
        assertFalse(((Message) list.getAdapter().getItem(1)).isSendFail());
        assertEquals("掉线了", last(list));

        // Row 0, a received text, offers only delete; deleting drops the count to 1 and a refresh
        // does not bring it back.
        assertEquals(java.util.Collections.singletonList("删除"), menu(chat, 0, "删除"));
        assertEquals(1, count(chat));
        RefreshEvent.getInstance().onRefresh();
        idle();
        assertEquals(1, count(chat));

        // A 64-byte image sent normally becomes row 1; an image row adds save to the menu, and
        // saving reports the target in a toast starting with 已保存到.
        click(chat, R.id.btn_image);
        pick(chat, file(".png", 64));
        preview(chat);
        assertEquals(java.util.Arrays.asList("删除", "保存"), menu(chat, 1, "保存"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
    }

    /** Typing sends an online notice in a one-to-one chat only, and it is neither kept nor shown. */
    @Test
    public void typingNoticeOnlyInOneToOne() {
        joinRoom();
        ChatActivity group = open(false);
        // Clears the log so that only sends caused by the typing below show under the TIM tag.
        ShadowLog.clear();
        ((TextView) group.findViewById(R.id.chat_edit)).setText("a");
        idle();
        // In a group, typing writes no send line at all.
        assertFalse(ShadowLog.getLogsForTag("TIM").stream().anyMatch(l -> l.msg.startsWith("send")));

        // A fresh peer id, so its conversation starts empty.
        String peer = "c2c" + System.nanoTime();
        ChatActivity c2c = start(ChatActivity.class, room(peer, TIMConversationType.C2C));
        ((TextView) c2c.findViewById(R.id.chat_edit)).setText("a");
        idle();
        // In a one-to-one chat, typing logs a send to that peer, yet the list gets no row and the
        // conversation keeps no last message.
        assertTrue(ShadowLog.getLogsForTag("TIM").stream().anyMatch(l -> l.msg.equals("send to " + peer)));
        assertEquals(0, count(c2c));
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsgs(1).isEmpty());
    }

    /** Ids under 500 are customer service, under 5000 a gold team; the last of each wins, none leaves "". */
    @Test
    public void paymentTakesIdsByRange() {
        joinRoom();
        ChatActivity chat = open(false);
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        for (String id : new String[]{"100", "5000", "600", "499", "4999", "500"}) {
            TIMGroupMemberInfo m = new TIMGroupMemberInfo();
            m.setUser(id);
            members.add(m);
        }
        // Trace: under 500 come 100 then 499, so the intermediary is 499; from 500 to 4999 come
        // 600, 4999 and then 500, so the beater is 500; 5000 fits neither range.
        new PaymentMembersCallback(chat).startPayment(members);
        ShadowActivity.IntentForResult pay = shadowOf(chat).getNextStartedActivityForResult();
        // The payment screen is started for a result with request code 500, and its subject names
        // the room.
        assertEquals(500, pay.requestCode);
        assertEquals("499", pay.intent.getStringExtra("intermediaryUserId"));
        assertEquals("500", pay.intent.getStringExtra("beaterUserId"));
        assertEquals("魔兽金团(" + g + ")", pay.intent.getStringExtra("order_subject"));

        // Only 5000 is left, which fits neither range, so both ids go out as empty strings.
        new PaymentMembersCallback(chat).startPayment(members.subList(1, 2));
        pay = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("", pay.intent.getStringExtra("intermediaryUserId"));
        assertEquals("", pay.intent.getStringExtra("beaterUserId"));
    }
}
