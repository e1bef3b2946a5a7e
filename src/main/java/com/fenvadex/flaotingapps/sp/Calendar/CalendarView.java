/*
 * Renders a month calendar as a compound view: it inflates its layout, reads an optional title
 * date pattern from XML attributes, and fills a grid with 42 consecutive days starting on the
 * Sunday on or before the 1st of the month shown. The prev/next buttons move the shared
 * currentDate by one month and rebuild the grid. Event days passed to updateCalendar(HashSet) are
 * kept, so rebuilds after a month change keep marking them. A long press on a cell hands that
 * cell's Date to the registered EventHandler.
 */
package com.fenvadex.flaotingapps.sp.Calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class CalendarView extends LinearLayout {
    /**
     * Six rows of seven days fit any month: a 31-day month whose 1st falls on Saturday needs 6
     * leading cells plus 31, which is 37.
     */
    private static final int DAYS_COUNT = 42;
    private static final String LOGTAG = "Calendar View";
    private ImageView btnNext;
    private ImageView btnPrev;
    private TextView txtDate;
    private GridView grid;
    private LinearLayout header;

    /**
     * The month shown; the button handlers, updateCalendar and the adapter's greying test all read
     * this one instance, and only updateCalendar's clone is moved day by day.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * While null, long presses on cells are not consumed.
     */
    private EventHandler eventHandler = null;
    private String dateFormat;
    // The last event days given to updateCalendar(HashSet), kept for month changes.
    private HashSet<Date> shownEvents;
    private static final String DATE_FORMAT = "MMM yyyy";




    /**
     * Callback for a long press on any grid cell, including greyed days from the neighbouring
     * months.
     */
    public interface EventHandler {
        void onDayLongPress(Date date);
    }

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl(context, attrs);

    }

    /**
     * The order matters: the layout must be inflated before findViewById can find the children,
     * and the views must be assigned before handlers are attached or the grid is filled. The first
     * updateCalendar runs with shownEvents still null, so no day is marked.
     */
    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);
        try {
            // When dateFormat is unset, the title falls back to "MMM yyyy".
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            if(dateFormat ==null)
                dateFormat = DATE_FORMAT;
        } finally {
            ta.recycle();
        }
    
        
    }



    private void assignUiElements() {
        header = findViewById(R.id.calendar_header);
        btnPrev = findViewById(R.id.calendar_prev_button);
        btnNext = findViewById(R.id.calendar_next_button);
        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so December plus one month becomes January
                // of the next year.
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id) {
                
                // Returning false leaves the long click unconsumed when no handler is set.
                if(eventHandler == null)
                    return false;

                // The item at a position is the Date placed in the cells list for that position.
                eventHandler.onDayLongPress((Date)view.getItemAtPosition(position));
                return true;
            }
        });
    }





    /**
     * Rebuilds with the event days last given, so a month change keeps them.
     */
    public void updateCalendar() {
        updateCalendar(shownEvents);
    }

    public void updateCalendar(HashSet<Date> events) {
        // A null set is stored too, which clears the marks on later month changes.
        shownEvents = events;
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so that walking through the days does not move currentDate.
        Calendar calendar = (Calendar)currentDate.clone();

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this is the number of days since Sunday; for example, a
        // 1st on Wednesday (4) gives 3, and the grid starts three days earlier.
        int firstDayOfTheMonth = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_MONTH, -firstDayOfTheMonth);
        // Each cell keeps currentDate's time of day; the adapter compares only day, month and
        // year.
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        grid.setAdapter(new CalendarAdapter(getContext(), cells, events));

        // The pattern comes from the dateFormat attribute or "MMM yyyy", formatted in the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        txtDate.setText(sdf.format(currentDate.getTime()));

        // Maps the month to a season and then to a colour resource; March (2) gives monthSeason[2]
        // = 3, which is R.color.spring.
        int month = currentDate.get(Calendar.MONTH);
        int nextSeason = monthSeason[month];
        int transition = rainbow[nextSeason];

    }

    /**
     * Colour resource ids indexed by the season numbers in monthSeason.
     */
    int rainbow[] = new int[]{
            R.color.summer,  // index 0
            R.color.fall,    // index 1
            R.color.winter,  // index 2
            R.color.spring   // index 3
    };


    // season index into rainbow for each month, January first
    int monthSeason[] = new int[]{2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2};

    /**
     * Builds one day cell for each Date and marks event days, today, and days outside the month
     * shown.
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {
        private LayoutInflater inflater;
        private HashSet<Date> eventDays;
        DBHelper dbHelper;

        public ArrayList<CalendarModel> calendarModels =new ArrayList<>();
        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays) {
            super(context, R.layout.control_calendar_day, days);

            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Date date = getItem(position);
            // getMonth is 0-based and getYear counts from 1900: event and today matches use the
            // same accessors, the month shown adds 1900 to the year.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            Date today = new Date();
            dbHelper = new DBHelper(getContext());

            // Grid cells are recycled, so the background and text style below are reset on each
            // call before being set again for this date.
            if (view == null)
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);

            view.setBackgroundResource(0);
            if (eventDays != null) {
                // Linear scan of the event set; only the day, month and year are compared, so
                // times of day in the stored dates do not matter.
                for (Date eventDate : eventDays) {
                    if (eventDate.getDate() == day &&
                            eventDate.getMonth() == month &&
                            eventDate.getYear() == year) {
                        view.setBackgroundResource(R.drawable.reminder);
                        break;
                    }
                }
            }
            // The cast requires control_calendar_day to have a TextView as its root.
            TextView dayView = (TextView) view;
            dayView.setTypeface(null, Typeface.BOLD);
            dayView.setTextColor(getResources().getColor(R.color.black));
            // Days outside the month shown (currentDate) are greyed; year + 1900 is the calendar
            // year. Today is marked only in its own month.
            if (month != currentDate.get(Calendar.MONTH) || year + 1900 != currentDate.get(Calendar.YEAR)) {
                dayView.setTextColor(getResources().getColor(R.color.greyed_out));
            } else {
                // For today the circle drawable replaces any reminder background set above, so an
                // event falling on today shows only the circle.
                if (day == today.getDate() && month == today.getMonth() && year == today.getYear()) {
                    dayView.setTypeface(null, Typeface.BOLD);
                    dayView.setTextColor(getResources().getColor(R.color.white));
                    dayView.setBackground(getResources().getDrawable(R.drawable.simple_circle));
                }
            }

            // Only the day of the month is shown; the colour shows which month the cell belongs
            // to.
            dayView.setText(String.valueOf(date.getDate()));

            return view;
        }
    }

    /**
     * Passing null turns off long-press handling again.
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

}
