/*
 * Clears the fragment's user id and reloads today's list as a logged-out user.
 */
package com.fentavo.eyesofgod.fragment.tab;

class LogoutRunnable implements Runnable {
    final HomeFragment fragment;

    LogoutRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.userId = "";
        fragment.refreshList();
    }
}
