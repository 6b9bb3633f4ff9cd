/*
 * Tests how ConversationAdapter draws each conversation row's unread badge and the label for its
 * last sender. Seven groups are filled by delivering texts from chosen senders, giving one row per
 * group. Each row view is then checked against parallel arrays of expected badge text, badge
 * background and sender label.
 */
package com.fentavo.eyesofgod.adapter.conversation;

import android.view.View;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.model.Conversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.fentavo.eyesofgod.jobs.ConversationJobTest.none;
import static com.fentavo.eyesofgod.jobs.ConversationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the conversation rows: unread badges and the last sender's role. */
public class ConversationAdapterTest extends AppTest {
    /** No badge when read, the round point up to 9, the wide one from 10 and "99+" past 99; ids under 500 are customer service, under 5000 gold teams. */
    @Test
    public void badgesAndSenderRoles() {
        imLogin("7000");
        String g = "@badge" + System.nanoTime();
        // Index i pairs sender i with unread count i in group g + i; the counts hit the badge
        // thresholds 1, 9, 10, 99 and 100.
        String[] senders = {"100", "499", "500", "4999", "5000", "abc", "600"};
        int[] unread = {1, 9, 10, 99, 100, 1, 1};
        List<Conversation> rows = new ArrayList<>();
        for (int i = 0; i < senders.length; i++) {
            for (int k = 0; k < unread[i]; k++) TIMManager.getInstance().deliver(senders[i], g + i, text("m"));
        }
        // Group 0 is then marked read, so its badge is expected to be hidden.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, g + 0).setReadMessage();
        // Inviting 601 into group 6 raises its unread count from 1 to 2 and makes its last message
        // a group notice, labelled 群消息.
        TIMGroupManager.getInstance().inviteGroupMember(g + 6, Collections.singletonList("601"), none());
        idle();
        for (int i = 0; i < senders.length; i++) {
            rows.add(new Conversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, g + i)));
        }
        ConversationAdapter adapter = new ConversationAdapter(RuntimeEnvironment.getApplication());
        adapter.setConversations(rows);
        // 100 unread shows as 99+; counts from 10 up use the wide point background.
        String[] badges = {null, "9", "10", "99", "99+", "1", "2"};
        int[] backs = {0, R.drawable.point, R.drawable.point_wide, R.drawable.point_wide, R.drawable.point_wide, R.drawable.point, R.drawable.point};
        // Ids under 500 read as customer service, 500 to 4999 as gold team and 5000 as a user; the
        // non-numeric abc shows as itself with a bare colon.
        String[] roles = {"客服:  ", "客服:  ", "金团:  ", "金团:  ", "用户:  ", "abc:", "群消息: "};
        for (int i = 0; i < senders.length; i++) {
            View row = adapter.getView(i, null, null);
            TextView badge = (TextView) row.findViewById(R.id.unreadMessage);
            // A read conversation's badge is INVISIBLE, which keeps its space in the layout.
            assertEquals(badges[i] == null ? View.INVISIBLE : View.VISIBLE, badge.getVisibility());
            if (badges[i] != null) {
                assertEquals(badges[i], badge.getText().toString());
                // getCreatedFromResId tells which drawable the badge background came from.
                assertEquals(backs[i], shadowOf(badge.getBackground()).getCreatedFromResId());
            }
            assertEquals(roles[i], ((TextView) row.findViewById(R.id.sender)).getText().toString());
            assertEquals(g + i, ((TextView) row.findViewById(R.id.name)).getText().toString());
        }
    }
}
