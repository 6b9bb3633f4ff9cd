/*
 * Tests the registration rules screen by screen. Refusals need no server, and the SMS resend wait
 * lives in preferences and applies across phone numbers. The code countdown is driven by idling
 * the main looper. The password must be at least six characters, and a downed server must end
 * every loading dialog. Fresh phone numbers come from a shared counter, and the test server
 * records which phones were sent codes.
 */
package com.fentavo.eyesofgod.login;

import android.content.Intent;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of registration: phone and agreement checks, the SMS resend wait, the code countdown, the password. */
public class RegisterChecksTest extends AppTest {
    /**
     * The start is the clock mod 10000000, and it increases by one per number, so numbers differ
     * within a run and usually across runs. 13600000000 plus at most 9999999 stays an 11-digit 136
     * number.
     */
    private static long seq = System.currentTimeMillis() % 10000000L;
    private final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());

    private static String newPhone() {
        return String.valueOf(13600000000L + seq++);
    }

    private static void submit(RegisterCheckPhoneActivity a, String phone) {
        // Sets the activity's field directly, then taps next the way a user would.
        a.phoneInput.setText(phone);
        click(a, R.id.btn_next);
    }

    /** The code screen the phone step opened, once the server answered. */
    private static Intent codeScreen() {
        // Same polling as in the other job tests: wait for the next started intent, then check
        // that it is the code screen.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next()) != null);
        assertEquals(InputCodeActivity.class.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** The phone step refuses an unticked agreement, a malformed number and a registered one. */
    @Test
    public void phoneStepRefusals() {
        RegisterCheckPhoneActivity a = start(RegisterCheckPhoneActivity.class, new Intent());
        a.phoneInput.setText("13800138000");
        // The input reformats as it is typed, into 3-4-4 groups with a trailing space.
        assertEquals("138 0013 8000 ", a.phoneInput.getText().toString());
        // The agreement is still unticked, so this number is refused before any format or server
        // check.
        submit(a, newPhone());
        assertEquals("请勾选阅读并同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(a, R.id.agreeCheckBox);
        // A letter inside the number fails the local format check.
        submit(a, "1380a13800");
        assertEquals("请输入有效手机号码!", ShadowToast.getTextOfLatestToast());
        // This number is already an account, which only the server knows, so the test waits for
        // its toast and expects no screen to open.
        submit(a, "13800005000");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }

    /** A code is sent at most once a minute; within the minute the code screen opens with the time left. */
    @Test
    public void smsCodeAndResendWait() {
        RegisterCheckPhoneActivity a = start(RegisterCheckPhoneActivity.class, new Intent());
        click(a, R.id.agreeCheckBox);
        String first = newPhone();
        String second = newPhone();
        submit(a, first);
        // A first send opens the code screen with the full 60 seconds.
        assertEquals(60, codeScreen().getIntExtra("recLen", 0));
        assertNotNull(server.lastCode(first));
        assertEquals("验证码发送成功，请注意查收!", ShadowToast.getTextOfLatestToast());
        // A different number within the same minute is not sent a code. The screen opens with the
        // seconds left, so the wait is not per phone.
        submit(a, second);
        int left = codeScreen().getIntExtra("recLen", 0);
        assertTrue(left > 50 && left <= 60);
        assertNull(server.lastCode(second));
        // Backdating the stored send time by 61 s ends the minute, so the next submit sends again.
        prefs.setLong("VerificationCode", System.currentTimeMillis() - 61000L);
        submit(a, second);
        assertEquals(60, codeScreen().getIntExtra("recLen", 0));
        assertNotNull(server.lastCode(second));
    }

    /** The code screen counts down from recLen, then allows a resend, which sends a code and restarts at 60. */
    @Test
    public void codeCountdownAndResend() {
        String phone = newPhone();
        // recLen 2 gives a two-second countdown instead of waiting a minute.
        InputCodeActivity a = start(InputCodeActivity.class, new Intent()
                .putExtra("phone", phone).putExtra("nation", "+86").putExtra("recLen", 2));
        assertEquals("重发(2S)", a.resendText.getText().toString());
        assertFalse(a.resendLayout.isEnabled());
        // Each one-second idle of the main looper ticks the countdown once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("重发(1S)", a.resendText.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At zero the resend button enables and its label resets to 60 seconds.
        assertTrue(a.resendLayout.isEnabled());
        assertEquals("重发(60S)", a.resendText.getText().toString());
        click(a, R.id.resendLayout);
        waitFor(() -> server.lastCode(phone) != null);
        waitFor(() -> "验证码发送成功，请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The resend restarted the countdown, which has already ticked below 60.
        assertTrue(a.countdown > 50 && a.countdown < 60);
        assertEquals("重发(" + a.countdown + "S)", a.resendText.getText().toString());
        assertFalse(a.resendLayout.isEnabled());
    }

    /** An empty or wrong code and a password under 6 characters do not get through. */
    @Test
    public void codeAndPasswordRefusals() {
        InputCodeActivity a = start(InputCodeActivity.class, new Intent()
                .putExtra("phone", newPhone()).putExtra("nation", "+86"));
        // An empty code is refused locally without a request.
        click(a, R.id.btn_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        a.codeInput.setText("abc");
        click(a, R.id.btn_next);
        // A wrong code is checked by the server, and the answer comes in an alert dialog instead
        // of a toast.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(next());
        // The detail screen is started directly, and a five-character password is refused locally.
        RegistetUserDetailInfoActivity d = start(RegistetUserDetailInfoActivity.class, new Intent());
        d.<android.widget.EditText>findViewById(R.id.login_password_input).setText("12345");
        click(d, R.id.next);
        assertEquals("密码的长度不得低于6位数", ShadowToast.getTextOfLatestToast());
    }

    /** While the server can't be reached, each registration request closes its loading dialog and says so. */
    @Test
    public void networkFailuresEndTheWait() {
        RegisterCheckPhoneActivity a = start(RegisterCheckPhoneActivity.class, new Intent());
        click(a, R.id.agreeCheckBox);
        InputCodeActivity input = start(InputCodeActivity.class, new Intent()
                .putExtra("phone", newPhone()).putExtra("nation", "+86"));
        RegistetUserDetailInfoActivity d = start(RegistetUserDetailInfoActivity.class, new Intent());
        // Every request inside runs while the server is unreachable, and each one must close its
        // loading dialog and show the failure.
        serverDown(() -> {
            submit(a, newPhone());
            assertNetworkFailureShown(a);
            // Calls the send step directly, covering the code request apart from the phone check
            // before it.
            a.requestVerificationCode();
            assertNetworkFailureShown(a);
            input.codeInput.setText("123456");
            click(input, R.id.btn_next);
            assertNetworkFailureShown(input);
            // Zeroing the countdown allows a resend without waiting out the timer.
            input.countdown = 0;
            click(input, R.id.resendLayout);
            assertNetworkFailureShown(input);
            d.<android.widget.EditText>findViewById(R.id.login_password_input).setText("secret1");
            click(d, R.id.next);
            assertNetworkFailureShown(d);
        });
    }
}
