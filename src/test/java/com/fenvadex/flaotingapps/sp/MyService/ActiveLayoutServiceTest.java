/*
 * Exercises the overlay that lists minimised windows. The helper turns on the floating icon from
 * MainActivity, taps tiles on the icon's menu and minimises each window they open. It then turns
 * the list on from SettingActivity, taps it and lays it out so its RecyclerView has child rows.
 * The tests check that a row reopens its window and that its close icon deletes it from both the
 * adapter and the database. They also check that repeated taps on a row being removed leave the
 * next row alone, and that the list's periodic size update stops after onDestroy.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Service;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Activity.SettingActivity;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.MainActivity;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActiveLayoutServiceTest {

    /** Minimises each window opened from the floating icon's menu, then opens the active list. */
    @SafeVarargs
    private static RecyclerView listAfterMinimising(int[] tiles, Class<? extends Service>... windows) {
        MainActivity main = Screens.start();
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        // Each service is run before its window is read from Windows.last(), so the order of
        // clicks and runs decides which view counts as last.
        Screens.run(FloatingLayoutService.class);
        View icon = Windows.last();
        for (int i = 0; i < tiles.length; i++) {
            icon.findViewById(tiles[i]).performClick();
            Screens.run(windows[i]);
            // Minimising a window records it in the active windows table.
            Windows.last().findViewById(R.id.img_mini).performClick();
        }

        SettingActivity settings = Screens.open(main, R.id.ll_setting, SettingActivity.class);
        settings.findViewById(R.id.tb_enable_a_floating_icon).performClick();
        Screens.run(ActiveLayoutService.class);
        View list = Windows.last();
        // A down and an up at one point, with no movement between them, act as a tap rather than a
        // drag.
        Screens.touch(list, MotionEvent.ACTION_DOWN, 5, 5);
        Screens.touch(list, MotionEvent.ACTION_UP, 5, 5);
        // No window manager lays the overlay out here, so it is measured within a 1080 by 1920
        // bound and laid out by hand. Without this the RecyclerView would have no child rows to
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewById(R.id.rec_active);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_active_name)).getText().toString();
    }

    @Test
    public void minimisedWindowIsListedReopenedAndRemoved() {
        RecyclerView rows = listAfterMinimising(new int[]{R.id.ll_calculator}, CalculatorFloatingLayoutService.class);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Calculator", name(row));

        row.performClick();
        assertEquals(CalculatorFloatingLayoutService.class.getName(), Screens.nextService());
        row.findViewById(R.id.img_close).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        // Closing a row removes it both from the adapter and from the active windows table.
        assertEquals(0, new DBHelper(RuntimeEnvironment.getApplication()).getAllAddActive().size());
    }

    @Test
    public void aRowTappedAgainWhileItIsRemovedLeavesTheNextRow() {
        RecyclerView rows = listAfterMinimising(new int[]{R.id.ll_calculator, R.id.ll_clock},
                CalculatorFloatingLayoutService.class, ClockLayoutService.class);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Calculator", name(row));
        // Drains the service starts queued while the list was built, so the null check below sees
        // only what the taps start.
        while (Screens.nextService() != null) {
            // services started before the taps
        }

        // A double tap on the close icon, then a tap on the row, before the list lays out again.
        row.findViewById(R.id.img_close).performClick();
        row.findViewById(R.id.img_close).performClick();
        row.performClick();
        // The second close and the row tap both land on the position just removed. Neither may
        // start a service, and Clock, which moves up, must stay as the only row in both the
        // adapter and the table.
        assertNull(Screens.nextService());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Clock", new DBHelper(RuntimeEnvironment.getApplication()).getAllAddActive().get(0).getActive_name());
    }

    @Test
    public void closedListStopsPollingOnceDestroyed() {
        SettingActivity settings = Screens.open(Screens.start(), R.id.ll_setting, SettingActivity.class);
        settings.findViewById(R.id.tb_enable_a_floating_icon).performClick();
        ActiveLayoutService service = Screens.run(ActiveLayoutService.class);
        View list = Windows.last();
        list.findViewById(R.id.close).performClick();
        assertFalse(Windows.views().contains(list));
        service.onDestroy();

        // The poll applies the icon size; once destroyed it no longer runs.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt("strfolating_size", 42).commit();
        // Two seconds of main looper time would let any poll still posted run and apply the new
        // size to img_ic_mini.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals(42, list.findViewById(R.id.img_ic_mini).getLayoutParams().width);
    }
}
