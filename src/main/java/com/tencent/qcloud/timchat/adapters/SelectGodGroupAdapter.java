/*
 * Binds a list of SelectableUser to rows showing each name and a check mark on the selected
 * entries, reusing row views through a ViewHolder tag. setData swaps the list and redraws.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.advice.SelectableUser;

import java.util.ArrayList;
import java.util.List;

/** Rows of the gold teams a room can invite: the name and, on the selected one, a mark. */
public class SelectGodGroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null: it starts empty and setData replaces a null list with an empty one, so getCount
     * always works.
     */
    private List<SelectableUser> data = new ArrayList<>();

    public SelectGodGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SelectableUser> data) {
        // The caller's list is stored itself, not copied, so later changes to it show up on the
        // next redraw.
        this.data = data != null ? data : new ArrayList<SelectableUser>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_god_group, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.selected = (ImageView) convertView.findViewById(R.id.selected);
            convertView.setTag(holder);
        } else {
            // Recycled rows come with the holder set on them when they were inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SelectableUser user = data.get(position);
        holder.name.setText(user.getUserName());
        // INVISIBLE keeps the mark's space, so the row layout does not shift when the selection
        // changes.
        holder.selected.setVisibility(user.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView selected;
    }
}
