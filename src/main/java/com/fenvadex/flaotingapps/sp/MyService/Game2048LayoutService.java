/*
 * Runs a 2048 game in a window drawn over other apps, from a started service. onCreate builds the
 * overlay window, inflates its layout and puts a MainView game board inside it. It restores the
 * saved board from default shared preferences through load(), then wires the buttons that drag,
 * dock, minimize, restyle and close the window. Window placement lives in the shared rootParams
 * field: the drag listener and the dock and border handlers each read or replace it before calling
 * updateViewLayout. Closing goes through stopService(), which calls save() before removing the
 * window, so load() and save() must keep using the same preference keys.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.game2024.MainView;
import com.fenvadex.flaotingapps.sp.game2024.Tile;
import com.fenvadex.flaotingapps.sp.lisener.Common;

/**
 * Started, never bound. Reward counters, achievement flags and the row count are static, so they
 * belong to the class rather than to one overlay instance.
 */
public class Game2048LayoutService extends Service {

    View viewRoot;
    /**
     * Placement of the overlay window. Several handlers replace it with a fresh object, which
     * resets x and y to 0. The drag listener always reads whichever object is current.
     */
    WindowManager.LayoutParams rootParams;
    ImageView close,imgMenu,imgMini,imgIcMini,img_minimal_border_mini,img_minimal_border_menu,txt_top,txt_bottom,minimal_border_close;
    LinearLayout ll1,ll_non_event,ll_minimal_border,llNoBorder,noBorder;
    WindowManager windowManager;
    TextView txtNoBorder,txtMinimalBorder,txt_noraml_border,txt_reset,txtTitle;
    /**
     * Game board view. Its game object holds the grid, undo grid, scores and state that load()
     * fills and save() writes.
     */
    private MainView view;
    /**
     * width is the screen width in pixels, read once in onCreate; a drag release compares against
     * half of it. LAYOUT_FLAG is the overlay window type chosen by API level, and it is reused
     * whenever rootParams is rebuilt.
     */
    int width, LAYOUT_FLAG;
    /**
     * Key prefixes for saved game values. Each is joined with the row count, so with 4 rows the
     * score is stored under "score4".
     */
    private static final String CAN_UNDO = "can undo";
    private static final String HIGH_SCORE = "high score temp";
    private static final String SCORE = "score";
    private static final String UNDO_SCORE = "undo score";
    private static final String GAME_STATE = "game state";
    private static final String UNDO_GAME_STATE = "undo game state";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String UNDO_GRID = "undo";
    private static final String REWARD_DELETES = "reward chances";
    private static final String REWARD_DELETE_SELECTION = "reward delete selection amounts";

    public static final int RC_SIGN_IN = 9001;
    /**
     * Remaining reward uses. load() restores them per row count with defaults 2 and 3, and the
     * reset button sets them back to these same values.
     */
    public static int mRewardDeletes = 2;
    public static int mRewardDeletingSelectionAmounts = 3;

    /**
     * Set by unlockAchievement and kept only in memory, since save() writes none of them.
     */
    private static boolean mAchievement32;
    private static boolean mAchievement64;
    private static boolean mAchievement128;
    private static boolean mAchievement256;
    private static boolean mAchievement512;
    private static boolean mAchievement1024;
    private static boolean mAchievement2048;
    private static boolean mAchievement4096;
    private static boolean mAchievement8192;
    private static long mHighScore4x4;
    private static long mHighScore5x5;
    private static long mHighScore6x6;
    /**
     * Board size that appears in every save key. Nothing here changes it from 4.
     */
    private static int mRows = 4;
    public static int getRows(){
        return mRows;
    }

    /**
     * Sets only the flag whose tile value matches exactly. A value such as 16 or 100 matches no
     * branch and changes nothing. Setting a flag that is already set has no further effect.
     */
    public static void unlockAchievement(int value) {
        if(value == 32) mAchievement32 = true;
        if(value == 64) mAchievement64 = true;
        if(value == 128) mAchievement128 = true;
        if(value == 256) mAchievement256 = true;
        if(value == 512) mAchievement512 = true;
        if(value == 1024) mAchievement1024 = true;
        if(value == 2048) mAchievement2048 = true;
        if(value == 4096) mAchievement4096 = true;
        if(value == 8192) mAchievement8192 = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null){
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;

        // Guard so the window is built only once per service object.
        if (rootParams == null) {
            // API 26 and above require TYPE_APPLICATION_OVERLAY for windows over other apps; older
            // releases use TYPE_SYSTEM_ALERT.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // WRAP_CONTENT sizes the window to its layout. FLAG_NOT_FOCUSABLE keeps key input with
            // the app beneath, while touches inside the window still reach it.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // From API 26 a foreground notification needs a channel, so the channel is created
            // before the notification that uses its id. IMPORTANCE_LOW keeps it silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);

                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // startForeground is skipped on API 34 only. Any exception it throws is caught and
                // dropped, so the overlay below is still built.
                try {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }

                } catch (Exception e) {
                }
            }

