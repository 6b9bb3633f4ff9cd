package com.fentavo.eyesofgod.adapter.group;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.view.ChildListView;

/**
 * One holder exists per inflated row and is stored with setTag, so findViewById runs only once for
 * each row view.
 */
class ViewHolder {
    TextView dateView;                // Shows date header text
    ImageView driverImage;            // Driver avatar
    TextView nameView;                // Driver name label
    ImageView payIcon;                // Premium badge indicator
    TextView titleView;               // Article title text
    TextView unreadView;              // Unread article count
    TextView timeView;                // Time label for latest entry
    ImageView arrowIcon;              // Expand/collapse arrow indicator
    RelativeLayout headerLayout;      // Tappable header area
    RelativeLayout childContainer;    // Expandable child list container
    ChildListView childList;          // Listview of child articles
    /**
     * This is the adapter that created the holder. It is set once and never changed.
     */
    final AdviceAdapter owner;        // Reference to outer adapter

    ViewHolder(AdviceAdapter adapter) {
        owner = adapter;
    }
}
