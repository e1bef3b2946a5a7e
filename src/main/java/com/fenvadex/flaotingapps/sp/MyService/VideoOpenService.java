/*
 * Runs a floating overlay window that lists the videos of one folder in a two-column grid and
 * plays a tapped video in place of the grid. Everything is built once in onCreate: the overlay is
 * added to the WindowManager, the folder taken from Common.ImgPath is queried through
 * getAllImagesByFolder, and the click and touch handlers are wired. Those handlers share the
 * rootParams field: dragging changes its x and y, while the border, docking and minimize actions
 * replace it with a new object and push it with updateViewLayout. onClicklng relabels the menu
 * from a language preference, and the overlay is removed by stopService or onDestroy.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Gallery.pictureBrowserFragment;
import com.fenvadex.flaotingapps.sp.Gallery.utils.MarginDecoration;
import com.fenvadex.flaotingapps.sp.Gallery.utils.PicHolder;
import com.fenvadex.flaotingapps.sp.Gallery.utils.itemClickListener;
import com.fenvadex.flaotingapps.sp.Gallery.utils.pictureFacer;
import com.fenvadex.flaotingapps.sp.Gallery.utils.picture_Adapter;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.ClickListener;
import com.fenvadex.flaotingapps.sp.lisener.Common;
import com.fenvadex.flaotingapps.sp.lisener.RecyclerTouchListener;

import java.util.ArrayList;

/**
 * Started service only; the overlay's view references are kept as fields so that the handlers set
 * up in onCreate can switch between the grid, the player, the menu and the minimized icon.
 */
public class VideoOpenService extends Service implements itemClickListener{

    /**
     * The inflated overlay. It stays null until onCreate adds it to the window manager, and
     * stopService and onDestroy use it to remove the window.
     */
    View viewRoot;
    WindowManager windowManager;
    /**
     * Layout params of the overlay window. Several handlers swap in new objects, and the drag
     * listener reads this field on each event, so it always moves whichever object is current.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Overlay window type picked once by API level and reused each time the params are rebuilt.
     */
    int LAYOUT_FLAG;
    /**
     * Screen width in pixels at creation. On release, a drag snaps to the left or right edge
     * depending on which half of this width it ends in.
     */
    int width;

    LinearLayout llNoBorder , ll_non_event;
    ImageView imgMenu,close,imgIcMini,imgMini,llBack;
    LinearLayout ll1;

    ImageView img_minimal_border_menu,img_minimal_border_mini,minimal_border_close;
    LinearLayout noBorder,ll_minimal_border;
    TextView txt_minimize,txt_top,txt_bottom,txt_noraml_border,txtMinimalBorder,txtNoBorder,txtTitle;

    RecyclerView imageRecycler;
    TextView folderName;

    VideoView videoview0;


    ProgressBar load;

    /**
     * Video entries shown in the grid; the item-tap handler indexes into this same list by
     * position.
     */
    ArrayList<pictureFacer> allpictures;

    String folderPath1,folderName1,foldePath;
    /**
     * Private preferences file whose folderPath and folderName values are read into folderPath1
     * and folderName1; the folder actually listed comes from Common.ImgPath.
     */
    private final String PREF_NAME = "GalleryImg";

    SharedPreferences sharedPreferences;

    public VideoOpenService(){}


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
         width = displayMetrics.widthPixels;

        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        folderPath1 = sharedPreferences.getString("folderPath", "");
        folderName1 = sharedPreferences.getString("folderName", "");

        Log.i("12365xxx422","Common.ImgPath : "+ Common.ImgPath+" \n Common.ImgFName  : "+Common.ImgFName);



