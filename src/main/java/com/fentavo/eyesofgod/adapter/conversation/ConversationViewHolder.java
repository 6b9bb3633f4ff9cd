/*
 * Caches one conversation row's child views; ConversationAdapter.getView fills it and stores it as
 * the row's tag so recycled rows skip the lookups.
 */
package com.fentavo.eyesofgod.adapter.conversation;

import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {
    final ConversationAdapter adapter;
    ImageView avatar;
    TextView unreadBadge;
    TextView nameView;
    TextView timeView;
    TextView senderView;
    TextView summaryView;

    ConversationViewHolder(ConversationAdapter adapter) {
        this.adapter = adapter;
    }

}
