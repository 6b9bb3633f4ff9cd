/*
 * Backs a list of advice messages and tracks which are read through each item's isRead flag, where
 * "1" means read. getView greys read items, strips line-break tags from titles, reformats the date
 * and styles the last row as the bottom of the card. tryMarkRead caps how many items can become
 * read through it, while markRead sets the flag unconditionally.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.util.DateUtils;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept as given; getCount tolerates null, but the position-based methods need a non-null list.
     */
    private ArrayList<Advice> items;

    public MessageAdapter(Context context, ArrayList<Advice> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns true when the item is or becomes read. An unread item is marked only while fewer
     * than 3 items in the whole list are read: with 2 read it marks this one and returns true, and
     * after that any further unread item returns false and stays unread.
     */
    public boolean tryMarkRead(int position) {
        Advice advice = items.get(position);
        if ("1".equals(advice.getIsRead())) {
            return true;
        }else {
            int count = 0;
            for (Advice item : items) {
                if ("1".equals(item.getIsRead())) count++;
            }

            if (count >= 3) {
                return false;
            }else {
                advice.setIsRead("1");
                this.notifyDataSetChanged();
                return true;
            }

        }
    }

    /**
     * Sets the read flag regardless of the limit in tryMarkRead.
     */
    public void markRead(int position) {
        items.get(position).setIsRead("1");
        this.notifyDataSetChanged();
    }

    public boolean isRead(int position) {
        return "1".equals(items.get(position).getIsRead());
    }

    public Advice getAdvice(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if(convertView == null){
            holder = new MessageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        }else{
            holder = (MessageViewHolder) convertView.getTag();
        }

        Advice advice = items.get(position);
        // Removes every literal <br/> tag from the title before display.
        holder.titleView.setText(advice.getAdviceTitleUpdate().replace("<br/>",""));
        String dateStr = DateUtils.convertDateFormat(advice.getAdviceDate(),"HH:mm","yyyy-MM-dd HH:mm:ss");
        holder.dateView.setText(dateStr);

        // Read items get the lighter color for date and title, unread ones darker colors; both
        // branches set colors so recycled rows never keep old ones.
        if("1".equals(advice.getIsRead())) {
            holder.dateView.setTextColor(Color.parseColor("#8a7866"));
            holder.titleView.setTextColor(Color.parseColor("#8a7866"));
        }else {
            holder.dateView.setTextColor(Color.parseColor("#3f2411"));
            holder.titleView.setTextColor(Color.parseColor("#402511"));
        }

        // The last row hides its divider and uses the bottom background; every other row shows the
        // divider with the middle background.
        if(position == items.size() - 1){
            holder.divider.setVisibility(View.INVISIBLE);
            holder.layout.setBackgroundResource(R.drawable.item_left_right_layout_bottom);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.item_left_right_layout_middle);
        }

        return convertView;
    }
}
