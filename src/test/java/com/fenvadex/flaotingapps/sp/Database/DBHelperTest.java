/*
 * Checks that windows recorded through Common.onClickActiveMode are stored with their number, and
 * that DBHelper.deleteActiveHistory removes rows by that number. Calculator is recorded twice
 * under 2 and Calendar once under 3. Whether or not the repeated Calculator call adds a second
 * row, deleting 2 must leave exactly one row: Calendar with number 3.
 */
package com.fenvadex.flaotingapps.sp.Database;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.fenvadex.flaotingapps.sp.Model.ActiveModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activeWindowsAreRecordedAndRemovedByNumber() {
        assertEquals("Floating Apps", context.getString(R.string.app_name));
        Common.onClickActiveMode(context, "Calculator", 2);
        Common.onClickActiveMode(context, "Calendar", 3);
        Common.onClickActiveMode(context, "Calculator", 2);

        DBHelper db = new DBHelper(context);
        // Number 2 is the one recorded twice, so a delete that left any Calculator row behind
        // would fail the size check.
        db.deleteActiveHistory(2);
        ArrayList<ActiveModel> rows = db.getAllAddActive();
        assertEquals(1, rows.size());
        assertEquals("Calendar", rows.get(0).getActive_name());
        assertEquals(3, rows.get(0).getActive_number());
    }
}
