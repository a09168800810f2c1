/*
 * PullToRefreshBase calls the first method for a pull down at the top and the second to load more
 * at the bottom.
 */
package com.mimevel.view.pullrefresh;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase down at its top or up at its bottom.
 */
public interface OnRefreshListener<V extends View> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
