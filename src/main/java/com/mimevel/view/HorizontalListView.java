/*
 * Lays out adapter views in a horizontal row and scrolls them by the difference between the
 * position last laid out (currentX) and the requested one (nextX). Gestures and flings only change
 * nextX or the Scroller and then request a layout. onLayout drops children that left the screen
 * into a recycle queue, fills both edges from the adapter reusing those views, and then shifts
 * every child. onLayout, reset and the start of a fling are synchronized on the view because they
 * share the scroller and the positions.
 */
package com.mimevel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Row of adapter views laid out left to right and scrolled sideways by drag or fling. Only the
 * visible children exist; ones that leave the screen are recycled. leftViewIndex is the adapter
 * position just left of the first child and rightViewIndex the one just right of the last.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    int leftViewIndex = -1;
    private int rightViewIndex = 0;
    /**
     * Scroll position the children were last laid out for; onLayout sets it to nextX at its end.
     */
    private int currentX;
    /**
     * Requested scroll position in pixels, clamped by onLayout to the range 0..maxX.
     */
    int nextX;
    /**
     * Largest scroll position. It stays MAX_VALUE until the last adapter item has been laid out,
     * so scrolling to the right is unbounded before that.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left x of the first child in view coordinates; zero or negative once children have scrolled
     * off to the left.
     */
    private int displayOffset = 0;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Views removed from either edge, handed back to the adapter as convertView when new items are
     * filled in; poll gives null when the queue is empty, so the adapter then creates a new view.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    /**
     * When true, the next layout discards all children and rebuilds them from the adapter at the
     * current scroll position.
     */
    boolean dataChanged = false;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    public void setItemAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes trigger a rebuild.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Back to the first item with no children, as after a new adapter.
     */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops any fling so the next layout does not keep scrolling from the old position.
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        // Children without params get the full height and their own width.
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // The true flag adds the child without requesting another layout, since this runs inside
        // onLayout.
        addViewInLayout(child, viewPos, params, true);
        // Measured at most as wide and as high as the list; fillListRight and positionItems use
        // the measured width.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // The old position goes back into nextX after the rebuild, so the children are
            // refilled from item 0 up to the old position plus one screen and then shifted back by
            // it.
            int oldCurrentX = currentX;
            dataChanged = false;
            leftViewIndex = -1;
            rightViewIndex = 0;
            displayOffset = 0;
            currentX = 0;
            maxX = Integer.MAX_VALUE;
            removeAllViewsInLayout();
            nextX = oldCurrentX;
        }
        // While a fling runs, the scroller supplies the position for this frame.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamped to both ends; reaching either end also stops a fling.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move, and scrolling forward gives a negative dx. For example,
        // currentX 100 and nextX 130 give dx -30, so every child moves 30px to the left.
        int dx = currentX - nextX;
        // Removal comes before filling so removed views can be reused in the same pass; all three
        // steps work on the old positions plus dx.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // Another layout is posted for each fling frame until the scroller finishes.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutTask(this));
        }
    }

    private void fillList(int dx) {
        // With no children both edges start at 0, so filling begins at the left border.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is found when the last item is added: it is the scroll position at which
                // that item's right edge meets the view's right edge. For example, currentX 0,
                // total width 1500 and view width 1080 give 420; content narrower than the view
                // gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            // Inserted at index 0. displayOffset moves left by the child's width, so the new child
            // ends where the old first child began.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // The offset moves right by the removed width so the remaining children keep their
            // place.
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children whose left edge would be at or past the right border are dropped, and
        // rightViewIndex steps back so they are fetched again when scrolled into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                // Children are placed edge to edge from displayOffset, top-aligned at their
                // measured height.
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first, and the gesture detector still sees every event, so a
        // drag over clickable children also scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated because a leftward swipe reports a negative velocityX but
            // must raise x; the fling is bounded by 0 and maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // The layout reads the scroller and keeps posting itself until the fling ends.
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        // Touching stops a running fling at its current position.
        scroller.forceFinished(true);
        return true;
    }
}
