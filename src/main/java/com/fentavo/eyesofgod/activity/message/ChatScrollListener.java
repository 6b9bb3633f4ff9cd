package com.fentavo.eyesofgod.activity.message;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    final ChatActivity chatActivity;

    ChatScrollListener(ChatActivity paramChatActivity) {
        chatActivity = paramChatActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // Stores the first visible position so the idle check can tell when the list is at the
        // top.
        this.firstVisibleItem = paramInt1;
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // 滚动到顶部时加载更早的消息
        if ((paramInt == SCROLL_STATE_IDLE) && (this.firstVisibleItem == 0)) {
            chatActivity.presenter.getMessage(
                    chatActivity.messages.size() > 0 ? chatActivity.messages.get(0).getMessage() : null);
        }
    }
}
