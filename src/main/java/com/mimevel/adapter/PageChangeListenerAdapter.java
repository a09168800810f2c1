package com.mimevel.adapter;

import android.support.v4.view.ViewPager;

/** OnPageChangeListener 接口的空实现，子类只需覆写所需方法 */
public abstract class PageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
	
	/**
	 * Left empty on purpose. The class is abstract, so it is used only through subclasses.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

}
