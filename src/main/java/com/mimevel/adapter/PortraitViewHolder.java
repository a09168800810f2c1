package com.mimevel.adapter;

import android.widget.ImageView;

/**
 * Stored in the row's tag so findViewById runs only once per inflated row.
 */
final class PortraitViewHolder {
	/** 预设手机头像 */
	ImageView portraitView;
}
