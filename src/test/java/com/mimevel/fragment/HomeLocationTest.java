/*
 * Exercises the home tab with locations fed through Robolectric's LocationManager shadow and a box
 * device from BoxFixture: the place name, weather, GPS panel, compass screen and shortcut buttons.
 * Each test gets a freshly registered account, granted location permissions, a box set to code
 * 123456 with a card, and cleared AppState fields, because those are static and outlive a test.
 * fix() pushes a location and returns only once AppState holds it. offlineWithBox() cuts the
 * network and connects the box, so later requests take the box path. close() disconnects the box
 * and destroys the home screen.
 */
package com.mimevel.fragment;

import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.BoxFixture;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.BDCipherActivity;
import com.mimevel.activity.CompassActivity;
import com.mimevel.activity.GenerateBDCipherActivity;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.activity.MyInformationActivity;
import com.mimevel.activity.SelectSendContactActivity;
import com.mimevel.util.LocationHelper;
import com.mimevel.util.LocationInfo;
import com.mimevel.util.SunTimeUtil;
import com.mimevel.view.CompassView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import stubs.box.BoxStandIn;

/** Jobs 1–5 of issue 8 from the home screen: place name, weather, the fix and GPS panel, compass, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    /**
     * The home screen built by BoxFixture.home() for each test and destroyed in close().
     */
    private ActivityController<MainTabActivity> controller;
    private View root;
    /**
     * Created in signIn and passed to BoxFixture.close after each test.
     */
    private BoxStandIn box;

    @Before
    public void signIn() throws Exception {
        box = BoxFixture.install("123456");
        box.device.setCode("123456");
        box.device.setCard(1234, 0, 2);
        // AppState is static, so flags and coordinates left by an earlier test would otherwise
        // change what the first fix here triggers.
        AppState.weatherLoaded = false;
        AppState.locationShown = false;
        AppState.longitude = AppState.latitude = 0;
        AppState.countdownSeconds = 0;
        // A home screen an earlier test left open keeps the location helper of its own application.
        LocationHelper.getInstance(MainApp.getInstance(), 0).stopMonitor();
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword("secret1");
        // Granted before the home screen is built, so the grant is in place from its first
        // location request.
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = BoxFixture.home();
        root = controller.get().getWindow().getDecorView();
    }

    @After
    public void close() {
        BoxFixture.close(box);
        controller.pause().stop().destroy();
    }

    /** Android's fix (WGS-84) from provider, as the location service hands it on. */
    private void fix(String provider, double latitude, double longitude, double altitude, float speed)
            throws InterruptedException {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(altitude);
        fix.setSpeed(speed);
        // The wall-clock time is set here, while the elapsed-realtime stamp is set only after the
        // looper advances.
        fix.setTime(System.currentTimeMillis());
        // The service asks for a fix every 5 s at most.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Stamped after idling the looper, so it reflects the advanced clock rather than the
        // moment the fix was built.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(MainApp.getInstance().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Returns only once AppState holds the new coordinates to within 1e-5 degrees, so callers
        // can act on the fix at once.
        waitFor(() -> Math.abs(AppState.latitude - latitude) < 1e-5 && Math.abs(AppState.longitude - longitude) < 1e-5);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    /** No network; the box (no send interval) found from the home screen's connect row and unlocked. */
    private void offlineWithBox() {
        // The network is cut before connecting, so the connect and all later requests go through
        // the box.
        BoxFixture.offline();
        click(R.id.qz_dong_id_fragment_home_connect_bd_box_rl);
        BoxFixture.pick(box);
        BoxFixture.awaitReady(box);
    }

    @Test
    public void placeNameOverHttpAndThroughTheBox() throws Exception {
        // A network-provider fix in Beijing, after which the tap resolves the place name over
        // HTTP.
        fix(LocationManager.NETWORK_PROVIDER, 39.93, 116.42, 50, 0);
        click(R.id.qz_dong_id_fragment_home_tv_locate);
        waitFor(() -> "北京市-东城区".equals(text(R.id.qz_dong_id_fragment_home_tv_locate)));

        offlineWithBox();
        // After going offline, a GPS fix in Chengdu, so the same tap must now resolve the name
        // through the box, shown with three levels instead of two.
        fix(LocationManager.GPS_PROVIDER, 30.66, 104.08, 500, 0);
        click(R.id.qz_dong_id_fragment_home_tv_locate);
        waitFor(() -> "四川省-成都市-锦江区".equals(text(R.id.qz_dong_id_fragment_home_tv_locate)));
    }

    @Test
    public void weatherOverHttpOnceThenThroughTheBox() throws Exception {
        // A network fix asks for the weather by itself: Beijing, wind scale 3 in words.
        fix(LocationManager.NETWORK_PROVIDER, 39.93, 116.42, 50, 0);
        waitFor(() -> "14 ~ 26 ℃".equals(text(R.id.qz_dong_id_fragment_home_temperature)));
        assertTrue(text(R.id.qz_dong_id_fragment_home_weather_and_wind).endsWith("  微风"));
        // Later fixes do not ask again.
        fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.49, 10, 0);
        // Gives any request the second fix might start time to finish: the looper advances,
        // background threads get half a second, then posted results drain, so the unchanged
        // temperature shows no request was made.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("14 ~ 26 ℃", text(R.id.qz_dong_id_fragment_home_temperature));
        // A tap does: Shanghai now.
        click(R.id.qz_dong_id_fragment_home_weather_rl);
        waitFor(() -> "18 ~ 24 ℃".equals(text(R.id.qz_dong_id_fragment_home_temperature)));

        // Without network, through the box: Urumqi's from the platform, below zero, wind scale 5.
        offlineWithBox();
        // A GPS fix in Urumqi after the box takes over, so the following tap must fetch the
        // weather through the box.
        fix(LocationManager.GPS_PROVIDER, 43.8, 87.62, 800, 0);
        click(R.id.qz_dong_id_fragment_home_weather_rl);
        waitFor(() -> "-8 ~ 6 ℃".equals(text(R.id.qz_dong_id_fragment_home_temperature)));
        assertTrue(text(R.id.qz_dong_id_fragment_home_weather_and_wind).endsWith("  清风"));
    }

    @Test
    public void fixFillsTheGpsPanelAndNoFixCannotLocate() throws Exception {
        LocationManager locations = MainApp.getInstance().getSystemService(LocationManager.class);
        // With GPS enabled but no fix yet, tapping locate only shows the no-signal toast.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.qz_dong_id_fragment_home_tv_locate);
        waitForToast("当前位置无GPS信号！");
        // With GPS disabled, the tap shows MainApp's gpsDialog instead, and confirming it must
        // open the system location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.qz_dong_id_fragment_home_tv_locate);
        assertTrue(MainApp.getInstance().gpsDialog.isShowing());
        MainApp.getInstance().gpsDialog.findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Lhasa by GPS, 3650.46 m up, 2.345 m/s: degrees, minutes, seconds; sun times of the place today.
        fix(LocationManager.GPS_PROVIDER, 29.6456, 91.1409, 3650.46, 2.345f);
        // For example, 0.6456° × 60 = 38.736′ and 0.736′ × 60 = 44.16″, giving 29°38′44.; likewise
        // 0.1409° × 60 = 8.454′ and 0.454′ × 60 = 27.24″, giving 91°8′27.
        waitFor(() -> text(R.id.qz_dong_id_fragment_home_tv_gps_info_latitude).startsWith("29°38′44."));
        assertTrue(text(R.id.qz_dong_id_fragment_home_tv_gps_info_longitude).startsWith("91°8′27."));
        // 3650.46 is shown to one decimal as 3650.5.
        assertEquals("3650.5 m", text(R.id.qz_dong_id_fragment_home_tv_gps_info_altitude));
        // The 2.345 given to the fix is expected in AppState as 2.35.
        assertEquals(2.35f, AppState.speed, 1e-6);
        // The expected sun times come from the same SunTimeUtil with the same coordinates and
        // today's date, so this checks the panel's wiring rather than the sun formula.
        LocationInfo lhasa = new LocationInfo(null);
        lhasa.latitude = 29.6456;
        lhasa.longitude = 91.1409;
        assertEquals(SunTimeUtil.getSunrise(lhasa, Calendar.getInstance()), text(R.id.qz_dong_id_fragment_home_tv_gps_info_sunrise));
        assertEquals(SunTimeUtil.getSunset(lhasa, Calendar.getInstance()), text(R.id.qz_dong_id_fragment_home_tv_gps_info_sunset));
    }

    @Test
    public void compassScreenTurnsWithTheHeading() throws Exception {
        // The tap only queues an intent, and the test builds CompassActivity from that intent
        // itself.
        click(R.id.qz_dong_iv_fragment_home_compass);
        ActivityController<CompassActivity> compass = Robolectric.buildActivity(CompassActivity.class,
                shadowOf(controller.get()).getNextStartedActivity());
        ShadowSensorManager sensors = shadowOf(compass.get().getSystemService(SensorManager.class));
        // The sensor is added to the shadow manager before setup(), so the activity finds it when
        // it starts listening.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        View screen = compass.setup().get().getWindow().getDecorView();
        // The dial's rotation is held only in a private field, so it is read by reflection.
        Field angle = CompassView.class.getDeclaredField("angle");
        angle.setAccessible(true);
        CompassView dial = (CompassView) screen.findViewById(R.id.qz_dong_iv_compass_compass);
        // Each pair is a heading and the expected dial angle, 360 minus the heading: 100 gives
        // 260, and 10 gives 350.
        float[][] headings = {{100f, 260f}, {200f, 160f}, {300f, 60f}, {10f, 350f}};
        String[] words = {"E", "S", "W", "N"};
        for (int i = 0; i < headings.length; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[]{headings[i][0], 0, 0}).build());
            // Three seconds of looper time let the posted updates run before the texts and the
            // angle, within 0.5 degrees, are compared.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The degree text is the heading truncated to an int.
            assertEquals(String.valueOf((int) headings[i][0]), ((TextView) screen.findViewById(R.id.qz_dong_id_compass_tv_degree)).getText());
            assertEquals(words[i], ((TextView) screen.findViewById(R.id.qz_dong_id_compass_tv_direction)).getText());
            assertEquals(headings[i][1], angle.getFloat(dial), 0.5f);
        }
        compass.pause().stop().destroy();
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        // Each row pairs a shortcut's view id with the activity class its click must start.
        Object[][] shortcuts = {
                {R.id.qz_dong_id_fragment_home_function_bd_cipher_rl, BDCipherActivity.class},
                {R.id.qz_dong_id_fragment_home_send_bd_cipher, GenerateBDCipherActivity.class},
                {R.id.qz_dong_id_fragment_home_function_location_share_rl, SelectSendContactActivity.class},
                {R.id.qz_dong_id_fragment_home_function_my_information_rl, MyInformationActivity.class},
        };
        ShadowActivity shadow = shadowOf(controller.get());
        for (Object[] shortcut : shortcuts) {
            click((Integer) shortcut[0]);
            // peek leaves the intent queued, so the following getNextStartedActivity takes the
            // same one and the queue is empty for the next shortcut.
            waitFor(() -> shadow.peekNextStartedActivity() != null);
            android.content.Intent next = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) shortcut[1]).getName(), next.getComponent().getClassName());
            // Launching each target from its intent shows that it can set up from what the
            // shortcut passed.
            Robolectric.buildActivity((Class<? extends android.app.Activity>) shortcut[1], next).setup();
        }
    }
}
