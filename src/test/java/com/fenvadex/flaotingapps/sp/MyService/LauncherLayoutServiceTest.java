/*
 * Tests the launcher window. install registers packages with the shadow package manager, each with
 * a launcher activity, and the window lists them in a RecyclerView. A touch on the Maps row must
 * start that package's activity and close the window.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherLayoutServiceTest {

    /**
     * Besides the PackageInfo, a component named package + ".Main" is added with a MAIN action and
     * LAUNCHER category filter, which is the query that finds launchable apps.
     */
    private static void install(String packageName, CharSequence label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void listsInstalledAppsAndTapOpensTheTappedOne() throws Exception {
        install("org.example.notes", "Notes");
        // The Maps label carries a bold span, and rows are later matched on toString, which drops
        // the styling.
        SpannableString styled = new SpannableString("Maps");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("org.example.maps", styled);
        Windows.open(LauncherLayoutService.class);
        // Idling lets the list create its rows before its children are read.
        ShadowLooper.idleMainLooper();
        View window = Windows.last();
        RecyclerView list = window.findViewById(R.id.rview);

        // The loop keeps the last row whose text is Maps; if no row matches, maps stays null and
        // the next assertion fails.
        View maps = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_app_name);
            if (name.getText().toString().equals("Maps")) {
                maps = list.getChildAt(i);
            }
        }
        assertNotNull(maps);
        // The tap goes to the list at the row's centre, since the row's left and top are relative
        // to the list.
        float x = maps.getLeft() + maps.getWidth() / 2f;
        float y = maps.getTop() + maps.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.maps", started.getComponent().getPackageName());
        // Launching the app also closes the window.
        assertFalse(Windows.views().contains(window));
    }
}
