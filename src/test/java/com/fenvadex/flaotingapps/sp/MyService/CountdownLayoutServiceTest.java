/*
 * Drives the countdown overlay with looper time. After start is tapped, the minutes typed in
 * ed_minute count down as HH:MM:SS. The start icon shows pause while running and play again at
 * Time Up!, and a later start uses newly typed minutes. An empty entry or one above 60 does not
 * start, and reset shows the typed minutes without starting.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownLayoutServiceTest {

    @Test
    public void countsDownTheTypedMinutesAndFinishes() {
        Windows.open(CountdownLayoutService.class);
        View root = Windows.last();
        TextView shown = root.findViewById(R.id.countDownTimerTextView);
        ImageView start = root.findViewById(R.id.startButton);

        ((EditText) root.findViewById(R.id.ed_minute)).setText("1");
        start.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("00:01:00", shown.getText().toString());
        assertEquals(R.drawable.ic_pause, shadowOf(start.getDrawable()).getCreatedFromResId());

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("00:00:30", shown.getText().toString());
        // 30 plus 31 seconds passes the full 60, so the timer has finished.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("Time Up!", shown.getText().toString());
        assertEquals(R.drawable.ic_play, shadowOf(start.getDrawable()).getCreatedFromResId());

        // The next start counts the newly typed minutes.
        ((EditText) root.findViewById(R.id.ed_minute)).setText("3");
        start.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Three minutes less two elapsed seconds: 180 - 2 = 178 seconds, shown as 00:02:58.
        assertEquals("00:02:58", shown.getText().toString());
    }

    @Test
    public void emptyOrTooLongEntriesDoNotStartAndResetPreviewsTheEntry() {
        Windows.open(CountdownLayoutService.class);
        View root = Windows.last();
        TextView shown = root.findViewById(R.id.countDownTimerTextView);
        EditText minutes = root.findViewById(R.id.ed_minute);
        ImageView start = root.findViewById(R.id.startButton);

        shown.setText("");
        start.performClick();
        // With ed_minute still empty, start shows zero instead of running.
        assertEquals("00:00:00", shown.getText().toString());

        minutes.setText("61");
        start.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:00:00", shown.getText().toString());
        // 61 minutes is out of range, so nothing runs: five seconds later the display still reads
        // zero and the icon is still play.
        assertEquals(R.drawable.ic_play, shadowOf(start.getDrawable()).getCreatedFromResId());

        minutes.setText("60");
        root.findViewById(R.id.resetButton).performClick();
        // 60 minutes is accepted and previewed as one hour.
        assertEquals("01:00:00", shown.getText().toString());
    }
}
