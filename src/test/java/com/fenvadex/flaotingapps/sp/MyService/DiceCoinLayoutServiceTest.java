/*
 * Tests the dice and coin overlay, which runs as a foreground service whose notification channel
 * must exist. In dice mode with 20 faces and three dice, only the first three dice show, and every
 * face drawable lies between 1 and 20 over 30 rolls. In coin mode the text and the coin drawable
 * agree on each toss, and 60 tosses show both sides. A long drag keeps the window minimised.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DiceCoinLayoutServiceTest {

    /**
     * Dice ids in display order, so index i is die number i+1.
     */
    private static final int[] DICE = {R.id.img_dice_1, R.id.img_dice_2, R.id.img_dice_3,
            R.id.img_dice_4, R.id.img_dice_5, R.id.img_dice_6};

    @Test
    public void diceShowTheChosenCountOfFacesAndTheCoinFlips() {
        Context app = RuntimeEnvironment.getApplication();
        DiceCoinLayoutService service = Windows.open(DiceCoinLayoutService.class);
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        // The channel id read from the foreground notification must name a channel registered with
        // the NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        View root = Windows.last();
        Resources res = app.getResources();

        root.findViewById(R.id.btn_dice).performClick();
        root.findViewById(R.id.btn_20).performClick();
        root.findViewById(R.id.btn_3x).performClick();
        // Once dice mode, 20 faces and three dice are chosen, the row holding the dice is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.dice_ll3).getVisibility());
        for (int roll = 0; roll < 30; roll++) {
            for (int i = 0; i < DICE.length; i++) {
                ImageView die = root.findViewById(DICE[i]);
                assertEquals(i < 3 ? View.VISIBLE : View.GONE, die.getVisibility());
                if (i < 3) {
                    String face = res.getResourceEntryName(shadowOf(die.getDrawable()).getCreatedFromResId());
                    // The face value is parsed from the drawable's resource entry name: ic_dice17
                    // gives 17 after the ic_dice prefix.
                    int value = Integer.parseInt(face.substring("ic_dice".length()));
                    assertTrue(face, value >= 1 && value <= 20);
                }
            }
            // Tapping the dice row rolls again.
            root.findViewById(R.id.dice_ll3).performClick();
        }

        root.findViewById(R.id.btn_back).performClick();
        root.findViewById(R.id.btn_coin).performClick();
        View coin = root.findViewById(R.id.ll_coin);
        assertEquals(View.VISIBLE, coin.getVisibility());
        Set<String> sides = new HashSet<>();
        for (int toss = 0; toss < 60; toss++) {
            // The coin button and the coin itself both toss.
            (toss % 2 == 0 ? root.findViewById(R.id.btn_coin) : coin).performClick();
            String side = ((TextView) root.findViewById(R.id.txt_coin)).getText().toString();
            int face = shadowOf(((ImageView) root.findViewById(R.id.img_coin)).getDrawable()).getCreatedFromResId();
            assertEquals(side, side.equals("Head") ? R.drawable.ic_coin1 : R.drawable.ic_coin2, face);
            sides.add(side);
        }
        assertEquals(Set.of("Head", "Tail"), sides);
    }

    @Test
    public void aLongDragLeftAndUpKeepsTheWindowMinimised() {
        Windows.open(DiceCoinLayoutService.class);
        View root = Windows.last();
        Windows.assertLongDragStaysMinimised(root);
    }
}
