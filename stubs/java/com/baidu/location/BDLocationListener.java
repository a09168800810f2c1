// Stand-in for the Baidu location service (not served by any registry), written from the app's
// calls: receives the fixes a LocationClient hands on.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
