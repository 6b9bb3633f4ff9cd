// Stand-in for the phone the app runs on: Robolectric hosts the app, one stdin line per user action (see README).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowToast;

import pulltoref.PullToRefreshBase;
import pulltoref.PullToRefreshListView;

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
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app.getPackageName(), pm.resolveActivity(main, 0).activityInfo.name);
        push(main, null, -1);
        settle(30, false);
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
                find(a[1]).performClick();
                break;
            case "type":
                EditText edit = (EditText) find(a[1]);
                edit.requestFocus();
                edit.setText(a.length > 2 ? a[2] : "");
                break;
            case "item":
                View v = find(a[1]);
                AdapterView<?> list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
                int row = Integer.parseInt(a[2]);
                View child = list.getChildAt(row - list.getFirstVisiblePosition());
                if (child != null && child.hasOnClickListeners()) {
                    child.performClick(); // a row that takes its own taps
                } else {
                    list.performItemClick(child, row, list.getItemIdAtPosition(row));
                }
                break;
            case "pull":
                PullToRefreshBase ptr = (PullToRefreshBase) find(a[1]);
                if (a[2].equals("up") && ptr instanceof PullToRefreshListView) {
                    // the user first scrolls to the end of the list
                    ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
                    for (int k = 0; k < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; k++) {
                        lv.scrollListBy(lv.getHeight() / 2);
                        idle();
                    }
                }
                ptr.pull(a[2].equals("down"));
                break;
            case "back":
                Object over = overlay();
                if (over instanceof Dialog) {
                    ((Dialog) over).onBackPressed();
                } else if (over != null) {
                    ((PopupWindow) over).dismiss();
                } else {
                    top().onBackPressed();
                }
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
        ActivityInfo info = app.getPackageManager().getActivityInfo(cn, 0);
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

    // ---- what the user sees and touches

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

    /** The visible view with that id name, in the dialog or popup on top first. */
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
        if (toasts > 0 && SystemClock.uptimeMillis() - toastAt < 3500) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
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
        if (v instanceof TextView) {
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
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
