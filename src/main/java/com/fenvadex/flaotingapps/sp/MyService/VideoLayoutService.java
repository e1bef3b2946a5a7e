/*
 * Runs a floating, draggable overlay window from a started service. The window either plays one
 * stored video URI or lists the device's video folders read from MediaStore. onCreate does all
 * set-up in one pass: window parameters, a foreground notification on API 26 and later, the
 * inflated layout, its content, an optional fade animation and every listener. Window state lives
 * in rootParams, which the drag handler mutates in place and the border, minimise and top/bottom
 * handlers replace with new objects before calling updateViewLayout. Folder taps hand their path
 * and name over through Common's static fields, and both close buttons end in stopService.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Gallery.utils.MarginDecoration;
import com.fenvadex.flaotingapps.sp.Gallery.utils.PicHolder;
import com.fenvadex.flaotingapps.sp.Gallery.utils.imageFolder;
import com.fenvadex.flaotingapps.sp.Gallery.utils.itemClickListener;
import com.fenvadex.flaotingapps.sp.Gallery.utils.pictureFacer;
import com.fenvadex.flaotingapps.sp.Gallery.utils.pictureFolderAdapter;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.ArrayList;

/**
 * Floating overlay window that lists video folders, or plays the one picked video, and can be
 * dragged, minimised and switched between border modes. It is the video twin of
 * GalleryLayoutService: a folder tap opens VideoOpenService with that folder's videos.
 */
public class VideoLayoutService extends Service implements itemClickListener {

    /**
     * Root of the inflated overlay; it is attached in onCreate and removed either by stopService
     * or, if still attached, by onDestroy.
     */
    View viewRoot;
    WindowManager windowManager;
    /**
     * Current window parameters; several handlers swap in a fresh object, so the drag listener
     * reads this field on every event rather than holding its own copy.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Window type picked in onCreate and reused each time rootParams is rebuilt, so rebuilt
     * windows keep the same overlay type.
     */
    int LAYOUT_FLAG;
    /**
     * Screen width in pixels, read once in onCreate; a drag release snaps x to 0 or to this value,
     * so a later rotation still uses the old width.
     */
    int width;
    LinearLayout llNoBorder,ll_non_event;
    ImageView imgMenu;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border;
    ImageView imgIcMini;
    ImageView img_minimal_border_menu,minimal_border_close;
    ImageView img_minimal_border_mini;
    ImageView txt_top;
    ImageView txt_bottom;

