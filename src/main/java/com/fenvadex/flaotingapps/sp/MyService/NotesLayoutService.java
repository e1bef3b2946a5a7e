/*
 * Shows a floating window, drawn over other apps through WindowManager, that lists the notes read
 * from DBHelper in a RecyclerView. onCreate builds the window once: it picks the overlay window
 * type, posts a foreground notification on Android O and later, inflates the layout, loads the
 * notes and wires every button. The handlers share the rootParams field; dragging, docking,
 * minimising and border changes each edit or replace it and then push it with updateViewLayout.
 * Deleting a row removes it from the database and the list. Tapping a row stores the note in
 * Common's static fields, stops this service and starts AddNoteLayoutService.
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
import android.os.IBinder;
import android.preference.PreferenceManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.NoteModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.ArrayList;

/**
 * Started, not bound (onBind returns null). One instance owns the single overlay view for its
 * lifetime, and stopService or onDestroy detach it.
 */
public class NotesLayoutService extends Service {

    WindowManager windowManager;
    /**
     * Current window parameters of the overlay. Several click handlers replace this object instead
     * of editing it, so any x/y set by dragging is dropped and restarts at 0 under the new
     * gravity. The drag listener reads the field on each event, so it always moves whichever
     * object is current.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Root of the inflated overlay. It is added to the window manager once in onCreate and removed
     * by stopService or onDestroy.
     */
    View viewRoot;
    LinearLayout llNoBorder, ll_non_event, ll_minimal_border, ll1, noBorder;
    ImageView imgMenu, img_minimal_border_menu, img_minimal_border_mini, minimal_border_close, txt_top, txt_bottom, imgIcMini, imgMini,
            close;
    TextView txtNoBorder, txtMinimalBorder, txt_noraml_border, txtTitle;
    RecyclerView recNoteList;
    /**
     * After onCreate this is the same ArrayList object the adapter holds, because getAllNote's
     * result is passed to the adapter by reference. Removing a row through the adapter therefore
     * also shrinks this list.
     */
    ArrayList<NoteModel> arrayList = new ArrayList<>();
    NoteListAdapter adapter;
    DBHelper dbHelper;

    /**
     * Window type chosen once in onCreate and reused by every LayoutParams built later, so
     * re-created parameters keep the overlay type.
     */
    int LAYOUT_FLAG;
    /**
     * Screen width in pixels, captured once at creation. The drag listener compares the release
     * point with half of it to snap the window to the left or right edge.
     */
    int width;

