/*
 * Checks the push service and how advices reach the home list. The first test starts the service
 * twice, then triggers a restart through a connectivity broadcast, and expects the client id to be
 * saved in prefs and uploaded exactly once. Between those steps, a pass-through advice must add a
 * home row for its driver and record a feedback receipt. The second test starts the service while
 * the server is down and checks that no client id is saved. It then starts the service again and
 * expects one upload, whose id matches the one now saved in prefs.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.service.MsgService;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service uploads its client id once, a pass-through advice joins the home list with a receipt, a network change restarts the service. */
public class PushJobTest extends AppTest {
    @Test
    public void clientIdAdviceReceiptAndRestart() {
        Application app = RuntimeEnvironment.getApplication();
        ListAdapter rows = homeRows(start(MainActivity.class, new Intent()));
        // Counting before the start lets the final check prove that both start commands and the
        // restart together add only one upload.
        int uploads = server.clientIds().size();
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        idle();
        String cid = PrefsHelper.getInstance(app).getString("cid");
        assertTrue(!cid.isEmpty());
        waitFor(() -> server.clientIds().contains(cid));
        service.startCommand(0, 2);
        idle();

        // Advice 8301 from driver 13 grows the list from five to six rows, and the new row lands
        // at position 1.
        pushAdvice("13", "副本老兵", 0, "8301");
        assertEquals(6, rows.getCount());
        assertEquals("副本老兵", ((TextView) rows.getView(1, null, null).findViewById(R.id.user_name)).getText().toString());
        assertEquals("攻略8301", ((TextView) rows.getView(1, null, null).findViewById(R.id.push_content)).getText().toString());
        // The SDK must have recorded a feedback entry for advice 8301.
        assertTrue(PushManager.getFeedbacks().contains("t8301:m8301:90001"));

        // Drains the queued service starts, so the next one seen comes from the broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(uploads + 1, server.clientIds().size());
    }

    /** A client id whose upload failed is uploaded when the push SDK hands it over again. */
    @Test
    public void failedClientIdUploadIsRetried() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create();
        int uploads = server.clientIds().size();
        serverDown(() -> {
            service.startCommand(0, 1);
            idle();
            // A failed upload leaves the saved client id empty, so a later start can hand it over
            // and upload again.
            waitFor(() -> PrefsHelper.getInstance(app).getString("cid").isEmpty());
        });
        service.startCommand(0, 2);
        idle();
        waitFor(() -> server.clientIds().size() == uploads + 1);
        // The one new upload is the id that is now saved.
        assertEquals(PrefsHelper.getInstance(app).getString("cid"), server.clientIds().get(uploads));
    }
}

