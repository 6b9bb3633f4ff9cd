/*
 * Parses a JSON string into one AdviceDayGroup on the fragment's handler thread and adds it to the
 * list adapter. A parse that yields null adds nothing.
 */
package com.fentavo.eyesofgod.fragment.tab;

import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.util.JsonUtils;

class CachedItemRunnable implements Runnable {
    final String json;
    final HomeFragment fragment;

    CachedItemRunnable(HomeFragment fragment, String str) {
        this.fragment = fragment;
        this.json = str;
    }

    @Override
    public void run() {
        AdviceDayGroup cache = JsonUtils.fromJson(this.json, AdviceDayGroup.class);
        if (cache != null) {
            this.fragment.adapter.addAdvice(cache);
        }
    }
}
