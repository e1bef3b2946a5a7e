/*
 * Runs a started service that draws a draggable overlay window over other apps, holding a
 * RecyclerView list loaded from DBHelper.getAllAddActive(). onCreate builds the window parameters,
 * posts a foreground notification on Android O and later, inflates and adds the layout, wires the
 * touch and click listeners, and starts a one-second preference poll. The shared rootParams field
 * holds the window's position, size and gravity: dragging, tap-to-expand and the border buttons
 * each change or replace it, then apply it with windowManager.updateViewLayout. The close buttons,
 * or the poll finding the floating-icon preference set to "off", stop the service and remove the
 * window.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.ActiveAdapter;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.ActiveModel;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

/**
 * Holds the overlay view, its window parameters and the looked-up child views as fields, so the
 * listeners and helper methods all act on the same window.
 */
public class ActiveLayoutService extends Service {
    WindowManager windowManager;
    View viewRoot;
    WindowManager.LayoutParams rootParams;
    ImageView close,imgMini,imgMenu,img_minimal_border_menu,txt_top,txt_bottom,imgIcMini,minimal_border_close,img_minimal_border_mini;
    TextView txt_minimize,txt_noraml_border,txtNoBorder,txtTitle;
    int LAYOUT_FLAG;
    LinearLayout ll1,llNoBorder,ll_non_event,ll_minimal_border,noBorder;
    RecyclerView rec_active;
    /**
     * Replaced with a fresh list from the database on setup, on every touch event and on every
     * poll tick.
     */
    ArrayList<ActiveModel> modelArrayList = new ArrayList<>();
    ActiveAdapter adapter;
    DBHelper dbHelper;
    /**
     * width is the screen width in pixels, read once in onCreate and used as the snap boundary
     * when a drag ends.
     */
    int width,strfolating_size,strfolating_opacity;
    SharedPreferences sharedPreferences;
    String strenable_a_floating_icon;
    Handler handler;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only runs once started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches onStartCommand when the system restarts the service without a new
        // start request; START_NOT_STICKY asks the system not to recreate it again after that.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Read before any listener is set up, because the ACTION_UP snap logic compares the finger
        // position against half of this value.
        width = getResources().getDisplayMetrics().widthPixels;
        // The overlay is built only while rootParams is still null, and later only while viewRoot
        // is null.
        if (rootParams == null) {
            // Android O and later allow only TYPE_APPLICATION_OVERLAY for overlay windows drawn
            // over other apps; older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE keeps the overlay from taking key input focus, so the app
            // underneath keeps receiving key events.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT
                    , LAYOUT_FLAG
                    , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                // The channel id must match the one passed to the NotificationCompat.Builder
                // below, or the notification has no channel to post to.
                NotificationChannel notificationChannel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", importance);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true).setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE).build();
                // startForeground is called on every O-or-later level except exactly
                // UPSIDE_DOWN_CAKE, and any exception it throws is caught and ignored, so setup
                // continues in either case.
                try {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                    } else {
                        startForeground(2, notification);
                    }
                } catch (Exception e) {

                }
            }
            if (viewRoot == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Inflating with a null parent ignores the root element's XML layout parameters,
                // so rootParams alone decides the window's size and position.
                viewRoot = layoutInflater.inflate(R.layout.active_layout, null);
                // The window starts at the left edge, 100 px below the vertical centre.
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
                rec_active = viewRoot.findViewById(R.id.rec_active);
                txtNoBorder = viewRoot.findViewById(R.id.txt_no_border);
                ll1 = viewRoot.findViewById(R.id.ll1);
                imgMini = viewRoot.findViewById(R.id.img_mini);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);

                // dbHelper is created here and is later used by both the touch listener and the
                // poll runnable.
                dbHelper = new DBHelper(getApplicationContext());

                rec_active.setHasFixedSize(true);
                rec_active.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                // Fills the list once so that it shows content before the first touch.
                modelArrayList = dbHelper.getAllAddActive();
                adapter = new ActiveAdapter(getApplicationContext(),modelArrayList);
                rec_active.setAdapter(adapter);

                // The window starts collapsed: the content area ll1 is hidden and only the small
                // icon imgIcMini is visible.
                ll1.setVisibility(View.GONE);
                imgIcMini.setVisibility(View.VISIBLE);

                // Called after txtTitle, txtNoBorder and txt_noraml_border have been found,
                // because it sets their text.
                onClicklng();

                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // These four fields hold the window position and raw finger position from
                    // ACTION_DOWN; MOVE and UP measure every offset from them.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch event, including each MOVE during a drag, re-queries the
                        // database, builds a new adapter and re-applies the language labels before
                        // the drag itself is handled.
                        modelArrayList = dbHelper.getAllAddActive();
                        adapter = new ActiveAdapter(getApplicationContext(),modelArrayList);
                        rec_active.setAdapter(adapter);
                        onClicklng();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                //When Touch End
                                if (event.getRawX() < (width / 2)) {
                                    // Snaps the window to the nearer side, e.g. width 1080:
                                    // releasing at raw X 400 (below 540) sets x to 0, releasing at
                                    // 700 sets x to 1080.
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                // Only the vertical drag is kept on release; the horizontal
                                // position comes from the snap above.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // Total finger travel since ACTION_DOWN, e.g. down at (300, 500)
                                // and up at (312, 495) gives Xdiff 12 and Ydiff -5, both under 20,
                                // so it counts as a tap.
                                int Xdiff = (int) (event.getRawX() - initialTouchX);
                                int Ydiff = (int) (event.getRawY() - initialTouchY);

                                // a small movement counts as a tap and expands the window
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Moves the window by the finger's travel, e.g. window x 0 and
                                // touch down at raw X 50, now at 210, gives x = 160.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Any other action, such as ACTION_CANCEL, is not consumed.
                        return false;
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });

                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses back to the icon but keeps the current rootParams, so the
                        // window stays where it is.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                    }
                });
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // Unlike imgMini, this replaces rootParams with fresh parameters, so the
                        // dragged x and y are discarded (both 0) and only START gravity remains.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT
                                , WindowManager.LayoutParams.WRAP_CONTENT
                                , LAYOUT_FLAG
                                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                , PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the border options panel, then refits the window to the larger
                        // content with onLayoutChange.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // border top click
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Pins the expanded window across the full screen width at the top; the
                        // fresh parameters reset x and y to 0, and a later drag moves from there.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT
                                , WindowManager.LayoutParams.WRAP_CONTENT
                                , LAYOUT_FLAG
                                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                , PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // border bottom click
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Same as the top option but anchored to the bottom edge.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT
                                , WindowManager.LayoutParams.WRAP_CONTENT
                                , LAYOUT_FLAG
                                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                , PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // border minimize click
                txt_minimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses to the icon and hides the options panel, then shrinks the
                        // window back to wrap its content.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                // minimal border menu click
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // no border click
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the header to the no-border layout: the title is hidden and the
                        // normal-border option replaces the no-border one, so only one of the two
                        // toggles is visible at a time.
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        txt_minimize.setVisibility(View.VISIBLE);
                        txtTitle.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                // normal border click
                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reverses the no-border switch: the title comes back and the no-border
                        // option replaces the normal-border one.
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.VISIBLE);
                        txt_noraml_border.setVisibility(View.GONE);
                        txtNoBorder.setVisibility(View.VISIBLE);
                        txt_minimize.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
            }
        }
        // Created on the thread running onCreate, so the polling runnable runs on the main thread,
        // where touching views is allowed. onDestroy ends the poll.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Preferences are read again on every tick, so changes made elsewhere in the app
                // take effect within about a second.
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                strenable_a_floating_icon = sharedPreferences.getString("enable_a_floating_icon","off");
                // Both values default to 150 when unset; the size is used as a square width and
                // height in pixels for the icon.
                strfolating_size = sharedPreferences.getInt("strfolating_size",150);
                strfolating_opacity = sharedPreferences.getInt("strfolating_opacity",150);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(strfolating_size,strfolating_size);
                imgIcMini.setLayoutParams(layoutParams);
                // ImageView.setAlpha(int) takes 0 to 255, so the default 150 draws the icon partly
                // transparent.
                imgIcMini.setAlpha(strfolating_opacity);
                // The list is reloaded here, but on this path its size is only written to the log.
                modelArrayList = dbHelper.getAllAddActive();

                Log.i("161617","size : " + modelArrayList.size());
                // Only "off", which is also the default when the key is missing, stops the
                // service; "on" and any other value leave it running.
                if (strenable_a_floating_icon.equals("on")) {

                } else if (strenable_a_floating_icon.equals("off")){
                    stopService();
                }
                // Rescheduling itself makes a steady one-second poll until onDestroy.
                handler.postDelayed(this,1000);
            }
        },1000);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // next poll tick.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Order: stopForeground removes the notification, stopSelf asks the system to stop the service
     * (which later calls onDestroy), then the overlay is removed at once; any exception, such as
     * removing a view that is no longer attached, is printed and ignored.
     */
    private void stopService() {
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called after the visible parts of the layout change, so the window is resized to wrap its
     * new content; the fresh parameters reset x and y to 0 with START gravity.
     */
    public void onLayoutChange(){
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT
                , LAYOUT_FLAG
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }
    /**
     * Reads the selecteLng preference (default 1); values 1 to 4 each set the title and the two
     * border labels, and any other value leaves their current text unchanged.
     */
    public void onClicklng(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int selecteLng = sharedPreferences.getInt("selecteLng",1);
        if (selecteLng == 1){
            txtTitle.setText("Active Window");
            txtNoBorder.setText("No Border");
            txt_noraml_border.setText("Normal Border");
        }else if (selecteLng == 2){
            txtTitle.setText("Janela ativa");
            txtNoBorder.setText("Sem borda");
            txt_noraml_border.setText("Borda normal");
        }
        else if (selecteLng == 3){
            txtTitle.setText("सक्रिय विंडो");
            txtNoBorder.setText("कोई सीमा नहीं");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (selecteLng == 4){
            txtTitle.setText("活动窗口");
            txtNoBorder.setText("无边界");
            txt_noraml_border.setText("正常边框");
        }
    }
}
