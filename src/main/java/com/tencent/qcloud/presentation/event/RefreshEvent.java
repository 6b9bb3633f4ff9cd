package com.tencent.qcloud.presentation.event;

import java.util.Observable;

/**
 * Tells observers to reload what they show from the IM.
 */
public class RefreshEvent extends Observable {

    private static RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void onRefresh() {
        // Without setChanged, notifyObservers does nothing. No data is passed, so observers must
        // reload from scratch.
        setChanged();
        notifyObservers();
    }
}
