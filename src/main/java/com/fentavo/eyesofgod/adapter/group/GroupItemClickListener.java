/*
 * Handles a tap on a group row: only when the app's csIds string equals the signed-in user id does
 * it build a group name from the order's pve text plus the current time and show the join dialog.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.view.View;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.advice.TeamOrder;

import java.util.Date;

class GroupItemClickListener implements View.OnClickListener {
    final GroupAdapter adapter;
    final TeamOrder item;

    GroupItemClickListener(GroupAdapter adapter, TeamOrder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.context.getString(R.string.csIds).equals(AppConfig2.userId)) {
            // E.g. pve "X" tapped at 14:03:07 gives "X14:03:07".
            String groupName = item.getPve() + adapter.format.format(new Date());
            adapter.showJoinDialog(adapter.context, groupName, item.getUserId());
        }
    }
}
