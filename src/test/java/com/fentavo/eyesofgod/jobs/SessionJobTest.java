package com.fentavo.eyesofgod.jobs;

import android.app.Application;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.network.ApiService;
import app.network.HttpClientProvider;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** On start the saved token is checked (1023); valid restores the user and IM, invalid is cleared. */
public class SessionJobTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = PrefsHelper.getInstance(app);

    /** Lets the first start's session check land, saves a token as the login paths do and starts again. */
    private void restart(String token) {
        // Waits until the first start's session request is done and its reply handled, so it
        // cannot overwrite the token saved next.
        waitFor(() -> HttpClientProvider.getClient(app).dispatcher().runningCallsCount() == 0);
        idle();
        prefs.saveUserInfo("13800005000", "5000", token, "sig");
        // Running the application start again checks the saved token with 1023.
        app.onCreate();
    }

    /** A valid token loads the user and logs in to IM as that user. */
    @Test
    public void validTokenRestoresTheSession() throws Exception {
        // A real login gives a token the server accepts.
        String login = RetrofitProvider.createService(app, ApiService.class).login(PostBodyBuilder.getInstance()
                .buildLoginBody("13800005000", "old5000", "+86")).execute().body().string();
        // The token sits at entity.token.token in the reply.
        String token = JsonUtils.getJsonString("token", JsonUtils.getJsonString("token",
                JsonUtils.getJsonString("entity", login)));
        restart(token);
        // actionType is set by the IM login callback, so it marks the restore as finished.
        waitFor(() -> AppConfig2.actionType != null);
        assertEquals("5000", TIMManager.getInstance().getLoginUser());
        assertEquals(token, AppConfig2.token);
        assertEquals("5000", AppConfig2.userId);
        assertEquals("5000", AppConfig2.accountId);
        assertEquals("13800005000", AppConfig2.username);
        assertEquals("老玩家", AppConfig2.nickname);
        assertEquals(app.getString(R.string.pay_order), AppConfig2.actionType);
        assertEquals(token, prefs.getToken());
    }

    /** An unknown token is cleared from memory and store, and IM stays logged out. */
    @Test
    public void invalidTokenIsCleared() {
        restart("no-such-token");
        // Right after start the token is still the stored one; it is cleared only when the check
        // replies.
        assertEquals("no-such-token", AppConfig2.token);
        // Cleared means the empty string, not null.
        waitFor(() -> "".equals(AppConfig2.token));
        assertEquals("", prefs.getToken());
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
