/*
 * Robolectric tests for the paint window, run with native graphics so that drawn strokes produce
 * real pixels that getPixel can check. A synthetic three-event stroke draws a red diagonal. The
 * tests then check reset, saving into the PaintImages external files folder, the list of saved
 * pictures, the pen after the window is closed and reopened, edge snapping after a drag, and that
 * a save keeps every earlier file. Each test idles the main looper after opening, so work the
 * window posts on opening has run before any touch.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.PaintView.DrawingView;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintLayoutServiceTest {

    /**
     * Sends down at (20,20), a move to (110,110) and up at (200,200), with event times 0, 10 and
     * 20 ms. Point (110,110) lies on the drawn line, which is why the tests sample it; (250,30)
     * lies well off it.
     */
    private static void stroke(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 110, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 200, 0));
    }

    @Test
    public void drawsUndoesSavesAndListsThePicture() throws Exception {
        PaintLayoutService service = Windows.open(PaintLayoutService.class);
        ShadowLooper.idleMainLooper();
        View window = Windows.last();
        DrawingView canvas = window.findViewById(R.id.img_screenshot);

        stroke(canvas);
        assertEquals(service.getColor(R.color.red), canvas.getImageBitmap().getPixel(110, 110));
        // ic_reset clears the canvas back to white, so the pixel that was red reads Color.WHITE.
        window.findViewById(R.id.ic_reset).performClick();
        assertEquals(Color.WHITE, canvas.getImageBitmap().getPixel(110, 110));

        stroke(canvas);
        window.findViewById(R.id.save).performClick();
        // A single entry in the folder means the save wrote exactly one file.
        File[] saved = service.getExternalFilesDir("PaintImages").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertEquals(service.getColor(R.color.red), picture.getPixel(110, 110));
        assertEquals(Color.WHITE, picture.getPixel(250, 30));

        // The txt_paint tab shows the list of saved pictures; idling lets it fill before its rows
        // are counted.
        window.findViewById(R.id.txt_paint).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = window.findViewById(R.id.rec_paint);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getChildCount());
        TextView name = list.getChildAt(0).findViewById(R.id.txt_img_nm);
        assertEquals(saved[0].getName(), name.getText().toString());

        // Brush and colour toggled, closed and reopened: the first taps change the pen again.
        window.findViewById(R.id.brush).performClick();
        window.findViewById(R.id.color_panel).performClick();
        window.findViewById(R.id.close).performClick();
        Windows.open(PaintLayoutService.class);
        ShadowLooper.idleMainLooper();
        window = Windows.last();
        ImageView brush = window.findViewById(R.id.brush);
        brush.performClick();
        // getCreatedFromResId gives the drawable resource the image was set from, so this checks
        // which icon is shown rather than its pixels.
        assertEquals(R.drawable.ic_brush, shadowOf(brush.getDrawable()).getCreatedFromResId());
        window.findViewById(R.id.color_panel).performClick();
        canvas = window.findViewById(R.id.img_screenshot);
        stroke(canvas);
        // Blue rather than red shows that the one colour tap made in the new window took effect.
        assertEquals(service.getColor(R.color.blue), canvas.getImageBitmap().getPixel(110, 110));
    }

    @Test
    public void releaseSnapsToTheRightEdgeAndALongDragLeftAndUpStaysMinimised() {
        PaintLayoutService service = Windows.open(PaintLayoutService.class);
        ShadowLooper.idleMainLooper();
        View window = Windows.last();
        int width = service.getResources().getDisplayMetrics().widthPixels;
        Windows.assertLongDragStaysMinimised(window);

        // Pressing at x=10 and moving by width-20 releases at width-10, on the right half, so the
        // window's x snaps to width.
        Screens.drag(window.findViewById(R.id.root), 10, 800, width - 20, 0);
        assertEquals(width, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }

    @Test
    public void saveKeepsEveryEarlierDrawing() throws Exception {
        PaintLayoutService service = Windows.open(PaintLayoutService.class);
        ShadowLooper.idleMainLooper();
        File folder = service.getExternalFilesDir("PaintImages");
        // Every number that a save can draw is the name of an earlier drawing.
        for (int n = 0; n < 10000; n++) {
            assertTrue(new File(folder, "Image_" + n + ".png").createNewFile());
        }

        Windows.last().findViewById(R.id.save).performClick();

        // With Image_0 through Image_9999 all taken, the save has to write Image_10000.png. The
        // folder then holds 10000 + 1 = 10001 entries, and the new file must not be empty.
        assertEquals(10001, folder.list().length);
        assertTrue(new File(folder, "Image_10000.png").length() > 0);
    }
}
