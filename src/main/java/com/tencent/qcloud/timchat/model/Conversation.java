package com.tencent.qcloud.timchat.model;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * A conversation list row: name, unread count and the last message.
 */
public class Conversation {

    private TIMConversation conversation;
    private TIMMessage lastMessage;

    public Conversation(TIMConversation conversation) {
        this.conversation = conversation;
        // Only the newest message is read, and only here. A later message needs a new
        // Conversation.
        List<TIMMessage> last = conversation.getLastMsgs(1);
        lastMessage = last.isEmpty() ? null : last.get(0);
    }

    public String getIdentify() {
        return conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public String getName() {
        // The peer id serves as the name; no nickname is looked up.
        return conversation.getPeer();
    }

    /** null for a one-to-one conversation. */
    public String getGroupName() {
        return conversation.getType() == TIMConversationType.Group ? conversation.getGroupName() : null;
    }

    /** This IM has no group avatars. */
    public String getGroupFaceUrl() {
        return null;
    }

    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    /** Seconds; 0 with no message. */
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.timestamp();
    }

    public String getLastMessageSummary() {
        // Unknown element types make the factory return null, and the summary is then empty.
        Message message = lastMessage == null ? null : MessageFactory.getMessage(lastMessage);
        return message == null ? "" : message.getSummary();
    }

    /** "<id>:" of the last sender; group tips come from "@TIM#SYSTEM". */
    public String getSenderName() {
        // Example: sender "u1" gives "u1:".
        return lastMessage == null ? "" : lastMessage.getSender() + ":";
    }
}
