// Stand-in for the Baidu location service (not served by any registry), written from the app's
// calls: one fix, read from the android.location.Location it was made from (its coordinates
// turned into bd09ll when asked) and the Geocoder's address for it, if any. Other values are
// plain defaults (no POIs, operator 0).
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.mimevel.entity.Gps;
import com.mimevel.util.CoordConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final Address address;
    /** The coordinates in bd09ll; null when the fix is handed in WGS-84. */
    private final Gps bd09;

    BDLocation(Location location, Address address, boolean bd09ll) {
        this.location = location;
        this.address = address;
        this.bd09 = bd09ll ? CoordConverter.wgs84ToBd09(location.getLatitude(), location.getLongitude()) : null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        // Only the GPS and network success codes are ever returned; the error types declared
        // above, which the Baidu SDK reports when a fix fails, never are.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        // When bd09ll was not asked for, the raw WGS-84 value comes back, including when gcj02 was
        // set, which the Baidu SDK would convert to.
        return bd09 == null ? location.getLatitude() : bd09.getWgLat();
    }

    public double getLongitude() {
        return bd09 == null ? location.getLongitude() : bd09.getWgLon();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public int getSatelliteNumber() {
        Bundle extras = location.getExtras();
        return extras == null ? 0 : extras.getInt("satellites");
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getAddrStr() {
        return address == null ? "" : text(address.getAddressLine(0));
    }

    public String getLocationDescribe() {
        return "";
    }

    public int getOperators() {
        return 0;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
