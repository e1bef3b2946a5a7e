package com.fenvadex.flaotingapps.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * Test helper: starts the app from its launcher screen and follows the screens and windows that
 * taps start.
 */
public final class Screens {

    private Screens() {
    }

    /** The launcher activity, found in the manifest and built, with overlay permission granted. */
    public static MainActivity start() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Taps the view and builds the activity that the tap started, which must be of class cls. */
    public static <A extends Activity> A open(Activity from, int viewId, Class<A> cls) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The class name of the next service that was started, or null. */
    public static String nextService() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Creates and starts the next started service, which must be of class cls. */
    public static <S extends Service> S run(Class<S> cls) {
        assertEquals(cls.getName(), nextService());
        return Windows.start(cls);
    }

    /** One touch event at screen point (x, y). */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A drag on the view from screen point (x, y) by (dx, dy), then release there. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }
}
