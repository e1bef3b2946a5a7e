/*
 * Runs a started Android service that puts a calendar overlay window over other apps and saves
 * dated events through DBHelper. onCreate does all the work once: it picks the overlay window
 * type, starts the foreground notification, inflates and adds the view, looks up the child views,
 * and wires every listener. The shared rootParams object is replaced whenever the window is
 * minimised, docked or switched to another border style, and each replacement is pushed with
 * updateViewLayout. selectedDate links onSelectDate, the add-event form and btnSubmit, and
 * showEventDays reloads the event marks after each save. The overlay is removed either through
 * stopService or in onDestroy.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.AddCalenderEvent;
import com.fenvadex.flaotingapps.sp.Calendar.CalendarModel;
import com.fenvadex.flaotingapps.sp.Calendar.CalendarView;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Floating calendar window. CalendarView shows a month with back/forward; a long press on a day
 * picks it and opens the add-event form, btn_add_event opens the form for the picked day (today at
 * first), and btn_event_list lists the saved events. Days with events get the reminder background.
 * The frame (drag, minimise, borders, close) is the one of the other tool windows; its
 * active-window record is "Calendar", number 3.
 */
public class CalendarFloatingLayoutService extends Service {
    /**
     * Overlay window type chosen once in onCreate and reused every time rootParams is rebuilt, so
     * all layouts keep the same window type.
     */
    int LAYOUT_FLAG;
    View viewRoot;
    /**
     * Window parameters of the overlay. The minimise, dock and layout-change paths replace this
     * object, and the drag listener reads whichever instance is current when a touch starts.
     */
    WindowManager.LayoutParams rootParams;
    WindowManager windowManager;
    /**
     * Screen width in pixels, read once in onCreate. Half of it is the dividing line for the edge
     * snap when a drag ends.
     */
    int width;
    ImageView close;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border;
    LinearLayout llNoBorder, ll_non_event, ll1, ll_minimal_border, noBorder;
    ImageView imgMenu, imgMini, imgIcMini, img_minimal_border_menu, img_minimal_border_mini, txt_top, txt_bottom, minimal_border_close;

    CalendarView calendarView;
    TextView txtDate, btnAddEvent, btnEventList, btnSubmit;
    EditText ed_event_title, ed_event_description;
    LinearLayout ll_event, ll_event_list;
    RecyclerView rec_event_list;
    /**
     * Backing list for the event list adapter. It starts empty and is refilled from the database
     * only when btn_event_list is pressed.
     */
    ArrayList<CalendarModel> arrayList = new ArrayList<>();
    AddCalenderEvent adapter;
    /**
     * One helper for the life of the service, used for loading events, marking days and saving.
     * The close buttons open their own short-lived helper instead.
     */
    DBHelper dbHelper;
    // The day a new event is saved on.
    Calendar selectedDate = Calendar.getInstance();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service after killing it. Returning
        // START_NOT_STICKY keeps it from being restarted again in that case.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A real start request falls through to the base Service behaviour, which returns
        // START_STICKY for current target levels.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Rotation does not change this value later, because it is only read here.
        width = getResources().getDisplayMetrics().widthPixels;
        dbHelper = new DBHelper(getApplicationContext());

