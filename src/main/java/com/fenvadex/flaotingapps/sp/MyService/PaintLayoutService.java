/*
 * Shows a floating paint window as a system overlay, run from a service that also posts an ongoing
 * notification where the platform allows. onCreate inflates and attaches the root view and loads
 * the files already saved in the app's PaintImages folder. It then wires the drawing tools and
 * every layout button, and applies label texts from a stored language choice. Drawings are saved
 * as PNG files into that folder. The gallery view lists them in a two-column grid whose adapter
 * shares its file list with a delete dialog, which a later start command with the "Delete_Dialog"
 * action opens; stopService and onDestroy detach both overlays.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.PaintAdapter;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.PaintView.DrawingView;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Handles clicks of the four drawing tools itself through onClick; every other button gets its own
 * anonymous listener in onCreate or initViews.
 */
public class PaintLayoutService extends Service implements View.OnClickListener {

    RecyclerView recPainImg;
    PaintAdapter adapter;
    /**
     * Last directory listing made by getFromSdcard; static, so shared across service instances.
     */
    static File[] listFile;
    /**
     * Absolute paths appended by getFromSdcard. It is static and nothing here clears it, so each
     * call adds the folder's paths again on top of earlier entries.
     */
    static ArrayList<String> array_string_mywork = new ArrayList<>();
    /**
     * Assigned in onCreate and used by every add, update and remove of the two overlays; public
     * and static, so it stays reachable from outside the instance.
     */
    public static WindowManager windowManager;
    private DrawingView mDrawingView;
    private ImageButton mColorPanel;
    private ImageView mBrush, mSave, ic_reset;
    private WindowManager.LayoutParams deleteParam;
    private View deleteView;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Overlay window type chosen in onCreate: TYPE_APPLICATION_OVERLAY on API 26 and up,
     * TYPE_PHONE before. The delete dialog's params read it too, so they depend on onCreate having
     * run first.
     */
    int LAYOUT_FLAG;
    LinearLayout llNoBorder, ll_paint_img, ll_non_event;
    /**
     * Saved files of the PaintImages folder in listing order. Positions in this list are the
     * positions the grid shows and the delete dialog removes, so the adapter and the dialog must
     * share this one instance.
     */
    private ArrayList<File> folderNameList = new ArrayList<>();
    ImageView imgMenu;
    LinearLayout ll1;
    ImageView close;
    ImageView imgIcMini;
    ImageView imgMini;
    LinearLayout ll_minimal_border;
    LinearLayout noBorder;
    ImageView img_minimal_border_menu, img_minimal_border_mini;
    ImageView txt_top, txt_bottom;
    ImageView minimal_border_close;
    TextView txt_noraml_border;
    TextView txtMinimalBorder, txtNoBorder, txtTitle, txt_paint;
    WindowManager.LayoutParams rootParams;
    View viewRoot;
    /**
     * Two-state toggles (0 or 1) for the brush size and the color panel button; static, so a new
     * instance keeps the old values until initPaintMode sets both to 0.
     */
    private static int BRUSH, COLOR_PANEL;
    /**
     * PaintImages folder path ending in a separator, set once in onCreate and read again by
     * getFromSdcard.
     */
    String path1;
    File main_directory;
    TextView btn1, btn2, btn3, btn4, btn5, btn6, btn7;
    /**
     * Screen width in pixels, read once in onCreate; the drag handler snaps against this value,
     * and it is not refreshed when the display size changes.
     */
    int width;
    TextView imageFound;
    private String TAG = getClass().getSimpleName();

