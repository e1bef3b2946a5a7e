/*
 * Runs a floating compass as an overlay window owned by a service, and keeps the service in the
 * foreground on Android O and later. onCreate builds the window, wires a Compass whose azimuth
 * callbacks are posted to the main thread to rotate the arrow and relabel the direction text, and
 * installs touch and click handlers. Each handler works on the shared rootParams field: drags move
 * it, edge-snapping rewrites x, and the layout handlers replace it with fresh params before
 * calling updateViewLayout. Closing goes through stopService, after which onDestroy stops the
 * sensors and removes the view only if it is still attached.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.compass.Compass;
import com.fenvadex.flaotingapps.sp.compass.SOTWFormatter;
import com.fenvadex.flaotingapps.sp.lisener.Common;

public class CompassLayoutService extends Service {
    View viewRoot;
    /**
     * Window type picked once in onCreate and reused every time rootParams is rebuilt, so
     * replacement params keep the same overlay type.
     */
    int LAYOUT_FLAG;
    /**
     * Shared by the drag listener and every layout handler; it is replaced wholesale rather than
     * edited, so x and y fall back to 0 each time a new instance is made.
     */
    WindowManager.LayoutParams rootParams;
    WindowManager windowManager;
    LinearLayout llNoBorder;
    ImageView imgMenu,close, imgMini, imgIcMini;
    LinearLayout ll1, noBorder, ll_minimal_border, ll_non_event;
    ImageView img_minimal_border_menu, img_minimal_border_mini, txt_top, txt_bottom, minimal_border_close;
    TextView txt_noraml_border, txtMinimalBorder, txtNoBorder, txtTitle;
    private ImageView arrowView;
    private LinearLayout check_sensor_lay;
    private TextView sotwLabel, check_sensor; // SOTW is for "side of the world"
    private Compass compass;
    private SOTWFormatter sotwFormatter;
    /**
     * Angle of the last applied rotation, starting at 0; the next RotateAnimation begins from its
     * negation.
     */
    private float currentAzimuth;

    private static final String TAG = "CompassActivity";
    /**
     * Screen width in pixels, read once here and used as the snap target and half-way threshold
     * when a drag ends.
     */
    int width;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent means the system is recreating the service on its own; START_NOT_STICKY
        // stops it from being recreated again after that.
        if(intent == null){
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {
            // TYPE_APPLICATION_OVERLAY is the overlay type from O onward; older releases use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and TRANSLUCENT lets
            // the layout's transparent parts show through.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "com.example.floatinglayout";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setOngoing(true).setSmallIcon(R.drawable.ic_launcher_foreground).setContentTitle("Floating Layout Service is Running").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE).build();
                try {

                    // Any exception from startForeground is swallowed, so the overlay is still
                    // added even if the foreground promotion fails.
                    startForeground(2, notification);
                } catch (Exception e) {

                }
            }

            if (viewRoot == null) {

                viewRoot = LayoutInflater.from(this).inflate(R.layout.compass_layout, null);
                // With CENTER_VERTICAL, y is an offset from the vertical middle, so y = 100 places
                // the window 100 px below centre at the left edge.
                rootParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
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
                check_sensor_lay = viewRoot.findViewById(R.id.check_sensor_lay);
                check_sensor = viewRoot.findViewById(R.id.check_sensor);

                sotwFormatter = new SOTWFormatter(this);
                arrowView = viewRoot.findViewById(R.id.main_image_hands);
                sotwLabel = viewRoot.findViewById(R.id.sotw_label);


                // setupCompass has to run first: it creates compass and attaches the listener that
                // start() will feed.
                setupCompass();
                // When start() returns null, the compass area is hidden and the check_sensor text
                // is shown in its place.
                if (compass.start() == null) {

                    check_sensor_lay.setVisibility(View.GONE);
                    check_sensor.setVisibility(View.VISIBLE);
                }

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The preference is stored as the string "on" or "off"; any value other than "on",
                // including a missing key, skips the fade.
                if (settings.getString("enable_floating_animation", "off").equals("on")) {
                    RelativeLayout rlRoot = viewRoot.findViewById(R.id.rl_root);
                    Animation fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rlRoot.startAnimation(fadeAnimation);
                }

                // Sets the labels before the first touch; the touch listener calls this again on
                // every event.
                onClicklng();

                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Re-reading the language on each touch event lets a language changed
                        // elsewhere appear on the next interaction.
                        onClicklng();
                        switch (event.getAction()) {
                            // Returning true on ACTION_DOWN is what makes the view receive the
                            // MOVE and UP events of the same gesture.
                            case MotionEvent.ACTION_DOWN:

                                //remember the initial position.
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                //get the touch location
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snaps to the nearer edge. With width 1080 the threshold is 540:
                                // a release at rawX 300 sets x to 0, and one at 600 sets x to
                                // 1080.
                                if (event.getRawX() < width / 2) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                // Vertical position keeps the dragged offset, so only the
                                // horizontal axis snaps.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                int Xdiff = (int) (event.getRawX() - initialTouchX);
                                int Ydiff = (int) (event.getRawY() - initialTouchY);
                                // A release less than 20 px from the press point on each axis, in
                                // either direction, counts as a tap and reopens the ll1 panel.
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {

                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                //Calculate the X and Y coordinates of the view.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);

                                //Update the layout with new X & Y coordinate
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL, are not consumed.
                        return false;
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the overlay and the notification before the history row is
                        // deleted.
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        // The 5 matches the id that the minimise handlers pass with "Compass" to
                        // Common.onClickActiveMode.
                        dbHelper.deleteActiveHistory(5L);
                        dbHelper.close();
                    }
                });
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // With "on" the whole service stops instead of leaving an icon. With
                        // "off", or with a missing key, only imgIcMini stays on screen. Any other
                        // value falls through, and the icon shown above stays visible.
                        String icon = settings.getString("enable_a_floating_icon", "off");
                        switch (icon) {
                            case "on":
                                stopService();
                                break;
                            case "off":
                                imgIcMini.setVisibility(View.VISIBLE);
                                break;

                        }

                        // Only the exact value "nonactive" registers the compass through
                        // Common.onClickActiveMode; "active" and every other value do nothing.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "Compass", 5);
                            }
                        }
                    }
                });


                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the close button, this path does not delete the active-history
                        // record.
                        stopService();
                    }
                });
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        // Unlike imgMini, this path also resets the window to a wrap-content
                        // window with START gravity, so the dragged position is lost.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String icon = settings.getString("enable_a_floating_icon", "off");
                        switch (icon) {
                            case "on":
                                stopService();
                                break;
                            case "off":
                                imgIcMini.setVisibility(View.VISIBLE);
                                break;

                        }
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "Compass", 5);
                            }
                        }

                    }

                });
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the border-choice panel, then shrinks or grows the window around
                        // the newly visible views.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Docks the overlay full width at the top; later drags change y relative
                        // to that edge.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                    }
                });
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);

                        // Same as the top dock but anchored at the bottom edge.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // No-border state: the title and the no-border and minimal options are hidden, and
                // only the normal-border option stays so the user can switch back.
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
                // Minimal state differs from no-border only in showing ll_minimal_border and
                // hiding noBorder.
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
                // Normal state restores the title and both alternative options and hides its own
                // option, the reverse of the other two handlers.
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
     * stopForeground(true) also removes the notification. The view is removed here directly, so
     * onDestroy's isAttachedToWindow check keeps it from being removed a second time. Exceptions
     * are printed, not rethrown.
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
     * A stop by the system or another screen ends here too: the sensors stop, and the overlay is
     * removed unless stopService already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compass.stop();
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Replaces rootParams with WRAP_CONTENT params, so the window is measured again around
     * whatever views are visible. Because x and y start at 0, any dragged or docked position is
     * dropped.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * The listener must be set before compass.start() is called in onCreate, or the first readings
     * have nowhere to go.
     */
    private void setupCompass() {
        compass = new Compass(this);
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);

    }

    private void adjustArrow(float azimuth) {
        // Angles are negated so the dial turns against the device heading, about the view's centre
        // (0.5, 0.5). Going from 10 to 30 animates from -10 to -30.
        Animation an = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Stored before the animation starts so the next call begins exactly where this one ends.
        currentAzimuth = azimuth;

        an.setDuration(500);
        an.setRepeatCount(0);
        // A view animation does not change the view's real rotation; fillAfter holds the final
        // angle, and without it the arrow would snap back to 0 after 500 ms.
        an.setFillAfter(true);

        arrowView.startAnimation(an);
    }

    private void adjustSotwLabel(float azimuth) {
        // SOTWFormatter turns the azimuth into the direction text shown in the label.
        sotwLabel.setText(sotwFormatter.format(azimuth));
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adjustArrow(azimuth);
                        adjustSotwLabel(azimuth);
                        System.out.println("yay");
                    }
                });
            }
        };
    }

    public void onClicklng() {

        SharedPreferences dsPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key defaults to 1, the English labels.
        int selecteLng = dsPrefs.getInt("selecteLng", 1);

        // Values 1 to 4 choose English, Portuguese, Hindi or Chinese texts; any other value leaves
        // the current labels unchanged.
        if (selecteLng == 1) {
            txtTitle.setText("Compass");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (selecteLng == 2) {
            txtTitle.setText("Bússola");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
        } else if (selecteLng == 3) {
            txtTitle.setText("दिशा सूचक यंत्र");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (selecteLng == 4) {
            txtTitle.setText("罗盘");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }
    }
}
