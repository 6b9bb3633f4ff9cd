/*
 * Wraps a file as a chat message. It is built from a received IM message or from a local path for
 * sending, shows as the file's name, and can be copied to the cache folder.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.io.File;

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // Only the last path segment is sent as the name: "/sdcard/docs/report.pdf" gives
        // "report.pdf".
        elem.setFileName(new File(filePath).getName());
        message = new TIMMessage();
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // The cast relies on element 0 being a file element, which MessageFactory ensures for
        // received messages and the path constructor ensures for sent ones.
        showText(viewHolder, context, "[文件] " + ((TIMFileElem) message.getElement(0)).getFileName());
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    @Override
    public void save() {
        // Copies from the element's local path into the cache folder under the same file name.
        saveFile(((TIMFileElem) message.getElement(0)).getPath());
    }
}
