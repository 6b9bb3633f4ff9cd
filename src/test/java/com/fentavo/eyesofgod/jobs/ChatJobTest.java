/*
 * Runs a whole chat session in ChatActivity against TIMManager and provides the helpers that
 * ChatRulesTest reuses. room builds the intent the screen reads, and summary and last read row
 * summaries. file makes a cache file of a chosen size, while pick, preview and touch drive the
 * chooser, the image preview and the voice panel. The test fills a group with 25 texts and checks
 * paging, then sends one message of each kind. Finally it leaves a draft and reopens the room to
 * see the draft restored.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.ui.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static com.fentavo.eyesofgod.jobs.ConversationJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A room shows its history page by page and sends text, image, file and voice; a draft is kept. */
public class ChatJobTest extends AppTest {
    /**
     * The screen reads the conversation id, title and type from these extras.
     */
    public static Intent room(String id, TIMConversationType type) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", id).putExtra("title", "聊天室").putExtra("type", type);
    }

    public static String summary(ListView list, int i) {
        return ((Message) list.getAdapter().getItem(i)).getSummary();
    }

    /**
     * Returns the summary of the adapter's last row.
     */
    public static String last(ListView list) {
        return summary(list, list.getAdapter().getCount() - 1);
    }

    public static File file(String name, long size) throws Exception {
        // nanoTime keeps the files of separate calls apart; the name argument serves as the
        // extension.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // setLength cuts the three written bytes or zero-fills up to size, so 0 gives an empty
        // file and 10 MiB + 1 a file just over the limit.
        new java.io.RandomAccessFile(f, "rw").setLength(size);
        return f;
    }

    /** Picks a file in the chooser the room opened and hands it back. */
    public static void pick(ChatActivity chat, File f) {
        // The room must just have opened a content chooser for a result; that request is answered
        // with the file's file: URI.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    /** Sends the picked image from its preview screen. */
    public static void preview(ChatActivity chat) {
        // The picked image opened the preview screen for a result, and the preview is started for
        // real from that intent.
        ShadowActivity.IntentForResult shown = shadowOf(chat).getNextStartedActivityForResult();
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, shown.intent);
        click(preview, R.id.btn_send);
        // The preview's own result code and data are handed back to the room as the answer to its
        // request.
        shadowOf(chat).receiveResult(shown.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
    }

    public static void touch(ChatActivity chat, int action) {
        // Each event carries the current uptime; callers sleep between down and up to set the
        // length of the voice.
        long t = SystemClock.uptimeMillis();
        chat.findViewById(R.id.voice_panel).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        idle();
    }

    @Test
    public void chatsInARoom() throws Exception {
        imLogin("5000");
        String g = "@chat" + System.nanoTime();
        // 25 texts, m1 to m25, are delivered before the room opens.
        for (int i = 1; i <= 25; i++) TIMManager.getInstance().deliver("600", g, text("m" + i));
        idle();
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, room(g, TIMConversationType.Group)).setup();
        idle();
        ChatActivity chat = c.get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The first page holds the newest 20, so the top row is m6 (25 - 20 + 1).
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("m6", summary(list, 0));
        list.setSelection(0);
        idle();
        // Scrolling to the top and reporting an idle scroll asks for the next page; the listener
        // is read by reflection because ListView has no getter for it.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        // The 5 older messages are added in front, so m1 becomes row 0.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("m1", summary(list, 0));

        TextView edit = (TextView) chat.findViewById(R.id.chat_edit);
        edit.setText("大家好");
        click(chat, R.id.btn_send);
        assertEquals("大家好", last(list));
        // Sending appends the text and clears the edit box.
        assertEquals("", edit.getText().toString());

        click(chat, R.id.btn_image);
        pick(chat, file(".png", 2048));
        preview(chat);
        assertEquals("[图片]", last(list));

        click(chat, R.id.btn_file);
        // A file skips the preview and is sent as soon as it is picked.
        pick(chat, file(".txt", 100));
        assertEquals("[文件]", last(list));

        touch(chat, MotionEvent.ACTION_DOWN);
        // Holding for over a second makes the voice long enough to send.
        Thread.sleep(1100);
        touch(chat, MotionEvent.ACTION_UP);
        assertEquals("[语音]", last(list));
        // 25 history rows plus the text, image, file and voice make 29.
        assertEquals(29, list.getAdapter().getCount());

        edit.setText("草稿");
        // Destroying the activity with text in the box keeps it as a draft; the new instance shows
        // it while the last message is still the voice, so the draft was not sent.
        c.pause().stop().destroy();
        ChatActivity again = start(ChatActivity.class, room(g, TIMConversationType.Group));
        assertEquals("草稿", ((TextView) again.findViewById(R.id.chat_edit)).getText().toString());
        assertEquals("[语音]", last((ListView) again.findViewById(R.id.chat_list)));
    }
}
