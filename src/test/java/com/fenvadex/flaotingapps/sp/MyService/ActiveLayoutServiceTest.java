package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Activity.SettingActivity;
import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.MainActivity;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActiveLayoutServiceTest {

    @Test
    public void minimisedWindowIsListedReopenedAndRemoved() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.tb_enable_floating_icon).performClick();
        Screens.run(FloatingLayoutService.class);
        Windows.last().findViewById(R.id.ll_calculator).performClick();
        Screens.run(CalculatorFloatingLayoutService.class);
        // Minimising the calculator records it in the active windows table.
        Windows.last().findViewById(R.id.img_mini).performClick();

        SettingActivity settings = Screens.open(main, R.id.ll_setting, SettingActivity.class);
        settings.findViewById(R.id.tb_enable_a_floating_icon).performClick();
        Screens.run(ActiveLayoutService.class);
        View list = Windows.last();
        Screens.touch(list, MotionEvent.ACTION_DOWN, 5, 5);
        Screens.touch(list, MotionEvent.ACTION_UP, 5, 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView rows = list.findViewById(R.id.rec_active);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Calculator", ((TextView) row.findViewById(R.id.txt_active_name)).getText().toString());

        row.performClick();
        assertEquals(CalculatorFloatingLayoutService.class.getName(), Screens.nextService());
        row.findViewById(R.id.img_close).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, new DBHelper(RuntimeEnvironment.getApplication()).getAllAddActive().size());
    }
}
