/*
 * Runs a note editor as a floating window drawn over other apps, kept alive by an ongoing
 * foreground notification on Android O and later. onCreate builds the overlay once and fills it
 * from the static note fields on Common: an empty title means a new note, otherwise the note with
 * Common.id is edited. It then wires every button, and all later behaviour happens in those
 * listeners. The listeners share rootParams, windowManager and viewRoot, and many of them replace
 * rootParams with fresh params and push them through updateViewLayout to dock, shrink or reset the
 * window. Saving writes through the shared DBHelper, and stopService tears down the notification,
 * the service and the overlay together.
 */
package com.fenvadex.flaotingapps.sp.Activity;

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
import android.view.animation.Animation;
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
 * The service owns a single overlay view; onCreate must attach viewRoot before any listener or
 * onLayoutChange runs, since they call updateViewLayout on it.
 */
public class AddNoteLayoutService extends Service {
    ImageView add_new_note,btn_note_save,btn_note_copy,close, imgIcMini, imgMenu, imgMini, minimal_border_close, img_minimal_border_menu, img_minimal_border_mini, txt_top, txt_bottom, btn_paste;
    LinearLayout llNoBorder, ll_non_event;
    /**
     * Screen width in pixels, read once in onCreate; ACTION_UP uses half of it to pick the side
     * the window snaps to.
     */
    int width;
    LinearLayout noBorder, ll1, ll_minimal_border;
    DBHelper dbHelper;
    SharedPreferences sharedPreferences;
    TextView txtTitle;
    TextView ed_note_title,ed_note_desc;
    /**
     * Value of the enable_a_floating_icon preference, "off" when unset; minimizing stops the
     * service when it is "on".
     */
    String enableFloatingIcon;
    TextView txtMinimalBorder, txtNoBorder, txt_noraml_border;
View viewRoot;
    /**
     * Language choice read from the selecteLng preference by onClicklng; 1 when unset.
     */
    int iSelecteLng;
    /**
     * Window type passed to every LayoutParams built here, so each replacement stays an overlay of
     * the same kind.
     */
    int LAYOUT_FLAG;
    WindowManager windowManager;
    /**
     * Current layout of the overlay; handlers replace it with new objects, which start with x and
     * y at 0, so the dragged position is lost whenever a new one is applied.
     */
    WindowManager.LayoutParams rootParams;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system recreated the service after killing it; returning
        // START_NOT_STICKY asks it not to recreate the service again after a later kill.
        if (intent == null) {
            return START_NOT_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }

    }
    @Override
    public void onCreate() {
        super.onCreate();
        {
            dbHelper = new DBHelper(getApplicationContext());
            width = getResources().getDisplayMetrics().widthPixels;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Read once here, so a change to the preference only takes effect when the service is
            // created again.
            enableFloatingIcon = sharedPreferences.getString("enable_a_floating_icon", "off");
            Log.i("292929", "aa : " + Common.strActiveVal);
        }

            if (rootParams == null) {
                // Overlays from API 26 on must use TYPE_APPLICATION_OVERLAY; older releases use
                // TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                }
                // Without FLAG_NOT_FOCUSABLE the window can take focus, so the title and
                // description fields can receive typing; FLAG_NOT_TOUCH_MODAL lets touches outside
                // the window reach what lies behind it.
                rootParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);


            // Channels exist only from API 26, so the notification and startForeground are done
            // only there; the low-importance channel keeps the ongoing notice quiet. Exceptions
            // from startForeground are dropped, so the overlay is still added if promotion fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder b = new NotificationCompat.Builder(this, "com.example.floatinglayout");
                b.setOngoing(true).setSmallIcon(R.drawable.ic_launcher_foreground).setContentTitle("Floating Layout Service is Running").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE);
                Notification notification = b.build();
                try {
                    startForeground(2, notification);
                } catch (Exception e) {
                }
            }
            if(viewRoot==null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.add_note_layout, null);
                // With START | CENTER_VERTICAL, x is measured from the left edge and y from the
                // vertical centre, so y = 100 places the window 100 px below the middle.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                rootParams.x = 0;
                rootParams.y = 100;

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view is attached before the lookups and listeners below, which rely on it
                // being in the window manager for updateViewLayout.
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
                btn_note_save = viewRoot.findViewById(R.id.btn_note_save);
                btn_note_copy = viewRoot.findViewById(R.id.btn_note_copy);
                add_new_note = viewRoot.findViewById(R.id.add_new_note);
                ed_note_title = viewRoot.findViewById(R.id.ed_note_title);
                ed_note_desc = viewRoot.findViewById(R.id.ed_note_desc);
                btn_paste = viewRoot.findViewById(R.id.btn_paste);
                // Applies the stored language to labels and hints right after the window is
                // attached.
                onClicklng();
            // An empty Common.noteTitle is treated as a new note; a non-empty one means an
            // existing note was handed over, so its title and description are loaded into the
            // fields for editing.
            if (Common.noteTitle.equals("")) {
                Toast.makeText(this, "insert", Toast.LENGTH_SHORT).show();
            } else if (!Common.noteTitle.equals("")) {
                ed_note_title.setText(Common.noteTitle);
                ed_note_desc.setText(Common.noteDesc);
            }

                // The fade plays only when enable_floating_animation is exactly "on"; any other
                // value, including the "off" default, skips it.
                String animValue = sharedPreferences.getString("enable_floating_animation", "off");
                //fade

            if (animValue.equals("on")) {
                {
                    RelativeLayout rl_root = viewRoot.findViewById(R.id.rl_root);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fade_anim);
                    rl_root.startAnimation(animation);
                }
            }

            // Dragging the root moves the whole window; a release snaps it to a side edge, and a
            // near-still tap reopens the full editor.
            viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private int initialTouchX;
                private int initialTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Runs on every touch event, before the action switch: labels are refreshed
                    // from preferences, and deleteActiveHistory(1L) is called on a short-lived
                    // DBHelper that is closed straight away.
                    onClicklng();
                    DBHelper dbHelper = new DBHelper(getApplicationContext());
                    dbHelper.deleteActiveHistory(1L);
                    dbHelper.close();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Window position and finger position are captured at press so MOVE
                            // and UP can add the finger's travel to the starting window position.
                            initialX = rootParams.x;
                            initialY = rootParams.y;
                            initialTouchX = (int) motionEvent.getRawX();
                            initialTouchY = (int) motionEvent.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Horizontal snap: with width 1080, a release at raw X 400 is left of
                            // 540 so x becomes 0, while a release at 700 sets x to 1080.
                            if (motionEvent.getRawX() < width / 2) {
                                rootParams.x = 0;

                            } else {
                                rootParams.x = width;

                            }
                            rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(viewRoot, rootParams);
                            // Total travel since the press, used to tell a tap from a drag.
                            int diffX = (int) (motionEvent.getRawX() - initialTouchX);
                            int diffY = (int) (motionEvent.getRawY() - initialTouchY);

                            // Movement under 20 px on both axes counts as a tap: a release 12 px
                            // right and 5 px down shows ll1 and hides the minimized icon, while 25
                            // px on either axis leaves the view as it is.
                            if (Math.abs(diffX) < 20 && Math.abs(diffY) < 20) {
                                ll1.setVisibility(View.VISIBLE);
                                imgIcMini.setVisibility(View.GONE);
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Follows the finger: pressing with the window at x 0 and the finger
                            // at 300, then moving to 360, gives x = 60.
                            rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                            rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(viewRoot, rootParams);
                            return true;
                    }
                    return false;
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stopService removes the overlay first; the history row is then deleted
                    // through its own DBHelper, which is closed right after.
                    stopService();
                    DBHelper dbHelper = new DBHelper(getApplicationContext());
                    dbHelper.deleteActiveHistory(1L);
                    dbHelper.close();
                }
            });
            imgMini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minimizing swaps the editor ll1 for the small icon imgIcMini.
                    imgIcMini.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.GONE);
                    rootParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);

                    // With the floating icon preference "on" the minimized state ends the service
                    // outright; with "off" the icon stays visible, and any other value leaves it
                    // as set above.
                    if (enableFloatingIcon.equals("on")) {
                        stopService();
                    } else if (enableFloatingIcon.equals("off")) {
                        imgIcMini.setVisibility(View.VISIBLE);
                    }
                    // Common.onClickActiveMode is called only when strActiveVal equals
                    // "nonactive".
                    if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                        Common.onClickActiveMode(getApplicationContext(), "AddNote", 1);
                    }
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
                    // Same minimize step as imgMini, but here the new params are applied, so the
                    // window also takes x and y of 0 at gravity START | LEFT.
                    ll1.setVisibility(View.GONE);
                    imgIcMini.setVisibility(View.VISIBLE);
                    rootParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    rootParams.gravity = Gravity.START | Gravity.LEFT;
                    windowManager.updateViewLayout(viewRoot, rootParams);
                    if (enableFloatingIcon.equals("on")) {
                        stopService();
                    } else if (enableFloatingIcon.equals("off")) {
                        imgIcMini.setVisibility(View.VISIBLE);
                    }
                    if (!Common.strActiveVal.equals("active") && Common.strActiveVal.equals("nonactive")) {
                        Common.onClickActiveMode(getApplicationContext(), "AddNote", 1);
                    }
                }
            });
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the option panels ll_no_border and ll_non_event, then resets the
                    // window through onLayoutChange so it wraps the larger content.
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
                    // Docks the window full width across the top of the screen; FILL_PARENT width
                    // with TOP | CENTER_HORIZONTAL gravity ignores the dragged position.
                    rootParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.FILL_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    windowManager.updateViewLayout(viewRoot, rootParams);
                }
            });
            add_new_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the shared fields makes the next save insert a new row rather than
                    // update Common.id; the text fields are cleared to match.
                    Common.noteDesc="";
                    Common.noteTitle="";
                    Common.id=0;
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
                public void onClick(View view) {
                    ll1.setVisibility(View.VISIBLE);
                    imgIcMini.setVisibility(View.GONE);
                    llNoBorder.setVisibility(View.GONE);
                    onLayoutChange();
                    // Only the description goes to the clipboard, under an empty label; the title
                    // is not copied.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", ed_note_desc.getText().toString());
                    clipboard.setPrimaryClip(clip);
                }
            });
            txt_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll1.setVisibility(View.VISIBLE);
                    imgIcMini.setVisibility(View.GONE);
                    llNoBorder.setVisibility(View.GONE);
                    rootParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.FILL_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    // Same as the top dock, but pinned to the bottom edge.
                    rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    windowManager.updateViewLayout(viewRoot, rootParams);
                }
            });
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll1.setVisibility(View.VISIBLE);
                imgIcMini.setVisibility(View.GONE);
                llNoBorder.setVisibility(View.GONE);
                rootParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.FILL_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // Docks to the bottom edge like txt_bottom before reading the clipboard.
                rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                windowManager.updateViewLayout(viewRoot, rootParams);

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData abc = clipboard.getPrimaryClip();
                // Nothing to paste when the clipboard is empty or its first item has no text
                if (abc == null || abc.getItemCount() == 0 || abc.getItemAt(0).getText() == null) {
                    return;
                }
                ClipData.Item item = abc.getItemAt(0);

