/*
 * Fixes one conversation at construction and feeds it to the view. start must be paired with stop:
 * start subscribes to new-message and refresh events, loads the newest page, marks the
 * conversation read and shows any draft, while stop unsubscribes. update ignores messages from
 * other conversations, and a refresh event clears the view and reloads the newest page.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Connects a ChatView to one conversation: history, sending, drafts and new messages.
 */
public class ChatPresenter implements Observer {

    /**
     * Number of messages asked for in each history load.
     */
    private static final int PAGE_SIZE = 20;
    private ChatView view;
    private TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // A null anchor loads the newest page.
        getMessage(null);
        readMessages();
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    public void stop() {
        // Until this runs, the singletons keep calling update and driving the view.
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(TIMMessage message) {
        // Each send gets its own callback carrying the original message, so a failure is reported
        // against the message that was sent.
        conversation.sendMessage(message, new SendCallback(message));
    }

    /** Sent to members online only and kept nowhere. */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new SendCallback(message));
    }

    /** A null or empty message clears the draft. */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        // A message with two elements gives a draft with both, in the same order; a null message
        // or one with zero elements leaves the draft null.
        if (message != null && message.getElementCount() > 0) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversation.setDraft(draft);
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    /** Loads the page of messages older than message (the newest page when null). */
    public void getMessage(TIMMessage message) {
        // Errors are dropped, so a failed load leaves the view unchanged.
        conversation.getMessage(PAGE_SIZE, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            TIMMessage message = (TIMMessage) data;
            // Type and peer must both match, so a group and a one-to-one chat sharing the same
            // peer id stay apart.
            if (message.getConversation().getType() == conversation.getType()
                    && message.getConversation().getPeer().equals(conversation.getPeer())) {
                view.showMessage(message);
                // A message shown while the chat is open is marked read at once.
                readMessages();
            }
        } else if (observable instanceof RefreshEvent) {
            // The view is cleared first so that the reloaded page replaces the old messages
            // instead of adding to them.
            view.clearAllMessage();
            getMessage(null);
        }
    }

    private class SendCallback implements TIMValueCallBack<TIMMessage> {
        private final TIMMessage message;

        SendCallback(TIMMessage message) {
            this.message = message;
        }

        @Override
        public void onError(int code, String desc) {
            // The failure reports the message that was passed to send, not a copy from the server.
            view.onSendMessageFail(code, desc, message);
        }

        @Override
        public void onSuccess(TIMMessage sent) {
            view.onSendMessageSuccess(sent);
        }
    }
}
