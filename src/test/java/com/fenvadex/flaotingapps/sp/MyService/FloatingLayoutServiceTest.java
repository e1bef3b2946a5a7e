/*
 * Tests the floating icon service end to end: openIcon enables the icon from MainActivity, runs
 * FloatingLayoutService and returns its window, which the tests then drag, tap and click through
 * Screens. Each plain menu entry must start its own service, which is read back with
 * Screens.nextService. The gallery and video entries go through Gallery_Pick first, and pick
 * drives that activity through its picker result. The last test checks that a destroyed service
 * takes its window off screen and stops its periodic size update.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenvadex.flaotingapps.sp.Activity.Gallery_Pick;
import com.fenvadex.flaotingapps.sp.MainActivity;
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

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingLayoutServiceTest {

    /**
     * The MainActivity toggle must be clicked before the service runs, and the window the service
     * adds is taken as the last one Windows saw.
     */
    private static View openIcon() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        Screens.run(FloatingLayoutService.class);
        return Windows.last();
    }

    /** Follows a gallery or video entry: Gallery_Pick gets the picked uri, or none. */
    private static Gallery_Pick pick(String type, Uri uri) {
        // The entry's click must have started Gallery_Pick with the given GalleryType extra; that
        // same intent then builds and sets up the activity, which in turn starts a picker for a
        // result.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Gallery_Pick.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("GalleryType"));
        Gallery_Pick activity = Robolectric.buildActivity(Gallery_Pick.class, next).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A null uri delivers RESULT_OK with no data intent, as a dismissed picker would; in both
        // cases the activity must finish.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void iconDragsOpensItsMenuAndEveryEntryStartsItsWindow() {
        View icon = openIcon();
        assertEquals(View.VISIBLE, icon.findViewById(R.id.imageView).getVisibility());
        // The asserted 100 and 200 are the pointer's travel, 110 - 10 and 210 - 10, applied to the
        // window's layout position.
        Screens.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        Screens.touch(icon, MotionEvent.ACTION_MOVE, 110, 210);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(200, params.y);
        Screens.touch(icon, MotionEvent.ACTION_UP, 110, 210);
        // Releasing after that drag leaves the menu closed, so a drag is not taken as a tap.
        assertEquals(View.GONE, icon.findViewById(R.id.ll1).getVisibility());

        // A move of only 2 by 5 pixels counts as a tap: it opens the menu and hides the icon
        // image.
        Screens.touch(icon, MotionEvent.ACTION_DOWN, 20, 300);
        Screens.touch(icon, MotionEvent.ACTION_UP, 22, 305);
        assertEquals(View.VISIBLE, icon.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, icon.findViewById(R.id.imageView).getVisibility());

        // Each pair holds a menu entry's view id and the service class that its click must start.
        Object[][] entries = {
                {R.id.ll_add_note, AddNoteLayoutService.class}, {R.id.ll_calculator, CalculatorFloatingLayoutService.class},
                {R.id.ll_calendar, CalendarFloatingLayoutService.class}, {R.id.ll_clock, ClockLayoutService.class},
                {R.id.ll_compass, CompassLayoutService.class}, {R.id.ll_countdown, CountdownLayoutService.class},
                {R.id.ll_dice_coin, DiceCoinLayoutService.class}, {R.id.ll_flashlight, FlashlightLayoutService.class},
                {R.id.ll_game2048, Game2048LayoutService.class}, {R.id.ll_launcher, LauncherLayoutService.class},
                {R.id.ll_note_list, NotesLayoutService.class}, {R.id.ll_paint, PaintLayoutService.class},
                {R.id.ll_phone, PhoneLayoutService.class}, {R.id.ll_recording, RecordingLayoutService.class},
                {R.id.ll_system_info, SystemInfoLayoutService.class}};
        for (Object[] entry : entries) {
            icon.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), Screens.nextService());
            // After every entry the menu is closed again.
            assertEquals(View.GONE, icon.findViewById(R.id.ll1).getVisibility());
        }

        icon.findViewById(R.id.ll_gallery).performClick();
        // Gallery and video differ only in the GalleryType extra and the service started once a
        // uri comes back.
        pick("Image", Uri.parse("content://media/picker/0/image/7"));
        assertEquals(GalleryLayoutService.class.getName(), Screens.nextService());
        icon.findViewById(R.id.ll_video).performClick();
        Gallery_Pick video = pick("Video", Uri.parse("content://media/picker/0/video/8"));
        assertEquals(VideoLayoutService.class.getName(), Screens.nextService());
        // The picked video's uri is stored under the "imageUri" key in the default preferences.
        assertEquals("content://media/picker/0/video/8", PreferenceManager.getDefaultSharedPreferences(video).getString("imageUri", null));
    }

    @Test
    public void dismissedPickerOpensNothing() {
        View icon = openIcon();
        icon.findViewById(R.id.ll_gallery).performClick();
        Gallery_Pick activity = pick("Image", null);
        // With no uri picked, no service starts and no uri is stored.
        assertNull(Screens.nextService());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("imageUri", null));
    }

    @Test
    public void iconStoppedByAnotherCallerLeavesTheScreenAndStopsPolling() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        FloatingLayoutService service = Screens.run(FloatingLayoutService.class);
        View icon = Windows.last();
        // onDestroy is called directly, as it would be when another caller stops the service.
        service.onDestroy();
        assertFalse(Windows.views().contains(icon));

        // The poll applies the icon size; once destroyed it no longer runs.
        MainPreferences.setString(main, MainPreferences.ENABLEFLOATINGSIZE, "42");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The icon's width must not have taken the stored 42.
        assertNotEquals(42, icon.findViewById(R.id.imageView).getLayoutParams().width);
    }
}
