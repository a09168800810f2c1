/*
 * Receives fixes from LocationReceiver: onLocationUpdate in mode 1 and onLocationOnce in mode 0.
 */
package com.mimevel.util;

public interface LocationCallback {
	void onLocationUpdate(LocationInfo location);

	void onLocationOnce(LocationInfo location);
}