// Gets the clipboard as text.
                String pasteData = String.valueOf(item.getText());
                // Pasted text is appended after the existing description: "milk" plus a clip of ",
                // eggs" gives "milk, eggs".
                String strDesc = ed_note_desc.getText().toString();
                ed_note_desc.setText(strDesc+pasteData);
            }
        });
            img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the options panel and ll_minimal_border while hiding the minimized
                    // icon.
                    llNoBorder.setVisibility(View.VISIBLE);
                    ll_minimal_border.setVisibility(View.VISIBLE);
                    imgIcMini.setVisibility(View.GONE);
                    rootParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
            });
            txtNoBorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No-border mode hides the title and the minimal and no-border choices,
                    // leaving only "normal border" visible as the way back.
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
                public void onClick(View view) {
                    // Minimal-border mode shows ll_minimal_border and hides noBorder, the title
                    // and the other mode choices except normal border.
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
                public void onClick(View view) {
                    // Normal mode restores the title and offers both other modes while hiding its
                    // own option.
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
                public void onClick(View view) {
                    // A blank title blocks the save; the description may be empty.
                    String s = ed_note_title.getText().toString();
                    String s1 = ed_note_desc.getText().toString();
                    if (s.equals("")) {
                        Toast.makeText(AddNoteLayoutService.this, "enter note title", Toast.LENGTH_SHORT).show();

                    } else if (!s.equals("")) {
                        // Common.noteTitle decides between insert and update: empty inserts a new
                        // note and clears the fields, non-empty updates the row with Common.id and
                        // keeps the text on screen.
                        if (Common.noteTitle.equals("")) {

                            NoteModel noteModel = new NoteModel();
                            noteModel.setNote_title(s);
                            noteModel.setNote_desc(s1);
                            Log.i("123654", "notet : " + s);
                            Log.i("123654", "desc  : " + s1);


                            dbHelper.addNote(noteModel);
                            dbHelper.close();

                            ed_note_desc.setText("");
                            ed_note_title.setText("");
                            // Resets the window to wrap the content at the origin once the fields
                            // are empty.
                            onLayoutChange();

                            Toast.makeText(getApplicationContext(), "insert", Toast.LENGTH_SHORT).show();
                        } else if (!Common.noteTitle.equals("")) {
                            Toast.makeText(getApplicationContext(), "update", Toast.LENGTH_SHORT).show();
                            NoteModel noteModel = new NoteModel();
                            noteModel.setNote_title(s);
                            noteModel.setNote_desc(s1);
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

    /**
     * Drops the foreground state and its notification, asks the service to stop, then detaches the
     * overlay at once; any exception, such as the view already being gone, is printed and ignored.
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
     * A stop from outside (the system or another screen) does not pass through stopService, so
     * the overlay is removed here when it is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing a view that is not attached throws, so the check keeps a second removal from
        // failing after stopService.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }
    /**
     * Rebuilds plain wrap-content params at gravity START | LEFT; the new object has x and y of 0,
     * so the window moves to the left edge whatever its dragged position.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START | Gravity.LEFT;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }
    public void onClicklng() {
        {
            // Re-reads the preference on each call, so a language change shows on the next touch
            // of the window.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            iSelecteLng = sharedPreferences.getInt("selecteLng", 1);
            // 1, also the default, selects the English labels; 2, 3 and 4 select translated sets,
            // and any other value leaves the current texts untouched.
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
                txtMinimalBorder.setText("Borda Mínima");
                txt_noraml_border.setText("Borda normal");
                ed_note_title.setHint("Adicionar título da nota");
                ed_note_desc.setHint("Adicionar nota desc");


            } else if (iSelecteLng == 3) {
                txtTitle.setText("नोट जोड़े");
                txtNoBorder.setText("कोई सीमा नहीं");
                txtMinimalBorder.setText("न्यूनतम सीमा");
                txt_noraml_border.setText("सामान्य सीमा");
                ed_note_title.setHint("नोट शीर्षक जोड़ें");
                ed_note_desc.setHint("नोट विवरण जोड़ें");

            } else if (iSelecteLng == 4) {
                // Chinese
                txtTitle.setText("添加注释");
                txtNoBorder.setText("无边界");
                txtMinimalBorder.setText("最小边框");
                txt_noraml_border.setText("正常边框");
                ed_note_title.setHint("添加注释标题");
                ed_note_desc.setHint("添加注释描述");
            }
        }

    }
}
