package com.mimevel.view;

/**
 * Callback fired when the share row of GeneratedBdCipherDialog is tapped.
 */
public interface BdCipherShareListener {
	public void onShare();
}
