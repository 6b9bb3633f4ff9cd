/*
 * Checks the home feed list that sits inside a pull-to-refresh view. The first test reads the
 * first page of five rows, each with its date header, driver, latest content and unread count. It
 * then pulls at the bottom to add older days, pulls at the top to reset to five rows, and toggles
 * one row's child list open and shut. The second test runs a refresh and a page load with the
 * server down, and checks that each spinner stops. It then detaches and reattaches the home
 * fragment and recreates the activity, and checks that the fragment count stays at two. Both tests
 * set the shared `list` and `adapter` fields first, because `scroll` works on `list`.
 */
package com.fentavo.eyesofgod.jobs;

import android.content.Intent;
import android.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import host.Phone;

import static org.junit.Assert.assertEquals;

/** The home feed groups by day and driver, pages older days up, refreshes down, and opens a driver. */
public class HomeFeedJobTest extends AppTest {
    /**
     * Set at the start of each test, and read by `scroll` and by the wait conditions.
     */
    private ListView list;
    private ListAdapter adapter;

    @Test
    public void feedGroupsPagesRefreshesAndExpands() {
        MainActivity main = start(MainActivity.class, new Intent());
        PullToRefreshListView ptr = main.findViewById(R.id.itemlist);
        list = ptr.getRefreshableView();
        adapter = homeRows(main);
        assertEquals(5, adapter.getCount());
        // Each entry holds the date header, driver name, pushed content and unread count. A null
        // header means the date is hidden, which happens on the second row of the same day.
        String[][] rows = {{"今天", "老司机阿强", "团本开荒路线", "2"}, {null, "攻略大神小美", "本周大秘境词缀", "1"},
                {"昨天", "老司机阿强", "装备分配建议", "1"}, {null, "副本老兵", "史诗难度预习", "1"},
                {day(-2), "攻略大神小美", "治疗站位要点", "2"}};
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            TextView date = row.findViewById(R.id.date);
            // Maps a hidden date view to null, so one assertion covers both the shown and the
            // hidden case.
            assertEquals(rows[i][0], date.getVisibility() == View.VISIBLE ? date.getText().toString() : null);
            assertEquals(rows[i][1], text(row, R.id.user_name));
            assertEquals(rows[i][2], text(row, R.id.push_content));
            assertEquals("未读:  " + rows[i][3] + "篇", text(row, R.id.noReadNum));
        }

        // Moves the list to its end first, so a pull from the bottom (`false`) loads the next,
        // older page.
        scroll(1);
        Phone.pull(ptr, false);
        // The page adds exactly two rows, whose headers are five and six days back.
        waitFor(() -> adapter.getCount() == 7);
        assertEquals(day(-5), text(adapter.getView(5, null, list), R.id.date));
        assertEquals(day(-6), text(adapter.getView(6, null, list), R.id.date));
        // Returns to the top, so a pull with `true` refreshes, and the list shrinks back to the
        // five first-page rows.
        scroll(-1);
        Phone.pull(ptr, true);
        waitFor(() -> adapter.getCount() == 5);

        // Child views are indexed from the first visible position, so subtracting it finds adapter
        // row 1 on screen.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        View child = row.findViewById(R.id.child_layout);
        // The first click on the group area opens the child list with two entries, and a second
        // click hides it as GONE.
        row.findViewById(R.id.group_layout).performClick();
        assertEquals(View.VISIBLE, child.getVisibility());
        assertEquals(2, ((ListView) row.findViewById(R.id.child_listview)).getAdapter().getCount());
        row.findViewById(R.id.group_layout).performClick();
        assertEquals(View.GONE, child.getVisibility());
    }

    /** A refresh or a page that fails on the network ends its spinner; a rebuilt tab or a recreated screen keeps one home list. */
    @Test
    public void failedLoadsEndAndRebuildsKeepOneList() {
        // Uses a controller rather than `start` so the same activity can be recreated later in the
        // test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PullToRefreshListView ptr = main.findViewById(R.id.itemlist);
        list = ptr.getRefreshableView();
        adapter = homeRows(main);
        // Both loads fail inside this block; each wait passes only once `isRefreshing()` turns
        // false, which proves the failure path ends the spinner.
        serverDown(() -> {
            Phone.pull(ptr, true);
            waitFor(() -> !ptr.isRefreshing());
            scroll(1);
            Phone.pull(ptr, false);
            waitFor(() -> !ptr.isRefreshing());
        });

        Fragment home = homeFragment(main);
        // `commitNow` runs each transaction at once, so the count check sees the result of both.
        main.getFragmentManager().beginTransaction().detach(home).commitNow();
        main.getFragmentManager().beginTransaction().attach(home).commitNow();
        // Two fragments after the detach and attach means the reattach did not add another home
        // fragment; the recreated activity must also keep two.
        assertEquals(2, main.getFragmentManager().getFragments().size());
        controller.recreate();
        assertEquals(2, controller.get().getFragmentManager().getFragments().size());
    }

    /**
     * Steps 200 pixels at a time until the list cannot move further: direction 1 goes to the end,
     * -1 to the top.
     */
    private void scroll(int direction) {
        while (list.canScrollList(direction)) {
            list.scrollListBy(direction * 200);
        }
    }

    /**
     * Formats today plus the offset as a zero-padded month.day, which is the form the date header
     * uses; -2 gives the day before yesterday.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("MM.dd"));
    }

    /**
     * Reads a TextView's text from an inflated row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
