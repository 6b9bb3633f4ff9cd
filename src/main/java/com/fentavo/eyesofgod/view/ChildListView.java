/*
 * A ListView that measures itself at the full height of its content, so it can sit inside a
 * ScrollView.
 */
package com.fentavo.eyesofgod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView中容纳ListView控件填充布局
 * 重写对应的onMeasure方法即可
 */

public class ChildListView extends ListView {

    public ChildListView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public ChildListView(Context context) {
        super(context);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A measure spec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit in the remaining 30. AT_MOST lets ListView add up the height of every row up to that
        // bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
