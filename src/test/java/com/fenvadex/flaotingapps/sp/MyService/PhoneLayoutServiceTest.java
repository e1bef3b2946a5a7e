/*
 * Robolectric tests for the phone keypad window. Digit buttons append to a number shown after a
 * fixed +91 prefix, clear removes the last digit, and call starts an ACTION_CALL activity for the
 * tel: URI and resets the display. The @Before grant is needed by every test because the window
 * only opens through its tile once CALL_PHONE is granted. The press and nextCall helpers rely on
 * the window field that each test sets right after opening.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLayoutServiceTest {

    /**
     * Each test sets this before press is used; press on a null window would throw.
     */
    private View window;

    @Before
    public void grantCallPermission() {
        // The phone tile starts its window only once CALL_PHONE is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private void press(int... ids) {
        for (int id : ids) {
            window.findViewById(id).performClick();
        }
    }

    private Intent nextCall() {
        // Takes the next started activity intent off the shadow's queue, so each call is checked
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void keypadBuildsTheNumberAndCallDialsIt() {
        Windows.open(PhoneLayoutService.class);
        window = Windows.last();
        TextView number = window.findViewById(R.id.txt_ph_number);

        press(R.id.btn_9, R.id.btn_8, R.id.btn_7);
        // Three taps give the prefix followed by 987, and clear then drops the 7.
        assertEquals("+91987", number.getText().toString());
        press(R.id.btn_clear);
        assertEquals("+9198", number.getText().toString());

        press(R.id.btn_call);
        Intent call = nextCall();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+9198", call.getDataString());
        // After the call, the display returns to the bare prefix and ll1 is hidden.
        assertEquals("+91", number.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.ll1).getVisibility());

        // After a call the number is empty, and calling again dials the empty number.
        press(R.id.btn_call);
        assertEquals("tel:", nextCall().getDataString());
    }

    @Test
    public void keypadRefusesAnEleventhDigit() {
        Windows.open(PhoneLayoutService.class);
        window = Windows.last();
        for (int i = 0; i < 10; i++) {
            press(R.id.btn_5);
        }
        press(R.id.btn_1);
        // Ten fives fill the limit. The eleventh tap, a 1, is refused with a toast, and the text
        // keeps its ten digits.
        assertEquals("+915555555555", ((TextView) window.findViewById(R.id.txt_ph_number)).getText().toString());
        assertEquals("Cannot enter more than 10 digits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDragLeftAndUpStaysMinimisedAndAReleaseOnTheRightDocksThere() {
        Windows.open(PhoneLayoutService.class);
        window = Windows.last();
        Windows.assertLongDragStaysMinimised(window);

        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Pressing at x=10 and moving by width-20 releases at width-10, on the right half, so x
        // becomes width.
        Screens.drag(window.findViewById(R.id.root), 10, 300, width - 20, 0);
        assertEquals(width, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }
}
