/*
 * Caches one message row's container, divider, date and title views as the row's tag so recycled
 * rows skip the lookups.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder {
    final MessageAdapter adapter;
    RelativeLayout layout;
    View divider;
    TextView dateView;
    TextView titleView;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

}