        if (rootParams == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // WRAP_CONTENT sizes the window to the layout, and FLAG_NOT_FOCUSABLE keeps key focus
            // with the app underneath.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "com.example.floatinglayout";
                String channelName = "Floating Layout Service";
                // Low importance keeps the channel silent while it still shows the ongoing
                // notification.
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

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
                    // no foreground start on API level 34
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // The notification id 2 is the one stopForeground(true) removes in
                        // stopService; any exception from the call is swallowed.
                        startForeground(2, notification);
                    }
                } catch (Exception e) {
                }

            }




            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.gallery_open_layout, null);
                // With CENTER_VERTICAL, y is an offset from the vertical centre, so the window
                // starts at the left edge 100 px below the middle.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                windowManager.addView(viewRoot, rootParams);

                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                ll_non_event = viewRoot.findViewById(R.id.ll_non_event);
                imgMenu = viewRoot.findViewById(R.id.img_menu);

                videoview0 = viewRoot.findViewById(R.id.videoview0);
                ll1 = viewRoot.findViewById(R.id.ll1);
                close = viewRoot.findViewById(R.id.close);
                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
                imgMini = viewRoot.findViewById(R.id.img_mini);
                llBack = viewRoot.findViewById(R.id.ll_back);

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
                imgMini = viewRoot.findViewById(R.id.img_mini);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);

                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);


                folderName = viewRoot.findViewById(R.id.foldername);
                // The folder label and path are read from the Common statics once, so changing
                // them later doesn't refresh an open window.
                folderName.setText(Common.ImgFName);
                foldePath = Common.ImgPath;

                allpictures = new ArrayList<>();
                imageRecycler = viewRoot.findViewById(R.id.recycler);
                // spacecing for the grids in single row
                imageRecycler.addItemDecoration(new MarginDecoration(this));

                // Two columns; MarginDecoration above adds the spacing between cells.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                imageRecycler.setLayoutManager(layoutManager);
                imageRecycler.hasFixedSize();

                load = viewRoot.findViewById(R.id.loader);

                // allpictures is newly empty here, so the branch always runs: the loader is shown,
                // the folder is queried synchronously, and a new adapter over the result is
                // attached before the loader is hidden again.
                picture_Adapter  adapter = new picture_Adapter(allpictures, getApplicationContext(), this);
                if (allpictures.isEmpty()) {
                    load.setVisibility(View.VISIBLE);
                    allpictures = getAllImagesByFolder(foldePath);
                    adapter = new picture_Adapter(allpictures, getApplicationContext(), this);
                    imageRecycler.setAdapter(adapter);
                    load.setVisibility(View.GONE);
                }

                // Back returns from the player to the grid by switching visibility alone.
                llBack.setVisibility(View.VISIBLE);
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageRecycler.setVisibility(View.VISIBLE);
                        videoview0.setVisibility(View.GONE);
                    }
                });

                // play the selected video in place of the grid
                imageRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), imageRecycler, new ClickListener() {
                    @Override
                    public void onClick( View view,  int position) {

                        imageRecycler.setVisibility(View.GONE);
                        videoview0.setVisibility(View.VISIBLE);

                        // The position comes from the grid, whose adapter was built over
                        // allpictures, so it indexes the same entry; the path is also kept in
                        // Common.path for other code to read.
                        Common.path = allpictures.get(position).getPicturePath();

                        Uri video = Uri.parse(Common.path);

                        videoview0.setVideoURI(video);
                        videoview0.start();
                    }

                    @Override
                    public void onLongClick( View view, int position) {

                    }
                }));

                // fade-in animation when enabled in settings
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The default "off" means the fade runs only when the setting is explicitly "on".
                String txt1 = prefs.getString("enable_floating_animation", "off");
                if (txt1.equals("on")){
                    RelativeLayout rl_root = viewRoot.findViewById(R.id.rl_root);
                    rl_root.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim));
                }
                // Sets the labels before the first touch, since otherwise they would only change
                // once the touch listener runs.
                onClicklng();
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw touch point captured at ACTION_DOWN, which MOVE and
                    // UP measure from.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // Called on every touch event, so a language changed in the preferences
                        // shows up at the next touch.
                        onClicklng();

                        int action = motionEvent.getAction();

                        switch (action) {

                            // Returning true here is what makes the view receive the MOVE and UP
                            // events of the same gesture.
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snaps to an edge: with width 1080 the split is 540, so a release
                                // at raw x 600 sets x to 1080 and one at 300 sets x to 0.
                                if ((motionEvent.getRawX() < width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }

                                // y keeps the vertical offset of the drag; only x is snapped.
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // Offsets from the press point, not from the last MOVE, so they
                                // measure the whole gesture: pressing at (300, 500) and releasing
                                // at (310, 512) gives 10 and 12, both under 20.
                                int Xdiff = (int) ((motionEvent.getRawX() - initialTouchX));
                                int Ydiff = (int) ((motionEvent.getRawY() - initialTouchY));

                                // a short movement counts as a tap and expands the window
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Follows the finger: pressing at raw (200, 400) with the window
                                // at (0, 100) and moving to (260, 450) puts it at (60, 150).
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL, aren't consumed.
                        return false;
                    }
                });


                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                    }
                });

                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapses the window to the small icon; a tap on the window later
                        // reopens it through the ACTION_UP tap check.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                    }
                });

                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopService();
                    }
                });


                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // Rebuilds the params as in onLayoutChange, so x and y go back to 0 along
                        // with the collapse.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });


                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the menu and resets the window to wrap content at the start edge,
                        // which also undoes a full-width dock.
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
                        // Docks the window full width at the top; the new params start with x and
                        // y at 0, so the drag position is dropped.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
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
                        // Same as the top dock, but anchored to the bottom.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                txt_minimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Minimizes from the menu and closes it; onLayoutChange shrinks the window
                        // back to wrap content.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });

                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the menu for the minimal-border style, keeping that style's bar
                        // visible.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();

                    }
                });

                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches to no-border mode: the menu's style labels are reduced to the
                        // normal-border option, which is the way back.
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
                        // Minimal-border mode shows the small bar; as with no border, only the
                        // normal-border option remains in the menu.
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

                txt_noraml_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restores the normal border with its title, and the menu offers both the
                        // minimal and no-border options again.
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
     * The close buttons remove the overlay view here; onDestroy removes it when the service is
     * stopped otherwise. Exceptions, for example from a view that is no longer attached, are
     * logged and ignored.
     */
    private void stopService() {
        // stopSelf only requests the stop and onDestroy runs later, so the view is already
        // detached by then and onDestroy skips a second removal.
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay goes with the service, unless a close button has removed it already.
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Replaces the params with wrap-content ones at the start edge, with x and y defaulting to 0,
     * so the window returns to its compact size after a menu action or a full-width dock.
     */
    public  void onLayoutChange(){
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    // builds a browser fragment for the selected picture with fade transitions
    @Override
    public void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> allPictures) {
        // The fragment gets the whole list and the position of the picked item.
        pictureBrowserFragment browser = pictureBrowserFragment.newInstance(allPictures, position, getApplicationContext());


        // Fade transitions are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            browser.setEnterTransition(new Fade());
            browser.setExitTransition(new Fade());
        }
    }


    // returns the videos directly in the given folder path, in reverse order
    public ArrayList<pictureFacer> getAllImagesByFolder(String path) {
        // A row is kept when its DATA starts with the escaped folder and no "/" follows that
        // prefix. For "/sdcard/my_clips/" the value becomes "/sdcard/my\_clips/", so "_" matches
        // only itself; ".../my_clips/a.mp4" is kept, while ".../my_clips/x/b.mp4" matches the
        // second pattern and is dropped.
        ArrayList<pictureFacer> images = new ArrayList<>();
        Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE
        };


        // The folder's path, with \, % and _ taken literally, matches as a prefix; rows in its
        // subfolders are left out.
        String folder = path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        // An empty path matches no video.
        Cursor cursor = getApplicationContext().getContentResolver().query(allVideosuri, projection, MediaStore.Video.Media.DATA + " like ? escape '\\' and " + MediaStore.Video.Media.DATA + " not like ? escape '\\'", new String[]{folder + "%", folder + "%/%"}, null);

        // If the query returns no rows, reading the first row throws inside the try, the catch
        // logs it and the empty list is returned unreversed. A null cursor also ends in the catch,
        // which is why the finally block checks for null.
        try {
            cursor.moveToFirst();
            do {
                pictureFacer pic = new pictureFacer();
                // Each column is looked up by name, so the order of the projection doesn't matter;
                // SIZE is read as a string.
                pic.setPicturName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                pic.setPicturePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                pic.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                images.add(pic);
            } while (cursor.moveToNext());
            // Builds a reversed copy: rows A, B, C in cursor order become C, B, A in the list the
            // grid shows.
            ArrayList<pictureFacer> reSelection = new ArrayList<>();
            for (int i = images.size() - 1; i > -1; i--) {
                reSelection.add(images.get(i));
            }
            images = reSelection;


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null; on any failure during reading, the rows collected so far are returned in
        // cursor order.
        return images;
    }

    /**
     * Sets the seven menu and title labels for the language stored under "selecteLng": 1 English
     * (the default when unset), 2 Portuguese, 3 Hindi, 4 Chinese. Any other value leaves the
     * labels as they were.
     */
    public void onClicklng(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int selecteLang = prefs.getInt("selecteLng", 1);


        if (selecteLang==1){
            txtTitle.setText("Video");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            txt_minimize.setText("Minimize");
            txt_top.setText("Top");
            txt_bottom.setText("Bottom");

        }else if (selecteLang==2){
            txtTitle.setText("Vídeo");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            txt_minimize.setText("Minimizar");
            txt_top.setText("Topo");
            txt_bottom.setText("Fundo");
        }else if (selecteLang==3){
            txtTitle.setText("वीडियो");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            txt_minimize.setText("छोटा करना");
            txt_top.setText("ऊपर");
            txt_bottom.setText("नीचे");
        }else if (selecteLang==4){
            txtTitle.setText("视频");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            txt_minimize.setText("最小化");
            txt_top.setText("最佳");
            txt_bottom.setText("底部");
        }

    }

    /**
     * Required by itemClickListener; folder-level taps do nothing in this service.
     */
    @Override
    public void onPicClicked(String pictureFolderPath, String folderName) {
    }
}
