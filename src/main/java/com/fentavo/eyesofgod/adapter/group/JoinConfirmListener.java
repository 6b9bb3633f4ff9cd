/*
 * Answers the join dialog: confirm starts group creation for the stored name and user, cancel does
 * nothing more, and both dismiss the dialog.
 */
package com.fentavo.eyesofgod.adapter.group;

import com.fentavo.eyesofgod.dialog.DialogCallback;
import com.fentavo.eyesofgod.dialog.MessageDialog;

class JoinConfirmListener implements DialogCallback {
    final GroupAdapter adapter;
    final String groupName;
    final String userId;
    final MessageDialog dialog;

    JoinConfirmListener(GroupAdapter adapter, String groupName, String userId, MessageDialog dialog) {
        this.adapter = adapter;
        this.groupName = groupName;
        this.userId = userId;
        this.dialog = dialog;
    }

    @Override
    public void doCancel() {
        dialog.dismiss();
    }

    @Override
    public void doConfirm() {
        // createGroup only starts an asynchronous request, so the dialog closes at once while the
        // loading indicator takes over.
        adapter.createGroup(groupName, userId);
        dialog.dismiss();
    }
}