    ImageView close;
    ImageView imgMini;
    LinearLayout ll1, noBorder,ll_minimal_border;
    VideoView videoView;
    TextView empty;
    RecyclerView folderRecycler;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from the system restarting the service after it was killed;
        // returning START_NOT_STICKY there stops further restarts, while normal starts keep the
        // base class's default mode.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {
            // Apps may only add overlays as TYPE_APPLICATION_OVERLAY from API 26 on; older
            // releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath while the overlay still
            // receives touches.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            // The channel and notification exist only on API 26 and later; below that the service
            // runs without going foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                try {
                    // On API 34 exactly, startForeground is skipped, and any exception it throws
                    // elsewhere is swallowed, so the overlay is still added either way.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception ignored) {
                }
            }


            if (viewRoot == null) {
                // Inflated with no parent because the window manager, not a view group, supplies
                // the layout parameters.
                viewRoot = LayoutInflater.from(this).inflate(R.layout.gallery_layout, null);


                // The window starts at the left edge, 100 px below the vertical centre.
                rootParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view is added before its children are looked up; the lookups only need the
                // inflated tree, not an attached window.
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

                videoView = viewRoot.findViewById(R.id.videoview0);
                empty = viewRoot.findViewById(R.id.empty);

                // for recycler
                folderRecycler = viewRoot.findViewById(R.id.folderRecycler);

                // for video view; the picker stores a picked video under the same key as an image
                String imageUriString = PreferenceManager.getDefaultSharedPreferences(this).getString("imageUri", "");
                // The parsed Uri is only used in the playback branch, where the string is known to
                // be non-empty.
                Uri uri = Uri.parse(imageUriString);

                // Play the picked video in the VideoView; with none picked, list the folders
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !imageUriString.isEmpty()) {
                    folderRecycler.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(uri);
                    // start is issued right away; VideoView records the request and begins playing
                    // once the source is prepared.
                    videoView.start();
                } else {
                    folderRecycler.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    // Decoration and adapter are set up only in the list branch, so in playback
                    // mode the recycler stays empty and hidden.
                    folderRecycler.addItemDecoration(new MarginDecoration(VideoLayoutService.this));
                    folderRecycler.hasFixedSize();

                    ArrayList<imageFolder> folds = getVideoPaths();
                    // With no folders found, the empty label is shown and no adapter is attached.
                    if (folds.isEmpty()) {
                        empty.setVisibility(View.VISIBLE);

                    } else {
                        pictureFolderAdapter folderAdapter = new pictureFolderAdapter(folds, getApplicationContext(), VideoLayoutService.this);
                        folderRecycler.setAdapter(folderAdapter);
                    }
                }
                // Only the exact value "on" plays the fade; any other stored value, or none,
                // leaves the panel unanimated.
                String animationValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_floating_animation", "off");
                if (animationValue.equals("on")) {
                    RelativeLayout relativeLayout = viewRoot.findViewById(R.id.rl_root);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    relativeLayout.startAnimation(animation);
                }


                // Labels are applied once here, before any touch, and again at the start of every
                // touch event below.
                onClicklng();
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        onClicklng();
                        switch (event.getAction()) {
                            // Returning true on ACTION_DOWN is what makes the view receive the
                            // MOVE and UP events of the same gesture; the start position of both
                            // window and finger is saved for them.
                            case MotionEvent.ACTION_DOWN:

                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:

                                // Releases snap to the nearer side by finger position: with a
                                // width of 1080, a release at rawX 700 is not below 540, so x
                                // becomes 1080.
                                if (event.getRawX() < width / 2) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                // Vertical position keeps the drag offset, unlike x, which is
                                // replaced by the snap.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                int diffx = (int) (event.getRawX() - initialTouchX);
                                int diffY = (int) (event.getRawY() - initialTouchY);

                                // A release less than 20 px from the press point either way
                                // counts as a tap and reopens the full panel from the mini icon.
                                // For example, a drag of (5, -8) reopens it.
                                if (Math.abs(diffx) < 20 && Math.abs(diffY) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;

                            case MotionEvent.ACTION_MOVE:
                                // Position follows the finger by offset from the press point, so
                                // the window moves with the finger rather than jumping its corner
                                // under it.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        return false;
                    }
                });


                // The full close button stops the service and removes the overlay before clearing
                // the stored history.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        // Closing also clears the active history for the same 17 that the minimise
                        // handlers pass with "video".
                        dbHelper.deleteActiveHistory(17);
                        dbHelper.close();
                    }
                });
                // Minimising hides the main panel and shows the small icon, keeping the current
                // window position.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // With the floating-icon preference "on", minimising ends the service
                        // instead; with "off", the icon stays; any other value does neither.
                        String floatingicon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_a_floating_icon", "off");
                        if (floatingicon.equals("on")) {
                            stopService();
                        } else if (floatingicon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        // Active mode is registered only when the shared flag is exactly
                        // "nonactive"; "active" or any other value skips the call.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "video", 17);
                            }
                        }
                    }
                });
                // Unlike the full close button, this one stops the service without touching
                // DBHelper.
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
                        // The minimal-border variant also rebuilds rootParams, so the minimised
                        // icon moves to x 0, y 0 with START gravity instead of staying where it
                        // was.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        String floatingicon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_a_floating_icon", "off");

                        if (floatingicon.equals("on")) {
                            stopService();
                        } else if (floatingicon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "video", 17);
                            }
                        }
                    }
                });
                // Opening the menu shows the border options and then re-wraps the window so it
                // grows to fit them.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                // Docks the panel across the full screen width at the top; the new params drop any
                // earlier drag offset.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                // Same as the top dock but anchored to the bottom edge.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // The minimal-border menu shows the options panel alongside the minimal border
                // bar.
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // No-border mode hides the title and the minimal and no-border choices and offers
                // only the normal-border choice to return.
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
                // Minimal-border mode shows the minimal border bar; otherwise it hides the same
                // items as no-border mode.
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Normal-border mode restores the title and both alternative choices and hides its
                // own option.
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
                        onLayoutChange();
                    }
                });


            }

        }
    }

    /**
     * Drops the notification, asks the service to stop, then removes the overlay; any exception is
     * printed and ignored, and the later onDestroy sees the view detached and skips a second
     * removal.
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
     * Replaces rootParams with wrap-content params so the window resizes to its newly visible
     * children; the new object also resets the position to x 0, y 0 with START gravity.
     */
    public void onLayoutChange() {

        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Groups every video in MediaStore by the folder path taken from its DATA column, giving one
     * imageFolder per distinct path. Rows whose path doesn't contain the bucket name are skipped. A
     * null or empty cursor throws inside the try, so an empty list is returned.
     */
    private ArrayList<imageFolder> getVideoPaths() {
        // The two lists grow together: a path goes into videoPaths exactly when its imageFolder is
        // added to videoFolders, so each path appears once in each.
        ArrayList<imageFolder> videoFolders = new ArrayList<>();
        ArrayList<String> videoPaths = new ArrayList<>();
        Uri allVideosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME};

        // No selection or sort order is given, so every video row is read in the provider's
        // default order.
        Cursor cursor = getContentResolver().query(allVideosUri, projection, null, null, null);
        try {
            // On an empty cursor moveToFirst leaves no current row, so the first getString throws
            // and the catch ends the scan.
            cursor.moveToFirst();
            do {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                // A row without a folder name, or whose path doesn't hold it, is skipped.
                if (folder == null || !datapath.contains(folder + "/")) {
                    continue;
                }

                // Extract the folder path from the file path
                String folderpaths = datapath.substring(0, datapath.lastIndexOf(folder + "/")) + folder + "/";
                // A linear search of the seen paths; a repeat path updates the existing entry
                // instead of creating a new one.
                if (!videoPaths.contains(folderpaths)) {
                    videoPaths.add(folderpaths);

                    imageFolder folds = new imageFolder();
                    folds.setPath(folderpaths);
                    folds.setFolderName(folder);
                    folds.setFirstPic(datapath);
                    folds.addpics();
                    videoFolders.add(folds);
                } else {
                    // Each later video of a folder calls setFirstPic again and bumps the count, so
                    // the entry is touched once per row of that folder.
                    for (int i = 0; i < videoFolders.size(); i++) {
                        if (videoFolders.get(i).getPath().equals(folderpaths)) {
                            videoFolders.get(i).setFirstPic(datapath);
                            videoFolders.get(i).addpics();
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether the scan finished, threw, or the query returned a
            // cursor at all.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoFolders;
    }

    /**
     * The adapter's picture callback has no action in this service; only folder taps are handled.
     */
    @Override
    public void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> pics) {

    }

    @Override
    public void onPicClicked(String folpath, String folderName) {
        // VideoOpenService reads the folder from Common when it is created, later on the main
        // thread, after this handler returns.
        Common.ImgPath = folpath;
        Common.ImgFName = folderName;
        startService(new Intent(getApplicationContext(), VideoOpenService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay goes with the service, unless a close button has removed it already.
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks one of four label sets, English, Portuguese, Hindi or Chinese, from the stored
     * language number; it reads the preference afresh on each call, so a change shows on the next
     * touch.
     */
    public void onClicklng() {
        // With no stored value the English set (1) is used; a number outside 1 to 4 leaves the
        // labels as they are.
        int lngSelector = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("selecteLng", 1);
        if (lngSelector == 1) {
            txtTitle.setText("Video");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (lngSelector == 2) {
            txtTitle.setText("Vídeo");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
        } else if (lngSelector == 3) {
            txtTitle.setText("वीडियो");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (lngSelector == 4) {
            txtTitle.setText("视频");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }
    }
}
