/*
 * Receives location fixes for the register screen. Fixes with both coordinates nonzero and a
 * non-empty address post a label update to the UI thread. Every non-null fix is also written to
 * AppState's shared position fields.
 */
package com.mimevel.activity;

import android.text.TextUtils;

import com.mimevel.AppState;
import com.mimevel.util.LocationCallbackAdapter;
import com.mimevel.util.LocationInfo;
import com.valledex.util.TimeUtil;

class LocationUpdateListener extends LocationCallbackAdapter
{

    LocationUpdateListener(RegisterViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationUpdate(LocationInfo locationInfo)
    {
        if(locationInfo != null)
        {
            // A coordinate of exactly 0.0, or an empty address, marks the fix as unusable for the
            // label only.
            if(locationInfo.getLongitude() != 0.0D && locationInfo.getLatitude() != 0.0D && !TextUtils.isEmpty(locationInfo.getAddress()))
            {
                String province = locationInfo.getProvince();
                String city = locationInfo.getCity();
                String district = locationInfo.getDistrict();
                activity.getActivity().runOnUiThread((new LocationStatusRunnable(this, province, city, district)));
            }
            // These writes happen outside the check above, so a fix with zero coordinates still
            // overwrites the stored position.
            AppState.longitude = locationInfo.getLongitude();
            AppState.latitude = locationInfo.getLatitude();
            AppState.altitude = locationInfo.getAltitude();
            AppState.speed = (float)TimeUtil.roundDecimal(locationInfo.getSpeed(), 2);
        }
    }

    final RegisterViewActivity activity;
}
