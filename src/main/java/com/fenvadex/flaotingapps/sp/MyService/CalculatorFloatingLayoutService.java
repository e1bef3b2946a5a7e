/*
 * Runs a floating calculator overlay as a started service: onCreate adds one window through
 * WindowManager and wires every listener, and from then on the listeners drive everything. Key
 * taps go to onKey, which edits the display text and, on "=", hands it to evaluate. evaluate and
 * the three parse methods form a recursive-descent parser that shares strExpression and pos, so
 * each parse call leaves pos just past what it read. The drag listener, onDock, onLayoutChange and
 * the mini listener all use rootParams, and the last three replace it outright, so a later drag
 * starts from the new object. Closing goes through stopService, and onDestroy removes the overlay
 * only when it is still attached.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.AddCalHistory;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.CalModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/**
 * Floating calculator window. The keys build an expression in textView_input_numbers, "=" shows
 * its value and stores expression and total in cal_history, and txt_history switches between the
 * keys and the saved results. The frame (drag, minimise, borders, close) is the one of the other
 * tool windows; its active-window record is "Calculator", number 2.
 */
public class CalculatorFloatingLayoutService extends Service {
    /**
     * Overlay window type chosen once in onCreate and reused each time rootParams is rebuilt.
     */
    int LAYOUT_FLAG;
    View viewRoot;
    /**
     * Replaced rather than edited by onDock, onLayoutChange and the mini listener; the drag
     * listener reads this field on every event, so it always moves the current params.
     */
    WindowManager.LayoutParams rootParams;
    WindowManager windowManager;
    /**
     * Screen width in pixels taken at creation; ACTION_UP compares the release point with its half
     * to pick an edge.
     */
    int width;
    ImageView close;
    TextView txtTitle, txtNoBorder, txtMinimalBorder, txt_noraml_border;
    LinearLayout llNoBorder, ll_non_event, ll1, ll_minimal_border, noBorder;
    ImageView imgMenu, imgMini, imgIcMini, img_minimal_border_menu, img_minimal_border_mini, txt_top, txt_bottom, minimal_border_close;

    TextView txtInputNumbers, txtHistory;
    LinearLayout ll_history, ll_non_history;
    RecyclerView rec_history;
    /**
     * The same list object is held by the adapter, so the history toggle refills it in place
     * instead of assigning a new list.
     */
    ArrayList<CalModel> arrayList = new ArrayList<>();
    AddCalHistory adapter;
    /**
     * Stays open for the life of the service and serves both the history reads and the rows saved
     * on "=".
     */
    DBHelper dbHelper;

    // Read position of the expression being evaluated.
    private String strExpression;
    /**
     * evaluate sets it to 0, and every parse method leaves it on the first character it did not
     * consume, which the caller then inspects.
     */
    private int pos;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service after killing it. Returning
        // START_NOT_STICKY keeps it from being restarted again in that case.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // The default from Service asks for a sticky restart, and such a restart is what delivers
        // the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Read here and not refreshed, so the edge snapping keeps using the width the screen had
        // at creation.
        width = getResources().getDisplayMetrics().widthPixels;
        dbHelper = new DBHelper(getApplicationContext());

        // The whole setup runs only while rootParams is null, so the window is added once per
        // service instance. A second start of a running service only reaches onStartCommand.
        if (rootParams == null) {
            // From API 26 (O) on, overlays must use TYPE_APPLICATION_OVERLAY; older levels use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // The calculator has no text field, so the window never takes key focus.
            rootParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            // A notification channel is needed from API 26 on, and creating one with an existing
            // id leaves that channel in place, so repeating this on every creation is harmless.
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
                // Any exception from startForeground is dropped, so the window still opens, as a
                // plain started service.
                try {
                    // Foreground start is skipped on API level 34
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        startForeground(2, notification);
                } catch (Exception ignored) {
                }
            }

