// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages in this stub live only in process memory, unlike the Tencent IM SDK, which sends them
 * through its servers.
 */
public class TIMMessage {
    private static long seq;
    private final long id = ++seq;
    private final List<TIMElem> elems = new ArrayList<>();
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender;
    long time = System.currentTimeMillis() / 1000;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getMsgUniqueId() {
        return id;
    }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.msgs.remove(this);
    }
}
