/*
 * Shows a floating icon over other apps from a service; tapping it opens a full-screen menu whose
 * rows each start another overlay service or a picker activity. onCreate runs the service in the
 * foreground, inflates the layout once and adds it through WindowManager. It then wires a touch
 * listener for dragging or toggling, plus a click listener per menu row, and starts a Handler poll
 * that re-reads MainPreferences every second. The poll resizes the icon, opens the menu on
 * request, or stops the service. The listeners and the poll share rootParams, strLockPostion and
 * the view fields, and every resize swaps in a new rootParams instance.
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

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Activity.Gallery_Pick;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

public class FloatingLayoutService extends Service {
    /**
     * Floating icon shown while the menu is collapsed; the poll sets its size and alpha from
     * preferences.
     */
    ImageView imageView;
    /**
     * Container of the menu rows; it is VISIBLE exactly while the menu is open, and every path
     * that opens or collapses the menu toggles it together with imageView and close.
     */
    LinearLayout ll1;
    /**
     * Only ever set to GONE in this class, so once hidden it stays hidden, and the touch handlers
     * then treat every tap as a request to open the menu.
     */
    TextView textView;
    /**
     * Row labels, whose text is set by onClicklng from the stored language choice.
     */
    TextView btnNoteList, btnAddNote, btnCalculator, btnCalendar, btnClock, btnCompass, btnCountdown, btnDiceCoin, btnFlashlight, btnGallery, btnGame2048, btnLauncher, btnPhone, btnRecording, btnSystemInfo, btnVideo, btnPaint;
    /**
     * Clickable row containers, looked up in onCreate; each gets its own listener that collapses
     * the overlay and starts one feature.
     */
    LinearLayout llNoteList, llAddNote, llCalculator, llCalendar, llClock, llCompass, llCountdown, llDiceCoin, llFlashlight, llGallery, llGame2048, llLauncher, llPhone, llRecording, llSystemInfo, llVideo, llPaint;

    /**
     * Preference strings cached by the poll on each pass; null values from MainPreferences are
     * replaced by defaults before use, except strEnableFloatingIcon.
     */
    String strEnableFloatingIcon;
    String strApplicationClick;
    String strFloatingSize;
    String strFloatingOpacity;
    /**
     * "on" makes a touch toggle the menu without moving the icon; "off" enables dragging with edge
     * snapping; any other value leaves touches unhandled.
     */
    String strLockPostion;
    String strenable_a_floating_icon;
    SharedPreferences sharedPreferences;
    /**
     * Screen width in pixels, measured once in onCreate; the drag release compares against half of
     * it to choose the edge to snap to.
     */
    int width;
    WindowManager windowManager;
    View viewRoot;
    /**
     * Layout params of the overlay window; the handlers replace it rather than edit it, so a new
     * instance starts with x and y at 0 and a previous drag position is not carried over.
     */
    WindowManager.LayoutParams rootParams;
    ImageView close;
    /**
     * Window type for every params object built after onCreate starts; chosen by API level because
     * overlay windows need TYPE_APPLICATION_OVERLAY from Android O on.
     */
    int LAYOUT_FLAG;
    /**
     * Drives the once-per-second preference poll; onDestroy clears it.
     */
    Handler handler1;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is what the system passes when it restarts a sticky service after killing
        // it; returning START_STICKY keeps asking for that restart, while normal starts let the
        // base class choose.
        if (intent == null) {
            return Service.START_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Puts the service in the foreground with notification id 1 before any view work; on API
        // 34 the startForeground call inside is skipped.
        createNotification(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Captured once here and not refreshed, so the snap midpoint is half of the width at
        // creation time, e.g. 1080 px gives a midpoint of 540.
        width = getResources().getDisplayMetrics().widthPixels;
        // From Android O on, TYPE_APPLICATION_OVERLAY is the window type for drawing over other
        // apps; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (rootParams == null) {
            // FLAG_NOT_FOCUSABLE keeps key input and the keyboard with the app underneath, and
            // TRANSLUCENT lets the transparent parts of the layout show through.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            } else {
                rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }

            // Creates a low-importance channel and moves the foreground notification to id 2, with
            // an ongoing high-priority notification; an exception here is swallowed so the overlay
            // is still built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = builder.setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                try {
                    // Like createNotification, this skips startForeground on API 34.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception ignored) {

                }
            }

            if (viewRoot == null) {//avoiding inflating if layout is visible
                // The inflated view becomes a window root through addView, so it is inflated with
                // no parent.
                viewRoot = LayoutInflater.from(this).inflate(R.layout.floating_layout, null);
                // The icon starts against the start edge with zero offsets; the window gravity has
                // no vertical part, so y counts from the default vertical placement.
                rootParams.gravity = Gravity.START;
                rootParams.x = 0;
                rootParams.y = 0;
                textView = viewRoot.findViewById(R.id.textView);
                imageView = viewRoot.findViewById(R.id.imageView);
                ll1 = viewRoot.findViewById(R.id.ll1);
                close = viewRoot.findViewById(R.id.close);

                btnCalculator = viewRoot.findViewById(R.id.btn_calculator);
                btnCalendar = viewRoot.findViewById(R.id.btn_calendar);
                btnVideo = viewRoot.findViewById(R.id.btn_video);
                btnSystemInfo = viewRoot.findViewById(R.id.btn_system_info);
                btnPhone = viewRoot.findViewById(R.id.btn_phone);
                btnFlashlight = viewRoot.findViewById(R.id.btn_flashlight);
                btnGame2048 = viewRoot.findViewById(R.id.btn_game2048);
                btnGallery = viewRoot.findViewById(R.id.btn_gallery);
                btnPaint = viewRoot.findViewById(R.id.btn_paint);
                btnDiceCoin = viewRoot.findViewById(R.id.btn_dice_coin);
                btnRecording = viewRoot.findViewById(R.id.btn_recording);
                btnClock = viewRoot.findViewById(R.id.btn_clock);
                btnCompass = viewRoot.findViewById(R.id.btn_compass);
                btnCountdown = viewRoot.findViewById(R.id.btn_countdown);
                btnAddNote = viewRoot.findViewById(R.id.btn_add_note);
                btnLauncher = viewRoot.findViewById(R.id.btn_launcher);
                btnNoteList = viewRoot.findViewById(R.id.btn_note_list);

                llAddNote = viewRoot.findViewById(R.id.ll_add_note);
                llCalculator = viewRoot.findViewById(R.id.ll_calculator);
                llCalendar = viewRoot.findViewById(R.id.ll_calendar);
                llClock = viewRoot.findViewById(R.id.ll_clock);
                llCompass = viewRoot.findViewById(R.id.ll_compass);
                llCountdown = viewRoot.findViewById(R.id.ll_countdown);
                llDiceCoin = viewRoot.findViewById(R.id.ll_dice_coin);
                llFlashlight = viewRoot.findViewById(R.id.ll_flashlight);
                llGame2048 = viewRoot.findViewById(R.id.ll_game2048);
                llGallery = viewRoot.findViewById(R.id.ll_gallery);
                llLauncher = viewRoot.findViewById(R.id.ll_launcher);
                llNoteList = viewRoot.findViewById(R.id.ll_note_list);
                llPaint = viewRoot.findViewById(R.id.ll_paint);
                llPhone = viewRoot.findViewById(R.id.ll_phone);
                llRecording = viewRoot.findViewById(R.id.ll_recording);
                llSystemInfo = viewRoot.findViewById(R.id.ll_system_info);
                llVideo = viewRoot.findViewById(R.id.ll_video);


                // If addView throws, for example when overlay permission is missing, the exception
                // is swallowed and the rest of the setup still runs on a view that is not
                // attached.
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                try {
                    windowManager.addView(viewRoot, rootParams);
                } catch (Exception ignored) {

                }

                // Read here as well as in the poll because the poll first runs 1000 ms after
                // onCreate, and the touch listener needs a non-null value before then; a missing
                // value defaults to "off".
                strLockPostion = MainPreferences.getString(MainPreferences.ENABLELOCKPOSTION, FloatingLayoutService.this);
                if (strLockPostion == null) {
                    strLockPostion = "off";
                }

                // Sets the row labels once before the first touch.
                onClicklng();
                // Handles every touch on the root view: it re-labels the rows, then either toggles
                // the menu (locked) or drags, snaps and detects taps (unlocked).
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw touch position recorded at ACTION_DOWN; later events
                    // compute their offset from these anchors.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Runs on every event, so a language change saved elsewhere appears on the
                        // next touch without restarting the service.
                        onClicklng();
                        // Locked mode: the event is not filtered by action, and this branch ends
                        // in the shared return false.
                        if (strLockPostion.equals("on")) {
                            Log.i("171717", "33333333333");
                            // While textView is GONE the menu opens: the window becomes
                            // MATCH_PARENT so the row list can fill the screen, the icon hides and
                            // close shows.
                            if (textView.getVisibility() == View.GONE) {
                                rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                ll1.setVisibility(View.VISIBLE);
                                close.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.GONE);

                            } else {
                                // Collapse path: hides the menu and close button and shows the
                                // icon, but leaves the window at MATCH_PARENT; only close or a row
                                // click shrinks it back.
                                textView.setVisibility(View.GONE);
                                close.setVisibility(View.GONE);
                                ll1.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } else if (strLockPostion.equals("off")) {
                            // Unlocked mode: a full down–move–up gesture drags the window, and a
                            // short one counts as a tap.
                            switch (event.getAction()) {
                                // Returning true for ACTION_DOWN claims the gesture, so MOVE and
                                // UP for it are delivered to this listener.
                                case MotionEvent.ACTION_DOWN:
                                    initialX = rootParams.x;
                                    initialY = rootParams.y;
                                    initialTouchX = (int) event.getRawX();
                                    initialTouchY = (int) event.getRawY();
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    // When the movement of the view stops, snap it to the nearest side
                                    if (event.getRawX() < width / 2) {
                                        rootParams.x = 0;
                                    } else {
                                        rootParams.x = width;
                                    }

                                    // Keeps the vertical drag: e.g. initialY 0, touch down at rawY
                                    // 400 and up at 650 gives y = 250.
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);

                                    // Applies the snap before the tap check below, so even a tap
                                    // moves the icon's x to 0 or the full width.
                                    windowManager.updateViewLayout(viewRoot, rootParams);


                                    // Total movement of the gesture, from the ACTION_DOWN anchor
                                    // to the release point.
                                    int Xdiff = (int) (event.getRawX() - initialTouchX);
                                    int Ydiff = (int) (event.getRawY() - initialTouchY);
                                    // A small movement is treated as a click
                                    if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                        if (textView.getVisibility() == View.GONE) {
                                            // Same opening step as the locked branch: a
                                            // full-screen window with default x/y and no gravity,
                                            // so the row list is not offset by the icon's
                                            // position.
                                            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                            windowManager.updateViewLayout(viewRoot, rootParams);
                                            ll1.setVisibility(View.VISIBLE);
                                            close.setVisibility(View.VISIBLE);
                                            imageView.setVisibility(View.GONE);
                                        } else {
                                            textView.setVisibility(View.GONE);
                                            close.setVisibility(View.GONE);
                                            ll1.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return true;
                                // Moves the window by the finger's travel: initialX 0, down at
                                // rawX 50, now at rawX 250 gives x = 200; it is updated on every
                                // move event.
                                case MotionEvent.ACTION_MOVE:
                                    //Calculate the X and Y coordinates of the view.
                                    rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    //Update the layout with new X & Y coordinate
                                    windowManager.updateViewLayout(viewRoot, rootParams);
                                    return true;
                            }
                        }
                        // Reached for actions other than DOWN, MOVE and UP, for every event in
                        // locked mode, and when strLockPostion is neither "on" nor "off".
                        return false;
                    }
                });
                // Writes "nonactive" into the static field Common.strActiveVal once the overlay
                // has been added and wired.
                Common.strActiveVal = "nonactive";
                // Close button: rebuilds wrap-content params with start gravity so the window
                // shrinks back to icon size, then shows only the icon.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        close.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Every row listener follows the same steps: shrink the window back to a
                // wrap-content icon at the start edge, hide the row list, start one feature, and
                // leave both the icon and the close button visible.
                llCalculator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                        // Uses the application context; startService returns once the request is
                        // queued, and the started service draws its own UI.
                        startService(new Intent(getApplicationContext(), CalculatorFloatingLayoutService.class));
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Calendar row: same collapse steps, then starts CalendarFloatingLayoutService.
                llCalendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), CalendarFloatingLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Video row: same collapse steps; the target depends on the API level.
                llVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        // From Android 13 on, opens the Gallery_Pick activity with GalleryType
                        // "Video"; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                        // non-activity context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Intent intent = new Intent(getApplicationContext(), Gallery_Pick.class);
                            intent.putExtra("GalleryType", "Video");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            startService(new Intent(getApplicationContext(), VideoLayoutService.class));
                        }

                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // System info row: same collapse steps, then starts SystemInfoLayoutService.
                llSystemInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), SystemInfoLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Clock row: same collapse steps, then starts ClockLayoutService.
                llClock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), ClockLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Compass row: same collapse steps, then starts the compass service.
                llCompass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        // On Android O and later the compass service is started with
                        // startForegroundService, which obliges it to call startForeground soon
                        // after starting; older releases use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(getApplicationContext(), CompassLayoutService.class));
                        } else {
                            startService(new Intent(getApplicationContext(), CompassLayoutService.class));
                        }
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Countdown row: same collapse steps, then starts CountdownLayoutService.
                llCountdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), CountdownLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Phone row: same collapse steps, then starts PhoneLayoutService.
                llPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), PhoneLayoutService.class));

                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Flashlight row: same collapse steps, then starts FlashlightLayoutService.
                llFlashlight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), FlashlightLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // 2048 row: same collapse steps, then starts Game2048LayoutService.
                llGame2048.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), Game2048LayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Gallery row: same collapse steps; like the video row, the target depends on the
                // API level.
                llGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        // From Android 13 on, opens Gallery_Pick with GalleryType "Image", using
                        // this service as the context and the same new-task flag; earlier releases
                        // start GalleryLayoutService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Intent intent = new Intent(FloatingLayoutService.this, Gallery_Pick.class);
                            intent.putExtra("GalleryType", "Image");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            startService(new Intent(getApplicationContext(), GalleryLayoutService.class));
                        }
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                llAddNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the note fields shared through the static Common class to an
                        // empty title and text and id 0 before the add-note service starts.
                        Common.noteDesc = "";
                        Common.noteTitle = "";
                        Common.id = 0;

                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), AddNoteLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // The launcher row also resets the shared Common note fields before starting
                // LauncherLayoutService.
                llLauncher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Common.noteDesc = "";
                        Common.noteTitle = "";
                        Common.id = 0;

                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), LauncherLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // The notes-list row resets the shared note fields the same way before starting
                // NotesLayoutService.
                llNoteList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Common.noteDesc = "";
                        Common.noteTitle = "";
                        Common.id = 0;

                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), NotesLayoutService.class));
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Paint row: same collapse steps, then starts PaintLayoutService.
                llPaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), PaintLayoutService.class));

                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Dice and coin row: same collapse steps, then starts DiceCoinLayoutService.
                llDiceCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(), DiceCoinLayoutService.class));

                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

                // Recording row: same collapse steps; the recording service is started only on
                // Android O and later.
                llRecording.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        ll1.setVisibility(View.GONE);
                        // Started with startForegroundService; below Android O this tap only
                        // collapses the menu and starts nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(getApplicationContext(), RecordingLayoutService.class));
                        }
                        close.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
        // The Handler is created in onCreate on the main thread, so the poll may touch the overlay
        // views directly. onDestroy ends the poll.
        handler1 = new Handler();
        // The first pass runs 1000 ms after onCreate; each later pass is scheduled from inside
        // run.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All preferences are re-read on every pass, so changes saved in the settings
                // screens reach the overlay within about a second.
                strEnableFloatingIcon = MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, FloatingLayoutService.this);
                strApplicationClick = MainPreferences.getString(MainPreferences.APPLICATIONCLICK, FloatingLayoutService.this);
                strFloatingSize = MainPreferences.getString(MainPreferences.ENABLEFLOATINGSIZE, FloatingLayoutService.this);
                strFloatingOpacity = MainPreferences.getString(MainPreferences.ENABLEFLOATINGOPACITY, FloatingLayoutService.this);
                strLockPostion = MainPreferences.getString(MainPreferences.ENABLELOCKPOSTION, FloatingLayoutService.this);

                // Missing size and opacity default to "100"; a missing lock setting defaults to
                // "off", matching the value onCreate uses.
                if (strFloatingSize == null) {
                    strFloatingSize = "100";
                }

                if (strFloatingOpacity == null) {
                    strFloatingOpacity = "100";
                }
                if (strLockPostion == null) {
                    strLockPostion = "off";
                }

                // This value is only logged.
                strenable_a_floating_icon = sharedPreferences.getString("enable_a_floating_icon", "off");

                Log.i("123654sssss", "ksksk : " + strenable_a_floating_icon);

                // The size string is used as both width and height in pixels: "100" gives a
                // 100×100 px icon, replacing the icon's layout params on every pass.
                int iSize = Integer.parseInt(strFloatingSize);
                int iOpacity = Integer.parseInt(strFloatingOpacity);

                // LinearLayout.LayoutParams takes pixel values, so the size is not scaled by
                // screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iSize, iSize);
                imageView.setLayoutParams(params);
                imageView.setAlpha(iOpacity);

                // A missing click request reads as "unclick", which opens nothing.
                if (strApplicationClick == null) {
                    strApplicationClick = "unclick";
                }
                // If the enable setting was never stored, strEnableFloatingIcon is null and equals
                // throws; the catch skips this pass's actions, and the poll still reschedules
                // because postDelayed comes after the try.
                try {
                    if (strEnableFloatingIcon.equals("on")) {
                        // "click" is a one-shot request: the menu views are shown and "unclick" is
                        // written back so later passes do not reopen it; the window params are not
                        // changed here.
                        if (strApplicationClick.equals("click")) {
                            ll1.setVisibility(View.VISIBLE);
                            close.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            MainPreferences.setString(FloatingLayoutService.this, MainPreferences.APPLICATIONCLICK, "unclick");
                        }
                    } else if (strEnableFloatingIcon.equals("off")) {
                        // Only the exact value "off" stops the service; any other value leaves it
                        // running.
                        stopService();
                    }
                } catch (Exception ignored) {

                }

                // The runnable posts itself again at the end of each pass, so the preferences are
                // re-read every 1000 ms until onDestroy.
                handler1.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll first so no pass runs against views that are being removed.
        handler1.removeCallbacksAndMessages(null);
        // The icon is still on screen when another caller stopped the service.
        if (viewRoot.isAttachedToWindow()) {
            // removeViewImmediate detaches the view synchronously, so it is gone from the screen
            // before onDestroy returns.
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Removes the notification, asks the system to stop the service, and detaches the view at
     * once; because the view is then no longer attached, the isAttachedToWindow check in the later
     * onDestroy skips a second removal. Any exception is only printed.
     */
    public void stopService() {
        try {
            // Passing true also removes the foreground notification.
            stopForeground(true);
            // stopSelf does not stop the service synchronously; onDestroy follows later on the
            // main thread.
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a minimal notification on the "default" channel showing the app name and makes the
     * service foreground with id 1. On Android O and later it first creates that channel with no
     * sound, lights or vibration, at default importance.
     */
    public void createNotification(Service context) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder only records the channel id; the channel itself is created below before
        // startForeground posts the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setContentText(getString(R.string.app_name))
                .setAutoCancel(true);

        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not create a second one, so
            // repeated service starts reuse it.
            NotificationChannel notificationChannel = new NotificationChannel("default", "wakeupalarmclock", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        try {
            // startForeground is skipped on API 34, and any exception it throws is swallowed so
            // onCreate can continue with the overlay.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads the stored language choice and writes matching text into all seventeen row labels: 1
     * gives English, 2 Portuguese, 3 Hindi and 4 Chinese; any other value leaves the labels
     * unchanged.
     */
    public void onClicklng() {
        // Refetches the default SharedPreferences on each call so the latest stored choice is
        // read; the field it overwrites also serves the poll.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing "selecteLng" entry reads as 1, so English is the default.
        int lngsel = sharedPreferences.getInt("selecteLng", 1);
        if (lngsel == 1) {
            btnAddNote.setText("Add Note");
            btnCalculator.setText("Calculator");
            btnCalendar.setText("Calendar");
            btnClock.setText("Clock");
            btnCompass.setText("Compass");
            btnCountdown.setText("Countdown");
            btnRecording.setText("Recording");
            btnPhone.setText("Phone");
            btnFlashlight.setText("Flash Light");
            btnGame2048.setText("Game");
            btnGallery.setText("Image Viewer");
            btnVideo.setText("Video");
            btnPaint.setText("Paint");
            btnDiceCoin.setText("Dice&Coin");
            btnLauncher.setText("Launcher");
            btnSystemInfo.setText("System Info");
            btnNoteList.setText("Notes");
        } else if (lngsel == 2) {
            btnAddNote.setText("Adicionar nota");
            btnCalculator.setText("Calculadora");
            btnCalendar.setText("Calendário");
            btnClock.setText("Relógio");
            btnCompass.setText("Bússola");
            btnCountdown.setText("Contagem regressiva");
            btnRecording.setText("Gravação");
            btnPhone.setText("Telefone");
            btnFlashlight.setText("Falshlight");
            btnGame2048.setText("jogo");
            btnGallery.setText("Visualizador de imagens");
            btnVideo.setText("Vídeo");
            btnPaint.setText("Pintar");
            btnDiceCoin.setText("Dados e moedas");
            btnLauncher.setText("Iniciador");
            btnSystemInfo.setText("Informação do sistema");
            btnNoteList.setText("Notas");
        } else if (lngsel == 3) {
            btnAddNote.setText("नोट जोड़े");
            btnCalculator.setText("कैलकुलेटर");
            btnCalendar.setText("पंचांग");
            btnClock.setText("घड़ी");
            btnCompass.setText("दिशा सूचक यंत्र");
            btnCountdown.setText("उल्टी गिनती");
            btnRecording.setText("रिकॉर्डिंग");
            btnPhone.setText("फ़ोन");
            btnFlashlight.setText("फाल्शलाइट");
            btnGame2048.setText("खेल");
            btnGallery.setText("छवि दर्शक");
            btnVideo.setText("वीडियो");
            btnPaint.setText("रंग");
            btnDiceCoin.setText("पासा और सिक्का");
            btnLauncher.setText("लांचर");
            btnSystemInfo.setText("व्यवस्था की सूचना");
            btnNoteList.setText("टिप्पणी");
        } else if (lngsel == 4) {
            btnAddNote.setText("添加注释");
            btnCalculator.setText("计算器");
            btnCalendar.setText("日历");
            btnClock.setText("钟");
            btnCompass.setText("罗盘");
            btnCountdown.setText("倒数");
            btnRecording.setText("记录");
            btnPhone.setText("电话");
            btnFlashlight.setText("手电筒");
            btnGame2048.setText("游戏");
            btnGallery.setText("图像查看器");
            btnVideo.setText("视频");
            btnPaint.setText("画");
            btnDiceCoin.setText("骰子和硬币");
            btnLauncher.setText("启动器");
            btnSystemInfo.setText("系统信息");
            btnNoteList.setText("笔记");
        }
    }
}
