/*
 * Runs as a started service that puts a floating, draggable overlay window on screen, listing the
 * images of one folder in a two-column grid. onCreate does all the setup once: it reads
 * preferences, on Android O and later posts a foreground notification, adds the inflated view to
 * the WindowManager, fills the grid through getAllImagesByFolder and wires every button. The
 * shared rootParams field holds the window's placement; the drag listener moves it, and the
 * border, top, bottom and minimize handlers replace it and push it with updateViewLayout. Tapping
 * a picture lays a browser view over the grid, and the close buttons stop the service and take the
 * overlay down.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.ArrayList;

/**
 * Implements itemClickListener so the picture adapter can report taps on grid cells back to this
 * service.
 */
public class GalleryOpenImageService extends Service implements itemClickListener{
    WindowManager windowManager;
    /**
     * Current placement of the overlay window; several handlers swap in a fresh instance, and the
     * drag listener always reads this field, so after a reset it starts again from x and y of 0.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Window type picked once in onCreate and reused each time the layout params are rebuilt.
     */
    int LAYOUT_FLAG;
    View viewRoot;
    LinearLayout ll1;
    ImageView imgMenu, close;
    ImageView imgIcMini;
    ImageView imgMini;
    LinearLayout llNoBorder;
    TextView txt_noraml_border, txt_bottom, txt_top, txt_minimize, txtMinimalBorder, txtNoBorder, txtTitle;
    LinearLayout ll_minimal_border, noBorder, ll_non_event;
    ImageView img_minimal_border_menu, img_minimal_border_mini, minimal_border_close;
    /**
     * Screen width in pixels, taken once in onCreate; the drag listener snaps the window to the
     * left or right edge against half of it.
     */
    int width;
    String folderPath1, folderName1;
    String foldePath;
    TextView folderName;

    RecyclerView imageRecycler;
    ArrayList<pictureFacer> allpictures;
    ProgressBar load;

    SharedPreferences sharedPreferences;

