/*
 * Relays adapter changes to HorizontalListView: a change sets its dataChanged flag and an
 * invalidation calls reset. Both cases then redraw and request a new layout.
 */
package com.mimevel.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public void onChanged() {
        // Locks on the list view, the same monitor onScroll uses when it updates nextX.
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
