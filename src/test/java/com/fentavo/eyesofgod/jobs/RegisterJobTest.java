/*
 * Drives one full sign-up through Robolectric, screen by screen. The mine tab's popup starts the
 * phone check, and the SMS code is read back from the test server. A password finishes the
 * account, and the main screen is handed the resulting intent so it logs in to IM. Each screen
 * comes from the next intent in the shared started-intent queue, so the steps must run in this
 * order. The end state is checked in three places: AppConfig2, the IM login user and the stored
 * token.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.login.InputCodeActivity;
import com.fentavo.eyesofgod.login.RegisterCheckPhoneActivity;
import com.fentavo.eyesofgod.login.RegistetUserDetailInfoActivity;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone, SMS code and password make an account; the main screen then logs in to IM. */
public class RegisterJobTest extends AppTest {
    /**
     * Polls the started-intent queue until an intent appears, then asserts that it targets cls.
     * The one-element array lets the lambda store the polled intent, since a lambda can't assign a
     * captured local.
     */
    private static Intent started(Class<? extends Activity> cls) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next()) != null);
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The whole registration from the login popup to the IM login. */
    @Test
    public void registersAndLogsIn() {
        // A per-run phone number: 13700000000 plus the clock in milliseconds mod 100000000. A
        // clock ending in 12345678 gives 13712345678, and the sum always stays 11 digits.
        String phone = String.valueOf(13700000000L + System.currentTimeMillis() % 100000000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tabMineLayout);
        // The mine tab, tapped while logged out, shows a popup rather than an activity, so its
        // register button is reached through the latest popup window.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.registerBtn).performClick();
        RegisterCheckPhoneActivity check = start(RegisterCheckPhoneActivity.class, started(RegisterCheckPhoneActivity.class));
        type(check, R.id.phoneInput, phone);
        click(check, R.id.agreeCheckBox);
        click(check, R.id.btn_next);
        InputCodeActivity input = start(InputCodeActivity.class, started(InputCodeActivity.class));
        // The code is taken from what the test server sent to this phone, not typed by hand.
        type(input, R.id.codeInput, server.lastCode(phone));
        click(input, R.id.btn_next);
        RegistetUserDetailInfoActivity detail = start(RegistetUserDetailInfoActivity.class,
                started(RegistetUserDetailInfoActivity.class));
        type(detail, R.id.login_password_input, "secret1");
        click(detail, R.id.next);
        // The intent the detail screen started is delivered to the running MainActivity through
        // onNewIntent instead of building a new activity.
        controller.newIntent(started(MainActivity.class));
        // The IM login finishes asynchronously, so the assertions wait for a login user to exist.
        waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        assertEquals(AppConfig2.userId, TIMManager.getInstance().getLoginUser());
        // A freshly registered account gets an id above 5000, the range whose room action is
        // paying.
        assertTrue(Integer.parseInt(AppConfig2.userId) > 5000);
        assertEquals(phone, AppConfig2.username);
        assertEquals(AppConfig2.token, PrefsHelper.getInstance(main).getToken());
    }
}
