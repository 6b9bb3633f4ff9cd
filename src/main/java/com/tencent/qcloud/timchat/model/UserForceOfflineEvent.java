/*
 * Event object that carries one flag saying whether the user was forced offline; the no-argument
 * constructor leaves the flag false.
 */
package com.tencent.qcloud.timchat.model;

public class UserForceOfflineEvent {

    private boolean forceOffline;

    public UserForceOfflineEvent(){

    }

    public UserForceOfflineEvent(boolean forceOffline) {
        this.forceOffline = forceOffline;
    }

    public boolean isForceOffline() {
        return forceOffline;
    }

    public void setForceOffline(boolean forceOffline) {
        this.forceOffline = forceOffline;
    }

}