    /**
     * Returns null, so the service cannot be bound and only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay goes with the service, unless a close button has removed it already.
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service on its own; START_NOT_STICKY keeps
        // it from doing so again, while normal starts get the default result from Service.
        if(intent == null){
            return Service.START_NOT_STICKY;
        }else{
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Width is read before any view exists, because the touch listener set up below depends on
        // it.
        width = getResources().getDisplayMetrics().widthPixels;

        // Opens the same file as the default shared preferences, under its standard name.
        sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        folderPath1 = sharedPreferences.getString("folderPath", "");
        folderName1 = sharedPreferences.getString("folderName", "");

        // Guards the whole setup, so window type, notification and overlay are made only while no
        // params exist yet.
        if (rootParams == null) {
            // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE keeps the overlay from taking input focus, so key input stays
            // with the app beneath it while the window is still touchable.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A channel must exist before a notification can be posted on it from Android O
                // on; low importance keeps it quiet.
                NotificationChannel channel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                service.createNotificationChannel(channel);

                // The ongoing notification is what startForeground needs to run the service in the
                // foreground.
                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();

                try
                {
                    // startForeground runs on every release from O on except UPSIDE_DOWN_CAKE; any
                    // exception it throws is dropped and setup goes on.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        startForeground(2, notification);
                } catch(Exception e){

                }

            }
            if (viewRoot == null){
                viewRoot = LayoutInflater.from(this).inflate(R.layout.gallery_open_layout,null);
                // With START gravity, x of 0 puts the window against the left edge, and y of 100
                // moves it 100 px off the vertical center.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
                // Adding the view shows the overlay at once; the lookups below all search inside
                // this inflated tree.
                windowManager.addView(viewRoot,rootParams);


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
                imgMini = viewRoot.findViewById(R.id.img_mini);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);


                folderName=viewRoot.findViewById(R.id.foldername);
                // The folder title and the path to list come from the shared Common fields, not
                // from the preference values read above.
                folderName.setText(Common.ImgFName);
                foldePath = Common.ImgPath;



                allpictures= new ArrayList<>();

                ///recyclerview
                imageRecycler=viewRoot.findViewById(R.id.recycler);
                imageRecycler.addItemDecoration(new MarginDecoration(this));

                // Two columns per row in the picture grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);

                imageRecycler.setLayoutManager(gridLayoutManager);
                imageRecycler.hasFixedSize();
                load =viewRoot.findViewById(R.id.loader);

                if(allpictures.isEmpty()){
                    load.setVisibility(View.VISIBLE);
                    // The MediaStore query runs right here on this thread, and the adapter gets
                    // its finished list afterwards.
                    allpictures=getAllImagesByFolder(foldePath);
                    // Passing this service as the click listener routes cell taps to onPicClicked
                    // below.
                    imageRecycler.setAdapter(new picture_Adapter(allpictures, getApplicationContext(),this));
                    load.setVisibility(View.GONE);
                }
                // Plays the fade only when the preference holds exactly "on"; a missing key reads
                // as "off".
                boolean isFloatingAnimationOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_floating_animation", "off").equals("on");
                if (isFloatingAnimationOn){
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    RelativeLayout lnrLayout = viewRoot.findViewById(R.id.rl_root);
                    lnrLayout.startAnimation(fadeInAnimation);
                }
                // Sets the menu labels in the chosen language before the first touch.
                onClicklng();
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Labels are set again on each touch event, so a language picked in the
                        // preferences shows on the next touch.
                        onClicklng();
                        switch (event.getAction()) {
                            // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP
                            // events that follow; the start position of window and finger is kept
                            // for both.
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snaps the window to the nearer side: with width 1080, a release
                                // at raw x 400 is below 540 and sets x to 0, while a release at
                                // 700 sets x to 1080.
                                if (event.getRawX() < width / 2)
                                    rootParams.x = 0;
                                else
                                    rootParams.x = width;
                                // The vertical drop point follows the finger's total travel since
                                // ACTION_DOWN.
                                rootParams.y = initialY
                                        + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                // A gesture that stays under 20 px either way on both axes
                                // counts as a tap and reopens the full window.
                                int Xdiff = (int) (event.getRawX() - initialTouchX);
                                int Ydiff = (int) (event.getRawY() - initialTouchY);
                                if ((Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20)) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // While dragging, the window moves by the finger's offset from the
                                // down point on both axes and is redrawn at once.
                                rootParams.x = initialX
                                        + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY
                                        + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as a cancel, are not consumed and leave the window
                        // where it is.
                        return false;
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the service and removes the overlay.
                        stopService();
                    }
                });
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minimizing hides the main panel and shows the small icon; a tap on the
                        // root, caught by the touch listener, brings the panel back.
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
                        // Besides minimizing, this resets placement to a fresh wrap-sized window
                        // at the left edge, dropping the dragged position.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START ;
                        windowManager.updateViewLayout(viewRoot,rootParams);
                    }
                });
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the options menu and its backing layer, then shrinks the window
                        // back to wrap size so the menu fits.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Top placement shows the full panel across the whole screen width, pinned
                        // to the top and centered horizontally.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot,rootParams);
                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Same as top placement, but the full-width window is pinned to the bottom
                        // edge.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot,rootParams);
                    }
                });
                txt_minimize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minimizes from the menu, closing the menu too, and brings the window
                        // back to wrap size at the left edge.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();
                    }
                });
                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The minimal border bar also opens the menu and keeps its own bar in
                        // view.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });
                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No border mode: the plain frame stays, title and minimal bar go, and the
                        // menu offers only normal border and minimize.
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
                    public void onClick(View v) {
                        // Minimal border mode: only the minimal bar shows, and the menu offers
                        // normal border and minimize.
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
                    public void onClick(View v) {
                        // Normal border mode shows the frame with its title again and puts the no
                        // border and minimal border entries back in the menu, hiding its own.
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
     * stopForeground with true also removes the notification. stopSelf only schedules the
     * shutdown, so the view is removed here first and onDestroy later finds it detached; any
     * exception is printed and the rest of the steps are skipped.
     */
    private void stopService() {
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the params as a wrap-sized window with START gravity, which undoes the full-width
     * top or bottom placement and any dragged position, then applies them.
     */
    public void onLayoutChange(){
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START ;
        windowManager.updateViewLayout(viewRoot,rootParams);
    }

    @Override
    public void onPicClicked(String folderPath,String folderName) {

    }

    @Override
    public void onPicClicked(PicHolder holder, final int position, ArrayList<pictureFacer> pictureFacerArrayList) {

        // The browser gets the whole list and the tapped position, so it can open at that picture.
        pictureBrowserFragment browserFragment= pictureBrowserFragment.newInstance(pictureFacerArrayList,position,getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            browserFragment.setEnterTransition(new Fade());
            browserFragment.setExitTransition(new Fade());
        }
        // A service has no activity to host the fragment, so its view is laid over this window's grid.
        ViewGroup grid = (ViewGroup) imageRecycler.getParent();
        grid.addView(browserFragment.onCreateView(LayoutInflater.from(this), grid, null));
    }
    /**
     * Returns the images directly in the folder path, whose DATA starts with it and has no further
     * folder. An empty path matches no image.
     */
    public ArrayList<pictureFacer> getAllImagesByFolder(String path) {
        ArrayList<pictureFacer> images = new ArrayList<>();
        // Searches the shared external image collection of MediaStore.
        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only path, display name and size are read; each becomes one field of a pictureFacer.
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,};
        // The folder's path, with \, % and _ taken literally, matches as a prefix; rows in its
        // subfolders are left out.
        String folder = path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        // Given "/sdcard/my_pics/", the arguments are "/sdcard/my\_pics/%" and
        // "/sdcard/my\_pics/%/%": "/sdcard/my_pics/a.jpg" matches only the first and is kept,
        // "/sdcard/my_pics/x/b.jpg" matches both and is dropped.
        Cursor cursor = getApplicationContext().getContentResolver().query(allImagesUri, projection, MediaStore.Images.Media.DATA + " like ? escape '\\' and " + MediaStore.Images.Media.DATA + " not like ? escape '\\'", new String[] {folder + "%", folder + "%/%"}, null);
        try {
            // Reads every row from the first on; no sort order is asked for, so rows come in
            // whatever order the provider gives.
            cursor.moveToFirst();
            do {
                pictureFacer pic = new pictureFacer();
                pic.setPicturName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

                pic.setPicturePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                pic.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                images.add(pic);
            } while (cursor.moveToNext());
            // Reverses the list: rows A, B, C come back as C, B, A.
            ArrayList<pictureFacer> reSelection = new ArrayList<>();
            for (int i = images.size() - 1; i > -1; i--) {
                reSelection.add(images.get(i));
            }
            images = reSelection;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Sets the title and menu labels for the language code saved in preferences: 1 English, 2
     * Portuguese, 3 Hindi, 4 Chinese. Any other value leaves the labels as they are.
     */
    public void onClicklng() {
        // An unset preference reads as 1, so English is used until a language is chosen.
        int selectedLang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("selecteLng", 1);
        if (selectedLang==1){
            this.txtTitle.setText("Image Viewer");
            this.txtNoBorder.setText("No Border");
            this.txtMinimalBorder.setText("Minimal Border");
            this.txt_noraml_border.setText("Normal Border");
            this.txt_minimize.setText("Minimize");
            this.txt_top.setText("Top");
            this.txt_bottom.setText("Bottom");
        }else if (selectedLang==2){
            this.txtTitle.setText("Visualizador de imagens");
            this.txtNoBorder.setText("Sem borda");
            this.txtMinimalBorder.setText("Borda Mínima");
            this.txt_noraml_border.setText("Borda normal");
            this.txt_minimize.setText("Minimizar");
            this.txt_top.setText("Topo");
            this.txt_bottom.setText("Fundo");
        }else if (selectedLang==3){
            this.txtTitle.setText("छवि दर्शक");
            this.txtNoBorder.setText("कोई सीमा नहीं");
            this.txtMinimalBorder.setText("न्यूनतम सीमा");
            this.txt_noraml_border.setText("सामान्य सीमा");
            this.txt_minimize.setText("छोटा करना");
            this.txt_top.setText("ऊपर");
            this.txt_bottom.setText("नीचे");
        }else if (selectedLang==4){
            this.txtTitle.setText("图像查看器");
            this.txtNoBorder.setText("无边界");
            this.txtMinimalBorder.setText("最小边框");
            this.txt_noraml_border.setText("正常边框");
            this.txt_minimize.setText("最小化");
            this.txt_top.setText("最佳");
            this.txt_bottom.setText("底部");
        }
    }

}
