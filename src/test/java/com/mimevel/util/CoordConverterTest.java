/*
 * Checks the WGS-84 to BD-09 shift and its inverse at three places in China and two outside it,
 * and checks that GCJ-02 leaves a point outside China unchanged. metres() measures the shifts on a
 * flat-earth approximation, which is close enough at a few hundred metres.
 */
package com.mimevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimevel.entity.Gps;

import org.junit.Test;

/** BD-09 to WGS-84 (the fix the location service hands on), inside and outside China. */
public class CoordConverterTest {

    /**
     * A degree of latitude counts as 111320 m, and a degree of longitude is shrunk by the cosine
     * of the latitude. At 51.5° that cosine is about 0.62, so one degree east is about 69 km.
     */
    private static double metres(Gps a, double lat, double lon) {
        double dLat = (a.getWgLat() - lat) * 111320;
        double dLon = (a.getWgLon() - lon) * 111320 * Math.cos(Math.toRadians(lat));
        return Math.hypot(dLat, dLon);
    }

    @Test
    public void bd09ComesBackToTheGpsPosition() {
        double[][] places = {{39.9288, 116.4164}, {23.1291, 113.2668}, {43.8256, 87.6168}, {51.5074, -0.1278}, {-33.8688, 151.2093}};
        for (double[] p : places) {
            Gps bd = CoordConverter.wgs84ToBd09(p[0], p[1]);
            // BD-09 lies some hundreds of metres off the GPS position; converting back finds it within 0.5 m.
            double offset = metres(bd, p[0], p[1]);
            assertTrue(offset + " m", offset > 100 && offset < 2000);
            assertTrue(metres(CoordConverter.bd09ToWgs84(bd.getWgLat(), bd.getWgLon()), p[0], p[1]) < 0.5);
        }
        // GCJ-02's offset applies inside China only.
        Gps london = CoordConverter.wgs84ToGcj02(51.5074, -0.1278);
        // A delta of 0 demands exactly the input back, not a nearby value.
        assertEquals(51.5074, london.getWgLat(), 0);
        assertEquals(-0.1278, london.getWgLon(), 0);
        assertTrue(metres(CoordConverter.wgs84ToGcj02(39.9288, 116.4164), 39.9288, 116.4164) > 100);
    }
}
