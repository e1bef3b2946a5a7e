/*
 * Drives the calculator overlay by tapping its keys. Equals replaces the input with the total and
 * stores both the expression and the total in the history table, whose rows can be removed from
 * the history panel. Malformed input stays on screen with an Invalid expression toast and is not
 * stored. Minimising records the window under number 2, and the close button deletes that record
 * and removes the window.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.CalModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFloatingLayoutServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetActiveValue() {
        Common.strActiveVal = "";
    }

    /** Taps the key of each character; '(' and ')' are both the bracket key. */
    private static String type(View root, String keys) {
        // chars and ids are parallel arrays: the index of a character in chars picks its key in
        // ids. The two bracket characters sit at indices 16 and 17 and both map to
        // button_parentheses, while C and = map to clear and equals.
        String chars = "0123456789.+-\u00d7\u00f7%()C=";
        int[] ids = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three,
                R.id.button_four, R.id.button_five, R.id.button_six, R.id.button_seven,
                R.id.button_eight, R.id.button_nine, R.id.button_dot, R.id.button_addition,
                R.id.button_subtraction, R.id.button_multiplication, R.id.button_division,
                R.id.button_percent, R.id.button_parentheses, R.id.button_parentheses,
                R.id.button_clear, R.id.button_equal};
        for (char c : keys.toCharArray()) {
            // A character not in chars gives indexOf -1 and throws ArrayIndexOutOfBoundsException,
            // so only characters listed there may be typed.
            root.findViewById(ids[chars.indexOf(c)]).performClick();
        }
        return ((TextView) root.findViewById(R.id.textView_input_numbers)).getText().toString();
    }

    @Test
    public void equalsShowsAndStoresTheTotalHistoryDeletesAndFrameRecordsWindow() {
        Windows.open(CalculatorFloatingLayoutService.class);
        View root = Windows.last();

        assertEquals("12+3\u00d7(4-1)", type(root, "12+3\u00d7(4-1)"));
        // Worked total: 12+3×(4-1) = 12+3×3 = 12+9 = 21, with the bracket evaluated first and ×
        // before +.
        assertEquals("21", type(root, "="));
        ArrayList<CalModel> history = new DBHelper(context).getAllCalHistory();
        assertEquals(1, history.size());
        assertEquals("12+3\u00d7(4-1)", history.get(0).getStrval());
        assertEquals("21", history.get(0).getStrtotal());

        root.findViewById(R.id.txt_history).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_history).getVisibility());
        RecyclerView list = root.findViewById(R.id.rec_history);
        // The history panel is laid out by hand so its RecyclerView has a first row.
        Layouts.layout(root);
        View row = list.getChildAt(0);
        assertEquals("21", ((TextView) row.findViewById(R.id.txt_cal_history)).getText().toString());
        row.findViewById(R.id.img_remove).performClick();
        assertEquals(0, new DBHelper(context).getAllCalHistory().size());

        Common.strActiveVal = "nonactive";
        root.findViewById(R.id.img_mini).performClick();
        assertEquals("Calculator", new DBHelper(context).getAllAddActive().get(0).getActive_name());
        assertEquals(2, new DBHelper(context).getAllAddActive().get(0).getActive_number());
        root.findViewById(R.id.close).performClick();
        assertEquals(0, new DBHelper(context).getAllAddActive().size());
        assertFalse(Windows.views().contains(root));
    }

    @Test
    public void malformedExpressionStaysForCorrectionAndIsNotStored() {
        Windows.open(CalculatorFloatingLayoutService.class);
        View root = Windows.last();

        // The four cases in turn end on an operator, leave a bracket open, put two points in one
        // number, and divide by zero.
        for (String bad : new String[]{"5+\u00d7", "2(", "1.2.3", "7\u00f70"}) {
            // The leading C clears the input left by the previous case.
            assertEquals(bad, type(root, "C" + bad + "="));
            assertEquals("Invalid expression", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, new DBHelper(context).getAllCalHistory().size());
        assertTrue(Windows.views().contains(root));
        // After the errors the window still works: 2+2 gives 4.
        assertEquals("4", type(root, "C2+2="));
    }

    @Test
    public void evaluatesPercentSignsImpliedProductAndRoundsDecimals() {
        Windows.open(CalculatorFloatingLayoutService.class);
        View root = Windows.last();

        // 50% is 0.5, so 0.5×8 = 4; -3×-2 = 6 reads each leading minus as a sign; 2(3) is an
        // implied product, giving 6.
        assertEquals("4", type(root, "C50%\u00d78="));
        assertEquals("6", type(root, "C-3\u00d7-2="));
        assertEquals("6", type(root, "C2(3)="));
        // 0.1+0.2 shows 0.3, so the floating-point sum is rounded before display. 1÷3 keeps twelve
        // decimals.
        assertEquals("0.3", type(root, "C0.1+0.2="));
        assertEquals("0.333333333333", type(root, "C1\u00f73="));
        // 10-4-5 is 1, so subtraction groups to the left; grouping to the right would give 11.
        assertEquals("1", type(root, "C10-4-5="));
    }

    @Test
    public void aSystemStopRemovesTheWindow() {
        CalculatorFloatingLayoutService service = Windows.open(CalculatorFloatingLayoutService.class);
        View root = Windows.last();
        service.onDestroy();
        assertFalse(Windows.views().contains(root));
    }
}
