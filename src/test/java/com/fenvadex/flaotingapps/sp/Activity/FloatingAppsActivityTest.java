/*
 * Robolectric tests of the tool list screen that is opened from the main screen. Each tool tile
 * must start its own floating window service, and the gallery and video tiles first pass through a
 * picked content URI. The applications tile depends on the floating icon being on. A missing
 * runtime permission is asked for, and a grant then starts the window; without overlay permission
 * a tile opens the system settings page instead. Each check compares against the class name
 * reported by Screens.nextService, or null where no service may start.
 */
package com.fenvadex.flaotingapps.sp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.fenvadex.flaotingapps.sp.MainActivity;
import com.fenvadex.flaotingapps.sp.MyService.AddNoteLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ApplicationsFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalculatorFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalendarFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ClockLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CompassLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CountdownLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.DiceCoinLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FlashlightLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.GalleryLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.Game2048LayoutService;
import com.fenvadex.flaotingapps.sp.MyService.LauncherLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.NotesLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PaintLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PhoneLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.RecordingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.SystemInfoLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.VideoLayoutService;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingAppsActivityTest {

    /** Answers the MIME type of picked media: paths under /video/ are videos, others images. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return uri.getPath().startsWith("/video/") ? "video/mp4" : "image/png"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void everyTileStartsItsWindow() {
        MainActivity main = Screens.start();
        // Recording and phone are granted up front so their tiles start the window at once;
        // without CALL_PHONE the phone tile asks for it instead, as the permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        FloatingAppsActivity apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        // Pairs of tile view id and the window service its click must start. Each click is checked
        // before the next, so a tile that starts nothing fails on null.
        Object[][] tiles = {
                {R.id.ll_add_note, AddNoteLayoutService.class}, {R.id.ll_calculator, CalculatorFloatingLayoutService.class},
                {R.id.ll_calendar, CalendarFloatingLayoutService.class}, {R.id.ll_clock, ClockLayoutService.class},
                {R.id.ll_recording, RecordingLayoutService.class}, {R.id.ll_compass, CompassLayoutService.class},
                {R.id.ll_launcher, LauncherLayoutService.class}, {R.id.ll_dice_coin, DiceCoinLayoutService.class},
                {R.id.ll_game2048, Game2048LayoutService.class}, {R.id.ll_note_list, NotesLayoutService.class},
                {R.id.ll_countdown, CountdownLayoutService.class}, {R.id.ll_paint, PaintLayoutService.class},
                {R.id.ll_flashlight, FlashlightLayoutService.class}, {R.id.ll_system_info, SystemInfoLayoutService.class},
                {R.id.ll_phone, PhoneLayoutService.class}};
        for (Object[] tile : tiles) {
            apps.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), Screens.nextService());
        }

        // Gallery and video go through the photo picker; the pick is handed on under "imageUri".
        Robolectric.setupContentProvider(Media.class, "media.test");
        String[] picks = {"content://media.test/image/1", "content://media.test/video/2"};
        int[] pickTiles = {R.id.ll_gallery, R.id.ll_video};
        Class<?>[] windows = {GalleryLayoutService.class, VideoLayoutService.class};
        for (int i = 0; i < 2; i++) {
            apps.findViewById(pickTiles[i]).performClick();
            // The tile starts the photo picker for a result. Replying with RESULT_OK and the
            // picked URI as data must start the matching window and store the URI under imageUri.
            Intent picker = shadowOf(apps).getNextStartedActivityForResult().intent;
            shadowOf(apps).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(picks[i])));
            assertEquals(windows[i].getName(), Screens.nextService());
            assertEquals(picks[i], PreferenceManager.getDefaultSharedPreferences(apps).getString("imageUri", null));
        }
    }

    @Test
    public void applicationsTileOpensTheFloatingMenuOnlyWithTheIconOn() {
        MainActivity main = Screens.start();
        FloatingAppsActivity apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        apps.findViewById(R.id.ll_applications).performClick();
        // With the floating icon off, the applications tile starts no service at all.
        assertNull(Screens.nextService());

        // The toggle on the main screen turns the icon on; the icon view checked below is taken
        // from Windows.last after FloatingLayoutService has run.
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        Screens.run(FloatingLayoutService.class);
        View icon = Windows.last();
        apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        apps.findViewById(R.id.ll_applications).performClick();
        Screens.run(ApplicationsFloatingLayoutService.class);
        // The running icon receives another start request, and its poll opens the menu.
        assertEquals(FloatingLayoutService.class.getName(), Screens.nextService());
        // The menu stays hidden until the icon's poll runs; one second of main-looper time is
        // enough for it to appear and for the stored click flag to read unclick.
        assertEquals(View.GONE, icon.findViewById(R.id.ll1).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, icon.findViewById(R.id.ll1).getVisibility());
        assertEquals("unclick", MainPreferences.getString(MainPreferences.APPLICATIONCLICK, apps));
    }

    @Test
    public void aGrantOpensTheWindowOfThePermissionAskedFor() {
        MainActivity main = Screens.start();
        // Only audio is granted, so the phone tile must request CALL_PHONE and start nothing yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FloatingAppsActivity apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        apps.findViewById(R.id.ll_phone).performClick();
        assertNull(Screens.nextService());
        String[] asked = shadowOf(apps).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The answer is delivered directly with request code 1 and a granted result, and it must
        // start the phone window.
        apps.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhoneLayoutService.class.getName(), Screens.nextService());

        // Below API 33 the gallery tile asks for storage instead of opening the photo picker.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test in the process, so the finally block puts
        // it back even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            apps.findViewById(R.id.ll_gallery).performClick();
            asked = shadowOf(apps).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
            apps.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(GalleryLayoutService.class.getName(), Screens.nextService());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutOverlayPermissionATileAsksForItAndStartsNoTool() {
        MainActivity main = Screens.start();
        FloatingAppsActivity apps = Screens.open(main, R.id.ll_apps, FloatingAppsActivity.class);
        // Overlay permission is withdrawn only after the screen is open, so it is the clock tile's
        // click that meets the missing permission.
        ShadowSettings.setCanDrawOverlays(false);
        apps.findViewById(R.id.ll_clock).performClick();
        Intent ask = shadowOf(apps).getNextStartedActivityForResult().intent;
        // The tile sends the user to the overlay permission settings page and starts no tool
        // window.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(Screens.nextService());
    }
}
