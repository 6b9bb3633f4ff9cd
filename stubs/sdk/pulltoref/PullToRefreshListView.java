// Stand-in for the pull-to-refresh library: a ListView whose header and footer rows show the refresh state.
package pulltoref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView list;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.addHeaderView(row(context, header), null, false);
        list.addFooterView(row(context, footer), null, false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        list.setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !list.canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !list.canScrollList(1);
    }

    private static View row(Context context, View indicator) {
        FrameLayout row = new FrameLayout(context);
        row.addView(indicator);
        return row;
    }
}
