/*
 * Shows a draggable floating window over other apps that lists launchable apps and opens the one
 * tapped. onCreate does all setup in one pass: it builds the overlay window parameters, starts a
 * foreground notification on API 26 and later, and inflates and attaches the layout. It then loads
 * stored apps from the database, fills the list with launcher apps whose labels are not among the
 * stored names, and wires the touch and click handlers. The handlers share rootParams,
 * windowManager and viewRoot: several replace rootParams and push it with updateViewLayout, and
 * the drag handler reads the field anew on each event, so it moves whatever parameters are
 * current. stopService and onDestroy both detach the overlay.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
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

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.ListAllApplication.AppAdapter;
import com.fenvadex.flaotingapps.sp.ListAllApplication.AppHandler;
import com.fenvadex.flaotingapps.sp.ListAllApplication.ListItems;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.ClickListener;
import com.fenvadex.flaotingapps.sp.lisener.Common;
import com.fenvadex.flaotingapps.sp.lisener.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class LauncherLayoutService extends Service {
    /**
     * Set in onCreate before addView; every later layout update and view removal goes through it.
     */
    WindowManager windowManager;
    /**
     * Current overlay window parameters: changed in place while dragging, and replaced outright by
     * onLayoutChange, the minimal-border minimize and the top and bottom docking handlers.
     */
    WindowManager.LayoutParams rootParams;
    View viewRoot;
    LinearLayout llNoBorder,ll_minimal_border,ll_non_event,noBorder;
    /**
     * Screen width in pixels, read once in onCreate; half of it splits the left and right snap
     * targets at the end of a drag.
     */
    int width;
    TextView txtTitle,txtNoBorder,txtMinimalBorder,txt_noraml_border;
    ImageView imgMenu,close,imgMini,imgIcMini,minimal_border_close,img_minimal_border_menu,img_minimal_border_mini, txt_top,txt_bottom;
    LinearLayout ll1;
    /**
     * Window type picked in onCreate by API level; each handler that builds new parameters reuses
     * it, so the window type stays the same.
     */
    int LAYOUT_FLAG;
    Drawable drawable;
    ArrayList<String> list;
    List<String> solution;
    ApplicationInfo applicationInfo;
    ListItems listItems, listItems1;
    /**
     * Match flag for the dedup loop: set when a stored name equals an app's label, and reset after
     * each app so one match does not hide the apps after it.
     */
    Boolean aBoolean=false;
    RecyclerView recyclerView;
    /**
     * Items shown by the RecyclerView; a tap position indexes this list to find the package to
     * launch.
     */
    List<ListItems> listItemsList=new ArrayList<>();
    /**
     * Filled by Prepare with the stored apps and their icons.
     */
    List<ListItems> listItemsList1 = new ArrayList<>();
    /**
     * Holds the rows Prepare reads from the database.
     */
    List<ListItems> listItemsList2 = new ArrayList<>();
    AppAdapter adapter;
    AppHandler db;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service after its process
        // died; START_NOT_STICKY then asks it not to recreate the service after a later kill.
        if(intent==null)
            return Service.START_NOT_STICKY;
        // With a real intent the default Service result is kept.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // widthPixels is in physical pixels, the same unit as getRawX in the touch handler, so the
        // half-width test compares like with like.
        DisplayMetrics displayMetrics =getResources().getDisplayMetrics();
         width = displayMetrics.widthPixels;

        // Setup runs only while rootParams is unset, which holds on the first onCreate of each
        // instance.
        if(rootParams==null){

            // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it.
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and TRANSLUCENT lets
            // transparent parts of the layout show through.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            // Notification channels exist only from API 26, so both the channel and the foreground
            // start sit inside this check; on older releases the service runs without a
            // notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "com.example.floatinglayout";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Floating Layout Service",
                        NotificationManager.IMPORTANCE_LOW);

                // Low importance keeps the channel silent, and private lockscreen visibility hides
                // the notification content on a secure lock screen.
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .build();
                // On API 34 the foreground start is skipped entirely, and on other levels any
                // exception from startForeground is swallowed, so the overlay is still shown
                // either way.
                try {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception ignore) {

                }
            }
            // A null viewRoot means the layout is not attached yet; everything below depends on
            // it.
            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.launcher_layout, null);

                // The window starts at the left edge; with CENTER_VERTICAL, y is an offset from
                // the vertical center, so 100 places it 100 pixels below the middle.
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
                recyclerView = viewRoot.findViewById(R.id.rview);
                // db must exist before Prepare runs, since Prepare reads from it.
                db = new AppHandler(this);
                // Copies the stored apps' ids and names into arrays sized by the stored count.
                // After the loop, i holds the number of names copied and bounds the dedup loop
                // below; with an empty table i stays 0 and every launcher app is added.
                int count=db.getAppCount();
                int ids[] = new int[count];
                String name[] = new String[count];
                int i=0;
                for(ListItems listItems: db.getAllApps()) {
                    ids[i] = listItems.getID();
                    name[i] = listItems.getName();
                    i++;
                }
                PackageManager p=getPackageManager();
                // Fills listItemsList1 from the same table, loading each stored app's icon.
                Prepare();
                list = new ArrayList<>();
                solution = new ArrayList<>();
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // The adapter is given listItemsList before the loop below adds any items to it.
                adapter = new AppAdapter(LauncherLayoutService.this, listItemsList);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // position indexes listItemsList, the adapter's list. Starting an activity
                        // from a service context needs FLAG_ACTIVITY_NEW_TASK, and the overlay is
                        // closed right after the launch.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(listItemsList.get(position).getPackname());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        stopService();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
                // The query returns one ResolveInfo per launcher activity, so a package with two
                // launcher activities is listed twice.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> availableApps = p.queryIntentActivities(intent,
                        PackageManager.GET_META_DATA);
                PackageManager pm = getPackageManager();
                // list launcher apps, leaving out those already stored in the database
                for (ResolveInfo ri : availableApps) {
                    // Both fields are reset so that a failed lookup for this app cannot reuse the
                    // previous app's info or icon.
                    applicationInfo = null;
                    drawable = null;
                    try {
                        applicationInfo = pm.getApplicationInfo(ri.activityInfo.applicationInfo.packageName, 0);
                        drawable = getPackageManager().getApplicationIcon(ri.activityInfo.applicationInfo.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // When the lookup fails, the label is empty and the item is still added, with
                    // a null icon.
                    final String title = (applicationInfo != null) ? pm.getApplicationLabel(applicationInfo).toString() : "";
                    // Example: with stored names "Notes" and "Clock", i is 2. An app labelled
                    // "Notes" sets aBoolean at j 0 and is left out, while "Camera" matches neither
                    // and is added. Matching uses the label, not the package name.
                    if(i==0){
                        listItems = new ListItems(title, drawable, ri.activityInfo.applicationInfo.packageName);
                        listItemsList.add(listItems);
                    }else {
                        for (int j = 0; j < i; j++) {
                            if (name[j].equals(title)) {
                                aBoolean = true;
                            }
                        }
                        if(!aBoolean){
                            listItems = new ListItems(title, drawable, ri.activityInfo.applicationInfo.packageName);
                            listItemsList.add(listItems);
                            // Logs the whole list after each addition.
                            Log.i("jjjjj","listItems 2: "+listItemsList);
                        }
                        // Cleared here so the next app starts unmatched.
                        aBoolean=false;
                    }
                }


                // The fade runs only when the preference equals "on"; a missing key reads as
                // "off".
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String anubuFloatonAnimation= sharedPreferences.getString("enable_floating_animation","off");
                if (anubuFloatonAnimation.equals("on")) {
                    RelativeLayout rl = viewRoot.findViewById(R.id.rl_root);
                    Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rl.startAnimation(startAnimation);
                }
                // Sets the labels once, before any touch, from the saved language choice.
                onClicklng();
                // At touch down the handler saves the window position and the finger position.
                // Each move then sets the window to its start position plus the finger's total
                // travel, instead of adding up per-event deltas.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Re-reads the language preference on every touch event, so a changed
                        // choice shows at the next touch.
                        onClicklng();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // snap to the nearer screen edge
                                if (event.getRawX() < width / 2) {
                                    rootParams.x = 0;
                                } else {
                                    // Example: with width 1080, a release at rawX 400 is under 540
                                    // and snaps x to 0; a release at 700 sets x to 1080.
                                    rootParams.x = width;
                                }
                                // y keeps the finger's total vertical travel since touch down,
                                // while x is decided only by the snap above.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                // Example: down at (300, 500) and up at (310, 512) gives
                                // differences of 10 and 12, both under 20, so the collapsed icon
                                // expands into the full panel. Travel of 20 or more on either axis
                                // only moves the window.
                                int xDiff = (int) (event.getRawX() - initialTouchX);
                                int yDiff = (int) (event.getRawY() - initialTouchY);
                                // a short movement counts as a tap
                                if (Math.abs(xDiff) < 20 && Math.abs(yDiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Both axes follow the finger while it moves; the snap applies
                                // only on release.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as cancel, are not consumed.
                        return false;
                    }
                });


                // Closes the overlay, then calls deleteActiveHistory with 11, the same number the
                // minimize handlers pass to Common.onClickActiveMode.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(11);
                        dbHelper.close();
                    }
                });
                // Collapses the panel to the small icon. When enable_a_floating_icon is "on" the
                // service stops instead; the default "off" keeps the icon shown, and any other
                // value leaves the visibility set above.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        SharedPreferences preferences1= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String floatonPref= preferences1.getString("enable_a_floating_icon", "off");
                        if (floatonPref.equals("on")) {
                            stopService();
                        } else if (floatonPref.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // Common.onClickActiveMode runs only when Common.strActiveVal is exactly
                        // "nonactive"; "active" or any other value skips it. It also runs after
                        // stopService when the preference has stopped the service.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(),"launcher",11);
                            }
                        }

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
                        // Works like the normal minimize, but first replaces rootParams with fresh
                        // wrap-content parameters whose x and y are 0, so the icon leaves its
                        // dragged position.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START | Gravity.LEFT;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        SharedPreferences preferences1= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String floatonPref= preferences1.getString("enable_a_floating_icon", "off");
                        if (floatonPref.equals("on")) {
                            stopService();
                        } else if (floatonPref.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(),"launcher",11);
                            }
                        }
                    }
                });
                // Opens the border options and the ll_non_event area, then resets the window
                // through onLayoutChange, which also drops any top or bottom docking.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });

                // Docks the expanded panel across the full width at the top. Dragging afterwards
                // moves these same parameters, because the touch handler reads the field on each
                // event.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.CENTER | Gravity.TOP;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });
                // Same as the top docking, but anchored to the bottom edge.
                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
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
                // The three border labels act as a mode switch. Choosing no border or minimal
                // border hides the title and both of those choices, leaving only Normal Border;
                // choosing normal border restores the title and the other two. ll_minimal_border
                // is shown only in minimal mode, and noBorder only in no-border and normal modes.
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
                txtMinimalBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the no-border choice, this one shows ll_minimal_border and hides
                        // noBorder; the label visibility is the same.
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
                        // Brings back the title and the two other border choices, hiding its own
                        // label.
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
     * stopForeground(true) removes the notification, stopSelf requests shutdown, and the view is
     * removed at once. Any exception, such as removing a view that is already detached, is printed
     * and ignored.
     */
    private void stopService(){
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
        // Once stopService has removed the view it is no longer attached, so this check keeps
        // onDestroy from removing it a second time.
        if (viewRoot != null && viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }
    /**
     * Replaces rootParams with wrap-content parameters at the top left, with x and y at 0. This
     * drops both the drag position and any full-width top or bottom docking, and the drag handler
     * picks up the new object at its next event.
     */
    public void onLayoutChange(){
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START | Gravity.LEFT;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }
    /**
     * Reads every stored app, copies each one with its icon from the package manager, and appends
     * the copy to listItemsList1. The list is not cleared first, so each call adds another full
     * set. A failed icon lookup is printed and the item is still added.
     */
    public void Prepare() {
        listItemsList2 = db.getAllApps();
        for (ListItems listItems : listItemsList2) {

            try {
                drawable=getPackageManager().getApplicationIcon(listItems.getPackname());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            listItems1 = new ListItems(listItems.getID(),listItems.getName(), drawable, listItems.getPackname());
            listItemsList1.add(listItems1);

        }
    }
    /**
     * Sets the title and the three border labels from the int preference selecteLng, defaulting to
     * 1. Values 1 to 4 pick one of four fixed label sets, and any other value leaves the current
     * texts unchanged. It needs the text views looked up in onCreate, so it can only run after
     * that lookup.
     */
    public  void onClicklng(){
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int selectedLng = preferences.getInt("selecteLng",1);
            if(selectedLng==1){
                txtTitle.setText("Launcher");
                txtNoBorder.setText("No Border");
                txtMinimalBorder.setText("Minimal Border");
                txt_noraml_border.setText("Normal Border");
            }else if(selectedLng==2){
                txtTitle.setText("Iniciador");
                txtNoBorder.setText("Sem borda");
                txtMinimalBorder.setText("Borda Mínima");
                txt_noraml_border.setText("Borda normal");
            }else if(selectedLng==3){
                txtTitle.setText("लांचर");
                txtNoBorder.setText("कोई सीमा नहीं");
                txtMinimalBorder.setText("न्यूनतम सीमा");
                txt_noraml_border.setText("सामान्य सीमा");
            }else if(selectedLng==4){
                txtTitle.setText("启动器");
                txtNoBorder.setText("无边界");
                txtMinimalBorder.setText("最小边框");
                txt_noraml_border.setText("正常边框");
            }

    }
}
