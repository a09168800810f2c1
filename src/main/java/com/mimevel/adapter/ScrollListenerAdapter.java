package com.mimevel.adapter;

import android.widget.AbsListView;

/** 自定义免实现滚动监听 */
public class ScrollListenerAdapter implements AbsListView.OnScrollListener {

	/**
	 * Both callbacks do nothing, so an instance can be used directly or override only one
	 * callback.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
