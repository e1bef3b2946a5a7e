/*
 * Opens the clock overlay and checks that its TextClock advances with looper time. It also checks
 * that the date and time buttons swap the visible views. The date button shows today's date as
 * dd-MMM-yyyy and hides the event list. The time button hides the date and shows the clock again.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClockLayoutServiceTest {

    @Test
    public void clockTicksAndTheButtonsSwitchTheView() {
        Windows.open(ClockLayoutService.class);
        View root = Windows.last();
        TextClock clock = root.findViewById(R.id.txt_clock);
        TextView dateTime = root.findViewById(R.id.txt_datetime);
        assertEquals("Clock", ((TextView) root.findViewById(R.id.txt_calendar)).getText().toString());

        // No window manager shows the overlay here; tell the clock it is on screen, as it would be.
        ShadowLooper.idleMainLooper();
        clock.onVisibilityAggregated(true);
        String before = clock.getText().toString();
        assertFalse(before.isEmpty());
        // 61 seconds of looper time always crosses at least one minute boundary, so a clock
        // showing hours and minutes must change.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNotEquals(before, clock.getText().toString());

        root.findViewById(R.id.btn_date_time).performClick();
        assertEquals(View.VISIBLE, dateTime.getVisibility());
        // Built from the current date and the default locale, so the check holds on whatever day
        // and in whatever language the run uses.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()),
                dateTime.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ll_event_list).getVisibility());

        root.findViewById(R.id.btn_time).performClick();
        assertEquals(View.GONE, dateTime.getVisibility());
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_border).getVisibility());
    }
}
