/*
 * Shows a floating panel over other apps with a toggle that lights or darkens the device torch.
 * onCreate does the whole setup once. It builds the overlay window parameters and, on API 26 and
 * up, creates a notification channel and asks for foreground status. It then inflates and adds the
 * panel and wires the camera plus every touch and click listener. rootParams is the shared window
 * state: the drag, snap, docking and border handlers either change it or replace it, then push it
 * through updateViewLayout. stopService and onDestroy both tear the overlay down, and onDestroy
 * also turns off a lit torch.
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
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

/**
 * Each listener is an anonymous inner class that reads and writes the fields below, so all panel
 * state lives on this one instance.
 */
public class FlashlightLayoutService extends Service {
    View viewRoot;
    /**
     * Window parameters of the panel. Several handlers swap in a new object, so the touch listener
     * always reads whichever instance was stored last.
     */
    WindowManager.LayoutParams rootParams;
    WindowManager windowManager;
    /**
     * Window type chosen once in onCreate and reused each time the window parameters are rebuilt,
     * so every rebuilt layout keeps the same overlay type.
     */
    int LAYOUT_FLAG;
    LinearLayout llNoBorder, ll_non_event, ll1, noBorder,ll_minimal_border;
    ImageView imgMenu,img_minimal_border_menu,img_minimal_border_mini,txt_top,txt_bottom,close,minimal_border_close,imgIcMini,imgMini;
    /**
     * Screen width in pixels, read once in onCreate. On release the panel snaps to the left edge
     * if the finger is left of width / 2, and to the right edge otherwise.
     */
    int width;
    TextView txt_noraml_border,txtNoBorder,txtMinimalBorder,txtTitle;

