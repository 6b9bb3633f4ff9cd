// Stand-in for the phone the app runs on: Robolectric hosts the app, one stdin line per user action (see README).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.igexin.sdk.PushManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    /** An open activity, who started it and with which request code. */
    static class Page {
        final ActivityController<? extends Activity> c;
        final Intent intent;
        final Activity caller;
        final int request;
        boolean stopped;

        Page(ActivityController<? extends Activity> c, Intent intent, Activity caller, int request) {
            this.c = c;
            this.intent = intent;
            this.caller = caller;
            this.request = request;
        }
    }

    private final List<Page> stack = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private Application app;
    private ShadowApplication device;
    private ShadowLooper looper;
    private GameproServer server;
    private int toasts;
    private long toastAt;
    private int pushes;
    private Page picker; // the system app opened for a result (chooser, camera), until "pick" answers

    @Test
    public void run() throws Exception {
        server = GameproServer.startFromSetting();
        app = RuntimeEnvironment.getApplication();
        device = shadowOf(app);
        looper = shadowOf(Looper.getMainLooper());
        PackageManager pm = app.getPackageManager();
        String[] asked = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            device.grantPermissions(asked);
        }
        systemApp("com.android.documentsui", Intent.ACTION_GET_CONTENT);
        systemApp("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] a = line.trim().split(" ", 3);
            try {
                command(a, line.trim().substring(a[0].length()).trim());
                pump();
                out.println("ok");
            } catch (Throwable e) {
                e.printStackTrace();
                out.println("error: " + e);
            }
        }
        server.stop();
    }

    private void command(String[] a, String rest) throws Exception {
        switch (a[0]) {
            case "":
                break;
            case "screen":
                pump();
                screen();
                break;
            case "tap":
                // performClick runs the click listener even when the view is disabled or not
                // clickable, unlike a finger on a phone, where a disabled view takes no tap.
                find(a[1]).performClick();
                break;
            case "type":
                EditText edit = (EditText) find(a[1]);
                edit.requestFocus();
                // The whole text lands in one setText call, so text watchers see one change,
                // unlike a keyboard on a phone, which enters it a character at a time.
                edit.setText(a.length > 2 ? a[2] : "");
                break;
            case "item":
                AdapterView<?> list = list(a[1]);
                int row = Integer.parseInt(a[2]);
                // A row that is not on screen gives a null child here and is still clicked through
                // performItemClick, where a user on a phone would first have to scroll it into
                // view.
                View child = list.getChildAt(row - list.getFirstVisiblePosition());
                if (child != null && child.hasOnClickListeners()) {
                    child.performClick(); // a row that takes its own taps
                } else {
                    list.performItemClick(child, row, list.getItemIdAtPosition(row));
                }
                break;
            case "pull":
                PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) find(a[1]);
                if (a[2].equals("up") && ptr instanceof PullToRefreshListView) {
                    // the user first scrolls to the end of the list
                    ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
                    for (int k = 0; k < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; k++) {
                        lv.scrollListBy(lv.getHeight() / 2);
                        idle();
                    }
                }
                pull(ptr, a[2].equals("down"));
                break;
            case "back":
                Object over = overlay();
                if (over instanceof Dialog) {
                    ((Dialog) over).onBackPressed();
                } else if (over != null) {
                    ((PopupWindow) over).dismiss();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "restart":
                restart();
                break;
            case "net":
                boolean on = a[1].equals("on");
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
                TIMManager.getInstance().setConnected(on);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            case "pick":
                pick(new File(rest));
                break;
            case "hold":
                View held = find(a[1]);
                long down = SystemClock.uptimeMillis();
                held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                settle((int) ((Long.parseLong(a[2]) + 99) / 100), false);
                held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                break;
            case "long":
                AdapterView<?> pressed = list(a[1]);
                // The context menu opens directly, so the list's OnItemLongClickListener is
                // skipped; on a phone a long press asks that listener first and opens the menu
                // only when it does not handle the press.
                pressed.showContextMenuForChild(pressed.getChildAt(Integer.parseInt(a[2]) - pressed.getFirstVisiblePosition()));
                break;
            case "menu":
                if (overlay() == null || !menu(root(overlay()), rest)) {
                    throw new IllegalArgumentException("no menu item " + rest);
                }
                break;
            case "scroll":
                AbsListView scrolled = (AbsListView) list(a[1]);
                scrolled.setSelection(0);
                idle();
                // the finger lifts: the list reports touch scrolling, then rest
                Method state = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
                state.setAccessible(true);
                state.invoke(scrolled, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                state.invoke(scrolled, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                break;
            case "kick":
                TIMManager.getInstance().forceOffline();
                break;
            case "sigexpire":
                TIMManager.getInstance().expireUserSig();
                break;
            case "wait":
                settle(20, true);
                break;
            case "sms":
                out.println(server.lastCode(a[1]));
                break;
            case "push":
                pushes++;
                PushManager.getInstance().sendPayload(app, "task" + pushes, "msg" + pushes, rest.getBytes(StandardCharsets.UTF_8));
                break;
            case "im":
                TIMTextElem text = new TIMTextElem();
                text.setText(a[2].split(" ", 2)[1]);
                TIMMessage msg = new TIMMessage();
                msg.addElement(text);
                TIMManager.getInstance().deliver(a[1], a[2].split(" ", 2)[0], msg);
                break;
            case "shot":
                shot(rest);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    // ---- the device's own work after each command

    private void idle() {
        looper.idle();
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            toastAt = SystemClock.uptimeMillis();
        }
    }

    /** The user's finger drags the list past its refresh threshold, down at the top or up at the end, then the list springs back. */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, sign = down ? 1 : -1;
        float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // past the touch slop the list takes the drag, a short way shows its header, far pulls it past the threshold
        float[] ys = {y, y + sign * 2 * slop, y + sign * 3 * slop, y + sign * view.getHeight(), y + sign * view.getHeight()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent ev = MotionEvent.obtain(t, t, actions[k], x, ys[k], 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // the list scrolls its header into place on the clock, then tells the app
        for (int k = 0; k < 10; k++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets time pass in short steps so replies and delayed posts land; with untilQuiet, stops once nothing is due. */
    private void settle(int rounds, boolean untilQuiet) throws Exception {
        int quiet = 0;
        for (int i = 0; i < rounds && quiet < 5; i++) {
            Thread.sleep(100);
            Duration next = looper.getNextScheduledTaskTime();
            boolean busy = !looper.isIdle() || !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 100;
            looper.idleFor(Duration.ofMillis(100));
            pump();
            quiet = busy || !untilQuiet ? 0 : quiet + 1;
        }
    }

    /** Starts the services and activities the app started and closes the finished activities. */
    private void pump() throws Exception {
        for (boolean changed = true; changed; ) {
            idle();
            changed = false;
            for (Intent s; (s = device.getNextStartedService()) != null; changed = true) {
                startService(s);
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; (r = device.getNextStartedActivityForResult()) != null; ) {
                started.add(r);
            }
            device.clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult r : started) {
                open(r.intent, r.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).c.get().isFinishing()) {
                    close(i, true);
                    changed = true;
                }
            }
        }
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<?> sc = services.get(name);
        if (sc == null) {
            sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, sc);
        }
        sc.withIntent(intent).startCommand(0, 1);
    }

    private void open(Intent intent, int request) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.err.println("phone: no activity for " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (!cn.getPackageName().equals(app.getPackageName())) {
            // The other package's activity is never created. It only waits for a pick command,
            // unlike a phone, where the chooser or camera runs as its own app.
            picker = new Page(null, intent, top(), request);
            System.err.println("phone: " + cn.getPackageName() + " is open, answer with pick <file>");
            return;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(cn, 0);
        // Here a CLEAR_TOP intent always reaches the existing activity through onNewIntent. On
        // Android, a standard launch-mode activity without FLAG_ACTIVITY_SINGLE_TOP is finished
        // and created again instead.
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = 0; reuse && i < stack.size(); i++) {
            Page p = stack.get(i);
            if (p.c.get().getClass().getName().equals(cn.getClassName()) && !p.c.get().isFinishing()) {
                while (stack.size() > i + 1) {
                    close(stack.size() - 1, false);
                }
                if (p.stopped) {
                    p.c.restart();
                }
                p.c.newIntent(intent);
                if (p.stopped) {
                    p.c.resume();
                    p.stopped = false;
                }
                return;
            }
        }
        push(intent.setComponent(cn), stack.isEmpty() ? null : top(), request);
    }

    private void push(Intent intent, Activity caller, int request) throws Exception {
        Page below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.c.pause();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(new Page(Robolectric.buildActivity(cls, intent).setup(), intent, caller, request));
        if (below != null && !below.stopped) {
            below.c.stop();
            below.stopped = true;
        }
    }

    private void close(int i, boolean uncover) {
        Page p = stack.remove(i);
        if (!p.stopped) {
            p.c.pause().stop();
        }
        p.c.destroy();
        if (p.request >= 0 && p.caller != null && !p.caller.isDestroyed()) {
            ShadowActivity done = shadowOf(p.c.get());
            shadowOf(p.caller).receiveResult(p.intent, done.getResultCode(), done.getResultIntent());
        }
        if (uncover && i == stack.size() && i > 0 && stack.get(i - 1).stopped) {
            stack.get(i - 1).c.restart().resume();
            stack.get(i - 1).stopped = false;
        }
    }

    /** Opens the manifest's launcher activity. */
    private void launch() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app.getPackageName(), pm.resolveActivity(main, 0).activityInfo.name);
        push(main, null, -1);
        settle(30, false);
    }

    /** The process ends and the app starts again: what it held in memory is gone, what it saved stays. */
    private void restart() throws Exception {
        while (!stack.isEmpty()) {
            close(stack.size() - 1, false);
        }
        for (ServiceController<?> sc : services.values()) {
            sc.destroy();
        }
        services.clear();
        picker = null;
        PopupWindow pw = device.getLatestPopupWindow();
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
        forgetMemory();
        idle();
        // The same Application object gets onCreate again. A real process restart builds a new
        // Application instance and starts with every static field empty.
        app.onCreate();
        launch();
    }

    /** What the app's process held in memory goes (its session values, the event bus, the IM login); what it saved stays. */
    public static void forgetMemory() throws Exception {
        // Only AppConfig2's String fields (except imAppId and imeiSuffix), serverTime, the default
        // EventBus and the IM login are reset. A real process death clears every static in the
        // app, so any other static state survives here.
        for (Field f : AppConfig2.class.getFields()) {
            if (f.getType() == String.class && !f.getName().equals("imAppId") && !f.getName().equals("imeiSuffix")) {
                f.set(null, null);
            }
        }
        AppConfig2.serverTime = 0;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        TIMManager.getInstance().logout(null);
    }

    /** A system app (package) that answers the action, as a phone has. */
    private void systemApp(String pkg, String action) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (action.equals(Intent.ACTION_GET_CONTENT)) {
            filter.addDataType("*/*");
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** The open system app answers with the file: the camera writes it where it was asked, a chooser returns its address. */
    private void pick(File file) throws Exception {
        if (picker == null || picker.caller.isDestroyed()) {
            throw new IllegalStateException("no chooser or camera is open");
        }
        Page p = picker;
        picker = null;
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(p.intent.getAction())) {
            Uri out = p.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera here copies the given file to the EXTRA_OUTPUT path instead of taking a
            // photo.
            Files.copy(file.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        } else {
            data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        shadowOf(p.caller).receiveResult(p.intent, Activity.RESULT_OK, data);
    }

    /** Picks the row titled title in the menu on top; false when there is none. */
    private static boolean menu(View v, String title) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) {
            for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> items = (AdapterView<?>) row.getParent();
                    int pos = items.getPositionForView(row);
                    items.performItemClick(row, pos, items.getItemIdAtPosition(pos));
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (menu(((ViewGroup) v).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }

    // ---- what the user sees and touches

    private AdapterView<?> list(String name) {
        View v = find(name);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app is closed");
        }
        return stack.get(stack.size() - 1).c.get();
    }

    /** The open dialog or popup on top of the activity. */
    private Object overlay() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())) {
                return shown.get(i);
            }
        }
        PopupWindow pw = device.getLatestPopupWindow();
        return pw != null && pw.isShowing() ? pw : null;
    }

    private static View root(Object over) {
        return over instanceof Dialog ? ((Dialog) over).getWindow().getDecorView()
                : over == null ? null : ((PopupWindow) over).getContentView().getRootView();
    }

    /** The visible view with that id name ("name:n" the n-th from 0), those in the dialog or popup on top first. */
    private View find(String name) {
        String[] at = name.split(":");
        int id = app.getResources().getIdentifier(at[0], "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(at[0], "id", "android");
        }
        List<View> found = new ArrayList<>();
        View over = root(overlay());
        if (over != null) {
            find(over, id, found);
        }
        // Views in the activity under an open dialog can still be found and tapped here, while a
        // modal dialog on a phone keeps touches from reaching the activity below.
        find(top().getWindow().getDecorView(), id, found);
        int n = at.length > 1 ? Integer.parseInt(at[1]) : 0;
        if (found.size() <= n) {
            throw new IllegalArgumentException("no visible view " + name);
        }
        return found.get(n);
    }

    private static void find(View v, int id, List<View> found) {
        if (v.getVisibility() == View.VISIBLE && v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private void screen() {
        out.println("[" + top().getClass().getSimpleName() + "]");
        dump(top().getWindow().getDecorView(), "");
        Object over = overlay();
        if (over != null) {
            out.println(over instanceof Dialog ? "[dialog " + over.getClass().getSimpleName() + "]" : "[popup]");
            dump(root(over), "");
        }
        // Every toast counts as shown for 3500 ms, the length of Toast.LENGTH_LONG. On Android a
        // LENGTH_SHORT toast disappears after about 2000 ms.
        if (toasts > 0 && SystemClock.uptimeMillis() - toastAt < 3500) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** One line per visible text (id name: text), per named control, and per list row. */
    private void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        try {
            name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException e) {
            // a generated id has no name
        }
        if (v instanceof WebView) {
            out.println(ind + name + " [WebView] " + ((WebView) v).getUrl());
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() == 0 && t.getHint() != null ? "(" + t.getHint() + ")" : t.getText().toString();
            if (v instanceof CompoundButton) {
                s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
            }
            if (!s.isEmpty() || name != null) {
                out.println(ind + (name == null ? "" : name + ": ") + s.replace("\n", "\\n"));
            }
        } else if (name != null && (!(v instanceof ViewGroup) || v.isClickable() || v instanceof AdapterView
                || v instanceof PullToRefreshBase)) {
            out.println(ind + name + " [" + v.getClass().getSimpleName() + "]");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (v instanceof AdapterView) {
                out.println(ind + "  - row " + (((AdapterView<?>) v).getFirstVisiblePosition() + i));
            }
            dump(((ViewGroup) v).getChildAt(i), v instanceof AdapterView ? ind + "    " : ind);
        }
    }

    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        View over = root(overlay());
        if (over != null) {
            canvas.drawColor(0x80000000);
            // Overlays are drawn centred on the screen, whatever gravity or offset a popup was
            // shown with on the phone.
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
