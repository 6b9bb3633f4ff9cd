/*
 * Checks the pay gate on a driver's articles. After a login, three new advices give driver 12's
 * row at least four articles. The first three open something, while the fourth opens nothing and
 * shows the pay dialog. The year and season buttons start intents whose product, price and driver
 * extras are checked. Submitting the season order on the pay screen must create one server order
 * and report it unpaid. After a forced logout, the fourth article shows the login dialog instead.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.pay.PayActivity;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Past the free three the pay dialog offers season and year, PayActivity orders and finds it unpaid; logged out, login is asked instead. */
public class PurchaseJobTest extends AppTest {
    @Test
    public void payDialogOrderUnpaidThenLoginWhenLoggedOut() {
        // Logs in through one activity and reads the home rows from a second, so the login state
        // must carry across activities.
        login(start(MainActivity.class, new Intent()), "13800005000", "old5000");
        ListAdapter rows = homeRows(start(MainActivity.class, new Intent()));
        for (String advice : new String[] {"7201", "7202", "7203"}) {
            pushAdvice("12", "攻略大神小美", 0, advice);
        }
        // Row 1's child list holds driver 12's articles.
        ListView kids = articles(rows, 1);
        for (int i = 0; i < 3; i++) {
            kids.performItemClick(null, i, i);
            assertNotNull(next());
        }
        // A null `next()` means the fourth tap started no activity, and the latest dialog is the
        // pay dialog.
        kids.performItemClick(null, 3, 3);
        assertNull(next());
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_year).performClick();
        Intent year = next();
        // Concatenating the extras gives one compact check: product N with price 18 reads "N18".
        assertEquals("N18", year.getStringExtra("product_id") + year.getStringExtra("order_price"));
        kids.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_season).performClick();
        Intent season = next();
        assertEquals(PayActivity.class.getName(), season.getComponent().getClassName());
        // The extras must read product J, price 6 and driver 12, so "J" + "6" + "/" + "12" gives
        // "J6/12".
        assertEquals("J6/12", season.getStringExtra("product_id") + season.getStringExtra("order_price") + "/"
                + season.getStringExtra("oldDriverId"));

        // Counts the orders before submitting, so exactly one new order can be checked.
        int orders = server.orderNumbers().size();
        click(start(PayActivity.class, season), R.id.pay_submit);
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, server.orderNumbers().size());

        TIMManager.getInstance().forceOffline();
        idle();
        assertNull(AppConfig2.token);
        // With the token cleared, the same fourth tap must open the login dialog rather than the
        // pay dialog.
        kids.performItemClick(null, 3, 3);
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.componet_login_editUserName));
    }
}
