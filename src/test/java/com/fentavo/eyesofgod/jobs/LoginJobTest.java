/*
 * Checks the login gate. While logged out, each of three tabs opens a new login popup. A good
 * sign-in closes the popup, shows a success toast and fills the app config. It also stores the
 * token in prefs, posts exactly one `UserLoginEvent` and logs the user in to IM, and the password
 * must never reach the logs. A second test checks the local refusals of empty fields, a wrong
 * password reported by the server, and a failing network on both the popup and the home fragment's
 * login dialog. `signIn` is shared by both tests, and `events` is filled only while the first test
 * is registered on EventBus.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.fragment.tab.HomeFragment;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import event.UserLoginEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab gate opens the login popup; login stores the user, tells the app and logs in to IM. */
public class LoginJobTest extends AppTest {
    /**
     * An instance field, so each test starts with an empty list; it is filled only after the first
     * test registers.
     */
    private final List<UserLoginEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for each `UserLoginEvent` posted while this test object is registered.
     */
    @Subscribe
    public void onEvent(UserLoginEvent e) {
        events.add(e);
    }

    /**
     * The newest popup the shadow application has recorded, whether or not it is still showing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the popup from tab 4 and signs in with the given phone and password. */
    private static PopupWindow signIn(MainActivity main, String phone, String password) {
        // `idle()` below drains the main looper, so local validation toasts are already shown when
        // this returns. Server replies may still need `waitFor`.
        click(main, R.id.tabMineLayout);
        PopupWindow p = popup();
        View v = p.getContentView();
        ((EditText) v.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) v.findViewById(R.id.loginPassword)).setText(password);
        v.findViewById(R.id.signInBtn).performClick();
        idle();
        return p;
    }

    /** Tabs 2-4 ask for login while logged out; a login stores the user and logs in to IM. */
    @Test
    public void tabGateAndLogin() {
        // Collects every message sent to the root java.util.logging logger, so the test can prove
        // the password never appears there.
        List<String> logged = new ArrayList<>();
        Handler logs = new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger("").addHandler(logs);
        EventBus.getDefault().register(this);
        MainActivity main = start(MainActivity.class, new Intent());
        PopupWindow last = null;
        // Each gated tab must show a popup that is a new object, so dismissing one and clicking
        // the next tab builds another.
        for (int tab : new int[]{R.id.tabExploreLayout, R.id.tabNewsLayout, R.id.tabMineLayout}) {
            click(main, tab);
            assertTrue(popup().isShowing());
            assertNotSame(last, popup());
            last = popup();
            last.dismiss();
        }
        PopupWindow p = signIn(main, "13800000600", "gold600");
        // The IM login and the config update finish asynchronously, so the test waits for both
        // before checking anything else.
        waitFor(() -> "600".equals(TIMManager.getInstance().getLoginUser()) && AppConfig2.actionType != null);
        assertFalse(p.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("600", AppConfig2.userId);
        assertEquals("烈焰金团", AppConfig2.nickname);
        // The token in memory and the one saved in prefs must match.
        assertEquals(AppConfig2.token, PrefsHelper.getInstance(main).getToken());
        assertEquals(1, events.size());
        assertEquals("13800000600", events.get(0).getUser().getUsername());
        // Login also sets `actionType` to the app's confirm-deal string resource.
        assertEquals(main.getString(R.string.confirm_deal), AppConfig2.actionType);
        // Once logged in, tab 4 opens no new popup, so the latest popup is still the closed
        // sign-in one.
        click(main, R.id.tabMineLayout);
        assertSame(p, popup());
        // The handler is removed before the final assertion, so a failure does not leave it
        // attached to the root logger.
        Logger.getLogger("").removeHandler(logs);
        assertFalse(logged.stream().anyMatch(m -> m != null && m.contains("gold600")));
    }

    /** Empty fields are refused on the device; a wrong password shows the server's text. */
    @Test
    public void loginRefusals() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Empty fields are rejected on the device, so each toast is already there after `signIn`
        // returns.
        signIn(main, "", "x");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        signIn(main, "13800000600", "");
        assertEquals("请输入正确密码", ShadowToast.getTextOfLatestToast());
        PopupWindow p = signIn(main, "13800000600", "wrong");
        // The wrong-password text comes back from the server, so the test waits for it; the popup
        // stays open and no token or IM user is set.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(p.isShowing());
        assertTrue(AppConfig2.token == null || AppConfig2.token.isEmpty());
        assertNull(TIMManager.getInstance().getLoginUser());

        // Taken before the network is cut off, to reach the second login form below.
        HomeFragment home = homeFragment(main);
        serverDown(() -> {
            PopupWindow retry = signIn(main, "13800000600", "gold600");
            assertNetworkFailureShown(main);
            assertTrue(retry.isShowing());
            // Exercises the separate login dialog owned by the home fragment; its network failure
            // must also keep the dialog open.
            home.showLoginDialog();
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(R.id.componet_login_editUserName)).setText("13800000600");
            ((EditText) login.findViewById(R.id.componet_login_editPassword)).setText("gold600");
            login.findViewById(R.id.pay_dialog_login).performClick();
            assertNetworkFailureShown(main);
            assertTrue(login.isShowing());
        });
    }
}
