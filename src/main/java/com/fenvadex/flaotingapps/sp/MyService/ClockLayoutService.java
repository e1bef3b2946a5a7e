/*
 * Shows a draggable clock-and-calendar panel as a system overlay window from a background service,
 * and lets the user switch its layout, border style, label language and docking edge. onCreate
 * builds one WindowManager.LayoutParams, inflates the view once, adds it to the window manager,
 * looks up its child views and wires every listener. From then on the touch handler, the dock
 * buttons and onLayoutChange all either edit or replace the shared localLayoutParams field and
 * push it back with updateViewLayout, so whichever ran last decides the window's size and
 * position. stopService and onDestroy both remove the overlay, and onDestroy checks attachment
 * first so a view already removed by stopService is not removed again.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.AddCalenderEvent;
import com.fenvadex.flaotingapps.sp.Calendar.CalendarView;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class ClockLayoutService extends Service {

    CalendarView calendarView;
    /**
     * Window type chosen once in onCreate by API level; every later rebuild of localLayoutParams
     * reuses it so the overlay keeps the same window type after a layout change.
     */
    int LAYOUT_TYPE;
    LinearLayout noBorder, ll_minimal_border, llNoBorder ,ll_event_list , ll_non_event , ll1;
    TextClock txt_clock;
    TextView txt_noraml_border, txtMinimalBorder, txtTitle, txtNoBorder, txtDate;
    ImageView minimal_border_close, img_minimal_border_mini, imgIcMini, img_minimal_border_menu, close, imgMenu;
    TextView btnTime, btnDateTime, txt_datetime;
    AddCalenderEvent adapter;
    ImageView txt_top, txt_bottom, imgMini;
    View vRoot;
    /**
     * Screen width in pixels, read once in onCreate; ACTION_UP compares the finger's raw x against
     * half of it to pick the edge the panel snaps to, so a width change after creation is not
     * picked up.
     */
    int width;
    /**
     * Opened in onCreate and closed in onDestroy; the close button's listener uses its own
     * short-lived helper instead of this one.
     */
    DBHelper dbHelper;
    RecyclerView rec_event_list;
    WindowManager windowManager;
    /**
     * The one params object handed to the window manager; several listeners replace it with a
     * fresh instance, whose x and y start at 0, so those listeners also discard any position set
     * by dragging.
     */
    WindowManager.LayoutParams localLayoutParams;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates the service after killing its process;
        // returning START_NOT_STICKY asks it not to recreate the service again, while a normal
        // start falls through to the base class's return value.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binding is not offered; returning null means clients can only start and stop the service.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * All setup happens here, and the null checks on localLayoutParams and vRoot mean the overlay
     * is built and added at most once per service instance.
     */
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dbHelper = new DBHelper(getApplicationContext());
        width = dm.widthPixels;
        if (this.localLayoutParams == null) {
            // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; older releases fall
            // back to TYPE_PHONE. Both need the draw-over-other-apps permission before addView can
            // succeed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath, and TRANSLUCENT
            // allows transparent pixels in the panel to show through.
            this.localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_TYPE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            // On API 26 and later a notification must name an existing channel, so the channel is
            // created first; creating one again with the same id is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.example.floatinglayout",
                        "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.example.floatinglayout");
                Notification notification = notificationBuilder.setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // startForeground is not called on API 34, and any exception it throws is
                // swallowed, so on those paths the service keeps running without a foreground
                // notification; below API 26 no notification is built at all.
                try {
                   if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                       startForeground(2, notification);
                   }
                } catch (Exception e) {
                }
            }
            if (this.vRoot == null) {
                // Inflated with a null parent because the window manager, not a view group,
                // becomes the parent; size and placement come from localLayoutParams rather than
                // from the layout file's root.
                this.vRoot = LayoutInflater.from(this).inflate(R.layout.clock_layout, null);
                // With START and CENTER_VERTICAL, x is measured from the left edge and y is an
                // offset from the vertical centre, so y = 100 places the panel 100 px below
                // centre.
                this.localLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                this.localLayoutParams.x = 0;
                this.localLayoutParams.y = 100;
                this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // addView has to run before any listener calls updateViewLayout, since updating a
                // view that is not attached fails.
                this.windowManager.addView(this.vRoot, this.localLayoutParams);

                llNoBorder = vRoot.findViewById(R.id.ll_no_border);
                btnTime = vRoot.findViewById(R.id.btn_time);
                btnDateTime = vRoot.findViewById(R.id.btn_date_time);
                ll_event_list = vRoot.findViewById(R.id.ll_event_list);
                rec_event_list = vRoot.findViewById(R.id.rec_event_list);
                ll_non_event = vRoot.findViewById(R.id.ll_non_event);
                imgMenu = vRoot.findViewById(R.id.img_menu);
                ll1 = vRoot.findViewById(R.id.ll1);
                txtDate = vRoot.findViewById(R.id.txt_date);
                close = vRoot.findViewById(R.id.close);
                imgIcMini = vRoot.findViewById(R.id.img_ic_mini);
                imgMini = vRoot.findViewById(R.id.img_mini);

                txt_clock = vRoot.findViewById(R.id.txt_clock);
                txt_datetime = vRoot.findViewById(R.id.txt_datetime);
                calendarView = vRoot.findViewById(R.id.calendar_view);
                ll_minimal_border = vRoot.findViewById(R.id.ll_minimal_border);
                noBorder = vRoot.findViewById(R.id.no_border);
                img_minimal_border_menu = vRoot.findViewById(R.id.img_minimal_border_menu);
                img_minimal_border_mini = vRoot.findViewById(R.id.img_minimal_border_mini);
                txt_top = vRoot.findViewById(R.id.txt_top);
                txt_bottom = vRoot.findViewById(R.id.txt_bottom);
                minimal_border_close = vRoot.findViewById(R.id.minimal_border_close);
                txt_noraml_border = vRoot.findViewById(R.id.txt_noraml_border);
                txtMinimalBorder = vRoot.findViewById(R.id.txt_minimal_border);
                txtNoBorder = vRoot.findViewById(R.id.txt_no_border);
                imgIcMini = vRoot.findViewById(R.id.img_ic_mini);
                ll1 = vRoot.findViewById(R.id.ll1);
                imgMini = vRoot.findViewById(R.id.img_mini);
                txtTitle = vRoot.findViewById(R.id.txt_calendar);
                llNoBorder = vRoot.findViewById(R.id.ll_no_border);
                // The animation setting is stored as a string with default "off"; only the exact
                // value "on" plays the fade, so any other stored text behaves like off.
                String strCheckAnimationStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getString("enable_floating_animation", "off");
                if (strCheckAnimationStatus.equals("on")) {
                    RelativeLayout rlRoot = vRoot.findViewById(R.id.rl_root);
                    Animation mLoadAnimation =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rlRoot.startAnimation(mLoadAnimation);
                }
                // Labels are set before the panel is first touched, and the touch handler calls
                // this again on each event, so a language picked elsewhere appears at the next
                // touch.
                onClicklng();

                vRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        onClicklng();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // ACTION_DOWN stores the window's origin and the finger's raw
                                // position as the baseline for MOVE and UP; returning true is what
                                // makes the view receive those later events.
                                initialX = localLayoutParams.x;
                                initialY = localLayoutParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snaps horizontally to the nearer screen edge by the finger's raw
                                // x. With width 1080, a release at x 400 is below 540 and sets x =
                                // 0; a release at x 700 sets x = 1080, pushing the panel to the
                                // right.
                                if (event.getRawX() < width / 2) {
                                    localLayoutParams.x = 0;
                                } else {
                                    localLayoutParams.x = width;
                                }
                                localLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(vRoot, localLayoutParams);
                                // Both differences are measured from the DOWN position. With the
                                // 20 px limit, a release 15 px right and 5 px down counts as a tap
                                // and expands ll1 while hiding the mini icon; 25 px right is
                                // treated as a drag and leaves them as they are.
                                int diffX = (int) (event.getRawX() - initialTouchX);
                                int diffY = (int) (event.getRawY() - initialTouchY);

                                // a small movement counts as a tap
                                if (Math.abs(diffX) < 20 && Math.abs(diffY) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Position is origin plus finger displacement. Starting at origin
                                // (0, 100) with the finger pressed at (50, 600), a move to (80,
                                // 650) gives (30, 150).
                                localLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                localLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(vRoot, localLayoutParams);
                                return true;
                        }
                        // Other actions, such as a cancelled gesture, are not consumed.
                        return false;
                    }
                });


                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops the service, then deletes an active-history entry, passing 4, the
                        // same number this class gives Common.onClickActiveMode together with
                        // "Clock".
                        stopService();
                        DBHelper helper = new DBHelper(getApplicationContext());
                        helper.deleteActiveHistory(4L);
                        helper.close();
                    }
                });
                // Collapses the panel to the mini icon. If "enable_a_floating_icon" is "on", the
                // whole service stops instead of staying as an icon. Common.onClickActiveMode runs
                // only when strActiveVal is exactly "nonactive"; "active" or any other value skips
                // it.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        String strenable_a_floating_icon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getString("enable_a_floating_icon", "off");
                        if (strenable_a_floating_icon.equals("on")) {
                            stopService();
                        } else if (strenable_a_floating_icon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(), "Clock", 4);
                            }
                        }
                    }
                });

                // The calendar is given one marked date, the moment the panel is created.
                HashSet<Date> events = new HashSet<>();
                events.add(new Date());
                calendarView.updateCalendar(events);
                // A long press on a day shows that date as a toast in the default locale's medium
                // date style.
                calendarView.setEventHandler(new CalendarView.EventHandler() {
                    @Override
                    public void onDayLongPress(Date date) {
                        // show returned day
                        DateFormat df = SimpleDateFormat.getDateInstance();
                        Toast.makeText(getApplicationContext(), df.format(date), Toast.LENGTH_SHORT).show();
                    }
                });

                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                    }
                });
                // Same collapse as imgMini, but it also replaces the params with wrap-content and
                // START gravity, which resets x and y to 0 and drops the CENTER_VERTICAL set in
                // onCreate.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        localLayoutParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_TYPE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        localLayoutParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(vRoot, localLayoutParams);
                        String strenable_a_floating_icon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getString("enable_a_floating_icon", "off");
                        if (strenable_a_floating_icon.equals("on")) {
                            stopService();
                        } else if (strenable_a_floating_icon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(), "Clock", 4);
                            }
                        }

                    }
                });

                // Time-only mode: shows the clock, hides the date text and the event list, brings
                // back the options row, then onLayoutChange shrinks the window back to its
                // content.
                btnTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txt_clock.setVisibility(View.VISIBLE);
                        txt_datetime.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        ll_event_list.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                // Reopens the options row and the non-event area without changing which of the
                // clock or date texts is shown.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        ll_event_list.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                // Docks the panel full width along the top edge. MATCH_PARENT width replaces the
                // drag-set size and position until a later onLayoutChange or minimise restores
                // wrap-content.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        localLayoutParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_TYPE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        windowManager.updateViewLayout(vRoot, localLayoutParams);

                    }
                });

                // Shows both clock and date. The date text is set only when this is clicked,
                // formatted as two-digit day, month abbreviation in the device locale and
                // four-digit year, so it does not advance by itself. Unlike the time button it
                // does not call onLayoutChange, so the current window size stays.
                btnDateTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_non_event.setVisibility(View.VISIBLE);
                        ll_event_list.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        txt_datetime.setVisibility(View.VISIBLE);
                        txt_clock.setVisibility(View.VISIBLE);
                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + c);
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String formattedDate = df.format(c);
                        txt_datetime.setText(formattedDate);
                        Log.i("123654", "tClock  : " + txt_clock.getText().toString() + " formattedDate : " + formattedDate);
                    }
                });
                // Same full-width docking as txt_top but on the bottom edge, and it also hides the
                // date text.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txt_datetime.setVisibility(View.GONE);
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        localLayoutParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_TYPE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        windowManager.updateViewLayout(vRoot, localLayoutParams);

                    }

                });
                // From the minimal-border bar, opens the options row and keeps the minimal bar
                // visible, then resizes to wrap-content.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();

                    }
                });
                // Each border option shows the other two choices and hides its own label. Normal
                // border below is the one that brings txtTitle back.
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                // Keeps ll_minimal_border visible and hides noBorder, the reverse of the no-border
                // option.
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
                // The only option that shows txtTitle again and shows both other border choices.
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

            }
        }
    }


    /**
     * stopForeground(true) also removes the notification, and stopSelf asks the system to destroy
     * the service, which later calls onDestroy. An exception in any step is printed and swallowed,
     * so steps after it in the block are skipped.
     */
    private void stopService() {
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(vRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stop by the system or another screen ends here too: the overlay is removed unless
     * stopService already did, and the database helper is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(vRoot);
        }
        // dbHelper is created unconditionally in onCreate, so this close pairs with that one open.
        dbHelper.close();
    }

    /**
     * Rebuilds the params as wrap-content with START gravity, which undoes full-width docking from
     * txt_top or txt_bottom and resets x and y to 0, so a dragged panel leaves its dragged
     * position.
     */
    public void onLayoutChange() {
        localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        localLayoutParams.gravity = Gravity.START;
        windowManager.updateViewLayout(vRoot, localLayoutParams);
    }


    /**
     * Reads the "selecteLng" int, default 1. Values 1 to 4 each set a fixed group of labels; any
     * other value leaves the current texts unchanged. btnDateTime gets a hint rather than text, so
     * its label is visible only while its text is empty.
     */
    public void onClicklng() {
        int lng = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("selecteLng", 1);
        if (lng == 1) {
            txtTitle.setText("Clock");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            btnTime.setText("Time");
            btnDateTime.setHint("Date Time");
        } else if (lng == 2) {
            txtTitle.setText("Tempo");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda M\u00ednima");
            txt_noraml_border.setText("Borda normal");
            btnTime.setText("Tempo");
            btnDateTime.setHint("Data hora");

        } else if (lng == 3) {
            txtTitle.setText("\u0938\u092E\u092F");
            txtNoBorder.setText("\u0915\u094B\u0908 \u0938\u0940\u092E\u093E \u0928\u0939\u0940\u0902");
            txtMinimalBorder.setText("\u0928\u094D\u092F\u0942\u0928\u0924\u092E \u0938\u0940\u092E\u093E");
            txt_noraml_border.setText("\u0938\u093E\u092E\u093E\u0928\u094D\u092F \u0938\u0940\u092E\u093E");
            btnTime.setText("\u0938\u092E\u092F");
            btnDateTime.setHint("\u0926\u093F\u0928\u093E\u0902\u0915 \u0914\u0930 \u0938\u092E\u092F");
        } else if (lng == 4) {
            txtTitle.setText("\u949F");
            txtNoBorder.setText("\u65E0\u8FB9\u754C");
            txtMinimalBorder.setText("\u6700\u5C0F\u8FB9\u6846");
            txt_noraml_border.setText("\u6B63\u5E38\u8FB9\u6846");
            btnTime.setText("\u65F6\u95F4");
            btnDateTime.setHint("\u7EA6\u4F1A\u65F6\u95F4");
        }
    }

}
