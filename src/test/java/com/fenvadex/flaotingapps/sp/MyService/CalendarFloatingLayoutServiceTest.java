/*
 * Tests the calendar overlay's month grid and its events. A long press on a day opens the event
 * form. Submitting stores the event in DBHelper with its day, month and year, and marks the day
 * cell with the reminder drawable, even after moving a month away and back. The event is also
 * listed with its date. Days outside the month shown are greyed. Minimising records the window
 * under number 3, and closing deletes that record and removes the window.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Calendar.CalendarModel;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarFloatingLayoutServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetActiveValue() {
        Common.strActiveVal = "";
    }

    /** Grid position of the given day of the month that the grid shows (the cell at 15 is in it). */
    private static int cellOf(GridView grid, int day) {
        // The grid also shows days of neighbouring months, so the month is read from cell 15. Only
        // a cell with that month and the wanted day matches; both sides of the comparison use the
        // 0-based Date.getMonth.
        int month = ((Date) grid.getItemAtPosition(15)).getMonth();
        for (int i = 0; i < grid.getCount(); i++) {
            Date date = (Date) grid.getItemAtPosition(i);
            if (date.getMonth() == month && date.getDate() == day) {
                return i;
            }
        }
        // A day that the shown month lacks fails the test at once.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void pickedDayGetsAnEventThatIsListedAndMarked() {
        Windows.open(CalendarFloatingLayoutService.class);
        View root = Windows.last();
        GridView grid = root.findViewById(R.id.calendar_grid);
        Calendar today = Calendar.getInstance();
        // Uses day 15, or 16 when today is the 15th, so the picked day is never today.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        int cell = cellOf(grid, day);

        // The listener is called directly with a null view and the position as id; the event form
        // needs only the position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, cell, cell);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_event).getVisibility());
        ((TextView) root.findViewById(R.id.ed_event_title)).setText("Dentist");
        ((TextView) root.findViewById(R.id.ed_event_description)).setText("10 am");
        root.findViewById(R.id.btn_submit).performClick();

        ArrayList<CalendarModel> events = new DBHelper(context).getAllAddEvent();
        assertEquals(1, events.size());
        // Calendar.MONTH counts from 0, so 1 is added to match the month number stored with the
        // event.
        String date = day + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        assertEquals(date, events.get(0).getEvent_date() + "/" + events.get(0).getEvent_month()
                + "/" + events.get(0).getEvent_year());
        // A null convertView makes the adapter build a fresh cell, so its background reflects the
        // stored events.
        View dayView = grid.getAdapter().getView(cell, null, grid);
        assertEquals(R.drawable.reminder, shadowOf(dayView.getBackground()).getCreatedFromResId());
        // The mark stays after a month change and back.
        root.findViewById(R.id.calendar_next_button).performClick();
        root.findViewById(R.id.calendar_prev_button).performClick();
        dayView = grid.getAdapter().getView(cell, null, grid);
        assertEquals(R.drawable.reminder, shadowOf(dayView.getBackground()).getCreatedFromResId());

        root.findViewById(R.id.btn_event_list).performClick();
        // Laid out by hand so the event list's RecyclerView has a first row.
        Layouts.layout(root);
        View row = ((RecyclerView) root.findViewById(R.id.rec_event_list)).getChildAt(0);
        assertEquals("Dentist", ((TextView) row.findViewById(R.id.txt_event_name)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.txt_event_date)).getText().toString());

        Common.strActiveVal = "nonactive";
        root.findViewById(R.id.img_mini).performClick();
        assertEquals(3, new DBHelper(context).getAllAddActive().get(0).getActive_number());
        root.findViewById(R.id.close).performClick();
        assertEquals(0, new DBHelper(context).getAllAddActive().size());
        assertFalse(Windows.views().contains(root));
    }

    @Test
    public void greysDaysOutsideTheMonthShownNotTodaysMonth() {
        Windows.open(CalendarFloatingLayoutService.class);
        View root = Windows.last();
        GridView grid = root.findViewById(R.id.calendar_grid);
        // After moving to the next month, cell 15 lies in that month and must be black, while the
        // last cell lies after it and must be grey. Comparing cells against today's month would
        // grey cell 15 as well.
        root.findViewById(R.id.calendar_next_button).performClick();

        ListAdapter cells = grid.getAdapter();
        TextView inMonth = (TextView) cells.getView(cellOf(grid, 15), null, grid);
        TextView after = (TextView) cells.getView(grid.getCount() - 1, null, grid);
        assertEquals(context.getColor(R.color.black), inMonth.getCurrentTextColor());
        assertEquals(context.getColor(R.color.greyed_out), after.getCurrentTextColor());
    }

    @Test
    public void aSystemStopRemovesTheWindow() {
        CalendarFloatingLayoutService service = Windows.open(CalendarFloatingLayoutService.class);
        View root = Windows.last();
        service.onDestroy();
        assertFalse(Windows.views().contains(root));
    }
}
