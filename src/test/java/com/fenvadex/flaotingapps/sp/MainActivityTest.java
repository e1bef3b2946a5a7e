/*
 * Drives MainActivity under Robolectric. Each entry row must open its own screen. The
 * floating-icon toggle must store on or off under MainPreferences.ENABLEFLOATINGICON and start
 * FloatingLayoutService when it turns on, and an activity built later must show the stored state.
 * The second test covers the overlay permission. When the permission is denied, the click asks for
 * it through the system settings screen and starts nothing. Once the permission is granted, the
 * returned result starts the service whatever its result code.
 */
package com.fenvadex.flaotingapps.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ToggleButton;

import com.fenvadex.flaotingapps.sp.Activity.FloatingAppsActivity;
import com.fenvadex.flaotingapps.sp.Activity.FloatingSettingActivity;
import com.fenvadex.flaotingapps.sp.Activity.SettingActivity;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void entriesOpenTheirScreensAndTheSwitchRunsTheFloatingIcon() {
        MainActivity main = Screens.start();
        Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        Screens.open(main, R.id.ll_floating_icon, FloatingSettingActivity.class);
        Screens.open(main, R.id.ll_setting, SettingActivity.class);

        ToggleButton toggle = main.findViewById(R.id.tb_enable_floating_icon);
        // The toggle starts unchecked because nothing has been stored earlier in this test.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("on", MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, main));
        assertEquals(FloatingLayoutService.class.getName(), Screens.nextService());

        // The next start shows the stored state.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_enable_floating_icon)).isChecked());
        MainActivity.tbEnableFloatingIcon.performClick();
        assertEquals("off", MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, main));
        // Turning the icon off must not queue another service start.
        assertNull(Screens.nextService());
    }

    @Test
    public void withoutOverlayPermissionTheIconWaitsForIt() {
        MainActivity main = Screens.start();
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        // The permission screen is started for a result, so it is taken from the queue of
        // activities started for a result rather than the plain started queue.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(Screens.nextService());

        // The settings screen returns no result of its own: the permission decides.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(FloatingLayoutService.class.getName(), Screens.nextService());
    }
}
