/*
 * Wraps plain text as a chat message. Its row and summary are the joined text of all the message's
 * text elements.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /** From a String or the chat input's text. */
    public TextMessage(CharSequence s) {
        TIMTextElem elem = new TIMTextElem();
        // Stores the input as a plain String, so any styling on the CharSequence is dropped.
        elem.setText(s.toString());
        message = new TIMMessage();
        message.addElement(elem);
    }

    /** The text of the text elements, in order. */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder sb = new StringBuilder();
        for (TIMElem elem : elems) {
            // Other element kinds are skipped: [text "hi", image, text "!"] gives "hi!". An empty
            // list gives "".
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        showText(viewHolder, context, getSummary());
    }

    @Override
    public String getSummary() {
        // All elements are gathered, not only element 0, so text after a first text element still
        // shows.
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return getString(elems, null);
    }

    @Override
    public void save() {
    }
}
