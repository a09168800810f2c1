/*
 * Checks that three screens open and show a layout. open asserts that the package manager resolves
 * the intent, builds the activity class named in the intent's component, and checks that it isn't
 * finishing and that its content view has a child. The about screen is reached from the settings
 * entry of a signed-in main screen, while customer information and add-box are started directly.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.chat.ChatFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the about screen opens from its entry; customer information and add-box open when started. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** Starts the screen as the system would (the manifest declares it) and checks it shows its layout. */
    private static Activity open(Intent intent) throws Exception {
        // A non-null resolve shows that the manifest declares the screen for this intent.
        assertNotNull(MainApp.getInstance().getPackageManager().resolveActivity(intent, 0));
        // The class comes from the intent's component, so one helper serves any screen and also
        // the intent the settings entry started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(screen.isFinishing());
        // The first child of android.R.id.content is the inflated layout; null means no layout was
        // set.
        assertNotNull(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        return screen;
    }

    @Test
    public void aboutOpensFromItsEntryAndTheOtherScreensWhenStarted() throws Exception {
        MainTabActivity main = ChatFixture.signIn(ChatFixture.newAccount());
        main.findViewById(R.id.qz_dong_id_fragment_setting_about_us_rl).performClick();
        assertEquals(AboutUsActivity.class, open(shadowOf(main).getNextStartedActivity()).getClass());

        MainApp app = MainApp.getInstance();
        open(new Intent(app, CustomerInfoActivity.class));
        open(new Intent(app, AddBdBoxActivity.class));
    }
}