    private CameraManager mCameraManager;
    /**
     * Stays null if the camera list could not be read or was empty; switchFlashLight checks for
     * this before using it.
     */
    private String mCameraId;
    private ToggleButton toggleButton;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent returns START_NOT_STICKY, so the system will not schedule the service to
     * restart again. Any real start keeps the base class result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_NOT_STICKY;
        } else
            return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        // Setup runs only while no window parameters exist yet, so the overlay is not built and
        // added a second time.
        if (rootParams == null) {
            // From API 26 (O), overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // WRAP_CONTENT sizes the window to the panel. FLAG_NOT_FOCUSABLE sends key input to
            // the app underneath instead of the overlay.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            // On API 26 and up, the service posts an ongoing notification on a low-importance
            // channel and asks to run in the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                NotificationChannel requestChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                requestChannel.setLightColor(Color.BLUE);
                requestChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(requestChannel);
                Notification notification = new NotificationCompat.Builder(this, channelId)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();

                try {
                    // On API 34 the startForeground call is skipped. On other levels, any
                    // exception it throws is ignored and the service keeps running without
                    // foreground status.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                    } else

                        startForeground(2, notification);

                } catch (Exception e) {

                }
            }
            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.flashlight_layout, null);
                // With START | CENTER_VERTICAL gravity, x is measured from the left edge and y
                // from the vertical centre. The panel therefore opens at the left edge, 100 px
                // below the middle.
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

                // The torch is driven through the camera2 CameraManager, which needs no open
                // camera session.
                mCameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
                try {
                    // The first reported camera id is taken as the torch target. When the lookup
                    // fails or finds no camera, mCameraId stays unset.
                    mCameraId = mCameraManager.getCameraIdList()[0];
                } catch (CameraAccessException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // The toggle starts unchecked with the off icon. Each change swaps the icon first
                // and then calls switchFlashLight with the new state.
                toggleButton = viewRoot.findViewById(R.id.onOffFlashlight);
                toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tourch_off));
                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tourchon));
                        }else if(!isChecked){
                            toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tourch_off));
                        }
                        switchFlashLight(isChecked);
                    }

                });


                // The animation setting is stored as the string "on" or "off", and is treated as
                // "off" when missing.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                if (sharedPreferences.getString("enable_floating_animation", "off").equals("on")){
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    RelativeLayout root = viewRoot.findViewById(R.id.rl_root);
                    root.startAnimation(animation);
                }

                // Runs before the first touch so the title and border labels already show in the
                // saved language.
                onClicklng();

                // Dragging is handled on the root view. Each touch event also calls onClicklng
                // again, so the labels follow a language change made while the panel is open.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        onClicklng();

                        switch (event.getAction()) {
                            // Saves the window position and raw finger position at touch-down.
                            // MOVE and UP measure their offsets from these values.
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();

                                return true;

                            // On release, x snaps to 0 or to the screen width, and y keeps the
                            // full vertical drag. For example, with width 1080, a release at rawX
                            // 700 is not below 540, so x becomes 1080.
                            case MotionEvent.ACTION_UP:

                                // Snap to the nearest horizontal edge
                                if (event.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // When both deltas are below 20 pixels either way, the release
                                // counts as a tap. A tap opens ll1 in place of the mini icon.
                                int Xdiff = (int) (event.getRawX() - initialTouchX);
                                int Ydiff = (int) (event.getRawY() - initialTouchY);
                                // Example of a tap: down at (300, 500) and up at (310, 512) gives
                                // Xdiff 10 and Ydiff 12. Both are under 20, so the panel is
                                // expanded.
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {

                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }

                                return true;

                            // The window follows the finger. For example, with initialX 0 and a
                            // finger moving from rawX 100 to 250, x becomes 150. It is redrawn on
                            // every move.
                            case MotionEvent.ACTION_MOVE:
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;

                            default:
                                break;

                        }

                        // Other actions, such as CANCEL, are not consumed and go on to the view's
                        // default handling.
                        return false;
                    }
                });

                // Stops the service and removes the overlay. It then deletes the active-history
                // entry keyed by 8, the same value this class passes to Common.onClickActiveMode
                // as "flashlight", and closes the helper at once.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(8);
                        dbHelper.close();

                    }
                });

                // Minimizes the panel to its icon. If the floating-icon setting is "on", the
                // service stops instead and the icon disappears with the overlay.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String getSharedMini = sharedPreferences.getString("enable_a_floating_icon", "off");
                        if (getSharedMini.equals("on")){
                            stopService();
                        }else if (getSharedMini.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // Only the value "nonactive" calls Common.onClickActiveMode. "active" and
                        // any other value leave it alone.
                        String getSelectMode = Common.strActiveVal;
                        if (!getSelectMode.equals("active")){
                            if (getSelectMode.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(), "flashlight", 8);
                            }
                        }

                    }

                });

                // Unlike the main close button, this path stops the service without touching the
                // database history.
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                    }
                });

                // Like imgMini, but it also replaces the window parameters. The fresh object has x
                // and y at 0, so any dragged position is dropped and the icon goes back to the
                // left edge.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String getSharedMini = sharedPreferences.getString("enable_a_floating_icon", "off");
                        if (getSharedMini.equals("on")){
                            stopService();
                        }else if (getSharedMini.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        String getSelectMode = Common.strActiveVal;
                        if (!getSelectMode.equals("active")){
                            if (getSelectMode.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(), "flashlight", 8);
                            }
                        }
                    }
                });

                // Shows the border-mode choices and resets the window to wrap size at the left
                // edge, so the extra rows fit even if the panel was docked full width.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // Docks the expanded panel full width along the top of the screen. MATCH_PARENT
                // stretches it across, and the fresh parameters drop the dragged offset.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                // Same as txt_top but docks the panel to the bottom edge.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                // Shows the border choices and the minimal-border row, then resizes the window to
                // wrap its new content.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // No-border mode hides the title and both other border rows and shows the
                // no-border frame. Only the "Normal Border" option stays visible, as the way back.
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

                // Minimal-border mode shows only the minimal-border row. As in no-border mode,
                // "Normal Border" is the one option left to return.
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

                // Normal mode brings back the title and both alternative border options, and hides
                // its own option.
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
     * The steps run in order, and an exception skips the rest. The view is removed right after
     * stopSelf, so by the time onDestroy runs it finds the view already detached and does not
     * remove it again.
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
     * A stop by the system or another screen ends here too: a lit torch is switched off, and the
     * overlay is removed unless stopService already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the torch off so it does not stay lit after the panel that controls it is gone.
        if (toggleButton.isChecked()) {
            switchFlashLight(false);
        }
        // Removing a view that is no longer attached makes WindowManager throw, so removal happens
        // only if stopService has not done it already.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Replaces the window parameters with a wrap-size window at START gravity and zero offsets.
     * This shrinks a docked full-width panel back to its content and clears any drag offset.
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

    /**
     * The torch is lit when status is true and turned off when it is false. This is called from
     * the toggle listener and from onDestroy.
     */
    public void switchFlashLight(boolean status) {
        try {
            // setTorchMode exists from API 23. Below that, or with no camera id, the toggle changes
            // only the icon. A camera without a flash throws, and then too only the icon changes.
            if (mCameraId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraManager.setTorchMode(mCameraId, status);
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one of four label sets from the saved "selecteLng" index, which defaults to 1 when
     * unset. Any value other than 1 to 4 leaves the current texts unchanged.
     */
    public void onClicklng() {
        SharedPreferences prefLang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Example: a stored 2 picks the second set, so the title reads "Lanterna" and the three
        // border options are relabelled to match.
        int check = prefLang.getInt("selecteLng", 1);

        if (check == 1) {
            txtTitle.setText("Flashlight");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (check == 2) {
            txtTitle.setText("Lanterna");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
        } else if (check == 3) {
            txtTitle.setText("टॉर्च");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (check == 4) {
            txtTitle.setText("手电筒");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }

    }
}