            if (viewRoot == null) {
                viewRoot = LayoutInflater.from(this).inflate(R.layout.calculator_floating_layout, null);
                // The overlay starts at the left edge, 100 px below the vertical centre.
                rootParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rootParams.x = 0;
                rootParams.y = 100;

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // addView throws when the app may not draw over other apps, so every lookup and
                // listener below runs only after the overlay has been added.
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
                txtTitle = viewRoot.findViewById(R.id.txt_calendar);
                txtInputNumbers = viewRoot.findViewById(R.id.textView_input_numbers);
                txtHistory = viewRoot.findViewById(R.id.txt_history);
                ll_history = viewRoot.findViewById(R.id.ll_history);
                ll_non_history = viewRoot.findViewById(R.id.ll_non_history);
                rec_history = viewRoot.findViewById(R.id.rec_history);
                // The adapter gets arrayList itself, which starts empty and is filled only when
                // the history is opened.
                rec_history.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new AddCalHistory(getApplicationContext(), arrayList);
                rec_history.setAdapter(adapter);

                SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Only the exact text "on" plays the fade; a missing key falls back to "off".
                String enable = prf.getString("enable_floating_animation", "off");
                if (enable.equals("on")) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
                    viewRoot.findViewById(R.id.rl_root).startAnimation(animation);
                }

                // Must run after the text views are looked up, because it writes to them.
                onClicklng();

