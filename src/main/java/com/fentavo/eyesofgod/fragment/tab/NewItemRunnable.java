/*
 * Adds the item carried by a NewItemEvent to the adapter on the fragment's handler thread. The
 * fragment's items list is left unchanged.
 */
package com.fentavo.eyesofgod.fragment.tab;

import event.NewItemEvent;

class NewItemRunnable implements Runnable {
    final NewItemEvent event;
    final HomeFragment fragment;

    NewItemRunnable(HomeFragment fragment, NewItemEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        this.fragment.adapter.addAdvice(this.event.getItem());
    }
}
