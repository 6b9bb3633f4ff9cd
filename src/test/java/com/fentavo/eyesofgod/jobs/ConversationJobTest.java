/*
 * Drives the message tab end to end against the IM manager. It logs in, delivers three messages
 * into two fresh group rooms, and checks the tab badge, the row order, the unread count, the
 * summary and the sender labels. It then opens one room by an item click and removes the user from
 * it. A later send must close that room and drop its row while the other row stays. The static
 * helpers read rows by conversation identify; `text(String)` and `none()` are public, so other
 * tests can build plain messages and fire calls whose outcome they check elsewhere.
 */
package com.fentavo.eyesofgod.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.model.Conversation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab lists rooms with unread badges and sender roles, opens one, drops a closed one. */
public class ConversationJobTest extends AppTest {
    /**
     * Wraps a single text element in a new message, which is what `deliver` takes for a plain chat
     * line.
     */
    public static TIMMessage text(String s) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        m.addElement(e);
        return m;
    }

    /**
     * Scans the adapter in order and compares each conversation's identify. It returns -1 when
     * nothing matches, and the test relies on that to prove a room was dropped; with rows [b, a],
     * asking for a gives 1.
     */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Conversation) list.getAdapter().getItem(i)).getIdentify().equals(name)) return i;
        }
        return -1;
    }

    /**
     * Builds a fresh row with no recycled view, so the text shown comes from the adapter's current
     * data rather than from an earlier binding.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Ignores both success and error, because the test checks the effect of the call through the
     * UI after `idle()`.
     */
    public static <T> TIMValueCallBack<T> none() {
        return new TIMValueCallBack<T>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(T t) {
            }
        };
    }

    @Test
    public void listsOpensAndDropsRooms() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        login(main, "13800000600", "gold600");
        // nanoTime makes each room id unique, so conversations left by other runs cannot match; b
        // is derived from a, so it is unique too.
        String a = "@conv" + System.nanoTime(), b = a + "b";
        // Both lines come from sender 5000 into a, so a should show 2 unread, and its summary must
        // be the second line, which fixes the order of these calls.
        TIMManager.getInstance().deliver("5000", a, text("你好"));
        TIMManager.getInstance().deliver("5000", a, text("在吗"));
        // Waits over a second so the two rooms' last messages differ in time; the order check
        // below expects the later room, b, above a.
        Thread.sleep(1100);
        // Comes from a different sender than room a, so the two rows show different sender labels.
        TIMManager.getInstance().deliver("100", b, text("欢迎"));
        idle();
        View badge = main.findViewById(R.id.messageBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(main, R.id.tabNewsLayout);
        // Opening the message tab hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        ListView list = (ListView) main.findViewById(R.id.conversation_list);
        int ra = row(list, a), rb = row(list, b);
        // rb >= 0 proves b is listed, and ra > rb proves the newer room sorts first.
        assertTrue(rb >= 0 && ra > rb);
        assertEquals("2", text(list, ra, R.id.unreadMessage));
        assertEquals("在吗", text(list, ra, R.id.summary));
        assertEquals("用户:  ", text(list, ra, R.id.sender));
        assertEquals("客服:  ", text(list, rb, R.id.sender));

        // Clicks the row view with its position also used as the id.
        list.performItemClick(list.getAdapter().getView(ra, null, list), ra, ra);
        Intent intent = next();
        assertEquals(a, intent.getStringExtra("identify"));
        ChatActivity room = start(ChatActivity.class, intent);
        // The opened room must hold the two messages delivered earlier.
        assertEquals(2, ((ListView) room.findViewById(R.id.chat_list)).getAdapter().getCount());

        // Removes member 600 from room a; the screen only reacts when it tries to send.
        TIMGroupManager.getInstance().deleteGroupMemberWithReason(a, "", Collections.singletonList("600"), none());
        idle();
        ((TextView) room.findViewById(R.id.chat_edit)).setText("还在吗");
        click(room, R.id.btn_send);
        assertEquals("您已经被移出本聊天室，聊天室关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        // Reads the same list object as before, so row a must vanish from the live list while row
        // b remains.
        assertEquals(-1, row(list, a));
        assertTrue(row(list, b) >= 0);
    }
}
