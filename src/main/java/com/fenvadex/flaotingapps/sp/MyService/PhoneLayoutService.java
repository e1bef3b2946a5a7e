/*
 * Runs a floating overlay window on top of other apps that holds a small phone dialer and lets the
 * user drag it, dock it to the top or bottom, collapse it to an icon, or switch its border style.
 * onCreate does all the setup: it builds the window parameters, posts a foreground notification on
 * API 26 and later, inflates the layout, adds it through the WindowManager and attaches every
 * listener. The field rootParams is shared by all of those listeners, and any change to it takes
 * effect only after a matching updateViewLayout call. Digits build up in the string field str, and
 * stopService or onDestroy removes the overlay.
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
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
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
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

/**
 * A started service only: it keeps no binding and all of its state lives in the fields below,
 * which are filled in once in onCreate.
 */
public class PhoneLayoutService extends Service {



    Context context;
    LinearLayout llNoBorder, ll_non_event, noBorder;

    ImageView imgMenu, close, img_minimal_border_menu, img_minimal_border_mini, imgMini, txt_top, txt_bottom, minimal_border_close, imgIcMini;
    TextView txt_noraml_border, txtMinimalBorder, txtNoBorder, txtTitle;
    LinearLayout ll1, ll_minimal_border;

    WindowManager windowManager;
    /**
     * The current window parameters of the overlay. Several click handlers replace this object,
     * and the drag listener reads the field on every event, so dragging keeps working with
     * whichever object was set last.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * The window type is chosen once in onCreate from the API level and reused every time the
     * parameters are rebuilt, so every rebuilt window keeps the same overlay type.
     */
    int LAYOUT_FLAG;
    View viewRoot;
    /**
     * The screen width in pixels is read once at creation and used only to snap the window to the
     * nearer side when a drag ends.
     */
    int width;
    /**
     * Holds the number being dialed. handleNumberInput appends to it, the clear button shortens it
     * and a successful call empties it.
     */
    String str = "";

    LinearLayout btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnCall;
    TextView txt_ph_number;
    String val = "";


