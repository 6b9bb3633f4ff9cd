/*
 * A singleton Observable that forwards group tip events to its observers; it receives nothing
 * until init has registered it with the IM manager.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * Group changes (joins, quits, kicks), passed to observers as the tip element.
 */
public class GroupEvent extends Observable implements TIMGroupEventListener {

    private static GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public void init() {
        TIMManager.getInstance().setGroupEventListener(this);
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
        // Without setChanged, notifyObservers would skip the observers.
        setChanged();
        notifyObservers(elem);
    }
}
