package com.tencent.qcloud.timchat.model;

/**
 * Posted (sticky) once the IM login succeeded.
 */
public class TIMLoginSuccessEvent {

    private boolean success;

    /**
     * false can be posted too, so check isSuccess and not only that the event arrived.
     */
    public TIMLoginSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
