/*
 * Shows a draggable floating note editor as a system overlay window, runs as a foreground service,
 * and saves notes through DBHelper. onCreate inflates the layout, attaches it with the
 * WindowManager, pre-fills the fields from the shared static Common note fields, and wires every
 * button. The handlers share rootParams: most of them replace it with fresh LayoutParams and push
 * it with updateViewLayout. Those are either focusable, touch-modal params for the expanded editor
 * or not-focusable params for the minimized icon. stopService and onDestroy both detach the
 * overlay, and onClicklng relabels the views from the stored language choice.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.NoteModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

/**
 * Only started, never bound; the whole overlay lifetime runs from onCreate to stopService or
 * onDestroy.
 */
public class AddNoteLayoutService extends Service {

    /**
     * View references found in onCreate; handlers switch their visibility to move between the
     * expanded, minimized and border-style states.
     */
    LinearLayout noBorder, llNoBorder, ll_non_event, ll1, ll_minimal_border;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border;
    ImageView imgMini;
    ImageView imgIcMini, imgMenu, close, img_minimal_border_mini,img_minimal_border_menu, minimal_border_close;
    View viewRoot;
    WindowManager windowManager;
    /**
     * Current layout of the overlay window. Handlers reassign it rather than mutating it, so any
     * reader such as the drag listener sees whichever params were last stored.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Window type chosen once in onCreate by API level and reused for every LayoutParams rebuilt
     * later.
     */
    int LAYOUT_FLAG;
    ImageView add_new_note, btn_note_save, btn_note_copy, btn_paste, txt_top, txt_bottom;
    TextView ed_note_title, ed_note_desc;
    /**
     * Screen width in pixels captured once at creation; the drag release compares against half of
     * it.
     */
    int width;
    /**
     * Read only in onCreate, so changing the preference while the overlay is open has no effect
     * until the service is recreated.
     */
    String strenable_a_floating_icon;
    DBHelper dbHelper;
    SharedPreferences sharedPreferences;
    /**
     * Language choice read by onClicklng; 1 to 4 select a hard-coded label set, and other values
     * leave the layout's own text.
     */
    int iSelecteLng;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes bindService calls fail to connect, so callers must use
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent means a restart by the system rather than an explicit start; NOT_STICKY
        // keeps the system from scheduling further restarts.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dbHelper = new DBHelper(getApplicationContext());
        // Width is not refreshed on rotation, so the edge-snap midpoint stays based on the
        // orientation at start-up.
        width = getResources().getDisplayMetrics().widthPixels;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        strenable_a_floating_icon = sharedPreferences.getString("enable_a_floating_icon", "off");

        Log.i("292929", "aa : " + Common.strActiveVal);


        // In a fresh onCreate rootParams and viewRoot are still null, so both guarded blocks run
        // once per service instance.
        if (rootParams == null) {
            // API 26 and later forbid TYPE_SYSTEM_ALERT for apps, so the overlay type is picked by
            // version.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // Initial expanded params: without FLAG_NOT_FOCUSABLE the window can take focus so the
            // note fields accept typing, NOT_TOUCH_MODAL passes touches outside the window to the
            // apps behind, and WATCH_OUTSIDE_TOUCH reports those outside touches as
            // ACTION_OUTSIDE.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // On API 26+ a notification must use a channel, and a foreground service needs a
                // notification, so the channel is created before startForeground.
                NotificationChannel channel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                service.createNotificationChannel(channel);
                Notification notification = new androidx.core.app.NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();

                // startForeground is skipped on API 34 and any exception is swallowed, so on those
                // paths the service runs without foreground status.
                try {
                    if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception ignored) {
                }
            }


