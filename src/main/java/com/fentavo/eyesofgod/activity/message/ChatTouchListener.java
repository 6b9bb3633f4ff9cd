/*
 * Collapses the chat input panel and hides the soft keyboard whenever a touch starts on the
 * message list. It is attached to the list view in ChatActivity.initViews.
 */
package com.fentavo.eyesofgod.activity.message;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qcloud.ui.ChatInput;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Touching the list closes both the input panel and the soft keyboard.
            case MotionEvent.ACTION_DOWN:
                chatActivity.chatInput.setInputMode(ChatInput.InputMode.NONE);
                ((InputMethodManager)
                        chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatActivity.chatInput.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and long presses
        // still open the context menu.
        return false;
    }
}