            if (viewRoot == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                viewRoot = inflater.inflate(R.layout.game2024_layout, null);
                // START gravity makes x count from the left edge. With CENTER_VERTICAL, y=100
                // offsets the window 100 pixels from the vertical centre.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // Adding the view makes the overlay visible at once, before the board and
                // listeners below are in place.
                windowManager.addView(viewRoot, rootParams);

                llNoBorder =viewRoot.findViewById(R.id.ll_no_border);
                ll_non_event =viewRoot.findViewById(R.id.ll_non_event);
                imgMenu =viewRoot.findViewById(R.id.img_menu);
                ll1 =viewRoot.findViewById(R.id.ll1);
                close =viewRoot.findViewById(R.id.close);
                imgIcMini =viewRoot.findViewById(R.id.img_ic_mini);
                imgMini =viewRoot.findViewById(R.id.img_mini);
                ll_minimal_border =viewRoot.findViewById(R.id.ll_minimal_border);
                noBorder =viewRoot.findViewById(R.id.no_border);
                img_minimal_border_menu =viewRoot.findViewById(R.id.img_minimal_border_menu);
                img_minimal_border_mini =viewRoot.findViewById(R.id.img_minimal_border_mini);
                txt_top =viewRoot.findViewById(R.id.txt_top);
                txt_bottom =viewRoot.findViewById(R.id.txt_bottom);

                minimal_border_close= viewRoot.findViewById(R.id.minimal_border_close);
                txt_noraml_border = viewRoot.findViewById(R.id.txt_noraml_border);
                txt_reset = viewRoot.findViewById(R.id.txt_reset);
                txtMinimalBorder = viewRoot.findViewById(R.id.txt_minimal_border);
                txtNoBorder = viewRoot.findViewById(R.id.txt_no_border);
                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
                ll1 = viewRoot.findViewById(R.id.ll1);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder =viewRoot.findViewById(R.id.ll_no_border);

                FrameLayout frameLayout = viewRoot.findViewById(R.id.game_frame_layout);
                // The board gets the application context because a service has no activity. It is
                // sized and added to the frame only after load() has filled its grid.
                view = new MainView(getApplicationContext());

                SharedPreferences mDefaultPrefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String strCheckAnimationStatus= mDefaultPrefs2.getString("enable_floating_animation", "off");
                // Only the exact string "on" plays the fade-in; a missing key reads as "off".
                if (strCheckAnimationStatus.equals("on")){
                    RelativeLayout rlRoot = viewRoot.findViewById(R.id.rl_root);
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rlRoot.startAnimation(animFadeIn);
                }

                // Sets the labels now; the touch listener calls this again on every touch event,
                // so a changed language preference shows on the next touch.
                onClicklng();
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and finger position captured at ACTION_DOWN. MOVE and UP
                    // offset from these, so the window moves by the same distance the finger has
                    // moved.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        onClicklng();

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;

                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();

                                return true;
                            case MotionEvent.ACTION_UP:
                                // On release the window snaps to one side. With width 1080, a
                                // finger at x 400 is left of 540, so x becomes 0; a finger at 700
                                // gives x 1080. The vertical drag distance is kept.
                                if (motionEvent.getRawX() < width / 2) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                // A release within 20 pixels of the down point on both axes counts
                                // as a tap. For example, moving 12 right and 5 down reopens panel
                                // ll1 and hides the mini icon, while moving 30 on either axis is
                                // only a drag.
                                int xDiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int yDiff = (int) (motionEvent.getRawY() - initialTouchY);
                                if (Math.abs(xDiff) < 20 && Math.abs(yDiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Raw screen coordinates are used so the offsets do not shift as
                                // the window itself moves under the finger.
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL, are not consumed.
                        return false;
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State is saved inside stopService before the database call.
                        // deleteActiveHistory is passed 9, the same number the minimize handlers
                        // pass to Common.onClickActiveMode.
                        stopService();
                        DBHelper dbHelper=new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(9);
                        dbHelper.close();
                    }
                });

                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minimizing collapses the panel to the small icon.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // With the floating-icon preference "on", the whole overlay shuts down
                        // with its state saved. With "off" the icon stays shown, and any other
                        // value leaves the icon shown by the lines above.
                        String strspEnableIc = mDefaultPrefs.getString("enable_a_floating_icon", "off");
                        if (strspEnableIc.equals("on")){
                            stopService();
                        }else if (strspEnableIc.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // The "active" branch does nothing. Only "nonactive" calls
                        // Common.onClickActiveMode with this game's name and the number 9, even
                        // when the service has just been stopped above.
                        if (Common.strActiveVal.equals("active")){

                        }else if (Common.strActiveVal.equals("nonactive")){
                            Common.onClickActiveMode(getApplicationContext(),"game2048",9);
                        }
                    }
                });
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike close, this button makes no DBHelper call.
                        stopService();
                    }
                });
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        // A fresh params object resets x and y to 0 and the size to WRAP_CONTENT,
                        // so the minimized icon moves to the left side wherever it had been
                        // dragged.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String strspEnableIc = mDefaultPrefs.getString("enable_a_floating_icon", "off");
                        if (strspEnableIc.equals("on")){
                            stopService();
                        }else if (strspEnableIc.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (Common.strActiveVal.equals("active")){

                        }else if (Common.strActiveVal.equals("nonactive")){
                            Common.onClickActiveMode(getApplicationContext(),"game2048",9);
                        }
                    }
                });



                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the option panels. onLayoutChange then shrinks the window back to
                        // wrap its content at the left edge, which undoes any top or bottom
                        // docking.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Docking always shows the full panel again. MATCH_PARENT width with TOP
                        // gravity spans the screen width at the top.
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

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the top option, but with BOTTOM gravity.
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

                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each border option shows only the labels for the other choices. After
                        // picking no border, the title, minimal and no-border labels are hidden
                        // and only the normal-border label is offered.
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
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minimal border shows ll_minimal_border instead of noBorder; the labels
                        // end up the same as for no border.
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
                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores the normal layout and shows the title and the two other border
                        // choices again.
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

                txt_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the same visibility as normal border, then restarts the game.
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);

                        txtTitle.setVisibility(View.VISIBLE);
                        txtMinimalBorder.setVisibility(View.VISIBLE);
                        txt_noraml_border.setVisibility(View.GONE);
                        txtNoBorder.setVisibility(View.VISIBLE);
                        onLayoutChange();
                        // Reward counters return to the defaults load() uses. canUndo is cleared
                        // after newGame so an undo cannot bring back the board from before the
                        // reset. The new state reaches preferences only when stopService calls
                        // save().
                        mRewardDeletes = 2;
                        mRewardDeletingSelectionAmounts = 3;
                        view.game.newGame();
                        view.game.canUndo = false;
                    }
                });

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // hasSaveState is set before load() fills the grid; a missing key reads as false.
                view.hasSaveState = prefs.getBoolean("save_state", false);
                load();

                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                frameLayout.addView(view);

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                // Written each time the overlay is created.
                turnOffNewFeaturesDialogShowed();

            }

        }
    }

    private void stopService(){
        // Saving comes first, while view and its game are still in place. stopForeground(true)
        // also removes the notification. stopSelf does not run onDestroy at once, so
        // removeViewImmediate detaches the window before onDestroy checks it.
        save();
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A service stopped by the system or another component, not through its close buttons, still
     * has its overlay attached: it goes with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The attach check prevents a second removal after stopService has already removed the
        // view. The null check covers the case where onCreate never inflated it.
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    public void onLayoutChange() {
        // Replaces rootParams with WRAP_CONTENT size, START gravity and x and y at 0, so any drag
        // offset or top or bottom docking is dropped. The drag listener then starts from these new
        // values.
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START ;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    private void turnOffNewFeaturesDialogShowed() {
        // apply writes in the background without blocking the UI thread.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("has_new_dialog_showed_1", true);
        editor.apply();
    }

    private void load() {
        // Keys depend on the row count; with 4 rows, cell (1,2) is read from "4 1 2".
        int rows = getRows();
        //cancel the old animations
        view.game.aGrid.cancelAnimations();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Loop bounds come from the board MainView built. The keys carry no grid size, so only
        // cells inside the current grid are read.
        for (int xx = 0; xx < view.game.grid.field.length; xx++) {
            for (int yy = 0; yy < view.game.grid.field[0].length; yy++) {
                // -1 marks a missing key and leaves the cell as MainView built it. 0 clears the
                // cell, and a positive value becomes a Tile with that value at that position. A
                // first run with nothing saved therefore keeps the fresh board.
                int value = prefs.getInt(rows +" " + xx + " " + yy, -1);
                if (value > 0) {
                    view.game.grid.field[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    view.game.grid.field[xx][yy] = null;
                }

                // The undo grid follows the same three cases under keys with the "undo" prefix,
                // such as "undo4 1 2".
                int undoValue = prefs.getInt(UNDO_GRID + rows +" " + xx + " " + yy, -1);
                if (undoValue > 0) {
                    view.game.grid.undoField[xx][yy] = new Tile(xx, yy, undoValue);
                } else if (undoValue == 0) {
                    view.game.grid.undoField[xx][yy] = null;
                }
            }


        }
        // A missing key restores the same 2 and 3 the reset button sets.
        mRewardDeletes = prefs.getInt(REWARD_DELETES + rows, 2);
        mRewardDeletingSelectionAmounts = prefs.getInt(REWARD_DELETE_SELECTION + rows, 3);
        // Each getter falls back to the game's current value, so a key missing from preferences
        // leaves that field as MainView set it.
        view.game.score = prefs.getLong(SCORE + rows, view.game.score);
        view.game.highScore = prefs.getLong(HIGH_SCORE + rows, view.game.highScore);
        view.game.lastScore = prefs.getLong(UNDO_SCORE + rows, view.game.lastScore);
        view.game.canUndo = prefs.getBoolean(CAN_UNDO + rows, view.game.canUndo);
        view.game.gameState = prefs.getInt(GAME_STATE + rows, view.game.gameState);
        view.game.lastGameState = prefs.getInt(UNDO_GAME_STATE + rows, view.game.lastGameState);

    }

    /**
     * Writes the game under the same keys that load() reads, so a closed window comes back with
     * its board, undo step and scores. An empty cell is stored as 0.
     */
    private void save() {
        int rows = getRows();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Loops over the same bounds as load(), so every cell read there has a matching write
        // here.
        for (int xx = 0; xx < view.game.grid.field.length; xx++) {
            for (int yy = 0; yy < view.game.grid.field[0].length; yy++) {
                Tile tile = view.game.grid.field[xx][yy];
                editor.putInt(rows + " " + xx + " " + yy, tile == null ? 0 : tile.getValue());
                Tile undoTile = view.game.grid.undoField[xx][yy];
                editor.putInt(UNDO_GRID + rows + " " + xx + " " + yy, undoTile == null ? 0 : undoTile.getValue());
            }
        }
        // Reward counters are stored per row count, next to the board.
        editor.putInt(REWARD_DELETES + rows, mRewardDeletes);
        editor.putInt(REWARD_DELETE_SELECTION + rows, mRewardDeletingSelectionAmounts);
        editor.putLong(SCORE + rows, view.game.score);
        editor.putLong(HIGH_SCORE + rows, view.game.highScore);
        editor.putLong(UNDO_SCORE + rows, view.game.lastScore);
        editor.putBoolean(CAN_UNDO + rows, view.game.canUndo);
        editor.putInt(GAME_STATE + rows, view.game.gameState);
        editor.putInt(UNDO_GAME_STATE + rows, view.game.lastGameState);
        // apply returns at once and writes in the background, so stopService goes on to remove the
        // window without waiting.
        editor.apply();
    }

    public void onClicklng(){
        SharedPreferences mDefaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key reads as 1. Values 1 to 4 each pick one fixed set of four labels; any
        // other value changes nothing, and the texts keep what they had.
        int lng = mDefaultPrefs.getInt("selecteLng", 1);
        if (lng == 1) {
            // Only the title and the three border labels change; the reset, top and bottom labels
            // are left as they are.
            txtTitle.setText("Game:2048");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (lng == 2) {
            txtTitle.setText("Jogo: 2048");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
        } else if (lng == 3) {
            txtTitle.setText("खेल:2048");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (lng == 4) {
            txtTitle.setText("游戏：2048");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }
    }

}
