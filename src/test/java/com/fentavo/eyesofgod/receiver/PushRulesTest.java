package com.fentavo.eyesofgod.receiver;

import android.app.Application;
import android.content.Intent;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import event.CachedJsonEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push rules: the client id is kept and uploaded once, only advice messages reach the list, a receipt goes out for every message. */
public class PushRulesTest extends AppTest {
    /**
     * Collects the resultData text of each posted event, in arrival order; only
     * messageTypesAndReceipt registers this test on the bus.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void on(CachedJsonEvent event) {
        posted.add(event.getJson());
    }

    /** The first client id is saved and uploaded; a later, different one is neither saved nor uploaded. */
    @Test
    public void clientIdOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime keeps the id unique per run, so an id uploaded by an earlier test can never
        // satisfy the checks below.
        String first = "cid" + System.nanoTime();
        String second = first + "b";
        new GetuiReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", first));
        // The upload does not finish inside onReceive, so the test waits until the server has it
        // before sending the second id.
        waitFor(() -> server.clientIds().contains(first));
        new GetuiReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", second));
        assertEquals(first, PrefsHelper.getInstance(app).getString("cid"));
        // Lets any upload the second id might start run first, so the absence check below is
        // meaningful.
        idle();
        assertFalse(server.clientIds().contains(second));
    }

    /** Only well-formed adviceAndDriver messages are posted (with their resultData); a message without payload still gets its receipt. */
    @Test
    public void messageTypesAndReceipt() {
        EventBus.getDefault().register(this);
        MessageDispatcher d = MessageDispatcher.getInstance();
        // Of these four messages, only the last posts anything: a wrong type, a missing resultData
        // and broken JSON are all dropped.
        d.dispatch("{\"msgType\":\"other\",\"resultData\":{\"a\":1}}");
        d.dispatch("{\"msgType\":\"adviceAndDriver\"}");
        d.dispatch("{msgType");
        d.dispatch("{\"msgType\":\"adviceAndDriver\",\"resultData\":{\"theDate\":\"2024-01-01\"}}");
        assertEquals(Arrays.asList("{\"theDate\":\"2024-01-01\"}"), posted);
        // A push with no payload must still be answered with a receipt, recorded as
        // task:message:code.
        new GetuiReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("action", 10001).putExtra("taskid", "t0").putExtra("messageid", "m0"));
        assertTrue(PushManager.getFeedbacks().contains("t0:m0:90001"));
        // The payload-less message adds nothing to what was posted.
        assertEquals(1, posted.size());
    }
}
