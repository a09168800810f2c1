package com.mimevel.view;

/**
 * Callback fired when the share row of BdCipherDialog2 is tapped.
 */
public interface BdCipherShareListener {
	public void onShare();
}
