/*
 * Shows a draggable panel drawn over other apps, where the user picks a die size and a number of
 * dice and rolls them, or tosses a coin. onCreate builds the window parameters, posts a foreground
 * notification on API 26 and up, inflates and adds the layout, and wires every listener. Dice
 * state lives in fields: onClickV stores sides and diceCount, and onClickDice reads both to draw
 * random faces. The coin result goes into randomCoin1, which onClicklng turns into an image and a
 * label in the language number read from preferences. rootParams is shared by the drag handler and
 * the layout handlers, which replace it and push it with updateViewLayout.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.util.Random;

public class DiceCoinLayoutService extends Service {
    /**
     * Inflated overlay root. It stays null until onCreate inflates it, and that null check gates
     * all view lookups and listener wiring.
     */
    View viewRoot;
    WindowManager windowManager;
    /**
     * Window parameters currently applied to viewRoot. Several handlers replace this object
     * outright. The drag listener reads the field again on every event, so it always moves
     * whichever instance is current.
     */
    WindowManager.LayoutParams rootParams;
    /**
     * Window type chosen once in onCreate from the API level, then reused each time rootParams is
     * rebuilt.
     */
    int LAYOUT_FLAG;
    /**
     * Screen width in pixels, read once in onCreate. On drag release, x snaps to 0 or to this
     * value depending on which half of the screen the finger is in.
     */
    int width;
    LinearLayout llNoBorder, ll_minimal_border, noBorder, ll_non_event;
    LinearLayout ll1;
    LinearLayout dice_ll, dice_ll1, dice_ll2, dice_ll3, btn_4, btn_6, btn_8, btn_10, btn_12, btn_20;
    LinearLayout btn_1x, btn_2x, btn_3x, btn_4x, btn_5x, btn_6x;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border;
    TextView btnBack;
    ImageView imgMenu, imgMini;
    ImageView close;
    ImageView imgIcMini;
    ImageView img_minimal_border_menu;
    ImageView img_minimal_border_mini;
    ImageView txt_top, txt_bottom;
    ImageView minimal_border_close;
    // sides: faces per die, diceCount: number of dice rolled at once
    int min, max, sides, diceCount;
    /**
     * Last face drawn for each die slot, in the range 1 to sides. Only the first diceCount slots
     * are refreshed by a roll.
     */
    int random1, random2, random3, random4, random5, random6;
    String packageName;
    /**
     * Drawable ids looked up by name "ic_dice" plus the face number. getIdentifier returns 0 when
     * no drawable has that name.
     */
    int diceResID1, diceResID2, diceResID3, diceResID4, diceResID5, diceResID6;
    ImageView btnDice, btnCoin;
    ImageView img_dice_1, img_dice_2, img_dice_3, img_dice_4, img_dice_5, img_dice_6, img_coin;
    TextView txt_coin;
    LinearLayout ll_coin;
    /**
     * Loaded once in onCreate and shared. animation spins every visible die, and animationCoin
     * plays on the coin image.
     */
    Animation animation, animationCoin;
    /**
     * Last coin result, 1 or 2. It starts at 1, so the first onClicklng call in onCreate shows the
     * ic_coin1 face before any toss.
     */
    int randomCoin1 = 1;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service is only used as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service after killing its process.
        // START_NOT_STICKY asks it not to restart again. Otherwise the base class result applies.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Read before the window exists, because the drag listener needs it for snapping.
        width = getResources().getDisplayMetrics().widthPixels;
        // All setup below runs only while the params and the view are still unbuilt.
        if (rootParams == null) {
            // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY. Older levels use
            // TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, while touches inside the
            // panel still reach it. TRANSLUCENT lets the layout use alpha.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The channel and notification are created only on API 26 and up. Below that, no
            // notification is posted and startForeground is not called.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel
                        ("com.example.floatinglayout", "Floating Layout Service", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                Notification notification = new NotificationCompat.Builder(this, "com.example.floatinglayout")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Floating Layout Service is Running")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                try {
                    // On API 34, startForeground is skipped, so the service is not foreground at
                    // that level. Any exception thrown by startForeground is swallowed, and setup
                    // continues.
                    if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(2, notification);
                    }
                } catch (Exception e) {

                }
            }

            if (viewRoot == null) {
                // Inflating with a null parent ignores the root's XML layout params, so only
                // rootParams sizes the window.
                viewRoot = LayoutInflater.from(this).inflate(R.layout.dice_coin_layout, null);

                // With START|CENTER_VERTICAL, y is an offset from the vertical center. The panel
                // starts on the left edge, 100 px below the middle.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The view must be added here before any listener calls updateViewLayout, because
                // updating a view that is not attached throws.
                windowManager.addView(viewRoot, rootParams);

                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);
                ll_non_event = viewRoot.findViewById(R.id.ll_non_event);
                imgMenu = viewRoot.findViewById(R.id.img_menu);
                ll1 = viewRoot.findViewById(R.id.ll1);
                close = viewRoot.findViewById(R.id.close);

                imgIcMini = viewRoot.findViewById(R.id.img_ic_mini);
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
                imgMini = viewRoot.findViewById(R.id.img_mini);
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                llNoBorder = viewRoot.findViewById(R.id.ll_no_border);

                dice_ll = viewRoot.findViewById(R.id.dice_ll);
                dice_ll1 = viewRoot.findViewById(R.id.dice_ll1);
                dice_ll2 = viewRoot.findViewById(R.id.dice_ll2);
                dice_ll3 = viewRoot.findViewById(R.id.dice_ll3);
                ll_coin = viewRoot.findViewById(R.id.ll_coin);
                btn_4 = viewRoot.findViewById(R.id.btn_4);
                btn_6 = viewRoot.findViewById(R.id.btn_6);
                btn_8 = viewRoot.findViewById(R.id.btn_8);
                btn_10 = viewRoot.findViewById(R.id.btn_10);
                btn_12 = viewRoot.findViewById(R.id.btn_12);
                btn_20 = viewRoot.findViewById(R.id.btn_20);
                btn_1x = viewRoot.findViewById(R.id.btn_1x);
                btn_2x = viewRoot.findViewById(R.id.btn_2x);
                btn_3x = viewRoot.findViewById(R.id.btn_3x);
                btn_4x = viewRoot.findViewById(R.id.btn_4x);
                btn_5x = viewRoot.findViewById(R.id.btn_5x);
                btn_6x = viewRoot.findViewById(R.id.btn_6x);

                btnBack = viewRoot.findViewById(R.id.btn_back);
                btnDice = viewRoot.findViewById(R.id.btn_dice);
                btnCoin = viewRoot.findViewById(R.id.btn_coin);


                img_dice_1 = viewRoot.findViewById(R.id.img_dice_1);
                img_dice_2 = viewRoot.findViewById(R.id.img_dice_2);
                img_dice_3 = viewRoot.findViewById(R.id.img_dice_3);
                img_dice_4 = viewRoot.findViewById(R.id.img_dice_4);
                img_dice_5 = viewRoot.findViewById(R.id.img_dice_5);
                img_dice_6 = viewRoot.findViewById(R.id.img_dice_6);

                img_coin = viewRoot.findViewById(R.id.img_coin);
                txt_coin = viewRoot.findViewById(R.id.txt_coin);
                // The fade animation plays only when the stored value is exactly "on". It defaults
                // to "off".
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String enable_floating_animation = preferences.getString("enable_floating_animation", "off");
                if (enable_floating_animation.equals("on")) {
                    RelativeLayout rlLayout = viewRoot.findViewById(R.id.rl_root);
                    Animation aniFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    rlLayout.startAnimation(aniFade);
                }
                // Both animations must be loaded before any listener can fire, because the coin
                // and dice handlers start them without checks.
                animationCoin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.front_animator);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
                // Sets the coin image and all labels for the current language, using randomCoin1's
                // starting value of 1.
                onClicklng();

                // Drag the floating window; a short tap restores the full layout
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    // Window position and raw touch point captured on ACTION_DOWN. Move and
                    // release compute every offset against these four values.
                    private int initialX;
                    private int initialY;
                    private int initialTouchX;
                    private int initialTouchY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Runs on every touch event, so a language change saved elsewhere shows up
                        // on the next touch of the panel.
                        onClicklng();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) event.getRawX();
                                initialTouchY = (int) event.getRawY();
                                return true;

                            case MotionEvent.ACTION_UP:
                                // Horizontal snap. For example, with width 1080, a release at raw
                                // x 700 is not below 540, so x becomes 1080 and the window goes to
                                // the right side.
                                if (event.getRawX() < width / 2) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }

                                // y comes from the whole gesture. For example, initialY 100, a
                                // press at raw y 500 and a release at 650 give y 250.
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                // xDiff and yDiff are raw-pixel offsets from the press point. When
                                // both are below 20 either way the gesture counts as a tap, and
                                // the full layout reopens in place of the mini icon.
                                int xDiff = (int) (event.getRawX() - initialTouchX);
                                int yDiff = (int) (event.getRawY() - initialTouchY);
                                if (Math.abs(xDiff) < 20 && Math.abs(yDiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }


                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // The window follows the finger by the same pixel delta on both
                                // axes.
                                rootParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as cancel, are not consumed.
                        return false;
                    }
                });


                close.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The overlay is removed and the service stopped first. Then the history
                        // row is deleted with the id 7, also used in the minimize handlers.
                        stopService();

                        // The helper is opened for each click and closed right after the delete.
                        DBHelper helper = new DBHelper(getApplicationContext());
                        helper.deleteActiveHistory(7L);
                        helper.close();
                    }
                });


                imgMini.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Hides the full panel ll1 and leaves only the small icon, which a tap on
                        // the root restores.
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // With "on", the service stops instead of leaving an icon. With "off", the
                        // default, the icon stays. Any other value also leaves it visible from two
                        // lines above.
                        String enable_a_floating_icon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_a_floating_icon", "off");
                        if (enable_a_floating_icon.equals("on")) {
                            stopService();
                        } else if (enable_a_floating_icon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        // onClickActiveMode runs only when strActiveVal is exactly "nonactive".
                        // "active" or any other value skips it.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "dice_coin", 7);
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
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);
                        // The new params have x and y of 0 and START gravity, so the dragged
                        // position is lost when the panel is minimized this way.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);
                        String enable_a_floating_icon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("enable_a_floating_icon", "off");
                        if (enable_a_floating_icon.equals("on")) {
                            stopService();
                        } else if (enable_a_floating_icon.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "dice_coin", 7);
                            }
                        }
                    }
                });


                imgMenu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Opens the border options, then onLayoutChange resets the window to
                        // wrap-content at the start edge.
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
                        // Docks the panel to the top: it spans the full width, at top-center
                        // gravity with zero offsets.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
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
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        // Same as the top option, but docked to the bottom edge.
                        rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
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


                txtNoBorder.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // No-border mode hides the minimal frame, shows noBorder and the
                        // title-less bar, and offers only the normal-border option to switch back.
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
                        // Minimal-border mode shows ll_minimal_border, hides noBorder and the
                        // title, and offers only the normal-border option.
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
                        // Normal mode restores the title and offers the no-border and
                        // minimal-border options again.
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


                btnDice.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Dice flow: dice_ll is the start screen, dice_ll1 holds the size buttons,
                        // dice_ll2 the count buttons, and dice_ll3 the results. This shows the
                        // size step.
                        dice_ll.setVisibility(View.GONE);
                        dice_ll1.setVisibility(View.VISIBLE);
                        dice_ll2.setVisibility(View.GONE);
                        dice_ll3.setVisibility(View.GONE);
                        ll_coin.setVisibility(View.GONE);

                    }
                });


                btnCoin.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        dice_ll.setVisibility(View.GONE);
                        dice_ll1.setVisibility(View.GONE);
                        dice_ll2.setVisibility(View.GONE);
                        dice_ll3.setVisibility(View.GONE);
                        ll_coin.setVisibility(View.VISIBLE);
                        // Range 2, so nextInt(2) + 1 gives 1 or 2 with equal chance.
                        min = 1;
                        max = 2;
                        int range = max - min + 1;

                        // The toss is stored in randomCoin1, and onClicklng draws its image and
                        // label, as the ll_coin toss keeps them together.
                        randomCoin1 = new Random().nextInt(range) + min;
                        // Must come after the assignment. Called earlier, it would draw the
                        // previous toss.
                        onClicklng();
                        img_coin.startAnimation(animationCoin);
                    }
                });


                // A tap on the coin area tosses again. It sets the image and label inline like
                // onClicklng, but leaves the title and border labels alone.
                ll_coin.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        dice_ll.setVisibility(View.GONE);
                        dice_ll1.setVisibility(View.GONE);
                        dice_ll2.setVisibility(View.GONE);
                        dice_ll3.setVisibility(View.GONE);
                        ll_coin.setVisibility(View.VISIBLE);
                        min = 1;
                        max = 2;
                        int range = max - min + 1;

                        randomCoin1 = new Random().nextInt(range) + min;
                        SharedPreferences settingS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // Language number, defaulting to 1. Values outside 1 to 4 change the image
                        // but leave the label text as it was.
                        int selecteLng = settingS.getInt("selecteLng", 1);
                        if (randomCoin1 == 1) {
                            img_coin.setImageDrawable(getResources().getDrawable(R.drawable.ic_coin1));
                            if (selecteLng == 1) {
                                txt_coin.setText("Head");
                            } else if (selecteLng == 2) {
                                txt_coin.setText("Cabeça");
                            } else if (selecteLng == 3) {
                                txt_coin.setText("सिर");
                            } else if (selecteLng == 4) {
                                txt_coin.setText("头");
                            }
                        } else if (randomCoin1 == 2) {
                            img_coin.setImageDrawable(getResources().getDrawable(R.drawable.ic_coin2));
                            if (selecteLng == 1) {
                                txt_coin.setText("Tail");
                            } else if (selecteLng == 2) {
                                txt_coin.setText("Rabo");
                            } else if (selecteLng == 3) {
                                txt_coin.setText("पूंछ");
                            } else if (selecteLng == 4) {
                                txt_coin.setText("尾巴");
                            }
                        }
                        img_coin.startAnimation(animationCoin);
                    }
                });


                btnBack.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Returns to the start screen and hides every dice step and the coin area,
                        // keeping sides and diceCount for the next roll.
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        dice_ll.setVisibility(View.VISIBLE);
                        dice_ll1.setVisibility(View.GONE);
                        dice_ll2.setVisibility(View.GONE);
                        dice_ll3.setVisibility(View.GONE);
                        ll_coin.setVisibility(View.GONE);
                    }
                });


                // A tap on the results rerolls with the stored sides and diceCount, without going
                // through the size and count steps.
                dice_ll3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        onClickDice();
                    }
                });


            }
        }
    }

    /**
     * stopForeground(true) also removes the notification. stopSelf leads to onDestroy, and
     * removeViewImmediate detaches the overlay at once. Any exception is printed and ignored.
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
        // stopService has usually detached the view already, so removal happens only while it is
        // still attached, since removing an unattached view throws.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Builds fresh wrap-content params at START gravity with x and y of 0. This drops both a
     * dragged position and a top or bottom full-width dock.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = Gravity.START;

        windowManager.updateViewLayout(viewRoot, rootParams);
    }


    /**
     * Rolls diceCount dice, each from 1 to sides. For example, sides 6 gives range 6, nextInt(6) +
     * 1 gives 1 to 6, and a 4 shows drawable ic_dice4. sides must be at least 1, since at its
     * default of 0 the range is 0 and nextInt throws. A diceCount outside 1 to 6 changes nothing.
     */
    public void onClickDice() {
        min = 1;
        max = sides;
        // Package name used by getIdentifier to find the face drawables in this app.
        packageName = getPackageName();
        if (diceCount == 1) {
            // Only the first diceCount images are shown. The rest are GONE, so faces left over
            // from a larger earlier roll stay hidden.
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.GONE);
            img_dice_3.setVisibility(View.GONE);
            img_dice_4.setVisibility(View.GONE);
            img_dice_5.setVisibility(View.GONE);
            img_dice_6.setVisibility(View.GONE);


            int range = max - min + 1;
            // Each die calls new Random separately, so dice are independent and the same face can
            // repeat.
            random1 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_1.startAnimation(animation);

        } else if (diceCount == 2) {
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.VISIBLE);
            img_dice_3.setVisibility(View.GONE);
            img_dice_4.setVisibility(View.GONE);
            img_dice_5.setVisibility(View.GONE);
            img_dice_6.setVisibility(View.GONE);

            int range = max - min + 1;
            random1 = new Random().nextInt(range) + min;
            random2 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            diceResID2 = getApplicationContext().getResources().getIdentifier("ic_dice" + random2, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_2.setImageResource(diceResID2);
            img_dice_1.startAnimation(animation);
            img_dice_2.startAnimation(animation);
            // For sides below 7 or above 21, die 1's image is looked up and set a second time with
            // the same random1, so it shows the same face.
            if (sides < 7) {
                diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
                img_dice_1.setImageResource(diceResID1);

            } else if (sides > 21) {

                diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
                img_dice_1.setImageResource(diceResID1);

            }

        } else if (diceCount == 3) {
            // The three-to-six-dice branches repeat the same steps: show the first N images, draw
            // N faces, look up N drawables, then spin each image.
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.VISIBLE);
            img_dice_3.setVisibility(View.VISIBLE);
            img_dice_4.setVisibility(View.GONE);
            img_dice_5.setVisibility(View.GONE);
            img_dice_6.setVisibility(View.GONE);

            int range = max - min + 1;
            random1 = new Random().nextInt(range) + min;
            random2 = new Random().nextInt(range) + min;
            random3 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            diceResID2 = getApplicationContext().getResources().getIdentifier("ic_dice" + random2, "drawable", packageName);
            diceResID3 = getApplicationContext().getResources().getIdentifier("ic_dice" + random3, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_2.setImageResource(diceResID2);
            img_dice_3.setImageResource(diceResID3);

            img_dice_1.startAnimation(animation);
            img_dice_2.startAnimation(animation);
            img_dice_3.startAnimation(animation);

        } else if (diceCount == 4) {
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.VISIBLE);
            img_dice_3.setVisibility(View.VISIBLE);
            img_dice_4.setVisibility(View.VISIBLE);
            img_dice_5.setVisibility(View.GONE);
            img_dice_6.setVisibility(View.GONE);

            int range = max - min + 1;
            random1 = new Random().nextInt(range) + min;
            random2 = new Random().nextInt(range) + min;
            random3 = new Random().nextInt(range) + min;
            random4 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            diceResID2 = getApplicationContext().getResources().getIdentifier("ic_dice" + random2, "drawable", packageName);
            diceResID3 = getApplicationContext().getResources().getIdentifier("ic_dice" + random3, "drawable", packageName);
            diceResID4 = getApplicationContext().getResources().getIdentifier("ic_dice" + random4, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_2.setImageResource(diceResID2);
            img_dice_3.setImageResource(diceResID3);
            img_dice_4.setImageResource(diceResID4);

            img_dice_1.startAnimation(animation);
            img_dice_2.startAnimation(animation);
            img_dice_3.startAnimation(animation);
            img_dice_4.startAnimation(animation);

        } else if (diceCount == 5) {
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.VISIBLE);
            img_dice_3.setVisibility(View.VISIBLE);
            img_dice_4.setVisibility(View.VISIBLE);
            img_dice_5.setVisibility(View.VISIBLE);
            img_dice_6.setVisibility(View.GONE);

            int range = max - min + 1;
            random1 = new Random().nextInt(range) + min;
            random2 = new Random().nextInt(range) + min;
            random3 = new Random().nextInt(range) + min;
            random4 = new Random().nextInt(range) + min;
            random5 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            diceResID2 = getApplicationContext().getResources().getIdentifier("ic_dice" + random2, "drawable", packageName);
            diceResID3 = getApplicationContext().getResources().getIdentifier("ic_dice" + random3, "drawable", packageName);
            diceResID4 = getApplicationContext().getResources().getIdentifier("ic_dice" + random4, "drawable", packageName);
            diceResID5 = getApplicationContext().getResources().getIdentifier("ic_dice" + random5, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_2.setImageResource(diceResID2);
            img_dice_3.setImageResource(diceResID3);
            img_dice_4.setImageResource(diceResID4);
            img_dice_5.setImageResource(diceResID5);

            img_dice_1.startAnimation(animation);
            img_dice_2.startAnimation(animation);
            img_dice_3.startAnimation(animation);
            img_dice_4.startAnimation(animation);
            img_dice_5.startAnimation(animation);

        } else if (diceCount == 6) {
            img_dice_1.setVisibility(View.VISIBLE);
            img_dice_2.setVisibility(View.VISIBLE);
            img_dice_3.setVisibility(View.VISIBLE);
            img_dice_4.setVisibility(View.VISIBLE);
            img_dice_5.setVisibility(View.VISIBLE);
            img_dice_6.setVisibility(View.VISIBLE);

            int range = max - min + 1;
            random1 = new Random().nextInt(range) + min;
            random2 = new Random().nextInt(range) + min;
            random3 = new Random().nextInt(range) + min;
            random4 = new Random().nextInt(range) + min;
            random5 = new Random().nextInt(range) + min;
            random6 = new Random().nextInt(range) + min;

            diceResID1 = getApplicationContext().getResources().getIdentifier("ic_dice" + random1, "drawable", packageName);
            diceResID2 = getApplicationContext().getResources().getIdentifier("ic_dice" + random2, "drawable", packageName);
            diceResID3 = getApplicationContext().getResources().getIdentifier("ic_dice" + random3, "drawable", packageName);
            diceResID4 = getApplicationContext().getResources().getIdentifier("ic_dice" + random4, "drawable", packageName);
            diceResID5 = getApplicationContext().getResources().getIdentifier("ic_dice" + random5, "drawable", packageName);
            diceResID6 = getApplicationContext().getResources().getIdentifier("ic_dice" + random6, "drawable", packageName);
            img_dice_1.setImageResource(diceResID1);
            img_dice_2.setImageResource(diceResID2);
            img_dice_3.setImageResource(diceResID3);
            img_dice_4.setImageResource(diceResID4);
            img_dice_5.setImageResource(diceResID5);
            img_dice_6.setImageResource(diceResID6);

            img_dice_1.startAnimation(animation);
            img_dice_2.startAnimation(animation);
            img_dice_3.startAnimation(animation);
            img_dice_4.startAnimation(animation);
            img_dice_5.startAnimation(animation);
            img_dice_6.startAnimation(animation);

        }
    }

    /**
     * Handles the size and count buttons by view id. A size button stores sides and moves to the
     * count step. A count button stores diceCount, shows the results and rolls at once, so a size
     * button has to be pressed first.
     */
    public void onClickV(View view) {
        switch (view.getId()) {
            case R.id.btn_4:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                // For example, btn_20 sets sides 20, so later rolls draw faces 1 to 20 and look up
                // names up to ic_dice20.
                sides = 4;
                break;
            case R.id.btn_6:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                sides = 6;
                break;
            case R.id.btn_8:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                sides = 8;
                break;
            case R.id.btn_10:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                sides = 10;
                break;
            case R.id.btn_12:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                sides = 12;
                break;
            case R.id.btn_20:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.VISIBLE);
                sides = 20;
                break;

            case R.id.btn_1x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);

                // One die. Later taps on dice_ll3 reroll with this count until another count
                // button is pressed.
                diceCount = 1;

                onClickDice();

                break;
            case R.id.btn_2x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);

                diceCount = 2;
                onClickDice();

                break;
            case R.id.btn_3x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);


                diceCount = 3;
                onClickDice();

                break;
            case R.id.btn_4x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);
                diceCount = 4;
                onClickDice();

                break;
            case R.id.btn_5x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);
                diceCount = 5;
                onClickDice();

                break;
            case R.id.btn_6x:
                dice_ll1.setVisibility(View.GONE);
                dice_ll2.setVisibility(View.GONE);
                dice_ll3.setVisibility(View.VISIBLE);
                diceCount = 6;
                onClickDice();


                break;
        }
    }

    /**
     * Reads the language number from preferences on each call, defaulting to 1. It sets the coin
     * image from randomCoin1, then the coin label, then the panel labels. A randomCoin1 other than
     * 1 or 2 leaves the coin untouched, and a language outside 1 to 4 leaves all text unchanged.
     */
    public void onClicklng() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int selecteLng = settings.getInt("selecteLng", 1);
        if (randomCoin1 == 1) {
            img_coin.setImageDrawable(getResources().getDrawable(R.drawable.ic_coin1));
            if (selecteLng == 1) {
                txt_coin.setText("Head");
            } else if (selecteLng == 2) {
                txt_coin.setText("Cabeça");
            } else if (selecteLng == 3) {
                txt_coin.setText("सिर");
            } else if (selecteLng == 4) {
                txt_coin.setText("头");
            }
        } else if (randomCoin1 == 2) {
            img_coin.setImageDrawable(getResources().getDrawable(R.drawable.ic_coin2));
            if (selecteLng == 1) {
                txt_coin.setText("Tail");
            } else if (selecteLng == 2) {
                txt_coin.setText("Rabo");
            } else if (selecteLng == 3) {
                txt_coin.setText("पूंछ");
            } else if (selecteLng == 4) {
                txt_coin.setText("尾巴");
            }
        }
        // Title and border-option labels follow the same language number as the coin label, one of
        // four fixed sets.
        if (selecteLng == 1) {
            txtTitle.setText("Dice & coin");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
        } else if (selecteLng == 2) {
            txtTitle.setText("Dados e moedas");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
        } else if (selecteLng == 3) {
            txtTitle.setText("पासा और सिक्का");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
        } else if (selecteLng == 4) {
            txtTitle.setText("骰子和硬币");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
        }

    }

}
