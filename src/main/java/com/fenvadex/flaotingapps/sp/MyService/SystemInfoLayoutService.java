/*
 * Runs a floating overlay panel that shows live network status and traffic totals, plus one-time
 * readings of date, Wi-Fi address, battery, device, storage, memory and sensor details. onCreate
 * does all setup in a fixed order: it chooses the overlay window type, goes foreground where
 * allowed, inflates and attaches the view, starts the polling loops through onContentView, fills
 * the static fields, and then attaches every touch and click handler. Two Runnables share mHandler
 * on the main thread. One refreshes connection name, type and IP each second; the other refreshes
 * received and sent byte totals measured from baselines. Window placement lives in the rootParams
 * field, which drags change and several menu handlers replace before calling updateViewLayout.
 * stopService and onDestroy together end the loops and detach the overlay.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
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

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Util.SystemUtils;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SystemInfoLayoutService extends Service {

    /**
     * Content sections, one per info category. onCreate and every matched branch of onClickV leave
     * exactly one of these eight visible, starting with the network section.
     */
    LinearLayout ll_nw;
    LinearLayout ll_wifi_ip;
    LinearLayout ll_battery_level;
    LinearLayout ll_datetime;
    LinearLayout ll_basic_info;
    LinearLayout ll_storage_info;
    LinearLayout ll_memoryr_info;
    LinearLayout ll_sensor_info;
    /**
     * Both menu buttons show this view, and every menu choice (border style, top, bottom,
     * minimize) hides it again, so it serves as the open menu. noBorder below is a different view
     * that only the border-style choices toggle.
     */
    LinearLayout llNoBorder;
    LinearLayout noBorder;
    /**
     * ll1 is the expanded panel and imgIcMini the collapsed icon. Every handler that changes one
     * sets the other to the opposite visibility, so a tap expands the panel and each minimize
     * action collapses it.
     */
    LinearLayout ll_minimal_border, ll1;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border, txt_minimize, txt_bottom, txt_top;
    ImageView imgIcMini, imgMini, imgMenu, close, minimal_border_close, img_minimal_border_mini, img_minimal_border_menu;
    /**
     * SSID of the current Wi-Fi network, overwritten on each network tick whose lookups succeed.
     * It becomes null when Wi-Fi is not connected or reports an empty SSID.
     */
    String current_ssid = "";
    /**
     * The Handler created here is replaced in BindDownloadUploadSpeed before anything is posted.
     * Both update loops therefore run on that later Handler, and onDestroy's cleanup reaches both
     * through this same field.
     */
    public Handler mHandler = new Handler();
    LinearLayout ll_non_event;

    /**
     * Traffic loop. Both halves pick a unit by dividing by 1024 while the value is still at least
     * 1024, stopping at GB. The first tick runs one second after the baselines are taken.
     */
    public final Runnable mRunnable = new Runnable() {
        public void run() {
            // Bytes received since monitoring started
            double diff = TrafficStats.getTotalRxBytes() - mStartRX;

            // The pattern keeps at most two decimals and drops trailing zeros. A whole byte count
            // such as 512 shows as "512" with the unit " bytes".
            txt_download_speed_value.setText(new DecimalFormat("##.##").format(diff));
            txt_download_speed_unit.setText(" bytes");

            // Each threshold that is passed overwrites the text set one step earlier, so the last
            // unit reached wins. Example: 3,500,000 bytes becomes 3417.97 after the first
            // division, which is still at least 1024, then 3.34 after the second, so the view
            // shows "3.34" " MBs". After GB there is no further division, so a very large total
            // stays in GB.
            if (diff >= 1024) {
                diff = diff / 1024;
                txt_download_speed_value.setText(new DecimalFormat("##.##").format(diff));
                txt_download_speed_unit.setText(" KBs");
                if (diff >= 1024) {
                    diff = diff / 1024;
                    txt_download_speed_value.setText(new DecimalFormat("##.##").format(diff));
                    txt_download_speed_unit.setText(" MBs");
                    if (diff >= 1024) {
                        diff = diff / 1024;
                        txt_download_speed_value.setText(new DecimalFormat("##.##").format(diff));
                        txt_download_speed_unit.setText(" GBs");
                    }
                }
            }


            // Bytes sent since monitoring started
            double diff2 = TrafficStats.getTotalTxBytes() - mStartTX;


            txt_upload_speed_value.setText(new DecimalFormat("##.##").format(diff2));
            txt_upload_speed_unit.setText(" bytes");
            // Same unit cascade as the download half, applied to the sent-bytes difference with
            // the same 1024 divisor and GB ceiling.
            if (diff2 >= 1024) {
                diff2 = diff2 / 1024;
                txt_upload_speed_value.setText(new DecimalFormat("##.##").format(diff2));
                txt_upload_speed_unit.setText(" KBs");
                if (diff2 >= 1024) {
                    diff2 = diff2 / 1024;
                    txt_upload_speed_value.setText(new DecimalFormat("##.##").format(diff2));
                    txt_upload_speed_unit.setText(" MBs");
                    if (diff2 >= 1024) {
                        diff2 = diff2 / 1024;
                        txt_upload_speed_value.setText(new DecimalFormat("##.##").format(diff2));
                        txt_upload_speed_unit.setText(" GBs");
                    }
                }
            }

            // This re-posts every 1000 ms until onDestroy removes it. mStopHandler gates only the
            // network runnable, not this one.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };


    /**
     * Obtained once in onCreate just before the view is attached. Every later layout change and
     * both removal paths go through it.
     */
    WindowManager windowManager;
    /**
     * Current placement of the overlay. The drag listener and onLayoutChange read and write this
     * field rather than a captured copy. When a menu handler swaps in new params, the next drag
     * starts from them.
     */
    WindowManager.LayoutParams rootParams;

    View viewRoot;
    /**
     * LAYOUT_FLAG is the window type chosen once in onCreate and reused by every rebuilt
     * LayoutParams and by the traffic-stats alert. width is the screen width in pixels, read once
     * in onCreate and used to decide which side a released drag snaps to.
     */
    int LAYOUT_FLAG, width;


    /**
     * Returning null means clients cannot bind, so the panel exists only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent arrives when the system restarts the service after its process was killed.
     * Returning START_NOT_STICKY then stops it from being recreated again after a later kill.
     * Normal starts fall through to Service's default, which is sticky.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the whole overlay, and the order of steps matters. The view must be attached and the
     * speed views found before onContentView starts the loops. The label views must be found
     * before onClicklng writes to them. All handlers are wired last, after every field they touch
     * has been assigned.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;
        // All setup sits under this check and the viewRoot check below, so it runs only while
        // neither object exists yet.
        if (rootParams == null) {

            // Android O and later require TYPE_APPLICATION_OVERLAY for windows an app draws over
            // others; older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // WRAP_CONTENT on both axes sizes the window to the panel. FLAG_NOT_FOCUSABLE keeps
            // key input such as Back and the keyboard with the app beneath, while touches on the
            // panel itself still arrive. TRANSLUCENT lets transparent parts of the layout show
            // through.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            // Foreground setup happens only on O and later, where a channel must exist before the
            // notification can be posted. Below O the service runs without a notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

                // On O and later the channel's IMPORTANCE_LOW, not the builder's PRIORITY_HIGH,
                // decides how the notification is shown.
                Notification notification = notificationBuilder.setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_SERVICE).build();
                // On API 34 (UPSIDE_DOWN_CAKE) the foreground call is skipped, so the service
                // stays in the background there. Any exception from startForeground is discarded,
                // so the overlay is still built even when promotion fails. Id 2 is the
                // notification that stopForeground(true) later removes.
                try {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        startForeground(2, notification);
                } catch (Exception e) {

                }
            }
            // Inflating with a null parent ignores the layout root's own size attributes, so the
            // window params set next fully control size and position.
            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.system_info_layout, null);
                // With CENTER_VERTICAL gravity, y is an offset from the screen's vertical center.
                // y = 100 therefore starts the panel 100 px below center, and x = 0 sits flush
                // against the start edge.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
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
                txt_minimize = viewRoot.findViewById(R.id.txt_minimize);
                txt_top = viewRoot.findViewById(R.id.txt_top);
                txt_bottom = viewRoot.findViewById(R.id.txt_bottom);
                minimal_border_close = viewRoot.findViewById(R.id.minimal_border_close);
                txt_noraml_border = viewRoot.findViewById(R.id.txt_noraml_border);
                txtMinimalBorder = viewRoot.findViewById(R.id.txt_minimal_border);
                txtNoBorder = viewRoot.findViewById(R.id.txt_no_border);
                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
                ll1 = viewRoot.findViewById(R.id.ll1);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                // The network runnable posted inside onContentView reads txt_nw and txt_wifi_ip,
                // which are only assigned further down. This works because Handler.post
                // runs the task after onCreate returns on the main thread. Moving that first run
                // earlier, or onCreate off the main looper, would break the order.
                onContentView();
                txt_datetime = viewRoot.findViewById(R.id.txt_datetime);
                txt_clock = viewRoot.findViewById(R.id.txt_clock);
                txt_nw = viewRoot.findViewById(R.id.txt_nw);
                txt_wifi_ip = viewRoot.findViewById(R.id.txt_wifi_ip);
                txt_battery_level = viewRoot.findViewById(R.id.txt_battery_level);
                txt_basic_info = viewRoot.findViewById(R.id.txt_basic_info);
                txt_storage_info = viewRoot.findViewById(R.id.txt_storage_info);
                txt_memoryr_info = viewRoot.findViewById(R.id.txt_memoryr_info);
                txt_sensor_info = viewRoot.findViewById(R.id.txt_sensor_info);

                txt_nw_v = viewRoot.findViewById(R.id.txt_nw_v);
                txt_wifi_ip_v = viewRoot.findViewById(R.id.txt_wifi_ip_v);
                txt_battery_level_v = viewRoot.findViewById(R.id.txt_battery_level_v);
                txt_datetime_v = viewRoot.findViewById(R.id.txt_datetime_v);
                txt_basic_info_v = viewRoot.findViewById(R.id.txt_basic_info_v);
                txt_storage_info_v = viewRoot.findViewById(R.id.txt_storage_info_v);
                txt_memoryr_info_v = viewRoot.findViewById(R.id.txt_memoryr_info_v);
                txt_sensor_info_v = viewRoot.findViewById(R.id.txt_sensor_info_v);

                ll_nw = viewRoot.findViewById(R.id.ll_nw);
                ll_wifi_ip = viewRoot.findViewById(R.id.ll_wifi_ip);
                ll_battery_level = viewRoot.findViewById(R.id.ll_battery_level);
                ll_datetime = viewRoot.findViewById(R.id.ll_datetime);
                ll_basic_info = viewRoot.findViewById(R.id.ll_basic_info);
                ll_storage_info = viewRoot.findViewById(R.id.ll_storage_info);
                ll_memoryr_info = viewRoot.findViewById(R.id.ll_memoryr_info);
                ll_sensor_info = viewRoot.findViewById(R.id.ll_sensor_info);

                // The date is formatted once here and is not refreshed afterwards. The TextClock
                // found above updates itself.
                Date c = Calendar.getInstance().getTime();
                System.out.println("Current time => " + c);

                // The pattern gives a two-digit day, the month's short name in the device locale
                // and a four-digit year, joined by hyphens.
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = df1.format(c);
                txt_datetime.setText("" + formattedDate);
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                this.ipAddress = Formatter.formatIpAddress(ipAddress);
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percentage. It is
                // read once, so the label does not follow later charging or draining.
                BatteryManager bm = (BatteryManager) getApplicationContext().getSystemService(BATTERY_SERVICE);
                int percentage = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                txt_battery_level.setText("Remaining:" + percentage + "%");
                txt_basic_info.setText("" + SystemUtils.getSysVersionInfo(getApplicationContext()));
                txt_memoryr_info.setText("" + SystemUtils.getMemoInfo(getApplicationContext()));
                txt_sensor_info.setText("" + SystemUtils.showSensorInfo(getApplicationContext()));
                // The four storage strings from SystemUtils are concatenated with no separator
                // added here. The order is total internal, available internal, total external,
                // available external.
                txt_storage_info.setText(SystemUtils.getTotalInternalMemorySize() + SystemUtils.getAvailableInternalMemorySize() + SystemUtils.getTotalExternalMemorySize() + SystemUtils.getAvailableExternalMemorySize());

                // The starting state matches the txt_nw_v branch of onClickV: only the network
                // section shows.
                ll_nw.setVisibility(View.VISIBLE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);

                // Only the exact value "on" starts the fade; a missing key reads as "off".
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String strEnable = preferences.getString("enable_floating_animation", "off");
                if (strEnable.equals("on")) {
                    RelativeLayout rl_root;
                    rl_root = viewRoot.findViewById(R.id.rl_root);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rl_root.startAnimation(animation);
                }


                // Must run after the label views are found above, because for each of the four
                // known language values it writes text into all of them.
                onClicklng();
                // Drag-and-tap handler on the root view. It moves the window with the finger,
                // snaps it to a side on release, and treats a short movement as a tap that expands
                // the panel.
                viewRoot.findViewById(R.id.root).setOnTouchListener
                        (new View.OnTouchListener() {
                            // Window position and raw screen position captured at ACTION_DOWN.
                            // MOVE and UP compute offsets from these, so the window follows the
                            // finger's total travel rather than adding up per-event deltas.
                            private int initialX;
                            private int initialY;
                            private int initialTouchX;
                            private int initialTouchY;

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                // Labels are reapplied on every touch event, so a language saved
                                // elsewhere shows up the next time the panel is touched.
                                onClicklng();
                                switch (event.getAction()) {
                                    // Returning true for ACTION_DOWN claims the gesture, which is
                                    // what makes the later MOVE and UP events reach this listener.
                                    case MotionEvent.ACTION_DOWN:
                                        initialX = rootParams.x;
                                        initialY = rootParams.y;
                                        initialTouchX = (int) event.getRawX();
                                        initialTouchY = (int) event.getRawY();
                                        return true;
                                    // Release snaps horizontally by where the finger is on screen,
                                    // not by the window's position. Example: with width 1080 the
                                    // midpoint is 540, so a release at raw x 700 sets x to 1080
                                    // and a release at 300 sets x to 0.
                                    case MotionEvent.ACTION_UP:


                                        if (event.getRawX() < width / 2) {
                                            rootParams.x = 0;
                                        } else {
                                            rootParams.x = width;
                                        }
                                        // Vertical position keeps the full drag offset, so only x
                                        // snaps.
                                        rootParams.y = initialY + ((int) (event.getRawY() - initialTouchY));
                                        windowManager.updateViewLayout(viewRoot, rootParams);

                                        // Offsets are measured from the DOWN point, and the snap
                                        // above has already happened even on a tap. Example: down
                                        // at (300, 500) and up at (312, 492) gives 12 and -8, both
                                        // under 20, so it counts as a tap. A move of 25 px on
                                        // either axis counts as a drag and leaves the panel as it
                                        // was.
                                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                                        int Ydiff = (int) (event.getRawY() - initialTouchY);

                                        // A release close to the touch point counts as a tap
                                        if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                            ll1.setVisibility(View.VISIBLE);
                                            imgIcMini.setVisibility(View.GONE);
                                        }
                                        return true;
                                    // Each MOVE sets the absolute position from the DOWN snapshot
                                    // plus the finger's total travel, and applies it at once.
                                    case MotionEvent.ACTION_MOVE:
                                        rootParams.x = initialX + ((int) (event.getRawX() - initialTouchX));
                                        rootParams.y = initialY + ((int) (event.getRawY() - initialTouchY));

                                        windowManager.updateViewLayout(viewRoot, rootParams);
                                        return true;
                                }
                                // Other actions such as ACTION_CANCEL are not consumed and change
                                // nothing, so a cancelled drag keeps the last MOVE position
                                // without snapping.
                                return false;
                            }
                        });

                // Closing stops the service first, then deletes the active-history entry with id
                // 16. That is the same number this panel passes with "systeminfo" to
                // Common.onClickActiveMode. A new DBHelper is opened and closed for this single
                // call.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(16L);
                        dbHelper.close();
                    }
                });
                // Collapses to the icon. When the "enable_a_floating_icon" preference is "on", the
                // whole service stops instead of leaving an icon. With "off" or any other value,
                // the icon stays visible from the line above.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String strEnable = preferences.getString("enable_a_floating_icon", "off");
                        if (strEnable.equals("on")) {
                            stopService();
                        } else if (strEnable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // The two checks reduce to strActiveVal being exactly "nonactive"; only
                        // then is this panel registered through Common.onClickActiveMode under
                        // "systeminfo" and 16. This also runs after stopService above, because
                        // stopping does not return from the handler.
                        if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                            Common.onClickActiveMode(getApplicationContext(), "systeminfo", 16);
                        }
                    }
                });
                // Unlike the main close button, this one only stops the service and leaves the
                // active-history entry in the database.
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });
                // Same collapse as imgMini, but it first replaces rootParams with fresh params
                // anchored at the start edge. The icon therefore loses the dragged position, with
                // x and y back at 0.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String strEnable = preferences.getString("enable_a_floating_icon", "off");
                        if (strEnable.equals("on")) {
                            stopService();
                        } else if (strEnable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                            Common.onClickActiveMode(getApplicationContext(), "systeminfo", 16);
                        }

                    }
                });
                // Opens the menu and the ll_non_event layer, then resets placement through
                // onLayoutChange, which drops any drag offset or top/bottom docking.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // Docks the expanded panel across the full width at the top of the screen. New
                // params start at x = 0 and y = 0, so the previous drag position is discarded, and
                // later drags work from these params.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // Mirror of the Top choice, anchored to the bottom edge instead. With BOTTOM
                // gravity, y = 0 means flush with the bottom.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // Menu version of minimize. It closes the menu, collapses to the icon and resets
                // placement, then runs the same icon-preference and active-mode checks as imgMini.
                txt_minimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String strEnable = preferences.getString("enable_a_floating_icon", "off");
                        if (strEnable.equals("on")) {
                            stopService();
                        } else if (strEnable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                            Common.onClickActiveMode(getApplicationContext(), "systeminfo", 16);
                        }

                    }
                });
                // Opens the menu with ll_minimal_border visible and resets placement through
                // onLayoutChange.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // The three border choices form a small mode switch. No Border and Minimal Border
                // both hide the title and leave only Normal Border on offer, so getting back to
                // the full list of choices always goes through Normal Border. No Border keeps
                // noBorder visible and hides ll_minimal_border; Minimal Border does the reverse.
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        txt_minimize.setVisibility(View.VISIBLE);
                        txtTitle.setVisibility(View.GONE);
                        txtMinimalBorder.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        noBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.GONE);
                        txtMinimalBorder.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txt_minimize.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                // Normal Border restores the title and offers both other styles again, hiding only
                // its own label. Like the other two choices, it ends by resetting placement
                // through onLayoutChange.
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
                        txt_minimize.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });


            }
        }
    }

    /**
     * Shared shutdown for the close and minimize paths. stopForeground(true) also removes the
     * notification, stopSelf schedules onDestroy, and the overlay is removed synchronously so it
     * disappears before that callback. If an earlier call throws, the later ones in the try are
     * skipped and the error is only printed.
     */
    private void stopService() {
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A stop by the system or another screen ends here too: both update loops stop, and the
     * overlay is removed unless stopService already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message. This covers both loops, because
        // both post through this field's Handler.
        mHandler.removeCallbacksAndMessages(null);
        // The window manager throws when asked to remove a view that is not attached, so this
        // check avoids a second removal after stopService.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Builds fresh WRAP_CONTENT params anchored at the start edge with x and y at 0, discarding
     * any drag offset and the full-width top/bottom docking. The touch listener reads rootParams,
     * so later drags continue from these.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    TelephonyManager telephony_manager;
    TextView txt_connection_name, txt_download_speed_value, txt_download_speed_unit, txt_upload_speed_value, txt_upload_speed_unit, txt_wifi_ip;

    /**
     * Looks up the connection and traffic views, then starts both loops through
     * BindDownloadUploadSpeed. These lookups must stay before that call, because every tick of the
     * loops writes to them.
     */
    private void onContentView() {

        telephony_manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        txt_connection_name = viewRoot.findViewById(R.id.starter_txt_connection_name);
        txt_download_speed_value = viewRoot.findViewById(R.id.starter_txt_download_speed_value);
        txt_download_speed_unit = viewRoot.findViewById(R.id.starter_txt_download_speed_unit);
        txt_upload_speed_value = viewRoot.findViewById(R.id.starter_txt_upload_speed_value);
        txt_upload_speed_unit = viewRoot.findViewById(R.id.starter_txt_upload_speed_unit);
        BindDownloadUploadSpeed();

    }

    TextView txt_nw, txt_datetime, txt_battery_level, txt_basic_info, txt_storage_info, txt_memoryr_info, txt_sensor_info, txt_wifi_ip_v;
    TextClock txt_clock;
    TextView txt_nw_v, txt_datetime_v, txt_battery_level_v, txt_basic_info_v, txt_storage_info_v, txt_memoryr_info_v, txt_sensor_info_v;


    /**
     * Starts two loops on a new Handler. The network loop runs on the next main-thread turn and
     * then every second. Once the baselines are read, the traffic loop runs one second later and
     * then every second. Calling this again would start a second copy of each loop, since both
     * re-post themselves through the field.
     */
    private void BindDownloadUploadSpeed() {
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (!mStopHandler) {
                    try {
                        // If either lookup throws, the error is logged and both fields keep their
                        // previous values, so the display repeats the last known state for that
                        // tick.
                        net_connection_type = GetNetworkConnectionType(getApplicationContext());
                        current_ssid = GetCurrentSSID(getApplicationContext());

                    } catch (Exception ex) {
                        Log.e("net", ex.toString());
                    }
                    if (null != net_connection_type) {
                        // Compares against NetworkInfo type names such as "WIFI" and "MOBILE". Any
                        // other name, including the empty string for no active network, takes the
                        // last branch.
                        if (net_connection_type.equals("WIFI")) {

                            // The SSID is shown exactly as WifiInfo returns it.
                            txt_connection_name.setText("" + current_ssid);
                            txt_nw.setText("Wifi");
                            // The address is read fresh on each Wi-Fi tick, so a changed address
                            // shows within a second. The other branches show "--" instead.
                            ipAddress = Formatter.formatIpAddress(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
                            txt_wifi_ip.setText("" + ipAddress);
                        } else if (net_connection_type.equals("MOBILE")) {

                            // The carrier name comes from the telephony service on every mobile
                            // tick and is shown as returned.
                            String name = CarrierName();
                            txt_connection_name.setText("" + name);
                            txt_nw.setText("Mobile NW");

                            txt_wifi_ip.setText("--");

                        } else {

                            txt_connection_name.setText("No Internet Connectivity!");
                            txt_nw.setText("No Internet");
                            txt_wifi_ip.setText("--");
                        }
                    }
                    mHandler.postDelayed(this, 1000);

                }
            }
        });

        // The baseline is taken once per BindDownloadUploadSpeed call, and every later reading is
        // measured against it. TrafficStats reports UNSUPPORTED when counters are unavailable, and
        // then the traffic loop is never started. A service has no window token for a plain
        // dialog, so the notice takes the overlay window type.
        mStartRX = TrafficStats.getTotalRxBytes();
        mStartTX = TrafficStats.getTotalTxBytes();
        // UNSUPPORTED is -1. If either direction reports it, only the alert is shown and the
        // traffic views are never updated.
        if (mStartRX == TrafficStats.UNSUPPORTED || mStartTX == TrafficStats.UNSUPPORTED) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Uh Oh!");
            alert.setMessage("Your device does not support traffic stat monitoring.");
            AlertDialog dialog = alert.create();
            dialog.getWindow().setType(LAYOUT_FLAG);
            dialog.show();
        } else {
            // The first traffic tick runs one second after the baselines, so the earliest figure
            // covers about one second of traffic.
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Returns the SSID only when the Wi-Fi network is connected and reports a non-empty name;
     * otherwise it returns null.
     */
    public static String GetCurrentSSID(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }


    /**
     * With no active network, getActiveNetworkInfo gives null, and this returns an empty type,
     * which the caller in BindDownloadUploadSpeed shows as "No Internet".
     */
    public static String GetNetworkConnectionType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return activeNetwork == null ? "" : activeNetwork.getTypeName();
    }


    /**
     * Reads the operator name of the network the device is registered on, using the base context's
     * telephony service on each call.
     */
    public String CarrierName() {

        TelephonyManager manager =
                (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        return carrierName;
    }

    /**
     * Byte-counter baselines set when BindDownloadUploadSpeed runs. They stay 0.0 until then and
     * are compared against TrafficStats.UNSUPPORTED.
     */
    public double mStartRX = 0.0;
    public double mStartTX = 0.0;
    boolean mStopHandler;
    /**
     * Starts empty, which the network loop shows as no connection until the first lookup succeeds.
     */
    String net_connection_type = "";
    /**
     * Last formatted IP text, set in onCreate and on each Wi-Fi tick.
     */
    String ipAddress;

    /**
     * Shows the section for the tapped label and hides the other seven; the branches differ only
     * in which section becomes visible. A view id that matches no case changes nothing.
     */
    public void onClickV(View view) {
        switch (view.getId()) {
            case R.id.txt_nw_v:
                ll_nw.setVisibility(View.VISIBLE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;
            case R.id.txt_wifi_ip_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.VISIBLE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;
            case R.id.txt_battery_level_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.VISIBLE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;
            case R.id.txt_datetime_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.VISIBLE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;

            case R.id.txt_basic_info_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.VISIBLE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;

            case R.id.txt_storage_info_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.VISIBLE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.GONE);
                break;
            case R.id.txt_memoryr_info_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.VISIBLE);
                ll_sensor_info.setVisibility(View.GONE);
                break;
            case R.id.txt_sensor_info_v:
                ll_nw.setVisibility(View.GONE);
                ll_wifi_ip.setVisibility(View.GONE);
                ll_battery_level.setVisibility(View.GONE);
                ll_datetime.setVisibility(View.GONE);
                ll_basic_info.setVisibility(View.GONE);
                ll_storage_info.setVisibility(View.GONE);
                ll_memoryr_info.setVisibility(View.GONE);
                ll_sensor_info.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

    /**
     * Sets the panel's labels from the integer preference "selecteLng", which defaults to 1: 1 is
     * English, 2 Portuguese, 3 Hindi and 4 Chinese. Any other value leaves the labels as they
     * were. It runs during onCreate and on every touch, so every view it writes must already have
     * been found.
     */
    public void onClicklng() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int selLang = preferences.getInt("selecteLng", 1);
        if (selLang == 1) {
            txtTitle.setText("System Info");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            txt_minimize.setText("Minimize");
            txt_top.setText("Top");
            txt_bottom.setText("Bottom");
            txt_basic_info_v.setText("Basic Info");
            txt_storage_info_v.setText("Storage Info");
            txt_memoryr_info_v.setText("Memory Info");
            txt_sensor_info_v.setText("Sensor Info");
            txt_nw_v.setText("Network connection");
            txt_datetime_v.setText("Date time");
            txt_wifi_ip_v.setText("IP Address");
            txt_battery_level_v.setText("Battery Level");

        } else if (selLang == 2) {
            txtTitle.setText("Informação do sistema");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            txt_minimize.setText("Minimizar");
            txt_top.setText("Topo");
            txt_bottom.setText("Fundo");
            txt_basic_info_v.setText("Informação básica");
            txt_storage_info_v.setText("Informações de armazenamento");
            txt_memoryr_info_v.setText("Informações de memória");
            txt_sensor_info_v.setText("Informações do sensor");
            txt_nw_v.setText("Conexão de rede");
            txt_datetime_v.setText("Data hora");
            txt_wifi_ip_v.setText("Endereço de IP");
            txt_battery_level_v.setText("Nível de bateria");


        } else if (selLang == 3) {
            txtTitle.setText("व्यवस्था की सूचना");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            txt_minimize.setText("छोटा करना");
            txt_top.setText("ऊपर");
            txt_bottom.setText("नीचे");
            txt_basic_info_v.setText("बुनियादी जानकारी");
            txt_storage_info_v.setText("भंडारण जानकारी");
            txt_memoryr_info_v.setText("मेमोरी जानकारी");
            txt_sensor_info_v.setText("सेंसर जानकारी");
            txt_nw_v.setText("नेटवर्क कनेक्शन");
            txt_datetime_v.setText("दिनांक और समय");
            txt_wifi_ip_v.setText("आईपी पता");
            txt_battery_level_v.setText("बैटरी का स्तर");

        } else if (selLang == 4) {
            txtTitle.setText("系统信息");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            txt_minimize.setText("最小化");
            txt_top.setText("最佳");
            txt_bottom.setText("底部");
            txt_basic_info_v.setText("基本信息");
            txt_storage_info_v.setText("存储信息");
            txt_memoryr_info_v.setText("内存信息");
            txt_sensor_info_v.setText("传感器信息");
            txt_nw_v.setText("网络连接");
            txt_datetime_v.setText("约会时间");
            txt_wifi_ip_v.setText("知识产权 地址");
            txt_battery_level_v.setText("电池电量");

        }


    }

}
