package com.fentavo.eyesofgod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.GameproServer;
import host.Phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: one server stand-in for the run, and the app's static state reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test class in the run.
     */
    protected static GameproServer server;

    @Before
    public void resetState() throws Exception {
        // Started on the first test only; later tests reuse it.
        if (server == null) {
            server = GameproServer.startFromSetting();
        }
        // Idling afterwards runs any main-looper work queued during the reset before the test
        // begins.
        Phone.forgetMemory();
        idle();
    }

    /** Runs the main looper until the condition holds, letting network replies land. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s deadline, polled every 20 ms; a condition already true returns at once without
        // idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Runs the steps while the server can't be reached, as on a dead network, then starts it again. */
    protected static void serverDown(Runnable steps) {
        // Any request made inside the steps fails to connect.
        server.stop();
        try {
            steps.run();
        } finally {
            // In finally, so a failing step still leaves a running server for later tests.
            server.start();
        }
    }

    /** A request that failed on the network has closed the loading dialog and said so. */
    protected static void assertNetworkFailureShown(Activity activity) {
        // Both must hold at once: the latest dialog is closed and the latest toast is the network
        // error text.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && activity.getString(R.string.network_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen's home tab fragment. */
    protected static com.fentavo.eyesofgod.fragment.tab.HomeFragment homeFragment(Activity main) {
        // Throws NoSuchElementException when the screen holds no home fragment.
        return (com.fentavo.eyesofgod.fragment.tab.HomeFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.fentavo.eyesofgod.fragment.tab.HomeFragment).findFirst().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds, starts and shows an activity, then lets its first work run. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    protected static Intent next() {
        // Takes the next started intent off Robolectric's queue; null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }

    /** Logs in through the main screen's login popup and waits until the IM login has run. */
    protected static void login(com.fentavo.eyesofgod.activity.biggod.MainActivity main, String phone, String password) {
        click(main, R.id.tabMineLayout);
        // The tab click opens the login form as the latest popup window.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) form.findViewById(R.id.loginPhone)).setText(phone);
        ((android.widget.TextView) form.findViewById(R.id.loginPassword)).setText(password);
        form.findViewById(R.id.signInBtn).performClick();
        // Completion is read from actionType becoming non-null, so it must be null beforehand or
        // this returns at once.
        waitFor(() -> AppConfig2.actionType != null);
    }

    /** Logs in to the IM alone, as the app does after any login (StartActivity.imLogin). */
    protected static void imLogin(String userId) {
        AppConfig2.userId = userId;
        // The signature is derived from the id: "5000" gives "sig5000".
        AppConfig2.userSig = "sig" + userId;
        com.fentavo.eyesofgod.login.StartActivity.imLogin(RuntimeEnvironment.getApplication());
        idle();
    }

    /** PrefsHelper keeps the first application's store in a static: drop it so the next test starts from empty prefs. */
    @org.junit.After
    public void dropPrefs() throws Exception {
        // Reached by reflection on the private field "instance"; renaming that field breaks this
        // teardown.
        Field f = com.fentavo.eyesofgod.util.PrefsHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The home tab's advice rows (the list's adapter inside its header and footer) once the first page is in. */
    protected static android.widget.ListAdapter homeRows(android.app.Activity main) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.itemlist)).getRefreshableView();
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // At least 5 rows marks the first page as loaded.
        waitFor(() -> rows.getCount() >= 5);
        return rows;
    }

    /** The article list of home row i, in a freshly bound row view. */
    protected static android.widget.ListView articles(android.widget.ListAdapter rows, int i) {
        // A null convertView forces a new row view on every call.
        return rows.getView(i, null, null).findViewById(R.id.child_listview);
    }

    /** Pushes one new advice of a seed driver, dated day days from today, as a Getui pass-through message. */
    protected static void pushAdvice(String driverId, String driver, int day, String adviceId) {
        // ISO date plus " 07:00:00"; day may be negative for past days.
        String date = java.time.LocalDate.now().plusDays(day) + " 07:00:00";
        // theDate takes only the first 10 characters, the yyyy-MM-dd part.
        String msg = "{\"msgType\":\"adviceAndDriver\",\"resultData\":{\"theDate\":\"" + date.substring(0, 10)
                + "\",\"adviceAndDriver\":[{\"driverName\":\"" + driver + "\",\"driverImg\":\"driver/" + driverId
                + ".png\",\"adviceList\":[{\"adviceId\":\"" + adviceId + "\",\"adviceTitle\":\"攻略" + adviceId
                + "\",\"adviceTitleUpdate\":\"攻略" + adviceId + "\",\"adviceDate\":\"" + date + "\",\"advicePath\":\"advice/"
                + adviceId + ".html\",\"allPics\":\"\",\"authorName\":\"" + driver + "\",\"oldDriverId\":\"" + driverId + "\"}]}]}}";
        // Task and message ids follow the advice id ("t" and "m" prefixes); UTF-8 bytes keep the
        // Chinese title intact.
        com.igexin.sdk.PushManager.getInstance().sendPayload(RuntimeEnvironment.getApplication(), "t" + adviceId,
                "m" + adviceId, msg.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        idle();
    }
}
