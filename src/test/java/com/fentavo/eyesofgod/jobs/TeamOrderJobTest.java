/*
 * Logs in as a customer service account, opens the explore tab and checks the rendered team
 * orders. It then pulls to refresh and counts adapter changes to confirm one reload with five
 * entries. Tapping an order and confirming the dialog creates a private group, and the test checks
 * that group's members and opens its chat. The steps share the one MainActivity and its list, so
 * they run in order.
 */
package com.fentavo.eyesofgod.jobs;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Team orders listed and refreshed; customer service opens a private room for an order. */
public class TeamOrderJobTest extends AppTest {
    @Test
    public void customerServiceOpensRoomForOrder() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Customer service rights are needed for the order rows to offer opening a room.
        login(main, "13800000100", "kefu100");
        click(main, R.id.tabExploreLayout);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.id_group_listview);
        ListView list = pull.getRefreshableView();
        // getChildCount counts rendered rows, so this waits until at least four are laid out
        // before reading views from them.
        waitFor(() -> list.getChildCount() > 3);
        assertEquals("史诗团本", ((TextView) list.getChildAt(1).findViewById(R.id.pve)).getText().toString());
        assertEquals("800金", ((TextView) list.getChildAt(2).findViewById(R.id.price)).getText().toString());

        // The array lets the observer count notifications; only changes after this point are
        // counted.
        int[] reloads = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        Phone.pull(pull, true);
        // Requires exactly one adapter change and the refresh indicator to be gone, so the count
        // below reflects the finished reload.
        waitFor(() -> reloads[0] == 1 && !pull.isRefreshing());
        assertEquals(5, list.getAdapter().getCount());

        // The fourth rendered row is an order; tapping it asks for confirmation in a dialog before
        // the room is made.
        list.getChildAt(3).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The room title starts with the order's name, and identify carries the new group's id.
        assertTrue(chat.getStringExtra("title").startsWith("大秘境+15"));
        String groupId = chat.getStringExtra("identify");
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMGroupMemberInfo> list) {
                members.addAll(list);
            }
        });
        idle();
        // The user 5000 is the second member, and is the group's owner.
        assertEquals("5000", members.get(1).getUser());
        assertEquals(TIMGroupMemberRoleType.Owner, members.get(1).getRole());

        ChatActivity room = start(ChatActivity.class, chat);
        assertEquals(chat.getStringExtra("title"), ((TextView) room.findViewById(R.id.group_name)).getText().toString());
    }
}
