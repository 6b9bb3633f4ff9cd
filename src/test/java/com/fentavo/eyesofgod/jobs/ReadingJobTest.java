/*
 * Checks the article limits end to end against the test server. The first test registers a new
 * phone through two server methods. While still a guest, it reads three of driver 11's articles,
 * and the fourth opens nothing but a login dialog. After logging in, it reads four more, and the
 * server must record each read for the new user. The second test makes and marks paid an order for
 * driver 13 for user 5000, and expects a pay icon on that row. It then expects four reads past the
 * free three to open and be recorded. `post` sends raw requests to the server, and `read` taps
 * articles and asserts that each opens the article page.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentavo.eyesofgod.AppConfig;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.biggod.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Reading articles, with the guest and pay limits and the read recorded on the server. */
public class ReadingJobTest extends AppTest {
    /** A guest reads three, the fourth asks for login; a fresh member on trial then reads past three, each marked read on the server. */
    @Test
    public void guestReadsThreeThenTrialMemberReads() throws IOException {
        // Builds a new 11-digit phone from 139 and the last eight digits of nanoTime, zero padded;
        // a nanoTime ending in 00012345 gives 13900012345.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        post("112", "{\"phoneNum\":\"" + phone + "\"}");
        // Registers with the code the test server recorded for this phone, and reads the new user
        // id from `entity.gameproUser.id` in the reply.
        String id = JSON.parseObject(post("1021", "{\"username\":\"" + phone + "\",\"xcode\":\"" + server.lastCode(phone)
                + "\",\"password\":\"pass123\"}")).getJSONObject("entity").getJSONObject("gameproUser").getString("id");
        ListAdapter rows = homeRows(start(MainActivity.class, new Intent()));
        pushAdvice("11", "老司机阿强", 0, "7101");
        pushAdvice("11", "老司机阿强", 0, "7102");
        View row = rows.getView(0, null, null);
        ListView kids = row.findViewById(R.id.child_listview);
        // The two advices give row 0 four articles; reading three leaves the unread count at 1.
        assertEquals(4, kids.getCount());
        read(kids, 3);
        assertEquals("未读:  1篇", ((TextView) row.findViewById(R.id.noReadNum)).getText().toString());
        kids.performItemClick(null, 3, 3);
        assertNull(next());
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.componet_login_editUserName)).setText(phone);
        ((TextView) login.findViewById(R.id.componet_login_editPassword)).setText("pass123");
        login.findViewById(R.id.pay_dialog_login).performClick();
        // After the login the row is rebuilt, so `articles` is read again instead of reusing
        // `kids`.
        waitFor(() -> articles(rows, 0).getCount() == 2);
        pushAdvice("11", "老司机阿强", 0, "7103");
        pushAdvice("11", "老司机阿强", 0, "7104");
        read(articles(rows, 0), 4);
        // Reads are sent asynchronously, so the test waits until the server lists all four for the
        // new user.
        waitFor(() -> server.reads(id).containsAll(Arrays.asList("7103", "7104", "1101", "1102")));
    }

    /** A member past the trial who paid for a driver reads past the three free ones, each marked read. */
    @Test
    public void paidDriverHasNoLimit() throws IOException {
        String order = "vip" + System.nanoTime();
        // Creates an order for driver 13 directly on the server, then marks it paid, so the later
        // login sees a paid driver.
        post("1026", "{\"out_trade_no\":\"" + order + "\",\"userId\":\"5000\",\"oldDriverId\":\"13\",\"product_id\":\"J\"}");
        server.markPaid(order);
        login(start(MainActivity.class, new Intent()), "13800005000", "old5000");
        ListAdapter rows = homeRows(start(MainActivity.class, new Intent()));
        assertEquals(View.VISIBLE, rows.getView(3, null, null).findViewById(R.id.pay_icon).getVisibility());
        for (String advice : new String[] {"7301", "7302", "7303"}) {
            // Offset -1 files these advices a day back.
            pushAdvice("13", "副本老兵", -1, advice);
        }
        read(articles(rows, 3), 4);
        waitFor(() -> server.reads("5000").containsAll(Arrays.asList("7301", "7302", "7303", "1301")));
    }

    /** Taps the first n articles; each opens the article page. */
    private static void read(ListView kids, int n) {
        for (int i = 0; i < n; i++) {
            // A null `next()` would fail with a NullPointerException, so every tap must start an
            // activity.
            kids.performItemClick(null, i, i);
            assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    private static String post(String method, String params) throws IOException {
        // Posts a form field named `body` holding URL-encoded JSON of the form {"method": m,
        // "params": p}. The params are inserted as raw text, so callers pass a JSON object. The
        // whole reply is returned as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.serverUrl + "gamepro/request2").openConnection();
        c.setDoOutput(true);
        String body = "{\"method\":\"" + method + "\",\"params\":" + params + "}";
        c.getOutputStream().write(("body=" + URLEncoder.encode(body, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
