/*
 * Runs a countdown timer inside a floating overlay window that this started service places over
 * other apps. onCreate does all setup once: it picks the overlay window type, posts a foreground
 * notification, inflates and adds the view, looks up its children, applies language labels and
 * wires every listener. The mutable rootParams field is shared by the drag listener and by the
 * minimise, dock and border handlers, each of which moves or replaces it and pushes it to the
 * WindowManager. The timer state (timeLeftInMillis, isRunning, countDownTimer) is shared by
 * startTimer, pauseTimer, the reset handler and onFinish, where a zero remainder means the next
 * start reads the minutes field afresh. Closing goes through stopService, and onDestroy cancels
 * any countdown and removes the overlay if it is still attached.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.concurrent.TimeUnit;

public class CountdownLayoutService extends Service {
    /**
     * Overlay window type, chosen once in onCreate from the API level; every LayoutParams built
     * later reuses it, so the window keeps the same type whenever its parameters are replaced.
     */
    int LAYOUT_FLAG;
    View viewRoot;
    /**
     * Current window parameters of the overlay. Several click handlers assign a fresh object here,
     * and the drag listener reads this field on each event, so after a replacement drags act on
     * the new parameters and start from its zero offsets.
     */
    WindowManager.LayoutParams rootParams;
    WindowManager windowManager;
    /**
     * Screen width in pixels, read once in onCreate; the drag listener uses it both as the
     * half-way point for the edge snap and as the offset for the right side.
     */
    int width;
    ImageView close;
    TextView txtTitle,txtNoBorder,txtMinimalBorder,txt_noraml_border;
    LinearLayout llNoBorder,ll_non_event,ll1,ll_minimal_border,noBorder;
    ImageView imgMenu,imgMini,imgIcMini,img_minimal_border_menu,img_minimal_border_mini,txt_top,txt_bottom,minimal_border_close;

    ImageView startButton, resetButton;
    private TextView countDownTextView;
    EditText ed_minute;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left in the current or paused countdown; 0 means there is no paused run, so
     * startTimer takes the duration from the minutes field instead.
     */
    private long timeLeftInMillis;
    int minutes;
    /**
     * Decides whether the start button pauses or starts; it becomes true after a CountDownTimer is
     * started and false through pause, reset and onFinish.
     */
    private boolean isRunning = false;
    private long timeInMillis;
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

        width = getResources().getDisplayMetrics().widthPixels;

        if (rootParams == null) {
            // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on; older releases use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;

            }

            // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the app underneath, and
            // FLAG_WATCH_OUTSIDE_TOUCH reports them as ACTION_OUTSIDE; these flags last only until
            // a handler replaces rootParams with not-focusable parameters.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
            );
            rootParams.gravity = Gravity.CENTER;
            rootParams.x = 0;
            rootParams.y = 0;

            // From API 26 a notification channel must exist before a notification is posted on it,
            // so the channel is created first and the notification is built on the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel serviceChannel = new NotificationChannel(
                        "com.example.floatinglayout", "Floating Layout Service",
                        NotificationManager.IMPORTANCE_LOW
                );
                serviceChannel.setLightColor(Color.BLUE);
                serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(serviceChannel);

                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                // Any exception from startForeground is swallowed, so the overlay below is still
                // added even when the foreground start fails.
                try {
                    // Foreground start is skipped on API level 34
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        startForeground(2, notification);
                } catch (Exception ignored) {
                }
            }

            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.countdown_layout, null);
                // These replace the centred placement set above before the view is added, so the
                // overlay first appears against the start edge, 100 px off the vertical centre.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view must be attached here before any later updateViewLayout or
                // removeViewImmediate call on it.
                windowManager.addView(viewRoot, rootParams);

                llNoBorder=viewRoot.findViewById(R.id.ll_no_border);
                ll_non_event=viewRoot.findViewById(R.id.ll_non_event);
                imgMenu=viewRoot.findViewById(R.id.img_menu);
                ll1=viewRoot.findViewById(R.id.ll1);
                close=viewRoot.findViewById(R.id.close);
                imgIcMini=viewRoot.findViewById(R.id.img_ic_mini);
                imgMini=viewRoot.findViewById(R.id.img_mini);
                ll_minimal_border=viewRoot.findViewById(R.id.ll_minimal_border);
                noBorder=viewRoot.findViewById(R.id.no_border);
                img_minimal_border_menu=viewRoot.findViewById(R.id.img_minimal_border_menu);
                img_minimal_border_mini=viewRoot.findViewById(R.id.img_minimal_border_mini);
                txt_top=viewRoot.findViewById(R.id.txt_top);
                txt_bottom=viewRoot.findViewById(R.id.txt_bottom);
                minimal_border_close=viewRoot.findViewById(R.id.minimal_border_close);

                txt_noraml_border=viewRoot.findViewById(R.id.txt_noraml_border);
                txtMinimalBorder=viewRoot.findViewById(R.id.txt_minimal_border);
                txtNoBorder=viewRoot.findViewById(R.id.txt_no_border);
                imgIcMini=viewRoot.findViewById(R.id.img_ic_mini);
                ll1=viewRoot.findViewById(R.id.ll1);
                txtTitle=viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder=viewRoot.findViewById(R.id.ll_no_border);
                countDownTextView=viewRoot.findViewById(R.id.countDownTimerTextView);
                ed_minute=viewRoot.findViewById(R.id.ed_minute);
                startButton=viewRoot.findViewById(R.id.startButton);
                resetButton=viewRoot.findViewById(R.id.resetButton);

                // The fade plays only when the stored value is exactly "on"; a missing key reads
                // as "off".
                SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String enable = prf.getString("enable_floating_animation", "off");
                if (enable.equals("on")) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    viewRoot.findViewById(R.id.rl_root).startAnimation(animation);
                }

                // Must run after the lookups above, since it writes to txtTitle, the three border
                // labels and ed_minute.
                onClicklng();


                // Moves the overlay by the raw finger delta since ACTION_DOWN, snaps it to a side
                // on release, and treats a release within 20 px of the press point as a tap that
                // expands the minimised layout.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Runs on every touch event, so a language chosen while the overlay is
                        // open shows up at the next touch.
                        onClicklng();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snap to the nearer screen edge
                                if (motionEvent.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                // Example: with width 1080 and a release at rawX 700, 700 is not
                                // below 540, so x becomes 1080; y keeps the vertical drag, so
                                // initialY 100 plus a 250 px downward move gives 350.
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // The deltas are measured from the press point, not from the
                                // window position, so a drag that ends back near its start, for
                                // example 12 px right and 8 px up, still counts as a tap.
                                int Xdiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int Ydiff = (int) (motionEvent.getRawY() - initialTouchY);

                                // A small movement counts as a tap and expands the layout
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {

                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);

                                }

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL or ACTION_OUTSIDE, are left
                        // unhandled.
                        return false;
                    }
                });

                // Stops the service and removes the overlay without touching the database, unlike
                // minimal_border_close.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                    }
                });

                // Collapses the panel to the small icon and swaps in new parameters whose x and y
                // are zero and which lack the touch-modal flags, so the icon sits at the start
                // edge wherever the panel had been dragged.
                imgMini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);


                        rootParams=new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity= Gravity.START;
                        windowManager.updateViewLayout(viewRoot,rootParams);

                        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // With the key set to "on" the service stops outright; "off", which is
                        // also the default, leaves the icon shown; any other stored value does
                        // neither.
                        String enable = prf.getString("enable_a_floating_icon", "off");
                        if (enable.equals("on")) {
                            stopService();

                        } else if (enable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // onClickActiveMode runs only when strActiveVal is exactly "nonactive";
                        // "active" and any other value skip it. The 6 passed here is the same id
                        // that minimal_border_close deletes from the active history.
                        if (!Common.strActiveVal.equals("active")){
                            if (Common.strActiveVal.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(),"Countdown",6);
                            }
                        }

                    }
                });

                // Stops first and then deletes the active-history row with id 6; the helper is
                // opened and closed within this one click.
                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper=new DBHelper(getApplicationContext());
                        dbHelper.deleteActiveHistory(6L);
                        dbHelper.close();
                    }
                });

                // Repeats the body of imgMini's handler for the minimal-border variant, so the two
                // stay in step only when edited together.
                img_minimal_border_mini.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        rootParams=new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity= Gravity.START;
                        windowManager.updateViewLayout(viewRoot,rootParams);

                        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String enable = prf.getString("enable_a_floating_icon", "off");
                        if (enable.equals("on")) {
                            stopService();

                        } else if (enable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        if (!Common.strActiveVal.equals("active")){
                            if (Common.strActiveVal.equals("nonactive")){
                                Common.onClickActiveMode(getApplicationContext(),"Countdown",6);
                            }
                        }

                    }
                });

                // Opens the menu panels and resets the window to wrap-content placement at the
                // start edge through onLayoutChange.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
                    }
                });


                // Docks the expanded panel as a full-width strip; MATCH_PARENT width with TOP
                // gravity puts it at the top, and txt_bottom does the same with BOTTOM.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);

                        rootParams=new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);

                        rootParams.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot,rootParams);

                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ll1.setVisibility(View.VISIBLE);
                        imgIcMini.setVisibility(View.GONE);
                        llNoBorder.setVisibility(View.GONE);

                        rootParams=new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        windowManager.updateViewLayout(viewRoot,rootParams);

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

                // The three border options each set the same views: no-border shows noBorder with
                // only the Normal Border label; minimal shows ll_minimal_border instead of
                // noBorder with the same label; normal shows noBorder with the title and the No
                // Border and Minimal Border labels. Each also hides the llNoBorder menu.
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


                // isRunning alone decides the action, so the same button pauses a running
                // countdown or starts or resumes one.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRunning) {
                            pauseTimer();
                        } else {
                            startTimer();
                        }
                    }
                });

                // Cancels any countdown and shows the full entered duration without starting it,
                // so "25" shows 00:25:00; the 60-minute limit of startTimer is not applied here.
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        String enteredTimer = ed_minute.getText().toString();

                        if (!enteredTimer.isEmpty()) {
                            minutes = Integer.parseInt(enteredTimer);
                            // The product is computed in int before widening to long, so entries
                            // above 35,791 minutes exceed the int range.
                            timeLeftInMillis = minutes * 60 * 1000;

                            countDownTextView.setText(String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(timeLeftInMillis),
                                    TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis) % 60,
                                    TimeUnit.MILLISECONDS.toSeconds(timeLeftInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis))));
                        }

                        // Zeroing after the display is set makes the next start read the minutes
                        // field again instead of resuming a paused remainder.
                        timeLeftInMillis = 0;
                        startButton.setImageResource(R.drawable.ic_play);
                        isRunning = false;

                    }
                });

            }
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven by start requests and by
        // its own overlay.
        return null;
    }


    /**
     * Reached only while isRunning is true, which startTimer sets after assigning countDownTimer,
     * so the timer is non-null here. Cancelling leaves timeLeftInMillis at the last tick's value,
     * which the next startTimer resumes from.
     */
    private void pauseTimer() {
        countDownTimer.cancel();
        startButton.setImageResource(R.drawable.ic_play);
        isRunning = false;

    }

    /**
     * Accepts values below 61 minutes; 61 or more starts nothing and leaves all timer state as it
     * was, and text that is not an integer makes parseInt throw.
     */
    private void startTimer() {
        String enteredTimer = ed_minute.getText().toString();
        if (!enteredTimer.isEmpty()){
            minutes = Integer.parseInt(enteredTimer);
            if (minutes < 61) {
                int timerInMillis = minutes * 60 * 1000;

                // Resume from the remaining time if the timer was paused
                if (timeLeftInMillis == 0)
                    timeLeftInMillis = timerInMillis;

                // Resume example: pausing at 00:04:30 leaves timeLeftInMillis at 270000, so this
                // timer counts down from 4:30 even if the minutes field now holds 10.
                countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        timeLeftInMillis = millisUntilFinished;
                        // Worked format: 1,505,000 ms gives 0 hours, 25 % 60 = 25 minutes and 1505
                        // - 1500 = 5 seconds, shown as 00:25:05; a full 60 minutes shows 01:00:00.
                        countDownTextView.setText(String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    // onFinish zeroes timeLeftInMillis, as Reset does, so pressing start again
                    // reads the entered minutes rather than the last tick's remainder.
                    public void onFinish() {
                        timeLeftInMillis = 0;
                        startButton.setImageResource(R.drawable.ic_play);
                        isRunning = false;
                        countDownTextView.setText("Time Up!");
                    }
                }.start();

                startButton.setImageResource(R.drawable.ic_pause);
                isRunning = true;

            }
        }
        else{
            // An empty field only resets the display; this branch runs only while no countdown is
            // running, and any paused remainder in timeLeftInMillis is kept.
            countDownTextView.setText("00:00:00");
        }
    }

    /**
     * stopForeground(true) also removes the notification, and stopSelf leads to onDestroy
     * afterwards. Any exception thrown along the way is printed and swallowed, so a failed removal
     * does not crash the click handler.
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
     * A stop by the system or another screen ends here too: a running countdown is cancelled,
     * and the overlay is removed unless stopService already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to views of the removed overlay.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Builds fresh parameters instead of editing rootParams, so dragged offsets, docking width and
     * the touch-modal flags are dropped and the window returns to wrap-content size at the start
     * edge.
     */
    public void onLayoutChange() {
        rootParams=new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        rootParams.gravity= Gravity.START;
        windowManager.updateViewLayout(viewRoot,rootParams);
    }

    /**
     * Reads the int preference "selecteLng", defaulting to 1, and sets the title, the three border
     * labels and the minutes hint for values 1 to 4; any other value leaves the texts as they
     * were.
     */
    public void onClicklng(){

        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int language=prf.getInt("selecteLng",1);
        if (language==1){
            txtTitle.setText("Countdown");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            ed_minute.setHint("enter miniute");

        }else if (language==2){
            txtTitle.setText("Contagem regressiva");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            ed_minute.setHint("digite minutos");

        }else if (language==3){
            txtTitle.setText("उलटी गिनती");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            ed_minute.setHint("मिनट दर्ज करें");

        }else if (language==4){
            txtTitle.setText("倒数");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            ed_minute.setHint("输入分钟");

        }
    }
}
