/*
 * No-op LocationCallback, so that a subclass overrides only the method it needs.
 */
package com.mimevel.util;

public class LocationCallbackAdapter implements LocationCallback {

	@Override
	public void onLocationUpdate(LocationInfo location) {

	}

	@Override
	public void onLocationOnce(LocationInfo location) {

	}
}
