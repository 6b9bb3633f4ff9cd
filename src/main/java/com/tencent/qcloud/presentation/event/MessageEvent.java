/*
 * The private constructor registers the listener when the class is initialised, so the first
 * getInstance call is enough to start receiving messages.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Passes each new IM message to its observers.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance = new MessageEvent();

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // setChanged is called per message, so a batch of three messages produces three
            // separate notifications.
            setChanged();
            notifyObservers(message);
        }
        return false;
    }
}
