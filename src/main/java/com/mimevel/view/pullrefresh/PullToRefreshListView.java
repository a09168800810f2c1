/*
 * Concrete pull-to-refresh list that is itself the view holding the rows, so getRefreshableView
 * returns the same object that listeners receive in their callbacks.
 */
package com.mimevel.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh list whose rows are its own.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }
}
