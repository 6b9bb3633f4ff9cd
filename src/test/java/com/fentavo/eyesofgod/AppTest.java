package com.fentavo.eyesofgod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.GameproServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: one server stand-in for the run, and the app's static state reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameproServer server;

    @Before
    public void resetState() throws Exception {
        if (server == null) {
            server = GameproServer.startFromSetting();
        }
        for (Field f : AppConfig2.class.getFields()) {
            if (f.getType() == String.class && !f.getName().equals("imAppId") && !f.getName().equals("imeiSuffix")) {
                f.set(null, null);
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (TIMManager.getInstance().getLoginUser() != null) {
            TIMManager.getInstance().logout(null);
        }
        idle();
    }

    /** Runs the main looper until the condition holds, letting network replies land. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds, starts and shows an activity, then lets its first work run. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }
}
