/*
 * An ArrayAdapter over Message rows. Each row view is inflated from the given layout only when no
 * recycled view is available, its child views are cached in a ViewHolder stored as the view's tag,
 * and each bind hands that holder and the context to the Message itself. How a row looks depends
 * on Message.showMessage.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.tencent.qcloud.timchat.model.Message;

import java.util.List;

/**
 * Chat rows; each Message fills its own row.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * The layout used for every row; it must contain every id that getView looks up.
     */
    private int resourceId;

    /** identify: the conversation the rows belong to. */
    public ChatAdapter(Context context, int resource, List<Message> objects, String identify) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.systemMessage = (TextView) convertView.findViewById(R.id.systemMessage);
            viewHolder.leftPanel = convertView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = convertView.findViewById(R.id.rightPanel);
            viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
            viewHolder.leftMessage = (FrameLayout) convertView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (FrameLayout) convertView.findViewById(R.id.rightMessage);
            viewHolder.sendError = (ImageView) convertView.findViewById(R.id.sendError);
            viewHolder.rightDesc = (TextView) convertView.findViewById(R.id.rightDesc);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries a holder, because every view this adapter creates
            // gets one before it is returned.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled holder still holds the previous row's state, so anything showMessage does not
        // set carries over from that row.
        getItem(position).showMessage(viewHolder, getContext());
        return convertView;
    }

    /**
     * Public with public fields so that Message, in another package, can fill the views.
     */
    public static class ViewHolder {
        public View leftPanel;
        public View rightPanel;
        public TextView systemMessage;
        public TextView sender;
        public FrameLayout leftMessage;
        public FrameLayout rightMessage;
        public ImageView sendError;
        public TextView rightDesc;
    }
}
