/*
 * Checks SunTimeUtil.getSunrise and getSunset against known times for a place and a local day,
 * allowing two minutes either way. Days when the sun stays up or stays down must give "--:--".
 * assertSun builds the place and a calendar in the day's zone, then compares either exactly or by
 * minutes.
 */
package com.mimevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/** Sunrise and sunset against almanac times (to 2 minutes), in the day's own time zone. */
public class SunTimeUtilTest {

    private static int minutes(String hhmm) {
        // Parses "HH:mm": "04:46" gives 4 × 60 + 46 = 286 minutes.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static void assertSun(double latitude, double longitude, String zone, int month, int day,
                                  String sunrise, String sunset) {
        LocationInfo place = new LocationInfo(null);
        place.latitude = latitude;
        place.longitude = longitude;
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear() zeroes every field, so seconds and milliseconds are not taken from the current
        // time.
        date.clear();
        // Just after midnight: still that day in its zone, the day before in UTC east of Greenwich.
        date.set(2024, month - 1, day, 0, 30);
        String rise = SunTimeUtil.getSunrise(place, date);
        String set = SunTimeUtil.getSunset(place, date);
        // The "--:--" answer is compared exactly, because the minute arithmetic below would fail
        // to parse it.
        if (sunrise.startsWith("-")) {
            assertEquals(sunrise, rise);
            assertEquals(sunset, set);
            return;
        }
        assertTrue(rise + " for " + sunrise, Math.abs(minutes(rise) - minutes(sunrise)) <= 2);
        assertTrue(set + " for " + sunset, Math.abs(minutes(set) - minutes(sunset)) <= 2);
    }

    @Test
    public void sunTimesOfPlacesAndSeasons() {
        // At 00:30 in Shanghai (UTC+8) it is 16:30 UTC on the previous day, so the day must be
        // taken from the calendar's own zone.
        assertSun(39.9042, 116.4074, "Asia/Shanghai", 6, 21, "04:46", "19:46");
        assertSun(51.5074, -0.1278, "Europe/London", 12, 21, "08:03", "15:53");
        assertSun(51.5074, -0.1278, "Europe/London", 6, 21, "04:43", "21:21");
        assertSun(-33.8688, 151.2093, "Australia/Sydney", 6, 21, "07:00", "16:54");
        // West of Greenwich the sunset falls on the next UTC day, still shown for this day.
        assertSun(34.0522, -118.2437, "America/Los_Angeles", 6, 21, "05:42", "20:08");
        // Polar night and midnight sun: the sun neither rises nor sets.
        assertSun(69.6492, 18.9553, "Europe/Oslo", 12, 21, "--:--", "--:--");
        assertSun(69.6492, 18.9553, "Europe/Oslo", 6, 21, "--:--", "--:--");
    }
}