                // Drags and taps on the root move the whole overlay; the listener keeps where the
                // finger and the window were at ACTION_DOWN.
                viewRoot.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
                    private int initialX, initialY;
                    private int initialTouchX, initialTouchY;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Runs on every touch event, so a language chosen while the window is open
                        // appears on the next touch.
                        onClicklng();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                initialX = rootParams.x;
                                initialY = rootParams.y;
                                initialTouchX = (int) motionEvent.getRawX();
                                initialTouchY = (int) motionEvent.getRawY();
                                // Returning true on ACTION_DOWN is what makes the following MOVE
                                // and UP events reach this listener.
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Snap to the nearer screen edge
                                if (motionEvent.getRawX() < (width / 2)) {
                                    rootParams.x = 0;
                                } else {
                                    rootParams.x = width;
                                }
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);

                                // Both offsets are measured from the ACTION_DOWN point, not from
                                // the last move. Example: down at (100, 200), up at (110, 215)
                                // gives 10 and 15, both under 20, so it counts as a tap.
                                int Xdiff = (int) (motionEvent.getRawX() - initialTouchX);
                                int Ydiff = (int) (motionEvent.getRawY() - initialTouchY);

                                // A small movement counts as a tap and expands the layout
                                if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                    ll1.setVisibility(View.VISIBLE);
                                    imgIcMini.setVisibility(View.GONE);
                                }
                                return true;
                            // The window follows the finger by the same offset it has moved since
                            // ACTION_DOWN.
                            case MotionEvent.ACTION_MOVE:
                                rootParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                rootParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(viewRoot, rootParams);
                                return true;
                        }
                        // Other actions, such as ACTION_CANCEL, are not consumed and leave the
                        // position as the last move set it.
                        return false;
                    }
                });

                // Both close buttons end the window and drop its active-window record.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay goes first, then the record is deleted with 2, the same
                        // number the mini listener passes to onClickActiveMode for "Calculator".
                        stopService();
                        // A separate helper is opened and closed for this one delete, while the
                        // dbHelper field stays open.
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        dbHelper1.deleteActiveHistory(2L);
                        dbHelper1.close();
                    }
                });

                minimal_border_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopService();
                        DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                        dbHelper1.deleteActiveHistory(2L);
                        dbHelper1.close();
                    }
                });

                // Shared by the mini buttons of the normal and the minimal border, so both
                // collapse the window the same way.
                View.OnClickListener miniListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll1.setVisibility(View.GONE);
                        imgIcMini.setVisibility(View.VISIBLE);

                        // Fresh params drop a docked full-width size and reset x and y to 0, so
                        // the mini icon reappears at the left edge.
                        rootParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
                        rootParams.gravity = Gravity.START;
                        windowManager.updateViewLayout(viewRoot, rootParams);

                        // "on" closes the whole overlay instead of leaving the mini icon.
                        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String enable = prf.getString("enable_a_floating_icon", "off");
                        if (enable.equals("on")) {
                            stopService();
                        } else if (enable.equals("off")) {
                            imgIcMini.setVisibility(View.VISIBLE);
                        }

                        // Only a window opened from the tool menu ("nonactive") is recorded; one
                        // reopened from the active list ("active") is there already.
                        if (!Common.strActiveVal.equals("active")) {
                            if (Common.strActiveVal.equals("nonactive")) {
                                Common.onClickActiveMode(getApplicationContext(), "Calculator", 2);
                            }
                        }
                    }
                };
                imgMini.setOnClickListener(miniListener);
                img_minimal_border_mini.setOnClickListener(miniListener);

                // Opens the border chooser, then shrinks the window back to wrapped size at the
                // left edge so the chooser fits.
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llNoBorder.setVisibility(View.VISIBLE);
                        ll_non_event.setVisibility(View.VISIBLE);
                        onLayoutChange();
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

                // MATCH_PARENT width with TOP or BOTTOM gravity docks the overlay as a full-width
                // bar along that edge.
                txt_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDock(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    }
                });

                txt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDock(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                });

                // The three border buttons swap which choices are offered: after no border or
                // minimal border only "Normal Border" remains visible, and after normal border the
                // two lighter modes come back.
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

                // Minimal border shows ll_minimal_border, which carries its own menu, mini and
                // close buttons, and hides the full frame and the title.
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

                // Normal border brings back the title along with the full frame.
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

                // Every key goes through onKey, which tells them apart by id.
                View.OnClickListener keyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(v.getId());
                    }
                };
                // Every id here must exist in calculator_floating_layout: a missing one makes
                // findViewById return null and this loop throw during creation.
                int[] keys = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three,
                        R.id.button_four, R.id.button_five, R.id.button_six, R.id.button_seven,
                        R.id.button_eight, R.id.button_nine, R.id.button_dot, R.id.button_addition,
                        R.id.button_subtraction, R.id.button_multiplication, R.id.button_division,
                        R.id.button_percent, R.id.button_parentheses, R.id.button_clear, R.id.button_equal};
                for (int key : keys) {
                    viewRoot.findViewById(key).setOnClickListener(keyListener);
                }

                // Switches between the keys and the saved results. The list is read again from the
                // database each time it is shown, so rows saved since then carry their ids.
                txtHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ll_history.getVisibility() == View.VISIBLE) {
                            ll_history.setVisibility(View.GONE);
                            ll_non_history.setVisibility(View.VISIBLE);
                        } else {
                            // Cleared and refilled in place because the adapter holds this exact
                            // list.
                            arrayList.clear();
                            arrayList.addAll(dbHelper.getAllCalHistory());
                            adapter.notifyDataSetChanged();
                            ll_non_history.setVisibility(View.GONE);
                            ll_history.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The window is driven only by start requests, never by binding.
        return null;
    }

    /**
     * Digits, '.', the operators and '%' are appended as shown. The bracket key closes an open
     * bracket after a number, ')' or '%', and opens one otherwise. "=" replaces the expression by
     * its value and stores both in the history; a malformed expression (or a division by zero) is
     * left on the display for correction and nothing is stored.
     */
    void onKey(int id) {
        // The display text is the only copy of the expression, so each key edits what is shown.
        String strval = txtInputNumbers.getText().toString();
        switch (id) {
            case R.id.button_zero: strval += "0"; break;
            case R.id.button_one: strval += "1"; break;
            case R.id.button_two: strval += "2"; break;
            case R.id.button_three: strval += "3"; break;
            case R.id.button_four: strval += "4"; break;
            case R.id.button_five: strval += "5"; break;
            case R.id.button_six: strval += "6"; break;
            case R.id.button_seven: strval += "7"; break;
            case R.id.button_eight: strval += "8"; break;
            case R.id.button_nine: strval += "9"; break;
            case R.id.button_dot: strval += "."; break;
            case R.id.button_addition: strval += "+"; break;
            case R.id.button_subtraction: strval += "-"; break;
            // These two characters are exactly the ones parseProduct recognises as × and ÷.
            case R.id.button_multiplication: strval += "\u00d7"; break;
            case R.id.button_division: strval += "\u00f7"; break;
            case R.id.button_percent: strval += "%"; break;
            case R.id.button_parentheses:
                // Counts brackets still open. Example: "(2+3" gives open 1 and last '3', so ")" is
                // appended; "2×" ends in '×', so "(" is appended; an empty display uses ' ' as its
                // last character and also gets "(".
                int open = 0;
                for (char c : strval.toCharArray()) {
                    if (c == '(') open++;
                    if (c == ')') open--;
                }
                char last = strval.isEmpty() ? ' ' : strval.charAt(strval.length() - 1);
                if (open > 0 && (Character.isDigit(last) || last == ')' || last == '%')) {
                    strval += ")";
                } else {
                    strval += "(";
                }
                break;
            case R.id.button_clear: strval = ""; break;
            case R.id.button_equal:
                // An empty display does nothing: no toast, no history row.
                if (strval.isEmpty()) {
                    return;
                }
                String strtotal;
                try {
                    // Rounds to 12 significant digits, then drops trailing zeros and avoids
                    // exponent form. Example: "0.1+0.2" yields the double 0.30000000000000004,
                    // which rounds to 0.300000000000 and prints as "0.3".
                    strtotal = new BigDecimal(evaluate(strval)).round(new MathContext(12))
                            .stripTrailingZeros().toPlainString();
                } catch (RuntimeException e) {
                    // NumberFormatException (a bad number, or an infinite or NaN result) and
                    // IllegalArgumentException (a bad sequence) both end here.
                    Toast.makeText(getApplicationContext(), "Invalid expression", Toast.LENGTH_SHORT).show();
                    return;
                }
                CalModel calModel = new CalModel();
                calModel.setStrval(strval);
                calModel.setStrtotal(strtotal);
                // The history row is saved before the display changes, so it keeps the expression
                // as typed next to its total.
                dbHelper.addCalHistory(calModel);
                // The result becomes the new expression, so further keys continue from it.
                strval = strtotal;
                break;
        }
        // Every path except the two early returns of "=" ends here and writes the display.
        txtInputNumbers.setText(strval);
    }

    /**
     * Evaluates an expression of numbers, + - × ÷, postfix % (hundredths), brackets and
     * a leading minus; a number or ')' right before '(' multiplies. × and ÷ bind tighter than + and
     * -. Example: "2+3×(4-1)" gives 11, "50%×8" gives 4. Anything else throws
     * IllegalArgumentException.
     */
    double evaluate(String expression) {
        strExpression = expression;
        pos = 0;
        double value = parseSum();
        // Trailing input that no rule consumed is rejected here. Example: "2)" stops parseSum at
        // ')' with pos 1 of 2, so it throws "Unexpected ')'".
        if (pos < strExpression.length()) {
            throw new IllegalArgumentException("Unexpected '" + strExpression.charAt(pos) + "'");
        }
        return value;
    }

    /**
     * Sum level: folds products left to right, so "8-3-2" is (8-3)-2 = 3.
     */
    private double parseSum() {
        double value = parseProduct();
        while (pos < strExpression.length()) {
            char c = strExpression.charAt(pos);
            if (c == '+') {
                pos++;
                value += parseProduct();
            } else if (c == '-') {
                pos++;
                value -= parseProduct();
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Product level, also left to right: "8÷4÷2" gives 1. A division by zero gives an infinite
     * double here rather than throwing, and the BigDecimal step in onKey rejects it.
     */
    private double parseProduct() {
        double value = parseFactor();
        while (pos < strExpression.length()) {
            char c = strExpression.charAt(pos);
            if (c == '\u00d7') {
                pos++;
                value *= parseFactor();
            } else if (c == '\u00f7') {
                pos++;
                value /= parseFactor();
            } else if (c == '(') {
                // pos is not advanced because parseFactor consumes the '(' itself; "2(3)"
                // therefore gives 6. A number right after ')' is not multiplied: in "(2)3" the
                // loop stops at '3' and evaluate throws.
                value *= parseFactor();
            } else {
                break;
            }
        }
        return value;
    }

    private double parseFactor() {
        // Reached when input ends where a number is needed, e.g. "5+" or a lone "(".
        if (pos >= strExpression.length()) {
            throw new IllegalArgumentException("Missing number");
        }
        char c = strExpression.charAt(pos);
        // The minus can repeat and can follow any operator: "--2" gives 2 and "2×-3" gives -6.
        if (c == '-') {
            pos++;
            return -parseFactor();
        }
        double value;
        if (c == '(') {
            pos++;
            value = parseSum();
            // An unclosed bracket, e.g. "(2+3" when "=" is pressed before the bracket key closes
            // it, ends here.
            if (pos >= strExpression.length() || strExpression.charAt(pos) != ')') {
                throw new IllegalArgumentException("Missing ')'");
            }
            pos++;
        } else {
            // Takes only digits and dots, so no sign or exponent is read here; ".5" and "5." are
            // both accepted by parseDouble.
            int start = pos;
            while (pos < strExpression.length()
                    && (Character.isDigit(strExpression.charAt(pos)) || strExpression.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Unexpected '" + c + "'");
            }
            // "1.2.3" or a lone "." makes parseDouble throw NumberFormatException.
            value = Double.parseDouble(strExpression.substring(start, pos));
        }
        // The percent applies to a bracket as well as a number, and repeats: "(20+30)%" gives 0.5
        // and "50%%" gives 0.005.
        while (pos < strExpression.length() && strExpression.charAt(pos) == '%') {
            pos++;
            value /= 100;
        }
        return value;
    }

    /**
     * Docks the expanded window as a full-width bar at the given edge.
     */
    private void onDock(int gravity) {
        // Docking expands the window if it was minimised and hides the border chooser before
        // resizing.
        ll1.setVisibility(View.VISIBLE);
        imgIcMini.setVisibility(View.GONE);
        llNoBorder.setVisibility(View.GONE);

        // New params also reset x and y to 0, so the bar sits against the chosen edge, not where
        // the window was dragged.
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootParams.gravity = gravity;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Removing a view that is no longer attached throws, and that exception is caught and logged
     * here.
     */
    private void stopService() {
        try {
            // Removes the notification, then requests the stop. onDestroy runs only after this
            // handler returns, by which time the view is gone, so its attached check skips a
            // second removal.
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
        // Removal is skipped when stopService has already taken the view off the screen.
        if (viewRoot.isAttachedToWindow()) {
            windowManager.removeViewImmediate(viewRoot);
        }
    }

    /**
     * Shrinks the window back to wrapped size at the left edge after a layout switch. Replacing
     * the params also resets x and y to 0.
     */
    public void onLayoutChange() {
        rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // Only a horizontal gravity is set, so the window keeps the default vertical placement.
        rootParams.gravity = Gravity.START;
        windowManager.updateViewLayout(viewRoot, rootParams);
    }

    /**
     * Sets the title, the three border labels and the history label in the language stored under
     * "selecteLng": 1 English (also the default when unset), 2 Portuguese, 3 Hindi, 4 Chinese. Any
     * other value leaves the texts as they were. It runs once during creation and again on every
     * touch of the root.
     */
    public void onClicklng() {
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int language = prf.getInt("selecteLng", 1);
        if (language == 1) {
            txtTitle.setText("Calculator");
            txtNoBorder.setText("No Border");
            txtMinimalBorder.setText("Minimal Border");
            txt_noraml_border.setText("Normal Border");
            txtHistory.setText("History");
        } else if (language == 2) {
            txtTitle.setText("Calculadora");
            txtNoBorder.setText("Sem borda");
            txtMinimalBorder.setText("Borda Mínima");
            txt_noraml_border.setText("Borda normal");
            txtHistory.setText("Histórico");
        } else if (language == 3) {
            txtTitle.setText("कैलकुलेटर");
            txtNoBorder.setText("कोई सीमा नहीं");
            txtMinimalBorder.setText("न्यूनतम सीमा");
            txt_noraml_border.setText("सामान्य सीमा");
            txtHistory.setText("इतिहास");
        } else if (language == 4) {
            txtTitle.setText("计算器");
            txtNoBorder.setText("无边界");
            txtMinimalBorder.setText("最小边框");
            txt_noraml_border.setText("正常边框");
            txtHistory.setText("历史");
        }
    }
}
