/*
 * Tests AdviceAdapter, the home list's adapter, together with its row adapter MessageAdapter.
 * Input is built as JSON strings that JsonUtils parses into AdviceDayGroup lists. The helpers
 * nest: adv makes one advice, driver wraps advices, day wraps drivers under a date, and days
 * parses the whole list. Each test gets a fresh plain Activity and adapter, and row inflates one
 * row to compare its date header, driver, title and unread label. Dates are taken from the current
 * day, so the 今天 and 昨天 headers match on any run day.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the home list's adapter: grouping, unread counts, pushed advices, read limit, trial and VIP expiry. */
public class AdviceAdapterRulesTest extends AppTest {
    /**
     * LocalDate.toString gives the yyyy-MM-dd form used for theDate and as the prefix of each
     * adviceDate.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    private Activity activity;
    private AdviceAdapter adapter;

    @Before
    public void build() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null; these tests read rows straight from getView.
        adapter = new AdviceAdapter(activity, null);
    }

    /** Rows come per driver and day, a date header on each day's first row, newest advice first, unread counted (a guest's earlier reads kept); an undated driver is left out. */
    @Test
    public void groupsByDayWithUnreadCounts() {
        // A guest's earlier read of b1 is stored under visitorIsRead, so b1 counts as read
        // although its JSON says 0.
        PrefsHelper.getInstance(activity).setString("visitorIsRead", "b1");
        // Today has A with a1 read and a2 unread, C whose only advice has an empty date, and B;
        // yesterday has A with a3, which has no read flag.
        adapter.setAdviceGroups(days(day(TODAY, driver("A", adv("a1", TODAY + " 09:00:00", "1"), adv("a2", TODAY + " 10:00:00", "0")),
                driver("C", adv("c1", "", "0")), driver("B", adv("b1", TODAY + " 08:00:00", "0"))), day(YESTERDAY, driver("A", adv("a3", YESTERDAY + " 20:00:00", null)))));
        // C is dropped, leaving A and B for today and A for yesterday: three rows.
        assertEquals(3, adapter.getCount());
        // A's title is a2, the 10:00 advice placed over the 09:00 one; only a2 is unread, giving
        // 1.
        row(0, "今天", "A", "ta2", 1);
        // B shares today's header, so no date shows on the day's second row; b1 is read through
        // the guest record, so 0 are unread.
        row(1, null, "B", "tb1", 0);
        // An advice with no ifReading counts as unread.
        row(2, "昨天", "A", "ta3", 1);
    }

    /** A pushed advice joins its driver's row of that day (once per id); a new day's advice opens a new day on top. */
    @Test
    public void pushedAdvicesMergeOrStartADay() {
        AppConfig2.userId = "5000";
        adapter.setAdviceGroups(days(day(YESTERDAY, driver("A", adv("a3", YESTERDAY + " 20:00:00", "0")))));
        AdviceDayGroup today = days(day(TODAY, driver("A", adv("a4", TODAY + " 07:00:00", null)))).get(0);
        // There is no row for today yet, so a new day row opens above yesterday's.
        adapter.addAdvice(today);
        row(0, "今天", "A", "ta4", 1);
        adapter.addAdvice(days(day(TODAY, driver("A", adv("a5", TODAY + " 08:00:00", null)))).get(0));
        // The same id is pushed twice but added once: today's A row counts 2 unread (a4 and a5),
        // not 3, and shows the newest title, a5.
        adapter.addAdvice(days(day(TODAY, driver("A", adv("a5", TODAY + " 08:00:00", null)))).get(0));
        // Still two rows, because the second push merged into today's A row.
        assertEquals(2, adapter.getCount());
        row(0, "今天", "A", "ta5", 2);
        row(1, "昨天", "A", "ta3", 1);
    }

