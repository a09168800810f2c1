/*
 * Watches raw touches on a list, without consuming them, to detect pulls. A touch down records its
 * y position and whether the list was then at its top or its bottom. The matching up compares the
 * distance travelled with pullDistance and calls pullDown or pullUp, which check the enable flags,
 * hasMoreData and the listener. A pull-down latch stays set until onPullDownRefreshComplete, so
 * later pulls are ignored until then. With scroll load on, scrolling the last item into view asks
 * for more once each time the end is reached.
 */
package com.mimevel.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView that reports pulls: a drag down that starts at the top of the list asks for a pull-down
 * refresh, a drag up that starts at the bottom (or, with scroll load, reaching the bottom) asks
 * for more. A pull-down request waits for onPullDownRefreshComplete before another is made.
 */
public abstract class PullToRefreshBase<T extends View> extends ListView {

    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    /**
     * Set when a pull-down request goes out; only onPullDownRefreshComplete clears it.
     */
    private boolean pullDownRefreshing = false;
    /**
     * Whether the last item was visible at the previous scroll change, so scroll load fires on
     * reaching the end rather than on every scroll while there.
     */
    private boolean scrolledToEnd = false;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;
    /**
     * Three times the platform touch slop, in pixels; with a slop of 8 px a pull must travel more
     * than 24 px.
     */
    private final int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    /**
     * The view that holds the rows.
     */
    public abstract T getRefreshableView();

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    /**
     * With false, no more pull-up (load more) requests are made.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void onPullDownRefreshComplete() {
        pullDownRefreshing = false;
    }

    /**
     * An empty list counts as both at the top and at the bottom, so a pull in either direction is
     * accepted.
     */
    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean isAtBottom() {
        return getChildCount() == 0
                || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom());
    }

    @SuppressWarnings("unchecked")
    private void pullDown() {
        if (pullRefreshEnabled && !pullDownRefreshing && refreshListener != null) {
            pullDownRefreshing = true;
            refreshListener.onPullDownToRefresh(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void pullUp() {
        if (hasMoreData && refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = isAtTop();
                downAtBottom = isAtBottom();
                break;
            case MotionEvent.ACTION_UP:
                // Positive when the finger moved down; only the down and up positions count, not
                // the path between them.
                float dy = ev.getY() - downY;
                // Example: with a 24 px threshold, a move from y = 100 to y = 130 gives dy = 30,
                // which is a pull-down if the touch began at the top; a pull-up also needs
                // pullLoadEnabled.
                if (dy > pullDistance && downAtTop) {
                    pullDown();
                } else if (dy < -pullDistance && downAtBottom && pullLoadEnabled) {
                    pullUp();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so scrolling and item clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Unlike isAtBottom, a last item that is only partly visible already counts here.
        boolean atEnd = getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
        if (scrollLoadEnabled && atEnd && !scrolledToEnd) {
            pullUp();
        }
        scrolledToEnd = atEnd;
    }
}
