/*
 * Taps the first article in the home list and checks that WebActivity gets and loads the expected
 * article URL with mixed content disallowed. Two history entries are pushed onto the shadow
 * WebView, so the first back only steps back in the page history. The second back, with nothing
 * left to go back to, finishes the activity.
 */
package com.fentavo.eyesofgod.jobs;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fentavo.eyesofgod.AppConfig;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.biggod.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped article opens in WebActivity, and back walks the page history before leaving. */
public class WebJobTest extends AppTest {
    @Test
    public void articleOpensAndBackWalksHistory() {
        // The first article row of the first home section is clicked through the list's item click
        // path.
        articles(homeRows(start(MainActivity.class, new Intent())), 0).performItemClick(null, 0, 0);
        Intent article = next();
        String url = article.getStringExtra("url");
        // The article path is URL-encoded inside the query, so the slash appears as %2F.
        assertTrue(url, url.startsWith(AppConfig.webUrl + "mobile/eod/eyesofgod.html?") && url.contains("articlePath=advice%2F1101.html"));
        WebActivity web = start(WebActivity.class, article);
        WebView view = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // the page loads, then a link in it is followed (the shadow keeps the history the engine would)
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(url + "&page=2");
        // With two entries in history, back steps the WebView back once instead of closing the
        // screen.
        back(web);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(url, view.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(web.isFinishing());
        // At the first entry there is no history left, so back now closes the activity.
        back(web);
        assertTrue(web.isFinishing());
    }

    /**
     * Sends both the key-down and the key-up of back, as a real press would, whichever of the two
     * the activity reacts to.
     */
    private static void back(WebActivity web) {
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
