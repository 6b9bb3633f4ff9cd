/*
 * Opens or closes a driver row's child article list when the row header is tapped, playing the
 * adapter's shared arrow animations. The state is stored on the DriverAdvice as well as in the
 * view, because AdviceAdapter.getView reads isOpenChild to restore visibility when rows are
 * recycled.
 */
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

    ExpandToggleListener(AdviceAdapter adapter, RelativeLayout layout, ImageView arrow, DriverAdvice group, ChildListView childList, MessageAdapter childAdapter) {
        this.adapter = adapter;
        this.layout = layout;
        this.arrow = arrow;
        this.group = group;
        this.childList = childList;
        this.childAdapter = childAdapter;
    }

    public void onClick(View view) {
        // isShown is true only when the layout and all its ancestors are visible, so a hidden
        // parent also sends the tap to the expand branch.
        if (layout.isShown()) {
            layout.setVisibility(View.GONE);
            arrow.startAnimation(adapter.collapseAnim);
            group.setIsOpenChild(false);
        } else {
            // The child adapter is set again before showing, so the list is bound to this row's
            // articles at the moment it opens.
            childList.setAdapter(childAdapter);
            layout.setVisibility(View.VISIBLE);
            arrow.startAnimation(adapter.expandAnim);
            group.setIsOpenChild(true);
        }
    }
}