    public PaintLayoutService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Acts only on the "Delete_Dialog" action; any other intent is ignored. START_STICKY lets the
     * system recreate the service after killing it, and the intent can then be null, which the
     * check below covers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            if ("Delete_Dialog".equals(intent.getAction())) {
                // A second delete request while a dialog is still showing does nothing, so at most
                // one confirmation overlay exists at a time.
                if (deleteView == null) {
                    deleteView = LayoutInflater.from(this).inflate(R.layout.deleteview, null);
                    // Not focusable, so key input stays with the app underneath while taps still
                    // reach the dialog's buttons.
                    deleteParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    TextView no = deleteView.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The attachment check skips removal when the dialog was already taken
                            // down, for example by stopService.
                            if (deleteView != null && deleteView.isAttachedToWindow()) {
                                windowManager.removeView(deleteView);
                                deleteView = null;
                            }
                        }
                    });
                    TextView yes = deleteView.findViewById(R.id.yes);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path and position come from the intent captured when this dialog
                            // was built; later requests, ignored by the null check above, do not
                            // change them.
                            String set_path = intent.getStringExtra("filePath");
                            File file = new File(set_path);
                            // Falls back to index 0 when the extra is absent.
                            int position = intent.getIntExtra("position", 0);
                            // If the file is already gone or cannot be deleted, nothing changes
                            // and the dialog stays open until "no" is pressed.
                            if (file.exists()) {
                                if (file.delete()) {
                                    // Removing by index keeps the list in step with the grid only
                                    // when the sender's position matches this list's order.
                                    // adapter must already have been built by the gallery view,
                                    // since notifyDataSetChanged is called on it next.
                                    folderNameList.remove(position);
                                    adapter.notifyDataSetChanged();
                                    Log.d(TAG, "onClick: " + folderNameList.size());
                                    if (deleteView != null && deleteView.isAttachedToWindow()) {
                                        windowManager.removeView(deleteView);
                                        deleteView = null;
                                    }
                                    // Example: deleting the only saved image leaves size 0, so the
                                    // grid is hidden and the empty-state text is shown instead.
                                    if (folderNameList.size() == 0) {
                                        recPainImg.setVisibility(View.GONE);
                                        imageFound.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                    // Attached only after both buttons are wired, so the dialog is never visible
                    // without its handlers.
                    windowManager.addView(deleteView, deleteParam);
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Root window params: wrap content, not focusable so the app behind keeps key input,
            // and translucent so uncovered parts show through. The drag handler changes x and y on
            // this object, and several buttons later replace it with a fresh one.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                // From API 26 a notification can only be posted on a channel, so the channel is
                // created before the builder uses its id.
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                // Marked ongoing with the service category, so the user cannot swipe it away while
                // it is shown.
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                try {
                    // The foreground call is skipped on API level 34 and any exception it throws
                    // is swallowed, so the service can keep running without foreground status; id
                    // 2 identifies the notification that stopForeground(true) removes later.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception e) {
                }
            }

            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.paint_layout, null);
                // Starts at the left edge; with CENTER_VERTICAL gravity, y = 100 offsets the
                // window 100 pixels from the vertically centred position.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;

                // windowManager is assigned here; every listener below, stopService and onDestroy
                // rely on it being non-null.
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                windowManager.addView(viewRoot, rootParams);

                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                ll_paint_img = viewRoot.findViewById(R.id.ll_paint_img);
                ll_non_event = viewRoot.findViewById(R.id.ll_non_event);
                recPainImg = viewRoot.findViewById(R.id.rec_paint);
                imageFound = viewRoot.findViewById(R.id.imageFound);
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
                txt_paint = viewRoot.findViewById(R.id.txt_paint);
                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
                ll1 = viewRoot.findViewById(R.id.ll1);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                // App-specific external folder, created here when absent so the listing below has
                // a directory to read.
                path1 = getExternalFilesDir("PaintImages").getAbsolutePath() + File.separator;
                main_directory = new File(path1);
                if (!main_directory.exists()) {
                    main_directory.mkdirs();
                }
                // First load of the saved drawings; opening the gallery reloads the list from the
                // folder again.
                if (main_directory.exists()) {
                    for (File i : main_directory.listFiles()) {
                        folderNameList.add(i);
                    }
                }

                // initViews must run first because it assigns mDrawingView, which initPaintMode
                // uses. initPaintMode then replaces the blue pen set in initViews with red on API
                // 23 and up.
                initViews();
                initPaintMode();

                //Animation loading start
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The preference is stored as the string "on" or "off"; a missing key counts as
                // "off".
                if (sharedPreferences1.getString("enable_floating_animation", "off").equals("on")) {
                    RelativeLayout rl_root = viewRoot.findViewById(R.id.rl_root);
                    Animation fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rl_root.startAnimation(fade);
                }
                //Animation loading end

                onClicklng();

                // Moves the whole window with the finger and snaps it to a side edge on release. A
                // release within 20 pixels of the press point counts as a tap that reopens the
                // full panel.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Labels are refreshed on every touch event, so a language changed
                        // elsewhere shows up at the next touch.
                        onClicklng();
                        switch (motionEvent.getAction()) {
                            // Saves the window and finger positions at press. Later events move by
                            // the finger's total offset from here rather than from the previous
                            // event, so rounding does not add up over a drag.
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                return true;

                            case MotionEvent.ACTION_UP:
                                // Example with width 1080: releasing at rawX 300 (less than 540)
                                // sets x to 0, while releasing at 700 sets x to 1080. Only x
                                // snaps; y keeps the dragged offset.
                                if (motionEvent.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                int xDiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int yDiff = (int) (motionEvent.getRawY() - initialTouchY);
                                // Example: press at (500, 800) and release at (510, 812) give
                                // offsets 10 and 12, both under 20, so this counts as a tap that
                                // shows ll1 and hides the mini icon. A 25-pixel drag does not.
                                if (Math.abs(xDiff) < 20 && Math.abs(yDiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            // Follows the finger live; snapping waits for ACTION_UP.
                            case MotionEvent.ACTION_MOVE:
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as a cancel, are not consumed.
                        return false;
                    }
                });

                // stopService runs first, then the active-history row for 13 is deleted, the same
                // number the minimize buttons pass to Common.onClickActiveMode.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(13);
                        dbHelper.close();
                    }
                });

                // Collapses to the mini icon, or stops the whole service when
                // "enable_a_floating_icon" is "on". Either way, the window is registered through
                // Common.onClickActiveMode only while Common.strActiveVal is "nonactive"; "active"
                // or any other value skips it.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String data_value = sharedPreferences.getString("enable_a_floating_icon", "off");
                        if (data_value.equals("on")) {
                            stopService();
                        } else if (data_value.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "paint", 13);
                            }
                        }
                    }
                });

                // Unlike close, this path leaves the database history untouched.
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                    }
                });

                // Same collapse rules as imgMini, but the window params are replaced as well.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // Fresh params start at x = 0 and y = 0, so the position dragged to
                        // earlier is dropped, and any full-width top or bottom docking ends.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String data_value = sharedPreferences.getString("enable_a_floating_icon", "off");
                        if (data_value.equals("on")) {
                            stopService();
                        } else if (data_value.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "paint", 13);
                            }
                        }
                    }
                });

                // Opens the border menu, shows ll_non_event and hides the gallery, then shrinks
                // the window back to its content with onLayoutChange.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        ll_paint_img.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                // Docks the expanded panel across the full screen width at the top; the bottom
                // handler below does the same at the bottom.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Full-width params anchored to the top; the drag handler still edits x
                        // and y on this new object afterwards.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                // Opens the border menu over the minimal-border bar and refits the window to the
                // larger content.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // No-border mode: shows noBorder with only the normal-border switch, then hides
                // the gallery after the window has been refitted.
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
                        ll_paint_img.setVisibility(View.GONE);
                    }
                });

                // Opens the gallery. It restores the normal-border controls, hides ll_non_event
                // and rebuilds the file list and grid from the folder on every open, so drawings
                // saved since the last visit appear.
                txt_paint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.VISIBLE);
                        txtMinimalBorder.setVisibility(View.VISIBLE);
                        txt_noraml_border.setVisibility(View.GONE);
                        txtNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.GONE);
                        ll_paint_img.setVisibility(View.VISIBLE);

                        // Fills the static path list; the grid does not read it, it shows
                        // folderNameList below.
                        getFromSdcard();


                        // Handed to the adapter empty; the files reach the grid through
                        // folderNameList.
                        ArrayList<String> arrGallerypathlist = new ArrayList<>();
                        // Reload the list so saved images are not shown more than once
                        folderNameList.clear();
                        if (main_directory.exists()) {
                            for (File i : main_directory.listFiles()) {
                                folderNameList.add(i);
                            }
                        }
                        // An empty folder shows the empty-state text and builds no adapter, so
                        // adapter keeps its earlier value or stays null.
                        if (folderNameList.isEmpty()) {
                            recPainImg.setVisibility(View.GONE);
                            imageFound.setVisibility(View.VISIBLE);
                        } else {
                            recPainImg.setVisibility(View.VISIBLE);
                            imageFound.setVisibility(View.GONE);

                            // Two columns; a new layout manager and adapter are made on each open
                            // and replace the previous ones.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                            recPainImg.setHasFixedSize(true);


                            recPainImg.setLayoutManager(gridLayoutManager);
                            // The adapter holds the same folderNameList instance that the delete
                            // dialog edits, so a removal there shows here after
                            // notifyDataSetChanged.
                            adapter = new PaintAdapter(getApplicationContext(), arrGallerypathlist, folderNameList);
                            recPainImg.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }


                    }
                });


                // Minimal-border mode: shows ll_minimal_border and hides the title, the gallery
                // and both the no-border and minimal-border switches.
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNoBorder.setVisibility(View.GONE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        noBorder.setVisibility(View.GONE);
                        txtTitle.setVisibility(View.GONE);
                        txtMinimalBorder.setVisibility(View.GONE);
                        ll_paint_img.setVisibility(View.GONE);
                        txt_noraml_border.setVisibility(View.VISIBLE);
                        txtNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                // Back to normal border: restores the title and both other border switches, hides
                // the gallery and refits the window.
                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_minimal_border.setVisibility(View.GONE);
                        noBorder.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        ll_paint_img.setVisibility(View.GONE);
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
     * Lists path1 and appends each file's absolute path to array_string_mywork; does nothing if
     * path1 is not a directory.
     */
    public void getFromSdcard() {
        File file = new File(path1);

        if (file.isDirectory()) {
            listFile = file.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                array_string_mywork.add(listFile[i].getAbsolutePath());
            }
        }
    }


    /**
     * Shared teardown for the close buttons and for the minimize paths when the floating-icon
     * preference is on. Removal is immediate, so the overlays vanish before the call returns; any
     * exception is only printed.
     */
    private void stopService() {
        try {
            // true also removes the notification posted in onCreate.
            stopForeground(true);
            stopSelf();
            // viewRoot is not set to null here; onDestroy checks isAttachedToWindow before
            // removing, so it does not remove this view a second time.
            windowManager.removeViewImmediate(viewRoot);
            if (deleteView != null && deleteView.isAttachedToWindow()) {
                windowManager.removeViewImmediate(deleteView);
                deleteView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A service stopped by the system or another component, not through its close buttons, still
     * has its overlays attached: they go with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
        if (deleteView != null && deleteView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(deleteView);
            deleteView = null;
        }
    }

    /**
     * Resets the root window to wrap content with START gravity. The new params carry x = 0 and y
     * = 0, so after each border switch the window leaves any docked or dragged placement and fits
     * whatever panel is now visible.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Binds the drawing view and its four tool buttons to this class's onClick, then the six color
     * buttons. These form a cycle: only one is visible, and tapping it sets its color and shows
     * the next. Starting from btn1 the order is blue, black, white, yellow, lime, red, then back
     * to btn1.
     */
    private void initViews() {
        mDrawingView = viewRoot.findViewById(R.id.img_screenshot);
        mBrush = viewRoot.findViewById(R.id.brush);
        mColorPanel = viewRoot.findViewById(R.id.color_panel);
        ic_reset = viewRoot.findViewById(R.id.ic_reset);
        mSave = viewRoot.findViewById(R.id.save);

        mBrush.setOnClickListener(this);
        mColorPanel.setOnClickListener(this);
        ic_reset.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // Also called by onCreate right after this method; both calls only reset the pen, its size
        // and the toggles.
        initPaintMode();

        btn1 = viewRoot.findViewById(R.id.btn1);
        btn2 = viewRoot.findViewById(R.id.btn2);
        btn3 = viewRoot.findViewById(R.id.btn3);
        btn4 = viewRoot.findViewById(R.id.btn4);
        btn5 = viewRoot.findViewById(R.id.btn5);
        btn6 = viewRoot.findViewById(R.id.btn6);

        // Starting state matches a btn1 tap: pen blue and btn2 next in the cycle.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);
        mDrawingView.setPenColor(getResources().getColor(R.color.blue));

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                mDrawingView.setPenColor(getResources().getColor(R.color.blue));
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.VISIBLE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                mDrawingView.setPenColor(getResources().getColor(R.color.black));
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.VISIBLE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                mDrawingView.setPenColor(getResources().getColor(R.color.white));
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.VISIBLE);
                btn6.setVisibility(View.GONE);
                mDrawingView.setPenColor(getResources().getColor(R.color.yellow));
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.VISIBLE);
                mDrawingView.setPenColor(getResources().getColor(R.color.lime));
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                mDrawingView.setPenColor(getResources().getColor(R.color.red));
            }
        });
    }

    /**
     * Initializes the pen at size 10, sets both toggles to 0 and, on API 23 and up, sets the color
     * to red; below API 23 the color is left as it was.
     */
    private void initPaintMode() {
        mDrawingView.initializePen();
        mDrawingView.setPenSize(10);
        BRUSH = 0;
        COLOR_PANEL = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDrawingView.setPenColor(getColor(R.color.red));
        }
    }

    /**
     * Handles the four tools registered in initViews; any other id falls to default and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brush:
                // BRUSH toggles between 0 and 1. At 0 the press switches to the ic_brush icon and
                // size 40; at 1 it switches back to ic_pen and size 10. initPaintMode sets it back
                // to 0 with the pen, so a reopened window starts at 0.
                mBrush.setImageResource(
                        BRUSH == 0 ? R.drawable.ic_brush : R.drawable.ic_pen);
                mDrawingView.setPenSize(BRUSH == 0 ? 40 : 10);
                BRUSH = 1 - BRUSH;
                break;
            case R.id.color_panel:

                // At 0 the press shows the blue icon and sets blue; at 1 it shows the red icon and
                // sets red; then the toggle flips. Below API 23 only the icon changes. The color
                // buttons set the pen color as well, so whichever was pressed last decides.
                mColorPanel.setImageResource(
                        COLOR_PANEL == 0 ? R.drawable.ic_color_blue : R.drawable.ic_color_red);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mDrawingView.setPenColor(getColor(
                            COLOR_PANEL == 0 ? R.color.blue : R.color.red));
                }
                COLOR_PANEL = 1 - COLOR_PANEL;
                Log.i("123654", "111 : " + COLOR_PANEL);


                break;
            case R.id.ic_reset:
                // Undo is handed to DrawingView.
                mDrawingView.undo();
                break;
            case R.id.save:
                saveImage();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current drawing as Image_n.png in the PaintImages folder, with n drawn from 0 to
     * 9999. For example, n=42 gives "Image_42.png". When that name is taken, the next free number
     * is used, so an earlier drawing is never overwritten.
     */
    public void saveImage() {
        // Takes the drawing view's current bitmap before any file work.
        Bitmap bitmap = mDrawingView.getImageBitmap();
        OutputStream outputStream;
        try {
            // The path is rebuilt here rather than read from path1, and the local main_directory
            // shadows the field. The folder is created when absent, so saving works even after it
            // was removed.
            String path = getExternalFilesDir("PaintImages").getAbsolutePath() + File.separator;

            File main_directory;

            main_directory = new File(path);

            if (!main_directory.exists()) {
                main_directory.mkdirs();
            }
            // Example: with Image_42.png and Image_43.png present and 42 drawn, the loop probes 42
            // and 43, then stops at 44.
            Random num = new Random();
            int n = num.nextInt(10000);
            while (new File(main_directory, "Image_" + n + ".png").exists()) {
                n++;
            }
            final String filename = "Image_" + n + ".png";
            File file = new File(main_directory, filename);
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The toast shows only after the stream is closed; on an exception only the stack
            // trace is printed. The new file reaches the gallery on its next open, since
            // folderNameList is not updated here.
            Toast.makeText(this, "Save Success", Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the window's five labels from the int preference "selecteLng", which defaults to 1.
     * Values 1 to 4 each pick a fixed set of texts, in English, Portuguese, Hindi and Chinese; any
     * other value leaves the current texts unchanged. It runs in onCreate and again on every touch
     * of the window.
     */
    public void onClicklng() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int data_value = sharedPreferences.getInt("selecteLng", 1);
        if (data_value == 1) {
            txtTitle.setText("Paint");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            txt_paint.setText("All Paint");
        } else if (data_value == 2) {
            txtTitle.setText("Pintar");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            txt_paint.setText("Todas as tintas");
        } else if (data_value == 3) {
            txtTitle.setText("रंग");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            txt_paint.setText("सभी पेंट");
        } else if (data_value == 4) {
            txtTitle.setText("画");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            txt_paint.setText("所有油漆");
        }
    }

}