            if (viewRoot == null) {
                // Inflated with a null parent because the view becomes the root of its own window.
                viewRoot = LayoutInflater.from(this).inflate(R.layout.add_note_layout, null);

                // Starts at the left edge, 100 px down from the vertical centre reference, before
                // any drag.
                rootParams.gravity = Gravity.START | Gravity.CENTER;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view is attached before its children are looked up; the lookups and
                // listeners below only need the inflated tree.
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
                ll1 = viewRoot.findViewById(R.id.ll1);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                btn_note_save = viewRoot.findViewById(R.id.btn_note_save);
                btn_note_copy = viewRoot.findViewById(R.id.btn_note_copy);
                add_new_note = viewRoot.findViewById(R.id.add_new_note);
                ed_note_title = viewRoot.findViewById(R.id.ed_note_title);
                ed_note_desc = viewRoot.findViewById(R.id.ed_note_desc);
                btn_paste = viewRoot.findViewById(R.id.btn_paste);

                // Labels are set before the fields are filled so hints already match the stored
                // language.
                onClicklng();

                // An empty Common.noteTitle means a new note, and save will insert; a non-empty
                // one means an existing note is open, so its title and description are loaded and
                // save will update the row with Common.id.
                if (Common.noteTitle.equals("")) {
                    Toast.makeText(AddNoteLayoutService.this, "insert", Toast.LENGTH_SHORT).show();
                } else if (!Common.noteTitle.equals("")) {
                    ed_note_title.setText(Common.noteTitle);
                    ed_note_desc.setText(Common.noteDesc);
                }


                // The fade animation runs only when the preference string is exactly "on"; any
                // other stored value skips it.
                if (sharedPreferences.getString("enable_floating_animation", "off").equals("on")) {
                    RelativeLayout rlRoot = viewRoot.findViewById(R.id.rl_root);
                    rlRoot.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim));
                }

                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw touch point captured on ACTION_DOWN; MOVE and UP
                    // measure all deltas from them.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Runs on every touch event, including each MOVE, before the action
                        // switch: the labels are reapplied from preferences and a fresh DBHelper
                        // deletes active-history entry 1 and is closed again.
                        onClicklng();
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        dbHelper1.deleteActiveHistory(1L);
                        dbHelper1.close();

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Example: window at x=0, y=100 and finger down at raw (120, 600);
                                // these four values are kept for the rest of the gesture.
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;

                            case MotionEvent.ACTION_UP:
                                // snap to the nearer screen edge; a small movement counts as a tap
                                if (event.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                // Y keeps the dragged offset, e.g. initialY 100 and a finger moved
                                // from 600 to 750 gives y=250.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                int Xdiff = (int) (event.getRawX() - initialTouchX);
                                int Ydiff = (int) (event.getRawY() - initialTouchY);

                                // Example: down at (120, 600) and up at (130, 612) gives diffs of
                                // 10 and 12, both under 20, so it counts as a tap and the expanded
                                // panel is shown.
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                    // The tap also resets the window to expanded, focusable
                                    // params; onLayoutChange builds them with x and y at 0, so the
                                    // just-snapped position is replaced.
                                    onLayoutChange();
                                }
                                return true;

                            case MotionEvent.ACTION_MOVE:
                                // Example: initialX 0, touch down at rawX 120 and now at 270, so x
                                // becomes 150 and the window follows the finger.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Returning false for other actions, such as CANCEL or OUTSIDE, leaves
                        // those events unconsumed.
                        return false;
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike minimal_border_close, this close button also clears
                        // active-history entry 1 after stopping.
                        stopService();
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        dbHelper1.deleteActiveHistory(1L);
                        dbHelper1.close();
                    }
                });
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        // Minimized params use FLAG_NOT_FOCUSABLE so the small icon never takes
                        // keyboard focus from the app underneath.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        // With the floating-icon preference "on" the service stops instead of
                        // showing its own icon; with "off" the in-window mini icon is shown, and
                        // any other value shows neither.
                        if(strenable_a_floating_icon.equals("on")){

                            stopService();

                        } else if(strenable_a_floating_icon.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // "active" does nothing; only "nonactive" hands off to
                        // Common.onClickActiveMode with this screen's key "AddNote" and 1.
                        if (Common.strActiveVal.equals("active")) {

                        } else if (Common.strActiveVal.equals("nonactive")) {
                            Common.onClickActiveMode(getApplicationContext(), "AddNote", 1);
                        }

                    }
                });

                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });

                // Minimize button of the minimal-border style; same flow as imgMini except the
                // mini icon is made visible before the preference check.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        if(strenable_a_floating_icon.equals("on")){

                            stopService();

                        } else if(strenable_a_floating_icon.equals("off")){
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (Common.strActiveVal.equals("active")) {


                        } else if (Common.strActiveVal.equals("nonactive")) {
                            Common.onClickActiveMode(getApplicationContext(), "AddNote", 1);

                        }

                    }
                });

                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the border-style menu and returns to expanded, focusable params.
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
                        // Re-docks the expanded editor at top centre; the new params carry no x or
                        // y offset.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                    }
                });

                add_new_note.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the shared note fields and setting id to 0 turns the next save
                        // into an insert.
                        Common.noteDesc = "";
                        Common.noteTitle = "";
                        Common.id = 0;

                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.VISIBLE);
                        onLayoutChange();
                        ed_note_desc.setText("");
                        ed_note_title.setText("");
                    }
                });

                btn_note_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        onLayoutChange();

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies only the description text, not the title, with an empty clip
                        // label.
                        ClipData clip = ClipData.newPlainText("", ed_note_desc.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Re-docks the expanded editor at bottom centre with no offset.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                    }
                });

                btn_paste.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);
                        // Paste first moves the editor to bottom centre, then appends the
                        // clipboard text.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData primaryClip = clipboard.getPrimaryClip();
                        // An empty clipboard, or a first item with no text, leaves the
                        // description unchanged.
                        if (primaryClip == null || primaryClip.getItemCount() == 0 || primaryClip.getItemAt(0).getText() == null) {
                            return;
                        }
                        // Appended with no separator, e.g. "Buy" plus " milk" gives "Buy milk";
                        // text is added at the end regardless of cursor position.
                        String pasteData = String.valueOf(primaryClip.getItemAt(0).getText());
                        String strDesc = ed_note_desc.getText().toString();
                        ed_note_desc.setText(strDesc + pasteData);

                    }
                });

                img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_minimal_border.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        // The new params are only stored: with no updateViewLayout here they take
                        // effect on the next layout update, such as a drag.
                        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    }
                });


                txtNoBorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No-border style: hides the menu and minimal panel, shows noBorder, and
                        // leaves only the normal-border choice visible.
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
                        // Minimal-border style: shows ll_minimal_border in place of noBorder and
                        // leaves only the normal-border choice visible.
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
                        // Normal style: restores noBorder, the title and both other style choices,
                        // and hides its own choice.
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


                btn_note_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String note_title = ed_note_title.getText().toString();
                        String note_desc = ed_note_desc.getText().toString();

                        // An empty title blocks saving; the description may be empty.
                        if (note_title.equals("")) {

                            Toast.makeText(AddNoteLayoutService.this, "enter note title", Toast.LENGTH_SHORT).show();

                        } else if (!note_title.equals("")) {

                            // Insert or update is decided by Common.noteTitle as loaded or cleared
                            // elsewhere, not by the fields' contents; after an insert
                            // Common.noteTitle stays empty, so the next save inserts again.
                            if (Common.noteTitle.equals("")) {

                                NoteModel noteModel = new NoteModel();
                                noteModel.setNote_title(note_title);
                                noteModel.setNote_desc(note_desc);

                                Log.i("123654", "notet : " + note_title);
                                Log.i("123654", "desc" + "  : " + note_desc);

                                dbHelper.addNote(noteModel);
                                // The helper is closed after each write while the same instance is
                                // reused for later saves, so each write relies on DBHelper opening
                                // its database again.
                                dbHelper.close();
                                // After an insert the fields are cleared for the next note; an
                                // update leaves the edited text in place.
                                ed_note_desc.setText("");
                                ed_note_title.setText("");
                                onLayoutChange();
                                Toast.makeText(getApplicationContext(), "insert", Toast.LENGTH_SHORT).show();
                            } else if (!Common.noteTitle.equals("")) {
                                Toast.makeText(getApplicationContext(), "update", Toast.LENGTH_SHORT).show();
                                NoteModel noteModel = new NoteModel();
                                noteModel.setNote_title(note_title);
                                noteModel.setNote_desc(note_desc);
                                // Updates the row identified by Common.id with the current field
                                // text.
                                dbHelper.updateNote(noteModel, Common.id);
                                dbHelper.close();
                                onLayoutChange();
                            }
                        }
                    }
                });


            }
        }
    }

    private void stopService() {

        try {
            // Order: drop foreground status and its notification, request stop, then detach the
            // overlay. Because the view is detached synchronously here, onDestroy later finds it
            // unattached and skips a second removal. Failures are only printed.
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
        // viewRoot is assigned in onCreate, so this check relies on onCreate having reached the
        // inflate step.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    public void onLayoutChange() {
        // Shared reset to the expanded state: focusable, touch-modal params with START gravity.
        // Fresh params have x and y at 0, so any dragged or docked position is dropped.
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }


    public void onClicklng() {

        // Reloaded on every call so a language changed elsewhere shows on the next touch event.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        iSelecteLng = sharedPreferences.getInt("selecteLng", 1);
        // Sets the header, the three border-style labels and both field hints together so they
        // stay in one language.
        if (iSelecteLng == 1) {
            txtTitle.setText("Add Note");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            ed_note_title.setHint("Add Note Title");
            ed_note_desc.setHint("Add Note desc");
        } else if (iSelecteLng == 2) {
            txtTitle.setText("Adicionar nota");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda M\u00ednima");
            txt_noraml_border.setText("Borda normal");
            ed_note_title.setHint("Adicionar t\u00edtulo da nota");
            ed_note_desc.setHint("Adicionar nota desc");

        } else if (iSelecteLng == 3) {
            txtTitle.setText("\u0928\u094b\u091f \u091c\u094b\u0921\u093c\u0947");
            txtNoBorder.setText("\u0915\u094b\u0908 \u0938\u0940\u092e\u093e \u0928\u0939\u0940\u0902");
            txtMinimalBorder.setText("\u0928\u094d\u092f\u0942\u0928\u0924\u092e \u0938\u0940\u092e\u093e");
            txt_noraml_border.setText("\u0938\u093e\u092e\u093e\u0928\u094d\u092f \u0938\u0940\u092e\u093e");
            ed_note_title.setHint("\u0928\u094b\u091f \u0936\u0940\u0930\u094d\u0937\u0915 \u091c\u094b\u0921\u093c\u0947\u0902");
            ed_note_desc.setHint("\u0928\u094b\u091f \u0935\u093f\u0935\u0930\u0923 \u091c\u094b\u0921\u093c\u0947\u0902");

        } else if (iSelecteLng == 4) {
            txtTitle.setText("\u6dfb\u52a0\u6ce8\u91ca");
            txtNoBorder.setText("\u65e0\u8fb9\u754c");
            txtMinimalBorder.setText("\u6700\u5c0f\u8fb9\u6846");
            txt_noraml_border.setText("\u6b63\u5e38\u8fb9\u6846");
            ed_note_title.setHint("\u6dfb\u52a0\u6ce8\u91ca\u6807\u9898");
            ed_note_desc.setHint("\u6dfb\u52a0\u6ce8\u91ca\u63cf\u8ff0");

        }
    }

}
