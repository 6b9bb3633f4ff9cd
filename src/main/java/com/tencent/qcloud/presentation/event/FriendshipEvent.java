/*
 * A singleton Observable that, once init registers it with the IM manager, passes each added
 * contact's identifier to its observers.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendshipListener;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * Contact changes, passed to observers as the contact's identifier.
 */
public class FriendshipEvent extends Observable implements TIMFriendshipListener {

    private static FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void init() {
        TIMManager.getInstance().setFriendshipListener(this);
    }

    @Override
    public void onContactAdded(String identifier) {
        // java.util.Observable notifies only after setChanged, and clears that flag after
        // notifying.
        setChanged();
        notifyObservers(identifier);
    }
}
