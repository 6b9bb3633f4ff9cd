/*
 * Checks how the app reacts when the IM session ends. A forced logout during an open chat shows a
 * toast and a dialog and clears the token in memory and in prefs. A later send leaves the room
 * open, and the dialog's cancel-id button leads to the login popup. After an IM-only re-login, an
 * expired user sig shows a toast, and a second forced logout builds a new dialog rather than
 * reusing the first. A one-to-one message then posts a notification titled with the sender's id.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fentavo.eyesofgod.jobs.ChatJobTest.room;
import static com.fentavo.eyesofgod.jobs.ConversationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expired sig warns; a forced logout (in a room or after a restored session) asks to log in again; offline messages notify. */
public class OfflineJobTest extends AppTest {
    /**
     * Reads the message text of the most recent dialog, which is the one the IM events open.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_content)).getText().toString();
    }

    @Test
    public void forcedOfflineAndOfflinePush() {
        MainActivity main = start(MainActivity.class, new Intent());
        login(main, "13800005000", "old5000");
        // A fresh group id keeps this room apart from rooms made by other tests.
        ChatActivity chat = start(ChatActivity.class, room("@off" + System.nanoTime(), TIMConversationType.Group));
        TIMManager.getInstance().forceOffline();
        idle();
        assertEquals("账号在别处登录，您已被踢下线", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogText().startsWith("您的账户在另一台设备登录"));
        // Logout clears both copies of the token, leaving null in memory and an empty string in
        // prefs.
        assertNull(AppConfig2.token);
        assertEquals("", PrefsHelper.getInstance(main).getToken());
        ((TextView) chat.findViewById(R.id.chat_edit)).setText("还在吗");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        // Unlike removal from a room, being logged out does not finish the chat screen on send.
        assertFalse("a send while logged out does not close the room", chat.isFinishing());
        Dialog first = ShadowDialog.getLatestDialog();
        // The button with the cancel id on the logout dialog leads to the login popup checked
        // below.
        first.findViewById(R.id.button_cancel).performClick();
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Logs in to IM only, so the expired-sig and second-logout events have a session to act
        // on.
        imLogin("5000");
        TIMManager.getInstance().expireUserSig();
        idle();
        assertEquals("聊天室票据过期，需联系客服", ShadowToast.getTextOfLatestToast());
        imLogin("5000");
        TIMManager.getInstance().forceOffline();
        idle();
        // A second forced logout must build a new dialog, not leave the first one as the latest.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(dialogText().startsWith("您的账户在另一台设备登录"));

        // A null room makes this a one-to-one message from 600; the first notification must carry
        // the sender id as its title and the text as its body.
        TIMManager.getInstance().deliver("600", null, text("在线吗"));
        idle();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("600", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在线吗", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
