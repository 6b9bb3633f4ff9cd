/*
 * Handles a login event on the fragment's handler thread. It takes the new user's id and reloads
 * today's list so the request carries that id.
 */
package com.fentavo.eyesofgod.fragment.tab;

import event.UserLoginEvent;

class UserLoginRunnable implements Runnable {
    final UserLoginEvent event;
    final HomeFragment fragment;

    UserLoginRunnable(HomeFragment fragment, UserLoginEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.userId = event.getUser().getId();
        fragment.refreshList();
    }
}
