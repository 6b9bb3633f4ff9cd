/*
 * Loads older history when the message list comes to rest at its top. It remembers the first
 * visible row from each scroll callback.
 */
package com.fentavo.eyesofgod.activity.message;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    final ChatActivity chatActivity;

    ChatScrollListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到顶部时加载更早的消息
        if ((scrollState == SCROLL_STATE_IDLE) && (this.firstVisibleItem == 0)) {
            // Passes the oldest loaded message as the anchor, or null when the list is empty.
            chatActivity.presenter.getMessage(
                    chatActivity.messages.size() > 0 ? chatActivity.messages.get(0).getMessage() : null);
        }
    }
}