        // The whole setup runs only while rootParams is null, so the window is added once per
        // service instance.
        if (rootParams == null) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps. Older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // FLAG_NOT_FOCUSABLE is left out so the event fields can take keyboard input.
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the apps behind it.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
            );

            // Notification channels and the foreground notification exist only from Android O. On
            // older versions the service runs as a plain started service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the id passed to the NotificationCompat builder below.
                // Creating a channel that already exists does not create a second one.
                NotificationChannel serviceChannel = new NotificationChannel(
                        "com.example.floatinglayout", "Floating Layout Service",
                        NotificationManager.IMPORTANCE_LOW
                );
                serviceChannel.setLightColor(Color.BLUE);
                serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(serviceChannel);

                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // If startForeground fails, the exception is swallowed and the overlay is still
                // set up, just without foreground status.
                try {
                    // Foreground start is skipped on API level 34
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        startForeground(2, notification);
                } catch (Exception ignored) {
                }
            }

            if (viewRoot == null) {
                // Inflating with a null parent drops the root's layout params. The window size
                // therefore comes only from rootParams.
                viewRoot = LayoutInflater.from(this).inflate(R.layout.calendar_layout, null);
                // The overlay starts at the left edge, 100 px below the vertical centre.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view must be attached before any updateViewLayout call in the listeners
                // below. addView throws if the app has not been granted the draw-over-apps
                // permission.
                windowManager.addView(viewRoot, rootParams);

                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                ll_non_event = viewRoot.findViewById(R.id.ll_non_event);
                imgMenu = viewRoot.findViewById(R.id.img_menu);
                ll1 = viewRoot.findViewById(R.id.ll1);
                close = viewRoot.findViewById(R.id.close);
                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
                imgMini = viewRoot.findViewById(R.id.img_mini);
                ll_minimal_border = viewRoot.findViewById(R.id.ll_minimal_border);
                noBorder = viewRoot.findViewById(R.id.no_border);
                img_minimal_border_menu = viewRoot.findViewById(R.id.img_minimal_border_menu);
                img_minimal_border_mini = viewRoot.findViewById(R.id.img_minimal_border_mini);
                txt_top = viewRoot.findViewById(R.id.txt_top);
                txt_bottom = viewRoot.findViewById(R.id.txt_bottom);
                minimal_border_close = viewRoot.findViewById(R.id.minimal_border_close);
                txt_noraml_border = viewRoot.findViewById(R.id.txt_noraml_border);
                txtMinimalBorder = viewRoot.findViewById(R.id.txt_minimal_border);
                txtNoBorder = viewRoot.findViewById(R.id.txt_no_border);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                calendarView = viewRoot.findViewById(R.id.calendar_view);
                txtDate = viewRoot.findViewById(R.id.txt_date);
                btnAddEvent = viewRoot.findViewById(R.id.btn_add_event);
                btnEventList = viewRoot.findViewById(R.id.btn_event_list);
                btnSubmit = viewRoot.findViewById(R.id.btn_submit);
                ed_event_title = viewRoot.findViewById(R.id.ed_event_title);
                ed_event_description = viewRoot.findViewById(R.id.ed_event_description);
                ll_event = viewRoot.findViewById(R.id.ll_event);
                ll_event_list = viewRoot.findViewById(R.id.ll_event_list);
                rec_event_list = viewRoot.findViewById(R.id.rec_event_list);
                // The adapter gets the shared arrayList, and btn_event_list later refills that
                // same list.
                rec_event_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new AddCalenderEvent(getApplicationContext(), arrayList);
                rec_event_list.setAdapter(adapter);

                SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The fade runs only when the stored value is exactly "on". A missing key falls
                // back to "off".
                String enable = prf.getString("enable_floating_animation", "off");
                if (enable.equals("on")) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    viewRoot.findViewById(R.id.rl_root).startAnimation(animation);
                }

                // Must run after the text views are looked up, because it writes to them.
                onClicklng();

                // selectedDate was created at field initialisation with the current time, so the
                // form starts on today and txtDate shows it in dd-MMM-yyyy form.
                onSelectDate(selectedDate.getTime());
                // Marks the event days already in the database as soon as the calendar is shown.
                showEventDays();

                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw touch position captured on ACTION_DOWN. MOVE and UP
                    // measure their offsets from these values.
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Re-applies the language texts on every touch event, so a language picked
                        // elsewhere shows up at the next touch of the overlay.
                        onClicklng();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                // Returning true on DOWN is needed to keep getting the MOVE and UP
                                // events of the same gesture.
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snap to the nearer screen edge
                                if (motionEvent.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // Total finger travel of the gesture, measured from the DOWN
                                // position rather than from the last MOVE.
                                int Xdiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int Ydiff = (int) (motionEvent.getRawY() - initialTouchY);

                                // A small movement counts as a tap and expands the layout
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Moves the window by the finger's offset from the DOWN point, so
                                // the window keeps its grab point under the finger.
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, including ACTION_OUTSIDE from FLAG_WATCH_OUTSIDE_TOUCH
                        // and ACTION_CANCEL, are not consumed.
                        return false;
                    }
                });

                // Both close buttons end the window and drop its active-window record.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        // 3 is this window's number in the active-window records, the same number
                        // passed to Common.onClickActiveMode below.
                        dbHelper1.deleteActiveHistory(3L);
                        dbHelper1.close();
                    }
                });

                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        dbHelper1.deleteActiveHistory(3L);
                        dbHelper1.close();
                    }
                });

                // Shared by the minimise buttons of the normal frame and of the minimal-border
                // frame.
                View.OnClickListener miniListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses the body and leaves only the small icon, which the drag
                        // listener expands again on a tap.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        // The collapsed icon takes no key focus.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        // "on" closes the whole overlay instead of leaving the mini icon.
                        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // A value other than "on" or "off" matches neither branch. The icon was
                        // already made visible above in that case.
                        String enable = prf.getString("enable_a_floating_icon", "off");
                        if (enable.equals("on")) {
                            stopService();
                        } else if (enable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // Only a window opened from the tool menu ("nonactive") is recorded; one
                        // reopened from the active list ("active") is there already.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "Calendar", 3);
                            }
                        }
                    }
                };
                imgMini.setOnClickListener(miniListener);
                img_minimal_border_mini.setOnClickListener(miniListener);

                // Opens the border-style menu from the normal frame. onLayoutChange then re-wraps
                // the window so the extra rows fit.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // Same menu opened from the minimal-border frame, with that frame's bar kept
                // visible.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // MATCH_PARENT width with TOP or BOTTOM gravity docks the overlay as a full-width
                // bar along that edge.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDock(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDock(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                });

                // Switches to the borderless style. The title is hidden and only "Normal Border"
                // stays offered as the way back.
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        txtTitle.setVisibility(View.GONE);
                        txtMinimalBorder.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                // Switches to the minimal-border bar. The borderless frame is hidden, and again
                // only "Normal Border" is offered.
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        noBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.GONE);
                        txtMinimalBorder.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                // Restores the normal frame with its title and offers both other styles again.
                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.VISIBLE);
                        txtMinimalBorder.setVisibility(View.VISIBLE);
                        txt_noraml_border.setVisibility(View.GONE);
                        txtNoBorder.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // A long press on a day picks it and opens the form for it.
                calendarView.setEventHandler(new CalendarView.EventHandler() {
                    @Override
                    public void onDayLongPress(Date date) {
                        onSelectDate(date);
                        ll_event_list.setVisibility(View.GONE);
                        ll_event.setVisibility(View.VISIBLE);
                    }
                });

                // Opens the form without changing selectedDate, so it keeps the last long-pressed
                // day, or today if none was pressed.
                btnAddEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_event_list.setVisibility(View.GONE);
                        ll_event.setVisibility(View.VISIBLE);
                    }
                });

                // The list is read again from the database each time it is shown.
                btnEventList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing first keeps repeated presses from adding the same events to the
                        // list again.
                        arrayList.clear();
                        arrayList.addAll(dbHelper.getAllAddEvent());
                        adapter.notifyDataSetChanged();
                        ll_event.setVisibility(View.GONE);
                        ll_event_list.setVisibility(View.VISIBLE);
                    }
                });

                // Saves the event on the picked day: day, month (1 to 12) and year as text. An
                // empty title is refused, an empty description is allowed.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String event_title = ed_event_title.getText().toString();
                        // Only an exactly empty title is refused. A title of just spaces is saved.
                        if (event_title.equals("")) {
                            Toast.makeText(getApplicationContext(), "enter event title", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CalendarModel calendarModel = new CalendarModel();
                        calendarModel.event_title = event_title;
                        calendarModel.event_description = ed_event_description.getText().toString();
                        // Example: for the 7th of March, DAY_OF_MONTH gives "7", MONTH gives 2 and
                        // is stored as "3", and YEAR is stored as four digits.
                        calendarModel.event_date = String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH));
                        calendarModel.event_month = String.valueOf(selectedDate.get(Calendar.MONTH) + 1);
                        calendarModel.event_year = String.valueOf(selectedDate.get(Calendar.YEAR));
                        dbHelper.addEvent(calendarModel);

                        // Clears the fields so the next open of the form starts empty, then hides
                        // the form.
                        ed_event_title.setText("");
                        ed_event_description.setText("");
                        ll_event.setVisibility(View.GONE);
                        // Rebuilds the day marks from the database so the new day gets its
                        // background at once.
                        showEventDays();
                        Toast.makeText(getApplicationContext(), "event added", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service runs only through start requests.
        return null;
    }

    /**
     * Remembers the day new events go on and shows it above the buttons.
     */
    private void onSelectDate(Date date) {
        // setTime copies the whole instant, including time of day. Only the day, month and year
        // are read back when an event is saved.
        selectedDate.setTime(date);
        // MMM gives the month abbreviation in the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        txtDate.setText(df.format(date));
    }

    /**
     * Marks every day that has a saved event. CalendarView matches the marks by day, month and
     * year only.
     */
    private void showEventDays() {
        HashSet<Date> events = new HashSet<>();
        for (CalendarModel calendarModel : dbHelper.getAllAddEvent()) {
            // getInstance starts at the current moment, and set keeps that hour and minute. The
            // resulting Date values therefore differ in time of day, which is why matching by day
            // alone matters.
            Calendar calendar = Calendar.getInstance();
            // Month is stored as 1 to 12 and turned back into the zero-based Calendar month.
            // Example: "3" becomes 2, which is March. Non-numeric stored text would throw
            // NumberFormatException here.
            calendar.set(Integer.parseInt(calendarModel.getEvent_year()),
                    Integer.parseInt(calendarModel.getEvent_month()) - 1,
                    Integer.parseInt(calendarModel.getEvent_date()));
            events.add(calendar.getTime());
        }
        // The whole set is passed at once, so days whose events were removed from the database
        // lose their mark on the next call.
        calendarView.updateCalendar(events);
    }

    /**
     * Docks the expanded window as a full-width bar at the given edge.
     */
    private void onDock(int gravity) {
        // Docking always shows the expanded body, even from the minimised icon, and closes the
        // border menu.
        ll1.setVisibility(View.VISIBLE);
        imgIcMini.setVisibility(View.GONE);
        llNoBorder.setVisibility(View.GONE);

        // The fresh params reset x and y to 0 and keep the same flags as in onCreate, so the
        // docked bar can still take keyboard input.
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = gravity;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Removing a view that is no longer attached throws, and that exception is caught and logged
     * here.
     */
    private void stopService() {
        try {
            // stopSelf only asks for the service to stop. onDestroy runs afterwards, and by then
            // the view has already been removed below, so onDestroy skips the removal.
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stop from outside (the system or another screen) does not pass through stopService, so
     * the overlay is removed here when it is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAttachedToWindow prevents a second removal after stopService has already taken the
        // view off.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Shrinks the window back to wrapped size at the left edge after a layout switch. Replacing
     * the params also resets x and y to 0; the window stays focusable for the event fields.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );
        // With gravity START and x and y at 0, every style switch puts the window back at its base
        // position.
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Fills the frame labels, buttons and hints from the int preference "selecteLng", which
     * defaults to 1. Values 1 to 4 choose English, Portuguese, Hindi and Chinese text. Any other
     * value leaves the current texts unchanged, which after inflation are the layout's own. It
     * runs at setup and on every touch of the overlay.
     */
    public void onClicklng() {
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int language = prf.getInt("selecteLng", 1);
        if (language == 1) {
            txtTitle.setText("Calendar");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            btnAddEvent.setText("Add Event");
            btnEventList.setText("Event List");
            btnSubmit.setText("Save");
            ed_event_title.setHint("Event Title");
            ed_event_description.setHint("Event Description");
        } else if (language == 2) {
            txtTitle.setText("Calendário");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            btnAddEvent.setText("Adicionar evento");
            btnEventList.setText("Lista de eventos");
            btnSubmit.setText("Salvar");
            ed_event_title.setHint("Título do evento");
            ed_event_description.setHint("Descrição do evento");
        } else if (language == 3) {
            txtTitle.setText("पंचांग");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            btnAddEvent.setText("ईवेंट जोड़ें");
            btnEventList.setText("ईवेंट सूची");
            btnSubmit.setText("सहेजें");
            ed_event_title.setHint("ईवेंट शीर्षक");
            ed_event_description.setHint("ईवेंट विवरण");
        } else if (language == 4) {
            txtTitle.setText("日历");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            btnAddEvent.setText("添加事件");
            btnEventList.setText("事件列表");
            btnSubmit.setText("保存");
            ed_event_title.setHint("事件标题");
            ed_event_description.setHint("事件描述");
        }
    }
}
