/*
 * Maps an IM message to the chat row class for its content. Conversation and PushUtil use it for
 * summaries.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

/**
 * Picks the chat row type by the message's first element; null for an unknown element.
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Only element 0 decides: a message of text followed by an image becomes a TextMessage.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) return new TextMessage(message);
        if (elem instanceof TIMImageElem) return new ImageMessage(message);
        if (elem instanceof TIMSoundElem) return new VoiceMessage(message);
        if (elem instanceof TIMFileElem) return new FileMessage(message);
        // Custom elements always yield an object, even one whose data cannot be read (type INVALID
        // with an empty summary).
        if (elem instanceof TIMCustomElem) return new CustomMessage(message);
        if (elem instanceof TIMGroupTipsElem) return new GroupTipMessage(message);
        // Callers must check for null; Conversation and PushUtil do so.
        return null;
    }
}
