// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>(); // oldest first
    long unread;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return TIMGroupManager.getInstance().groupName(peer);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb, true);
    }

    /** Not stored and reaches only members online, which on this device is the sender alone. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb, false);
    }

    /** Up to count messages older than last (the newest when null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? msgs.size() : Math.max(msgs.indexOf(last), 0);
        List<TIMMessage> page = new ArrayList<>(msgs.subList(Math.max(end - count, 0), end));
        Collections.reverse(page);
        TIMManager.getInstance().ok(cb, page);
    }

    public List<TIMMessage> getLastMsgs(int count) {
        List<TIMMessage> page = new ArrayList<>(msgs.subList(Math.max(msgs.size() - count, 0), msgs.size()));
        Collections.reverse(page);
        return page;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }
}
