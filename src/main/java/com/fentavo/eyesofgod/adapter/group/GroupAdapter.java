/*
 * Lists team orders and, for a qualifying viewer, turns a row tap into a new private chat group.
 * GroupItemClickListener asks for confirmation through showJoinDialog, JoinConfirmListener calls
 * createGroup, CreateGroupCallback then calls modifyOwner to hand the group to the order's user,
 * and ModifyOwnerCallback retries that using the shared retryCount. The context and time format
 * are package-visible so those helper classes can reach them.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.fentavo.eyesofgod.model.advice.TeamOrder;
import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

    Context context;

    /**
     * Time pattern the click listener appends to a group name, e.g. 14:03:07.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

    private ArrayList<TeamOrder> items = new ArrayList<>();

    public GroupAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the given list itself; it must not be null because getCount calls size on it.
     */
    public void setItems(ArrayList<TeamOrder> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            holder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.pve);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.badge = (ImageView) convertView.findViewById(R.id.badge);

            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        final TeamOrder item = items.get(position);
        // Difficulty "M" selects the monster icon; any other value, including null, selects the
        // normal one.
        if("M".equals(item.getDifficulty())){
            holder.icon.setBackgroundResource(R.drawable.pve_monster);
        }else{
            holder.icon.setBackgroundResource(R.drawable.pve_normal);
        }
        holder.title.setText(item.getPve());
        holder.price.setText(item.getPrice());
        holder.remark.setText(item.getRemark());

        // A fresh listener is attached on every bind so a recycled row carries the item at its
        // current position.
        convertView.setOnClickListener(new GroupItemClickListener(this, item));

        return convertView;
    }

    final void showJoinDialog(Context context, final String groupName, final String userId) {
        final MessageDialog dialog = new MessageDialog(context, "提示", "是否进入聊天室？", "","确认", "取消");
        dialog.show();
        // The dialog is passed along because both the confirm and the cancel callback dismiss it.
        dialog.setListener(new JoinConfirmListener(this, groupName, userId, dialog));

    }

    final void createGroup(String groupName, String userId) {
        // The loading indicator stays up until CreateGroupCallback dismisses it on success or
        // error.
        UiUtils.showLoading(context, "请求中...");
        // CreateGroupParam is an inner class, so it is created from a manager instance for the
        // configured app id, while the request itself goes through getInstance.
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(AppConfig2.imAppId).new CreateGroupParam();
        param.setGroupType("Private");
        param.setGroupName(groupName);
        param.setNotification("欢迎来到星辰魔兽世界金团");
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        TIMGroupMemberInfo member = new TIMGroupMemberInfo();
        member.setUser(userId);
        // The single initial member is the order's user with the NotMember role; modifyOwner later
        // moves ownership to that user.
        member.setRoleType(TIMGroupMemberRoleType.NotMember);
        members.add(member);
        param.setMembers(members);
        // 创建群聊
        TIMGroupManager.getInstance().createGroup(param, new CreateGroupCallback(this, userId, groupName));
    }


    /**
     * Retry budget for modifyOwner, shared by every owner change this adapter starts;
     * ModifyOwnerCallback decrements it and resets it to 2 once it reaches zero.
     */
    int retryCount = 2;
    final void modifyOwner(String groupId, String userId) {
        TIMGroupManager.getInstance().modifyGroupOwner(groupId, userId, new ModifyOwnerCallback(this, groupId, userId));
    }
}