    /**
     * A null intent means the system restarted the service without a pending start request. In
     * that case START_NOT_STICKY keeps the system from restarting it again. Otherwise the default
     * result from Service is returned.
     */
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
        // The width is read here before any window exists, so the snap point in the ACTION_UP
        // branch matches the orientation at creation time.
        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so input outside the
            // window still reaches the app underneath. WRAP_CONTENT sizes the window to the
            // inflated layout.
            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                //Above api 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ the channel must exist before a notification is posted on it, and
                // creating it again with the same id does not duplicate it.
                NotificationChannel notificationChannel = new NotificationChannel("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                
                manager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder notificationBuilder = 
                new NotificationCompat.Builder(this, "com.example.floatinglayout");
                Notification notification = notificationBuilder.setOngoing(true).setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running").setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE).build();
                // The call to startForeground is skipped on the single API level checked here, and
                // any exception it throws is caught so that setup below still runs.
                try {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // startForeground needs a nonzero notification id. The same id stays valid
                        // for as long as the service runs.
                        startForeground(2, notification);
                    }
                } catch (Exception e) {
                }
            }

                if (viewRoot == null) {
                    LayoutInflater inflater = LayoutInflater.from(PhoneLayoutService.this);
                    // The layout is inflated with no parent because it becomes the root of its own
                    // window rather than part of a view tree.
                    viewRoot = inflater.inflate(R.layout.phone_layout, null);

                    // With START gravity, x is measured from the start edge. With CENTER_VERTICAL,
                    // y is an offset from the vertical center, so y = 100 places the window 100 px
                    // below center.
                    rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    rootParams.x = 0;
                    rootParams.y = 100;

                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Adding a window of this overlay type needs the draw-over-other-apps
                    // permission. Every findViewById call below depends on the view being
                    // inflated, not on this call.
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

                    //Dialer items
                    txt_ph_number = viewRoot.findViewById(R.id.txt_ph_number);

                    btn1 = viewRoot.findViewById(R.id.btn_1);
                    btn2 = viewRoot.findViewById(R.id.btn_2);
                    btn3 = viewRoot.findViewById(R.id.btn_3);
                    btn4 = viewRoot.findViewById(R.id.btn_4);
                    btn5 = viewRoot.findViewById(R.id.btn_5);
                    btn6 = viewRoot.findViewById(R.id.btn_6);
                    btn7 = viewRoot.findViewById(R.id.btn_7);
                    btn8 = viewRoot.findViewById(R.id.btn_8);
                    btn9 = viewRoot.findViewById(R.id.btn_9);
                    btn0 = viewRoot.findViewById(R.id.btn_0);
                    btnCall = viewRoot.findViewById(R.id.btn_call);
                    btnCall = viewRoot.findViewById(R.id.btn_clear);

                    // The entry animation runs only when the stored preference is exactly "on". A
                    // missing key counts as "off".
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String strFloatAnimnViewOnOrOff = pref.getString("enable_floating_animation", "off");
                    if (strFloatAnimnViewOnOrOff.equals("on")) {
                        RelativeLayout rlRoot = viewRoot.findViewById(R.id.rl_root);
                        rlRoot.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim));
                    }
                    // The labels are set once before any touch happens. The touch listener calls
                    // this again so that a changed language preference shows up on the next touch.
                    onClicklng();

                    viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                        private int initialX, initialY, initialTouchX, initialTouchY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            onClicklng();
                            switch (event.getAction()) {
                                // Saves the window origin and the raw touch point. Returning true
                                // is needed to receive the following MOVE and UP events.
                                case MotionEvent.ACTION_DOWN:
                                    initialX = rootParams.x;
                                    initialY = rootParams.y;
                                    initialTouchX = (int) event.getRawX();
                                    initialTouchY = (int) event.getRawY();
                                    return true;

                                case MotionEvent.ACTION_UP:
                                    // Snaps to the nearer edge. For example, with width 1080, a
                                    // release at rawX 600 is not below 540, so x becomes 1080,
                                    // while a release at rawX 300 sets x to 0. Only y keeps the
                                    // dragged offset.
                                    if (event.getRawX() < width / 2) {
                                        rootParams.x = 0;
                                    } else {
                                        rootParams.x = width;
                                    }
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    windowManager.updateViewLayout(viewRoot, rootParams);

                                    // The deltas are measured from the ACTION_DOWN point, not from
                                    // the snapped position, so the snap itself never affects tap
                                    // detection.
                                    int Xdiff = (int) (event.getRawX() - initialTouchX);
                                    int Ydiff = (int) (event.getRawY() - initialTouchY);

                                    // A release where both deltas are below 20 either way counts as
                                    // a tap and expands the panel from its icon.
                                    if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                        ll1.setVisibility(View.VISIBLE);
                                        imgIcMini.setVisibility(View.GONE);
                                    }
                                    return true;

                                case MotionEvent.ACTION_MOVE:
                                    // The new position is the start position plus the raw finger
                                    // movement. For example, initialX 0, a down at rawX 50 and a
                                    // move to rawX 170 give x = 120.
                                    rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    windowManager.updateViewLayout(viewRoot, rootParams);
                                    return true;
                            }
                            return false;
                        }
                    });

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // stopSelf does not end this method, so the database call below still
                            // runs after the overlay has been removed.
                            stopService();
                            DBHelper dbHelper = new DBHelper(getApplicationContext());
                            dbHelper.deleteActiveHistory(14);
                            dbHelper.close();
                        }
                    });

                    imgMini.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Collapses the panel to its icon. With the floating-icon preference
                            // "on", the whole service stops instead. With "off", the icon stays
                            // visible. Any other value leaves the icon shown by the line above.
                            ll1.setVisibility(View.GONE);
                            imgIcMini.setVisibility(View.VISIBLE);
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String strFloatIconViewOnOrOff = pref.getString("enable_a_floating_icon", "off");
                            if (strFloatIconViewOnOrOff.equals("on")) {
                                stopService();
                            } else if (strFloatIconViewOnOrOff.equals("off")) {
                                imgIcMini.setVisibility(View.VISIBLE);
                            }
                            // onClickActiveMode runs only when the shared value is exactly
                            // "nonactive". "active" and any other value skip it.
                            if (!Common.strActiveVal.equals("active")) {
                                if (Common.strActiveVal.equals("nonactive")) {
                                    Common.onClickActiveMode(getApplicationContext(), "phone", 14);
                                }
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
                            ll1.setVisibility(View.GONE);
                            imgIcMini.setVisibility(View.VISIBLE);
                            // Fresh parameters start at x = 0 and y = 0, so the collapsed icon
                            // drops the dragged position. Width and height go back to
                            // WRAP_CONTENT.
                            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                            rootParams.gravity = Gravity.START | Gravity.LEFT;
                            windowManager.updateViewLayout(viewRoot, rootParams);

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String strFloatIconViewOnOrOff = pref.getString("enable_a_floating_icon", "off");
                            if (strFloatIconViewOnOrOff.equals("on")) {
                                stopService();
                            } else if (strFloatIconViewOnOrOff.equals("off")) {
                                imgIcMini.setVisibility(View.VISIBLE);
                            }
                            if (!Common.strActiveVal.equals("active")) {
                                if (Common.strActiveVal.equals("nonactive")) {
                                    Common.onClickActiveMode(getApplicationContext(), "phone", 14);
                                }
                            }
                        }
                    });

                    imgMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the border-choice views, then rebuilds the window at
                            // WRAP_CONTENT so it resizes to fit the newly visible content.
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
                            // Docking uses MATCH_PARENT width so the panel spans the screen edge.
                            // Like every rebuild, it drops any earlier x and y offsets.
                            rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                            rootParams.gravity = Gravity.TOP | Gravity.CENTER;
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
                            rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            windowManager.updateViewLayout(viewRoot, rootParams);
                        }
                    });

                    img_minimal_border_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llNoBorder.setVisibility(View.VISIBLE);
                            ll_minimal_border.setVisibility(View.VISIBLE);
                            onLayoutChange();
                        }
                    });


                    // The three border handlers each set the full visibility of the same views, so
                    // the result depends only on the last option tapped and not on the earlier
                    // state. This option hides the title and shows only the "normal border"
                    // choice.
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

                    // Shows the minimal-border strip and hides the plain layout. As with no
                    // border, only the "normal border" choice stays visible.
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


                    // Returns to the normal layout. It shows the title and both alternative border
                    // choices and hides its own label.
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
     * The order matters. The foreground notification is dropped first, then stopping is requested,
     * then the overlay is removed right away. A failure at any step is logged, and the remaining
     * steps in the try block are skipped.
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
     * A stop by the system or another screen ends here too: the overlay is removed unless
     * stopService already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing a view that is no longer attached throws, so this check skips the removal when
        // stopService has already detached the overlay.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }

    /**
     * Rebuilds the parameters with WRAP_CONTENT so the window matches whatever content is visible
     * after a menu or border change. The new object starts at x = 0 and y = 0, so the drag
     * position is lost.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START | Gravity.LEFT;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    private void handleNumberInput(int buttonId) {
        // The limit counts only digits outside the "+91" text. With "+91" followed by ten digits,
        // the count is 10 and the key press is rejected. With nine digits, one more is accepted.
        if (str.replace("+91", "").replaceAll("\\D", "").length() >= 10) {
            Toast.makeText(getApplicationContext(), "Cannot enter more than 10 digits", Toast.LENGTH_SHORT).show();
            return;
        }

        // An id that matches none of the digit buttons leaves the text empty, but the prefix step
        // below still runs.
        String btnText = "";
        if (buttonId == R.id.btn_0) {
            btnText = "0";
        } else if (buttonId == R.id.btn_1) {
            btnText = "1";
        } else if (buttonId == R.id.btn_2) {
            btnText = "2";
        } else if (buttonId == R.id.btn_3) {
            btnText = "3";
        } else if (buttonId == R.id.btn_4) {
            btnText = "4";
        } else if (buttonId == R.id.btn_5) {
            btnText = "5";
        } else if (buttonId == R.id.btn_6) {
            btnText = "6";
        } else if (buttonId == R.id.btn_7) {
            btnText = "7";
        } else if (buttonId == R.id.btn_8) {
            btnText = "8";
        } else if (buttonId == R.id.btn_9) {
            btnText = "9";
        }

        // Any buffer that does not begin with "+91" is replaced, not kept. For example, "" then 5
        // gives "+915", and a buffer cut down to "+9" by the clear button becomes "+917" after
        // pressing 7.
        if (!str.startsWith("+91")) {
            str = "+91";
        }
        str += btnText;
        txt_ph_number.setText(str);
    }

    /**
     * Dispatches by view id: the digit keys append, the call key dials, and the clear key deletes
     * one character. Other ids do nothing.
     */
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btn_0 || viewId == R.id.btn_1 || viewId == R.id.btn_2 || viewId == R.id.btn_3
                || viewId == R.id.btn_4 || viewId == R.id.btn_5 || viewId == R.id.btn_6 || viewId == R.id.btn_7
                || viewId == R.id.btn_8 || viewId == R.id.btn_9) {
            handleNumberInput(viewId);
        } else if (viewId == R.id.btn_call) {
            try {
                // The formatted text is only shown on screen. The tel: URI below is built from str
                // as it stands.
                txt_ph_number.setText(textFormate(str));
                String cleanedStr = str.replace("+91", "").replaceAll("\\D", "");
                if (cleanedStr.length() <= 10) {
                    // ACTION_CALL dials without confirmation and needs the call permission. An
                    // exception such as a missing permission falls to the empty catch below, and
                    // in that case the panel stays open.
                    Intent CallIntent = new Intent(Intent.ACTION_CALL);
                    CallIntent.setData(Uri.parse("tel:" + str));
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
                    // context of a service.
                    CallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    getApplicationContext().startActivity(CallIntent);
                    // After a call starts, the panel collapses to its icon, the display resets to
                    // "+91" and the buffer empties, so the next digit starts a new number.
                    ll1.setVisibility(View.GONE);
                    imgIcMini.setVisibility(View.VISIBLE);
                    txt_ph_number.setText("+91");
                    str = "";

                } else {
                    Toast.makeText(getApplicationContext(), "enter valid phone number", Toast.LENGTH_SHORT).show();
                    // Only the display is cleared here. The buffer keeps its digits, so the next
                    // key press works on the old value.
                    txt_ph_number.setText("");
                }

            } catch (Exception e) {
            }
        } else if (viewId == R.id.btn_clear) {
            // Deletion works on the displayed text rather than on str, then copies the result back
            // into str. For example, "+915" becomes "+91", a single character becomes empty, and
            // an empty display is left alone.
            String currentNumber = txt_ph_number.getText().toString();
            if (!currentNumber.isEmpty()) {
                if (currentNumber.length() > 1) {
                    currentNumber = currentNumber.substring(0, currentNumber.length() - 1);
                    txt_ph_number.setText(currentNumber);
                    str = currentNumber;
                } else {
                    txt_ph_number.setText("");
                    str = "";
                }
            }
        }
    }

    /**
     * Returns a trimmed string that starts with "+91" unless it is empty. Examples: "" stays "",
     * "+9112" is unchanged, "+12" becomes "+9112", and "5" becomes "+915".
     */
    private String textFormate(String number) {
        number = number.trim();
        if (number.isEmpty()) {
            return number;
        }

        if (number.startsWith("+91")) {
            return number;
        } else if (number.startsWith("+") && !number.startsWith("+91")) {
            // replaceFirst takes a regex, so the plus sign is escaped, and only the leading one is
            // replaced.
            return number.replaceFirst("\\+", "+91");
        } else if (number.startsWith("9")) {
            return "+91" + number;
        } else if (number.startsWith("91")) {
            return "+" + number;
        } else {
            return "+91" + number;
        }
    }



    /**
     * The preference value picks one of four label sets. Any other stored value leaves the labels
     * as they are. A missing key defaults to 1.
     */
    public void onClicklng() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int spLng = pref.getInt("selecteLng", 1);

        if (spLng == 1) {
            txtTitle.setText("Phone");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (spLng == 2) {
            txtTitle.setText("Telefone"); // Portuguese for "Phone"
            txtNoBorder.setText("Sem borda"); // Portuguese for "No Border"
            txtMinimalBorder.setText("Borda M\u00ednima"); // Portuguese for "Minimal Border"
            txt_noraml_border.setText("Borda normal"); // Portuguese for "Normal Border"
        } else if (spLng == 3) {
                txtTitle.setText("\u092b\u093c\u094b\u0928"); // Hindi translation for "Phone"
                txtNoBorder.setText("\u0915\u094b\u0908 \u0938\u0940\u092e\u093e \u0928\u0939\u0940\u0902"); // Hindi translation for "No Border"
                txtMinimalBorder.setText("\u0928\u094d\u092f\u0942\u0928\u0924\u092e \u0938\u0940\u092e\u093e"); // Hindi translation for "Minimal Border"
                txt_noraml_border.setText("\u0938\u093e\u092e\u093e\u0928\u094d\u092f \u0938\u0940\u092e\u093e"); // Hindi translation for "Normal Border"
        } else if (spLng == 4) {
                txtTitle.setText("\u7535\u8bdd"); // Chinese translation for "Phone"
                txtNoBorder.setText("\u65e0\u8fb9\u754c"); // Chinese translation for "No Border"
                txtMinimalBorder.setText("\u6700\u5c0f\u8fb9\u6846"); // Chinese translation for "Minimal Border"
                txt_noraml_border.setText("\u6b63\u5e38\u8fb9\u6846"); // Chinese translation for "Normal Border"
        }
    }
}
