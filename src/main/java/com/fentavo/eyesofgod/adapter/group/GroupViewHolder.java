/*
 * Caches one team-order row's child views, kept as the row's tag so recycled rows skip the
 * lookups.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    final GroupAdapter adapter;
    ImageView icon;
    TextView title;
    TextView price;
    TextView remark;
    ImageView badge;

    GroupViewHolder(GroupAdapter adapter) {
        this.adapter = adapter;
    }
}
