// Stand-in for the Baidu location service (not served by any registry), written from the app's
// calls: hands the registered listeners the fixes Android's LocationManager has, the last known
// one on requestLocation and each new one while started (GPS when the option asks for it, and
// network), on the main thread, in bd09ll when the option asks for it, with the address Android's
// Geocoder gives when the option asks.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String TAG = "LocationClient";

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final FixListener fixListener = new FixListener();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.openGps) {
            requestUpdates(LocationManager.GPS_PROVIDER);
        }
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    public void stop() {
        started = false;
        manager.removeUpdates(fixListener);
    }

    /** Hands the newest last known fix to the listeners; nothing when there is none. */
    public void requestLocation() {
        // Replays a fix Android already holds and never starts a new request, where the Baidu SDK
        // asks its service for a fresh fix.
        final Location last = newer(lastKnown(LocationManager.NETWORK_PROVIDER),
                option.openGps ? lastKnown(LocationManager.GPS_PROVIDER) : null);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
    }

    private void requestUpdates(String provider) {
        try {
            // A scan span of 0 keeps fixes coming as often as the provider gives them, unlike the
            // Baidu SDK, where a span of 0 or under 1000 ms means a single fix.
            manager.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0f, fixListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no updates from " + provider + ": " + e.getMessage());
        }
    }

    private Location lastKnown(String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no last fix from " + provider + ": " + e.getMessage());
            return null;
        }
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        return b == null || a.getTime() >= b.getTime() ? a : b;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location, option.needAddress ? address(location) : null, "bd09ll".equals(option.coorType));
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    /** The Geocoder's first address for the fix; null when it has none. */
    private Address address(Location location) {
        try {
            List<Address> addresses = Geocoder.isPresent()
                    ? new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            Log.w(TAG, "no address: " + e.getMessage());
            return null;
        }
    }

    private final class FixListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