    @Override
    public void onCreate() {
        super.onCreate();
        // Helper used only for the first note load; the adapter and the close handler each open
        // their own DBHelper.
        dbHelper = new DBHelper(getApplicationContext());
        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {

            {

                // From Android O, apps may draw over other apps only with
                // TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                }

                // WRAP_CONTENT in both directions sizes the window to its layout.
                // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the apps behind it,
                // and without FLAG_NOT_FOCUSABLE the window can still take focus.
                rootParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

                // On O and later, a notification channel must exist before a notification is
                // posted on it, so the channel is registered first and then named in the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //set for foreground service
                    String CHANNEL_ID = "com.example.floatinglayout";
                    NotificationChannel channel = new NotificationChannel(
                            CHANNEL_ID,
                            "Floating Layout Service",
                            NotificationManager.IMPORTANCE_LOW);

                    channel.setLightColor(Color.BLUE);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);

                    Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_launcher_foreground)
                            .setContentTitle("Floating Layout Service is Running")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();

                    // On the UPSIDE_DOWN_CAKE level the call is skipped, so the service is not
                    // promoted to the foreground there. On other levels, any exception from
                    // startForeground is caught and setup goes on.
                    try {
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            startForeground(2, notification);
                        }
                    } catch (Exception e) {
                    }
                }

                // Guards against adding a second overlay. The view is inflated with no parent
                // because it is attached straight to the window manager, not to a view hierarchy.
                if (viewRoot == null) {
                    viewRoot = LayoutInflater.from(this).inflate(R.layout.notes_layout, null);


                    // With CENTER_VERTICAL gravity, y is an offset from the vertical centre. The
                    // window therefore starts at the left edge, 100 px below the middle of the
                    // screen.
                    rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    rootParams.x = 0;
                    rootParams.y = 100;

                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Attaches the overlay; the view lookups and listeners that follow act on a
                    // view that is already on screen.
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
                    // Notes are listed vertically. The list is read from the database only here
                    // and is not reloaded while the service runs.
                    recNoteList = viewRoot.findViewById(R.id.rec_list_notes);
                    recNoteList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    arrayList = dbHelper.getAllNote();
                    adapter = new NoteListAdapter(getApplicationContext(), arrayList);
                    recNoteList.setAdapter(adapter);

                    // The preference is stored as the string "on" or "off". Any value other than
                    // "on", including a missing key (default "off"), skips the fade.
                    SharedPreferences te = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String isChecked = te.getString("enable_floating_animation", "off");
                    if (isChecked.equals("on")) {
                        RelativeLayout rl_root = viewRoot.findViewById(R.id.rl_root);

                        Animation anitmationFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                        rl_root.startAnimation(anitmationFade);
                    }

                    // Sets the labels in the saved language before the first touch. The touch
                    // listener calls it again on every event, so the stored language is read anew
                    // each time.
                    onClicklng();

                    //Drag layout code
                    viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                        // Window position and raw touch point captured on ACTION_DOWN; the MOVE
                        // and UP events that follow compute their offsets from these.
                        private int initialX;
                        private int initialY;
                        private int initialTouchX;
                        private int initialTouchY;

                        // Returns true for DOWN so Android keeps delivering the MOVE and UP events
                        // of the same gesture to this listener; any other action returns false.
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            onClicklng();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    initialX = rootParams.x;
                                    initialY = rootParams.y;
                                    initialTouchX = (int) event.getRawX();
                                    initialTouchY = (int) event.getRawY();
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    // Snaps horizontally on release. With a width of 1080, a
                                    // release at raw x 700 is not below 540, so x becomes 1080,
                                    // while a release at 300 gives x 0. The vertical position
                                    // keeps the dragged offset.
                                    if (event.getRawX() < (width / 2)) {
                                        rootParams.x = 0;
                                    } else {
                                        rootParams.x = width;
                                    }
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    windowManager.updateViewLayout(viewRoot, rootParams);
                                    //Small movement counts as a tap: restore the full layout
                                    int Xdiff = (int) (event.getRawX() - initialTouchX);
                                    int Ydiff = (int) (event.getRawY() - initialTouchY);
                                    if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                        ll1.setVisibility(View.VISIBLE);
                                        imgIcMini.setVisibility(View.GONE);
                                    }
                                    return true;
                                case MotionEvent.ACTION_MOVE:
                                    //update position when dragging
                                    rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    // Offsets are always added to the position saved at DOWN, not
                                    // to the current one, so rounding from the int casts does not
                                    // build up across moves.
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    windowManager.updateViewLayout(viewRoot, rootParams);
                                    return true;
                            }
                            return false;
                        }
                    });

                    //Close click event
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay is removed before the database call. 12L is passed
                            // unchanged to deleteActiveHistory, and that helper is closed right
                            // after.
                            stopService();
                            DBHelper db = new DBHelper(getApplicationContext());
                            db.deleteActiveHistory(12L);
                            db.close();

                        }
                    });

                    //Mini mode
                    imgMini.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Minimising hides the panel ll1 and shows the small icon. A short tap
                            // on the root view later restores the panel through the touch
                            // listener.
                            ll1.setVisibility(View.GONE);
                            imgIcMini.setVisibility(View.VISIBLE);


                            SharedPreferences te = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // With "on", the whole service stops instead of staying as an icon.
                            // With "off", the default, the icon stays visible. Any other stored
                            // value leaves the icon as shown by the line above.
                            String isChecked = te.getString("enable_a_floating_icon", "off");

                            if (isChecked.equals("on")) {
                                stopService();
                            } else if (isChecked.equals("off")) {
                                imgIcMini.setVisibility(View.VISIBLE);
                            }

                            // Common.onClickActiveMode is called with "notes" and 12 only when
                            // Common.strActiveVal is exactly "nonactive".
                            if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "notes", 12);
                            }

                        }
                    });

                    // Close button of the minimal-border bar. Unlike the main close button, it
                    // only stops the service and leaves the database untouched.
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

                            // Replaces the parameters with a window that takes no key focus and
                            // uses left/start gravity. x and y restart at 0, so the dragged
                            // position is dropped.
                            rootParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    LAYOUT_FLAG,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    PixelFormat.TRANSLUCENT);
                            rootParams.gravity = Gravity.LEFT | Gravity.START;

                            windowManager.updateViewLayout(viewRoot, rootParams);

                            SharedPreferences te = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String isChecked = te.getString("enable_a_floating_icon", "off");

                            if (isChecked.equals("on")) {
                                stopService();
                            } else if (isChecked.equals("off")) {
                                imgIcMini.setVisibility(View.VISIBLE);
                            }

                            if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "notes", 12);
                            }
                        }
                    });


                    imgMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the border-style option list and the ll_non_event layer, then
                            // rebuilds the window parameters through onLayoutChange.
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

                            // MATCH_PARENT width with TOP gravity docks the panel as a full-width
                            // strip at the top of the screen. FLAG_WATCH_OUTSIDE_TOUCH asks for an
                            // ACTION_OUTSIDE event when the user touches elsewhere.
                            rootParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    LAYOUT_FLAG,
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                    PixelFormat.TRANSLUCENT);
                            rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            windowManager.updateViewLayout(viewRoot, rootParams);

                        }
                    });

                    txt_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll1.setVisibility(View.VISIBLE);
                            imgIcMini.setVisibility(View.GONE);
                            llNoBorder.setVisibility(View.GONE);

                            // Mirrors the top dock, with BOTTOM gravity instead of TOP.
                            rootParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    LAYOUT_FLAG,
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                    PixelFormat.TRANSLUCENT);
                            rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            windowManager.updateViewLayout(viewRoot, rootParams);
                        }
                    });
                    // Menu button of the minimal-border bar. It shows the option list together
                    // with that bar.
                    img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llNoBorder.setVisibility(View.VISIBLE);
                            ll_minimal_border.setVisibility(View.VISIBLE);
                            onLayoutChange();
                        }
                    });

                    // Each of the three border options sets the same group of views: which frame
                    // shows, whether the title shows, and which option texts remain. No border
                    // hides ll_minimal_border, shows noBorder, hides the title and leaves only the
                    // normal-border option.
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

                    // Minimal border shows the minimal bar instead of noBorder, hides the title,
                    // and again leaves only the normal-border option.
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
                    // Normal border undoes both: the title and the no-border and minimal-border
                    // options come back, and its own option is hidden.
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

    }

    /**
     * Returning null means clients cannot bind, so the service runs only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the service after its process was killed.
        // Returning START_NOT_STICKY then asks the system not to restart it again; otherwise the
        // Service default is returned.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The foreground notification is dropped and the stop requested before the overlay is removed.
     * Any exception, for example from removing a view that is no longer attached, is printed and
     * ignored.
     */
    public void stopService() {
        try {
            stopForeground(true);
            stopSelf();
            windowManager.removeViewImmediate(viewRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stop from outside (the system or another screen) does not pass through stopService, so
     * the overlay is removed here when it is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The attachment check keeps this from removing the view a second time after stopService
        // has already removed it.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Replaces the window parameters with fresh WRAP_CONTENT ones, so the window fits its
     * currently visible children, and x and y reset to 0 under start gravity. The menu buttons and
     * all three border options call it after changing visibility.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        rootParams.gravity = Gravity.START | Gravity.LEFT;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Reads the language index saved under "selecteLng" (1 when unset) and writes the title and
     * the three border-option labels from one of four fixed sets. Any other value leaves the
     * current texts as they are.
     */
    public void onClicklng() {
        SharedPreferences te = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int lng = te.getInt("selecteLng", 1);
        if (lng == 1) {

            txtTitle.setText("Note");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (lng == 2) {

            txtTitle.setText("Observação");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");

        } else if (lng == 3) {

            txtTitle.setText("टिप्पणी");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (lng == 4) {

            txtTitle.setText("笔记");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }
    }

    /**
     * Binds the notes list. Each row shows a note title, opens the note on tap and deletes it
     * through its delete icon.
     */
    public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.ItemViewHolder> {
        /**
         * Holds the list passed to the constructor, which is the same object as the service's
         * arrayList; the initial empty list is overwritten at once.
         */
        public ArrayList<NoteModel> sectionClassArrayList = new ArrayList<>();
        Context context;
        DBHelper dbHandler;


        public NoteListAdapter(Context applicationContext, ArrayList<NoteModel> arrayList) {
            // Separate helper used by removeAt for deletions.
            this.dbHandler = new DBHelper(applicationContext);
            this.sectionClassArrayList = arrayList;
            this.context = applicationContext;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView txt_note_title;
            ImageView img_delete;

            public ItemViewHolder(View view) {
                super(view);

                txt_note_title = view.findViewById(R.id.txt_note_title);
                img_delete = view.findViewById(R.id.img_delete);
            }
        }

        @Override
        public NoteListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_note_list, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoteListAdapter.ItemViewHolder itemViewHolder, int i) {

            // The listeners below capture position i at bind time, which is why removeAt asks for
            // the rows after a removal to be rebound.
            itemViewHolder.txt_note_title.setText(sectionClassArrayList.get(i).getNote_title());

            itemViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeAt(i);

                }
            });
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read from the displayed TextView, and the description and id
                    // from the list item. All three go into Common's static fields before
                    // AddNoteLayoutService is started.
                    Common.noteTitle = itemViewHolder.txt_note_title.getText().toString();
                    Common.noteDesc = sectionClassArrayList.get(i).getNote_desc();
                    Common.id = sectionClassArrayList.get(i).getId();

                    // This overlay is removed first, then the editor service is started with the
                    // application context the adapter was given.
                    stopService();
                    context.startService(new Intent(context, AddNoteLayoutService.class));
                }
            });
        }

        /**
         * Deletes by the note's id, then removes the same index from the list. Example: with three
         * notes, removing position 0 leaves two, and notifyItemRangeChanged(0, 2) rebinds the
         * remaining rows so their captured positions become 0 and 1.
         */
        public void removeAt(int position) {
            dbHandler.deleteNoteHistory(sectionClassArrayList.get(position).getId());
            dbHandler.close();
            sectionClassArrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, sectionClassArrayList.size());
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count drops by one right after each removeAt.
            return sectionClassArrayList.size();
        }
    }
}
