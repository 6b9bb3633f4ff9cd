/*
 * Backs a ListView of chat conversations: setConversations stores the list and refreshes, and
 * getView inflates or recycles a row, caches its child views in a ConversationViewHolder, then
 * bindView fills them from the Conversation at that position. Each row shows a name, avatar,
 * last-message summary and time, an unread badge sized by count, and a sender label derived from
 * the last sender's name.
 */
package com.fentavo.eyesofgod.adapter.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty so getCount works before setConversations is first called, and setConversations
     * swaps null for an empty list, so it is not null afterwards.
     */
    private List<Conversation> conversations = new ArrayList<>();

    public ConversationAdapter(Context context) {
        this.context = context;
    }


    private void bindView(ConversationViewHolder holder, int position) {
        Conversation conversation = (Conversation) getItem(position);
        holder.summaryView.setText(conversation.getLastMessageSummary());
        holder.timeView.setText(TimeUtil.getTimeStr(conversation.getLastMessageTime()));

        // Badge buckets: 0 or below hides it; 1 to 9 shows the number on the narrow drawable; 10
        // to 99 on the wide drawable; above 99 the wide drawable with the time_more string, e.g.
        // 150 shows that string rather than 150.
        long unread = conversation.getUnreadNum();
        if(unread<=0){
            holder.unreadBadge.setVisibility(View.INVISIBLE);
        }else{
            holder.unreadBadge.setVisibility(View.VISIBLE);
            String unreadStr = unread+"";
            //设置未读消息背景
            if(unread<10){
                holder.unreadBadge.setBackground(context.getResources().getDrawable(R.drawable.point));

            }else{
                holder.unreadBadge.setBackground(context.getResources().getDrawable(R.drawable.point_wide));
                if (unread > 99){
                    unreadStr = context.getResources().getString(R.string.time_more);
                }
            }
            holder.unreadBadge.setText(unreadStr);
        }

        // The group name wins when present; otherwise the conversation's own name is shown.
        String name = conversation.getGroupName() != null
                ? conversation.getGroupName() : conversation.getName();
        holder.nameView.setText(name);

        //设置头像
        String avatar = conversation.getGroupFaceUrl();
        // A null or empty face URL falls back to the default head image.
        if(!TextUtils.isEmpty(avatar)){
            ImageLoader.getInstance().displayImage(avatar, holder.avatar);
        }else{
            holder.avatar.setImageResource(R.drawable.default_head);
        }

        //设置最后一条消息发送者
        if(conversation.getSenderName().startsWith("@TIM")){
            // Sender names with the @TIM prefix get a fixed group-message label instead of an
            // id-based one.
            holder.senderView.setText("群消息: ");
        }else{
            // Other senders are read as an id before the first colon, which picks the label: below
            // 500, below 5000, or anything higher, e.g. "1234:x" gives id 1234 and the second
            // label.
            try{
                String senderName = conversation.getSenderName();
                String senderId = senderName.substring(0, senderName.indexOf(":"));
                Long id = Long.parseLong(senderId);
                if (id < 500l) {
                    holder.senderView.setText("客服:  ");
                }else if (id < 5000l) {
                    holder.senderView.setText("金团:  ");
                }else {
                    holder.senderView.setText("用户:  ");
                }
            }catch (Exception e) {
                // No colon (indexOf gives -1, so substring throws) or a non-numeric id lands here,
                // and the raw sender name is shown instead.
                e.printStackTrace();
                holder.senderView.setText(conversation.getSenderName());
            }
        }
    }

    public void setConversations(List<Conversation> conversations) {
        if (conversations != null) {
            // Keeps the caller's list itself rather than a copy.
            this.conversations = conversations;
        } else {
            // Null becomes an empty list so getCount and getItem never see null.
            this.conversations = new ArrayList<Conversation>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // stored in the view's tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_item, null);
            holder = new ConversationViewHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadBadge = (TextView) convertView.findViewById(R.id.unreadMessage);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.senderView = (TextView) convertView.findViewById(R.id.sender);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        }else{
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every view set in bindView is
        // overwritten on each call.
        bindView(holder, position);
        return convertView;
    }
}
