/*
 * Robolectric tests of the two settings screens. The floating icon page stores its toggles and
 * seek bars in preferences, and the running icon picks them up. The floating window page stores
 * its values and the chosen language, then reopens itself translated. On either page, a missing
 * overlay permission sends the user to the system page, and the return from it starts the service
 * once the permission is there.
 */
package com.fenvadex.flaotingapps.sp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvadex.flaotingapps.sp.MainActivity;
import com.fenvadex.flaotingapps.sp.MyService.ActiveLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void floatingIconSettingsAreStoredAndTheRunningIconFollowsThem() {
        MainActivity main = Screens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        FloatingSettingActivity settings = Screens.open(main, R.id.ll_floating_icon, FloatingSettingActivity.class);
        settings.findViewById(R.id.tb_enable_floating_icon).performClick();
        // The icon page stores the toggle as the string on and also checks the matching toggle on
        // the main screen.
        assertEquals("on", MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, settings));
        assertTrue(MainActivity.tbEnableFloatingIcon.isChecked());
        Screens.run(FloatingLayoutService.class);
        View icon = Windows.last();

        ((SeekBar) settings.findViewById(R.id.sb_folating_size)).setProgress(150);
        ((SeekBar) settings.findViewById(R.id.sb_folating_opacity)).setProgress(200);
        settings.findViewById(R.id.tb_lock_position).performClick();
        // The size is stored as a string here, while the window page below stores its seek bars as
        // ints.
        assertEquals("150", MainPreferences.getString(MainPreferences.ENABLEFLOATINGSIZE, settings));
        assertEquals("on", MainPreferences.getString(MainPreferences.ENABLELOCKPOSTION, settings));

        // After one second of main-looper time the running icon shows the new values: a width of
        // 150 px and an image alpha of 200.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView image = icon.findViewById(R.id.imageView);
        assertEquals(150, image.getLayoutParams().width);
        assertEquals(200, image.getImageAlpha());
        // Locked in place, the first touch already opens the menu instead of starting a drag.
        Screens.touch(icon, MotionEvent.ACTION_DOWN, 40, 40);
        assertEquals(View.VISIBLE, icon.findViewById(R.id.ll1).getVisibility());
    }

    @Test
    public void windowSettingsAreStoredAndTheLabelsFollowTheLanguage() {
        MainActivity main = Screens.start();
        SettingActivity settings = Screens.open(main, R.id.ll_setting, SettingActivity.class);
        settings.findViewById(R.id.tb_enable_a_floating_icon).performClick();
        // Turning on the window icon starts its service straight away.
        assertEquals(ActiveLayoutService.class.getName(), Screens.nextService());
        settings.findViewById(R.id.tb_enable_floating_animation).performClick();
        ((SeekBar) settings.findViewById(R.id.sb_a_folating_size)).setProgress(90);
        ((SeekBar) settings.findViewById(R.id.sb_a_folating_opacity)).setProgress(60);
        settings.findViewById(R.id.img_Portuguese).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("on", prefs.getString("enable_a_floating_icon", null));
        assertEquals("on", prefs.getString("enable_floating_animation", null));
        assertEquals(90, prefs.getInt("strfolating_size", 0));
        assertEquals(60, prefs.getInt("strfolating_opacity", 0));
        // Index 2 is the stored choice for Portuguese, the flag tapped above.
        assertEquals(2, prefs.getInt("selecteLng", 0));

        // The screen opens itself again to show the new language.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restarted screen reads its labels, toggles and seek bars back from the stored
        // values.
        SettingActivity portuguese = Robolectric.buildActivity(SettingActivity.class, again).setup().get();
        assertEquals("Configuração de janela flutuante", ((TextView) portuguese.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((ToggleButton) portuguese.findViewById(R.id.tb_enable_floating_animation)).isChecked());
        assertEquals(90, ((SeekBar) portuguese.findViewById(R.id.sb_a_folating_size)).getProgress());
        // Screens opened afterwards use the chosen language as well.
        FloatingAppsActivity apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        assertEquals("Calculadora", ((TextView) apps.findViewById(R.id.btn_calculator)).getText().toString());
    }

    @Test
    public void anOverlayGrantOnTheSettingsPageStartsTheWindow() {
        MainActivity main = Screens.start();
        FloatingSettingActivity iconSettings = Screens.open(main, R.id.ll_floating_icon, FloatingSettingActivity.class);
        SettingActivity windowSettings = Screens.open(main, R.id.ll_setting, SettingActivity.class);
        Object[][] screens = {{iconSettings, R.id.tb_enable_floating_icon, FloatingLayoutService.class},
                {windowSettings, R.id.tb_enable_a_floating_icon, ActiveLayoutService.class}};
        for (Object[] screen : screens) {
            Activity activity = (Activity) screen[0];
            // Overlay permission is withdrawn again on each pass, because the previous pass
            // granted it.
            ShadowSettings.setCanDrawOverlays(false);
            activity.findViewById((Integer) screen[1]).performClick();
            Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertNull(Screens.nextService());
            // The settings page returns no result of its own: the permission decides.
            ShadowSettings.setCanDrawOverlays(true);
            // Even a cancelled reply with null data must start that page's window service.
            shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
            assertEquals(((Class<?>) screen[2]).getName(), Screens.nextService());
        }
    }
}
