package com.tencent.qcloud.timchat.model;

/**
 * The group is gone for this user; its conversation should be deleted.
 */
public class DeleteGroupEvent {

    private String groupId;

    /**
     * groupId names the group whose conversation is to go.
     */
    public DeleteGroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
