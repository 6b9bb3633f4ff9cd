/*
 * Runs on the fragment's handler and gives the adapter whatever items list ItemListCallback stored
 * last.
 */
package com.fentavo.eyesofgod.fragment.tab;

class ItemListRunnable implements Runnable {
    final ItemListCallback callback;

    ItemListRunnable(ItemListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.adapter.setAdviceGroups(this.callback.fragment.items);
    }
}
