/*
 * Wraps a recorded sound as a chat message. Its row is a tappable duration label that plays the
 * local file through the shared MediaUtil player.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.MediaUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration in seconds. */
    public VoiceMessage(long duration, String filePath) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        // Seconds, as RecorderUtil reports them. It is shown as is in the label.
        elem.setDuration(duration);
        message = new TIMMessage();
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        // Example: 5 seconds shows as ▶ 5". The listener goes on the TextView that showText
        // returns.
        showText(viewHolder, context, "▶ " + elem.getDuration() + "\"").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new stream is opened on each tap. MediaUtil resets its player, so a second
                    // tap restarts playback, and a missing file only prints its trace.
                    MediaUtil.getInstance().play(new FileInputStream(elem.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {
    }
}
