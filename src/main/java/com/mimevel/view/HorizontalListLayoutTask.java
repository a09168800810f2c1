/*
 * Runnable whose only work is to call requestLayout on the given HorizontalListView when run.
 */
package com.mimevel.view;

class HorizontalListLayoutTask implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutTask(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
