/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling go to the
 * view's own handlers, and scrolls move its nextX offset and request layout. Taps and long presses
 * are matched to a child by screen position and reported with an adapter position.
 */
package com.mimevel.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    //工具方法
    private boolean isTouchInView(MotionEvent e, View child) {
        // Builds the child's rectangle in screen coordinates and tests the raw touch point, so
        // both sides use the same screen frame regardless of parent offsets.
        Rect viewBounds = new Rect();
        int childPosition[] = new int[2];
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewBounds.set(left, top, right, bottom);
        return viewBounds.contains((int) e.getRawX(), (int) e.getRawY());
    }

    // 这里是必须有的，要不所有的事件都不会继续传递。并且只有true的时候，上面几个事件才会被回调。
    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);

    }

    @Override
    public void onLongPress(MotionEvent e) {
        // 根据触屏区域定位到某个元素
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    // Child i maps to adapter position leftViewIndex + 1 + i; with leftViewIndex
                    // 4, the third child (i = 2) is position 7.
                    int position = listView.leftViewIndex + 1 + i;
                    long id = listView.adapter.getItemId(position);  //根据索引取id
                    listView.onItemLongClickListener.onItemLongClick(listView, child, position, id);
                }
                // Only the first child containing the touch is handled, and the loop stops even
                // when no listener is set.
                break;
            }
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        synchronized (listView) {
            // distanceX is the previous x minus the current x, so dragging left adds to nextX. The
            // float is truncated, so 12.7 becomes 12.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout(); // 请求onLayout执行
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (listView.onItemClickListener != null)
                // 调用系统提供的onItemClick事件。
                {
                    // The click listener runs before the selected listener, and both get the same
                    // position and id. The method returns true whether or not a child was hit.
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null)   //回调
                {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }
        return true;
    }
}
