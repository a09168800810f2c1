/*
 * Sets the register screen's address button from province, city and district, collapsing names
 * that repeat; it is posted to the UI thread by LocationUpdateListener.
 */
package com.mimevel.activity;

class LocationStatusRunnable
    implements Runnable
{


    LocationStatusRunnable(LocationUpdateListener listener, String province, String city, String district)
    {
        this.listener = listener;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void run()
    {
        // Examples: ("A","A","B") shows "A-B", ("A","B","B") shows "A-B", and ("A","A","A") shows
        // "A". Any other combination, including ("A","B","A"), shows all three as "A-B-C".
        if(province.equals(city) && !city.equals(district))
            listener.activity.addressButton.setText((new StringBuilder()).append(city).append("-").append(district).toString());
        else
        if(!province.equals(city) && city.equals(district))
            listener.activity.addressButton.setText((new StringBuilder()).append(province).append("-").append(city).toString());
        else
        if(province.equals(city) && city.equals(district))
            listener.activity.addressButton.setText(district);
        else
            listener.activity.addressButton.setText((new StringBuilder()).append(province).append("-").append(city).append("-").append(district).toString());
    }

    final LocationUpdateListener listener;
    final String province;
    final String city;
    final String district;
}
