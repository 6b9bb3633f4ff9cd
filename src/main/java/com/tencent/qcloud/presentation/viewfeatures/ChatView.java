package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * The chat screen as ChatPresenter and ChatInput drive it.
 */
public interface ChatView {

    /**
     * A new message of this conversation as it arrives.
     */
    void showMessage(TIMMessage message);

    /** Older messages, newest first. */
    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    /**
     * message is the one that failed, so its own row can be marked.
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showDraft(TIMMessageDraft draft);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendVideo(String fileName);

    /** The user is typing. */
    void sending();
}
