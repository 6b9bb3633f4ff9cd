/*
 * Checks cold start: with the phone and storage permissions granted, the splash screen asks
 * nothing. It moves on to MainActivity by itself after a delay, and the home list then loads more
 * than two rows from the server.
 */
package com.fentavo.eyesofgod.jobs;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.login.StartActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application sets itself up, the splash asks nothing once permitted, then the home list loads. */
public class StartJobTest extends AppTest {
    @Test
    public void splashLeadsToTheHomeList() {
        
        // Granting both permissions up front skips any request dialog, so the splash goes straight
        // to its timed hand-off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(StartActivity.class, new Intent());
        // Advancing the main looper by three seconds runs the splash's delayed start of the main
        // screen.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = start(MainActivity.class, main);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.itemlist)).getRefreshableView();
        // Rows arrive after a network call, so the test waits before asserting the count.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertTrue(list.getAdapter().getCount() > 2);
    }
}
