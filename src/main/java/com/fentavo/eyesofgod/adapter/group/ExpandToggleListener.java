package com.fentavo.eyesofgod.adapter.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.eyesofgod.model.advice.DriverAdvice;
import com.fentavo.eyesofgod.view.ChildListView;

class ExpandToggleListener implements View.OnClickListener {

    final ImageView arrow;
    final DriverAdvice group;
    final AdviceAdapter adapter;
    final RelativeLayout layout;
    final ChildListView childList;
    final MessageAdapter childAdapter;

    ExpandToggleListener(AdviceAdapter paramAdviceAdapter, RelativeLayout paramRelativeLayout, ImageView paramImageView, DriverAdvice paramDriverAdvice, ChildListView paramChildListView, MessageAdapter paramMessageAdapter) {
        this.adapter = paramAdviceAdapter;
        this.layout = paramRelativeLayout;
        this.arrow = paramImageView;
        this.group = paramDriverAdvice;
        this.childList = paramChildListView;
        this.childAdapter = paramMessageAdapter;
    }

    public void onClick(View paramView) {
        if (layout.isShown()) {
            layout.setVisibility(View.GONE);
            arrow.startAnimation(adapter.collapseAnim);
            group.setIsOpenChild(false);
        } else {
            childList.setAdapter(childAdapter);
            layout.setVisibility(View.VISIBLE);
            arrow.startAnimation(adapter.expandAnim);
            group.setIsOpenChild(true);
        }
    }
}
