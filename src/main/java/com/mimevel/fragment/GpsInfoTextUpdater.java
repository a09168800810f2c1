/*
 * Copies five preformatted strings into the text views of the callback's host in one pass. The
 * constructor captures the strings, so the Runnable can be posted and run later without reading
 * any shared state.
 */
package com.mimevel.fragment;

/**
 * Posted to the UI thread, because the location callback may arrive off it.
 */
class GpsInfoTextUpdater implements Runnable {
	final WeatherLocationCallback callback;
	final String longitude;
	final String latitude;
	final String altitude;
	final String sunrise;
	final String sunset;

	GpsInfoTextUpdater(WeatherLocationCallback callback, String longitude, String latitude, String altitude, String sunrise, String sunset) {
		this.callback = callback;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.sunrise = sunrise;
		this.sunset = sunset;
	}

	@Override
	public void run() {
				// Values are set as given, with no formatting beyond the altitude suffix.
				callback.host.tvLongitude.setText(longitude);
				callback.host.tvLatitude.setText(latitude);
				// Gets a unit suffix, so "12.3" shows as "12.3 m".
				callback.host.tvAltitude.setText(altitude + " m");
				callback.host.tvSunrise.setText(sunrise);
				callback.host.tvSunset.setText(sunset);
	}

}
