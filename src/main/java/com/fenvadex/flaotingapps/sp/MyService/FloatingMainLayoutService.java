/*
 * Keeps a floating window above other apps and lets the user drag it, tap it open and switch it
 * among display modes. onCreate does all the setup in one pass. It picks the overlay window type
 * for the OS level and, on Android O and later, posts a foreground notification. It then inflates
 * the layout, adds it to the WindowManager and wires the touch and click listeners. The listeners
 * share viewRoot, windowManager and rootParams; mode changes swap in a new rootParams and push it
 * with updateViewLayout, and the drag handler reads the field on each event, so it moves whichever
 * params are current. The window is removed by stopService from a close button, or by onDestroy if
 * it is still attached.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.R;

/**
 * Runs a draggable floating overlay window with several display modes (normal, minimal border, no
 * border, minimized, docked top or bottom); the service itself is the overlay's owner and removes
 * it in stopService, or in onDestroy when another caller stops it.
 */
public class FloatingMainLayoutService extends Service {

    /**
     * Root of the inflated overlay; it is the view added to windowManager and the target of every
     * layout update and removal.
     */
    View viewRoot;
    WindowManager windowManager;
    /**
     * Current window parameters of the overlay. Several handlers replace this object rather than
     * edit it, which resets x and y to 0 and drops any dragged position.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Window type chosen once in onCreate and reused each time rootParams is rebuilt, so every
     * rebuilt params keeps the same overlay type.
     */
    int LAYOUT_FLAG;
    /**
     * Screen width in pixels, read once in onCreate; the drag handler compares the release point
     * against half of it.
     */
    int width;
    ImageView close;
    ImageView imgIcMini, imgMini, img_minimal_border_menu, minimal_border_close, img_minimal_border_mini;
    LinearLayout ll_minimal_border, llNoBorder, noBorder, ll_non_event, ll1;
    ImageView imgMenu;
    TextView txt_minimize, txt_top, txt_bottom, txt_noraml_border, txtTitle, txtMinimalBorder, txtNoBorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a killed service; START_NOT_STICKY asks
        // it not to schedule such a restart again. Otherwise the base class's return value is
        // used.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;
        if (rootParams == null) {
            // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O on; TYPE_PHONE
            // serves older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // WRAP_CONTENT on both axes sizes the window to its content, and FLAG_NOT_FOCUSABLE
            // leaves key input with the app underneath instead of the overlay.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "com.example.floatinglayout";
                String CHANNEL_NAME = "Floating Layout Service";
                // On Android O and later a channel must exist before a notification can use
                // CHANNEL_ID; IMPORTANCE_LOW posts it without sound.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manger.createNotificationChannel(notificationChannel);

                // setOngoing keeps the notification from being swiped away while the service runs;
                // startForeground below shows it under id 2.
                Notification notify = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // Any exception from startForeground is caught and dropped, so a refused
                // foreground start does not prevent the overlay from being added below.
                try {
                    // Foreground start is skipped on Android 14
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notify);
                    }
                } catch (Exception ignored) {
                }

            }
            // The view is inflated and added once per service instance; later mode changes only
            // change its params and the visibility of its children.
            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.floating_main_layout, null);
                // Starting position: flush with the start edge and, because the vertical gravity
                // is centered, 100 pixels below the vertical center.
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
                imgIcMini=viewRoot.findViewById(R.id.img_ic_mini);
                ll1=viewRoot.findViewById(R.id.ll1);
                txtTitle=viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder=viewRoot.findViewById(R.id.ll_no_border);


                // Drag handler for the whole overlay. DOWN records the start, MOVE follows the
                // finger, and UP snaps horizontally and may expand the layout. Returning true for
                // these events keeps the rest of the gesture coming to this listener.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw screen touch point captured at ACTION_DOWN; MOVE and
                    // UP offsets are measured against them.
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // The snap depends on where the finger is released, not on the
                                // window's position. With width 1080 the threshold is 540, so a
                                // release at rawX 700 sets x to 1080.
                                if (motionEvent.getRawX() < (width / 2))
                                    rootParams.x = 0; // snap to start position
                                else
                                    rootParams.x = width; // snap to end position
                                // y keeps the dragged offset, so only the horizontal position
                                // snaps.
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                // Travel is measured from the DOWN point. Down at (300, 500) and
                                // up at (310, 512) gives 10 and 12, both under 20, so the layout
                                // expands even though the window was also moved slightly.
                                int xDiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int yDiff = (int) (motionEvent.getRawY() - initialTouchY);
                                // a short movement counts as a tap and expands the layout
                                if (Math.abs(xDiff) < 20 && Math.abs(yDiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // The window moves by the finger's travel since DOWN. Starting at
                                // x=0 with the finger at rawX 200, a move to rawX 350 puts the
                                // window at x=150.
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL, are not handled and return false.
                        return false;
                    }
                });
                // Both close buttons, this one and the one in the minimal-border bar, end the
                // service through stopService.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });
                // Collapses to the minimized icon by hiding ll1 and showing imgIcMini; the tap
                // branch of the drag handler reverses exactly these two changes.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        // Unlike imgMini, this also replaces rootParams with start-gravity params,
                        // so the window also jumps back to x and y of 0, the same result
                        // onLayoutChange gives.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                    }
                });
                // Opens the mode menu (llNoBorder) together with ll_non_event. onLayoutChange then
                // resets the window to wrap-content size at the start edge.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // Docks the overlay along the top: the content is expanded, the menu closed, and
                // the new params span the full screen width.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.CENTER | Gravity.TOP;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // Same as the top dock but pinned to the bottom edge.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.CENTER| Gravity.BOTTOM;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // Minimize entry in the menu: hides content and menu, shows the icon, and moves
                // the window back to the start edge with offset 0.
                txt_minimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                // Menu button of the minimal-border bar: shows the mode menu and keeps that bar
                // visible.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // No-border mode shows noBorder and hides the menu, the minimal bar and the title.
                // It leaves only the normal-border and minimize entries in the menu.
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Minimal-border mode shows ll_minimal_border in place of noBorder and hides the
                // title; the menu then offers normal border and minimize.
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Normal mode restores noBorder and the title, offers the minimal and no-border
                // entries again, and hides its own entry. All three mode handlers set the same
                // views (llNoBorder, ll_minimal_border, noBorder, the title and the four menu
                // entries), so the one that ran last fully decides what is shown.
                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped by the app or the system rather than by a close button, the overlay is still on.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * The close buttons remove the overlay here. stopSelf does not destroy the service at once, so
     * removing the view after it still happens before teardown. removeViewImmediate detaches the
     * window synchronously.
     */
    private void stopService() {
        try {
            // Passing true also removes the foreground notification.
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shared by the menu, minimize and mode handlers. It builds wrap-content params at start
     * gravity and applies them, so the window returns to x and y of 0 and to content width,
     * whether it was dragged away or docked full-width.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }
}
