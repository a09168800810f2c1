package com.mimevel.adapter;

import android.support.v4.view.ed;

/** ed 接口的空实现，子类只需覆写所需方法 */
public abstract class PageChangeListenerAdapter implements ed {
	
	/**
	 * Left empty on purpose. The class is abstract, so it is used only through subclasses.
	 */
	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void a(int position) {
	}

	@Override
	public void b(int value) {
	}

}
