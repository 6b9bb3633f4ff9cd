// Stand-in for the pull-to-refresh library: a vertical drag at either end of the content starts a refresh.
package pulltoref;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {
    protected final TextView header;
    protected final TextView footer;
    private final int slop;
    private final int threshold;
    private j mode = j.PULL_FROM_START;
    private n listener;
    private boolean scrollingWhileRefreshing = true;
    private boolean refreshing;
    private int pulling; // 1 down, -1 up, 0 none
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = indicator(context);
        footer = indicator(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(j mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(n listener) {
        this.listener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    /** Refresh complete: hides the indicators. */
    public void i() {
        refreshing = false;
        show(header, null);
        show(footer, null);
    }

    /** Plays a drag past the threshold, down or up, through the touch handling. */
    public void pull(boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = getWidth() / 2f, y = getHeight() / 2f;
        float to = y + (down ? 2 : -2) * threshold;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent ev = MotionEvent.obtain(t, t, actions[k], x, k == 0 ? y : to, 0);
            dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && !refreshing && Math.abs(dy) > slop) {
                    if (dy > 0 && isReadyForPullStart()) {
                        pulling = 1;
                    } else if (dy < 0 && mode == j.BOTH && isReadyForPullEnd()) {
                        pulling = -1;
                    }
                }
                if (pulling != 0) {
                    show(pulling > 0 ? header : footer, dy * pulling >= threshold ? "松开刷新"
                            : pulling > 0 ? "下拉刷新" : "上拉加载更多");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    boolean down = pulling > 0;
                    pulling = 0;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= threshold) {
                        refresh(down);
                    } else {
                        show(down ? header : footer, null);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh(boolean down) {
        refreshing = true;
        show(down ? header : footer, down ? "正在刷新..." : "正在加载...");
        if (listener != null) {
            if (down) {
                listener.a(this);
            } else {
                listener.b(this);
            }
        }
    }

    private static void show(TextView indicator, String text) {
        indicator.setText(text);
        indicator.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(android.view.Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setVisibility(View.GONE);
        return view;
    }
}