    /** A driver's day gives three reads free; the fourth is refused and stays unread, read ones stay open. */
    @Test
    public void threeFreeReadsPerDriverDay() {
        // Four advices of one driver's day, all unread at the start.
        MessageAdapter kids = new MessageAdapter(activity, new ArrayList<>(Arrays.asList(a("1"), a("2"), a("3"), a("4"))));
        assertTrue(kids.tryMarkRead(0) && kids.tryMarkRead(1) && kids.tryMarkRead(2));
        // The fourth read is refused and its advice is not marked read.
        assertFalse(kids.tryMarkRead(3));
        assertFalse(kids.isRead(3));
        // Reopening an advice already read is granted, so it does not use up a free read.
        assertTrue(kids.tryMarkRead(0));
    }

    /** The trial lasts seven days from the account's creation by server time; a paid driver until its expiry. */
    @Test
    public void trialAndVipExpiry() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        // createTime is a string of milliseconds; here the account is six days old.
        AppConfig2.createTime = String.valueOf(now - 6 * day);
        // With serverTime 0 the trial is off even for a recent account, so the check goes by
        // server time.
        AppConfig2.serverTime = 0;
        assertFalse(adapter.isWeekTrialActive());
        // serverTime is in seconds and createTime in milliseconds; six days in falls inside the
        // seven-day trial.
        AppConfig2.serverTime = now / 1000;
        assertTrue(adapter.isWeekTrialActive());
        AppConfig2.createTime = String.valueOf(now - 8 * day);
        assertFalse(adapter.isWeekTrialActive());
        // With no creation time there is no trial.
        AppConfig2.createTime = null;
        assertFalse(adapter.isWeekTrialActive());

        AppConfig2.userId = "5000";
        // The VIP list is stored per user under vipTypeList plus the user id; vipUninx is Unix
        // seconds, so driver 11 expires in an hour and driver 12 expired an hour ago.
        PrefsHelper.getInstance(activity).setString("vipTypeList5000", "[{\"oldDriverId\":\"11\",\"vipUninx\":\""
                + (now / 1000 + 3600) + "\"},{\"oldDriverId\":\"12\",\"vipUninx\":\"" + (now / 1000 - 3600) + "\"}]");
        assertTrue(adapter.isDriverPurchased("11"));
        assertFalse(adapter.isDriverPurchased("12"));
        // A driver absent from the list is not purchased until markDriverPaid records it.
        assertFalse(adapter.isDriverPurchased("13"));
        adapter.markDriverPaid("13");
        assertTrue(adapter.isDriverPurchased("13"));
    }

    private void row(int i, String date, String driver, String title, int unread) {
        View v = adapter.getView(i, null, null);
        TextView d = v.findViewById(R.id.date);
        // A hidden date view reads as null, so a null expected date asserts that no header shows.
        assertEquals(date, d.getVisibility() == View.VISIBLE ? d.getText().toString() : null);
        assertEquals(driver, ((TextView) v.findViewById(R.id.user_name)).getText().toString());
        assertEquals(title, ((TextView) v.findViewById(R.id.push_content)).getText().toString());
        assertEquals("未读:  " + unread + "篇", ((TextView) v.findViewById(R.id.noReadNum)).getText().toString());
    }

    private static Advice a(String id) {
        Advice a = new Advice();
        a.setAdviceId(id);
        return a;
    }

    private static ArrayList<AdviceDayGroup> days(String... days) {
        // Joins the day objects into one JSON array and parses it into day groups.
        return (ArrayList<AdviceDayGroup>) JsonUtils.fromJsonList("[" + String.join(",", days) + "]", AdviceDayGroup.class);
    }

    private static String day(String date, String... drivers) {
        return "{\"theDate\":\"" + date + "\",\"adviceAndDriver\":[" + String.join(",", drivers) + "]}";
    }

    private static String driver(String name, String... advices) {
        return "{\"driverName\":\"" + name + "\",\"driverImg\":\"\",\"adviceList\":[" + String.join(",", advices) + "]}";
    }

    private static String adv(String id, String date, String read) {
        // The title is t plus the id, so a2 gets ta2; every advice belongs to driver 11, and a
        // null read leaves ifReading out of the JSON.
        return "{\"adviceId\":\"" + id + "\",\"adviceTitleUpdate\":\"t" + id + "\",\"adviceDate\":\"" + date
                + "\",\"oldDriverId\":\"11\"" + (read == null ? "" : ",\"ifReading\":\"" + read + "\"") + "}";
    }
}
