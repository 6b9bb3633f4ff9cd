/*
 * The base for every chat row type. It holds the IM message and decides whether a time header
 * shows above the row. It also lays out the left or right side of a recycled row holder.
 * Subclasses build their own content and put it into the bubble from getBubbleView, mostly through
 * showText. saveFile is the shared copy-to-cache step behind save.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavo.eyesofgod.MyApplication;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * One chat row over an IM message.
 */
public abstract class Message {

    /**
     * Set by each subclass constructor; every method here dereferences it, so it must be non-null
     * before any call.
     */
    protected TIMMessage message;
    /**
     * Computed by setHasTime. It should be called before binding, and it stays false otherwise.
     */
    private boolean hasTime;
    /**
     * Shown only under the sender's own messages. null hides it.
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract String getSummary();

    public abstract void save();

    /** A time header shows when there is no previous message or it is over five minutes older. */
    public void setHasTime(TIMMessage previous) {
        // Timestamps are in seconds. Example: 1000 then 1301 differ by 301, so the header shows. A
        // gap of exactly 300 does not.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void remove() {
        message.remove();
    }

    /** Shows the row's own side and returns its emptied bubble. */
    protected FrameLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The text is set even while the header is hidden. A 0 timestamp gives "" through
        // TimeUtil.
        viewHolder.systemMessage.setText(TimeUtil.getTimeStr(message.timestamp()));
        boolean self = message.isSelf();
        viewHolder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        if (!self) {
            viewHolder.sender.setText(message.getSender());
            // Rows are recycled and each bind adds a new child, so the old content must be removed
            // here or it would stack.
            viewHolder.leftMessage.removeAllViews();
            return viewHolder.leftMessage;
        }
        // The error marker and description exist only on the sender's own side.
        viewHolder.sendError.setVisibility(isSendFail() ? View.VISIBLE : View.GONE);
        viewHolder.rightDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
        viewHolder.rightMessage.removeAllViews();
        return viewHolder.rightMessage;
    }

    /** Shows the text in the row's bubble. */
    protected TextView showText(ChatAdapter.ViewHolder viewHolder, Context context, CharSequence text) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setText(text);
        // Goes through getBubbleView, so calling showText also sets the header and side for the
        // row.
        getBubbleView(viewHolder).addView(textView);
        return textView;
    }

    /** Copies a received or sent file into the app's cache folder. */
    protected void saveFile(String path) {
        // Uses the application context because no activity is at hand here. It serves only the
        // toasts.
        Context context = MyApplication.getAppContext();
        // The target takes the source's file name, so a second file with the same name replaces
        // the first (REPLACE_EXISTING).
        File target = new File(FileUtil.getCacheFilePath(new File(path).getName()));
        try {
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(context, "已保存到" + target.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
