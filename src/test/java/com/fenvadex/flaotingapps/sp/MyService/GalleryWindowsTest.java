/*
 * Tests the gallery and video windows against MediaRows, an in-memory content provider that is
 * registered under the MediaStore authority before each test. A test either stores a picked uri
 * under "imageUri" with pick, or inserts media rows with add. It then starts a window service
 * through Windows, taps folder rows and grid cells, and checks which service was started next and
 * what the window shows. Common's static fields are set back after each test because tests set
 * them.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Gallery.utils.PicHolder;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The gallery and video windows. */
@RunWith(RobolectricTestRunner.class)
public class GalleryWindowsTest {

    /**
     * Used for the cache dir, preferences, the content resolver and the record of started
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mediaStore() {
        // Registers MediaRows for the media authority, so every resolver call on a MediaStore uri
        // in these tests reaches its SQLite tables.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    // Common's fields are static and outlive the test.
    @After
    public void resetCommon() {
        Common.strActiveVal = "";
        Common.ImgPath = "";
        Common.ImgFName = "";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsShown() throws IOException {
        // The image bytes are written to the cache dir and their file uri is stored as the pick
        // before the window starts, so the window opens on that image.
        pick(write("pick.png", Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mOQ63j6HxkzkC4AAE3PKKGLmlI7AAAAAElFTkSuQmCC", 0)));
        Windows.start(GalleryLayoutService.class);

        ImageView full = Windows.last().findViewById(R.id.fullImage);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, Windows.last().findViewById(R.id.folderRecycler).getVisibility());
        // NATIVE graphics mode makes decoding use the real image data, so a width of 4 ties the
        // shown drawable to the written bytes.
        assertEquals(4, full.getDrawable().getIntrinsicWidth());
    }

    // With no picked image the gallery lists folders; its folder tap and the open window are followed here.
    @Test
    public void folderTapShowsThatFoldersPicturesAndAPictureTapShowsItInTheBrowser() {
        // Two rows share the Camera folder and one sits in Other, so the folder list has two rows
        // and Camera's grid has two pictures.
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/Camera/a.jpg");
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/Camera/b.jpg");
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/Pictures/Other/c.jpg");
        Windows.start(GalleryLayoutService.class);
        tapFolder("Camera");
        // A folder tap only starts GalleryOpenImageService; the test starts that service itself to
        // reach its window.
        assertEquals(GalleryOpenImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Windows.start(GalleryOpenImageService.class);
        View window = Windows.last();
        assertEquals("Camera", ((TextView) window.findViewById(R.id.foldername)).getText().toString());
        RecyclerView grid = window.findViewById(R.id.recycler);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Idling the main looper lets the grid lay out and create its view holders before one is
        // fetched by position.
        shadowOf(Looper.getMainLooper()).idle();
        ((PicHolder) grid.findViewHolderForAdapterPosition(1)).picture.performClick();
        ViewPager browser = window.findViewById(R.id.imagePager);
        assertNotNull("the browser is shown in the window", browser);
        // Tapping the picture at position 1 opens the browser over both pictures at index 1.
        assertEquals(2, browser.getAdapter().getCount());
        assertEquals(1, browser.getCurrentItem());
    }

    @Test
    public void pickedVideoPlays() throws IOException {
        // Sixteen zero bytes are enough here, because only the uri handed to the VideoView and its
        // started state are checked.
        Uri clip = write("pick.mp4", new byte[16]);
        pick(clip);
        Windows.start(VideoLayoutService.class);

        VideoView video = Windows.last().findViewById(R.id.videoview0);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(clip.toString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    // ActiveAdapter reopens the row named "video"; closing must drop the row that minimising wrote.
    @Test
    public void minimisedVideoWindowIsListedUntilClosed() {
        // Set before the window starts; the @After method restores it.
        Common.strActiveVal = "nonactive";
        Windows.start(VideoLayoutService.class);
        View window = Windows.last();

        window.findViewById(R.id.img_mini).performClick();
        DBHelper db = new DBHelper(app);
        // Minimising writes one active row named "video" with number 17, and closing must remove
        // it, leaving the table empty.
        assertEquals("video", db.getAllAddActive().get(0).getActive_name());
        assertEquals(17, db.getAllAddActive().get(0).getActive_number());
        window.findViewById(R.id.close).performClick();
        assertEquals(0, db.getAllAddActive().size());
    }

    // With no picked video the video window lists folders; a folder tap must open VideoOpenService.
    @Test
    public void videoFolderTapOpensItsVideosAndATapPlaysOne() {
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/Trip/one.mp4");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/Trip/two.mp4");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/Other/three.mp4");
        Windows.start(VideoLayoutService.class);
        tapFolder("Trip");
        assertEquals(VideoOpenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Windows.start(VideoOpenService.class);
        View window = Windows.last();
        assertEquals("Trip", ((TextView) window.findViewById(R.id.foldername)).getText().toString());
        RecyclerView grid = window.findViewById(R.id.recycler);
        assertEquals(2, grid.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idle();
        // Cell 0 gets a dispatched down and up rather than performClick; the expected path is that
        // of the second inserted row, two.mp4.
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        touch(grid, MotionEvent.ACTION_DOWN, cell);
        touch(grid, MotionEvent.ACTION_UP, cell);
        VideoView video = window.findViewById(R.id.videoview0);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("/sdcard/Movies/Trip/two.mp4", shadowOf(video).getVideoURIString());
    }

    // A drag to the left and up is no tap: a minimised window stays an icon.
    @Test
    public void dragLeftAndUpKeepsTheWindowMinimised() {
        // Runs the same long-drag check on each of the three window services in turn.
        for (Class<? extends Service> cls : List.of(GalleryLayoutService.class, GalleryOpenImageService.class, VideoLayoutService.class)) {
            Windows.start(cls);
            View window = Windows.last();
            Windows.assertLongDragStaysMinimised(window);
        }
    }

    /** Taps the first row of the window's folder list, one row per folder, which must be the named one. */
    private void tapFolder(String name) {
        RecyclerView list = Windows.last().findViewById(R.id.folderRecycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A fixed count of two rows fits only the media that these tests insert, three rows in two
        // folders.
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.folderName)).getText().toString());
        row.performClick();
    }

    /**
     * Sends one event, with both times set to now, 5 pixels inside at's top-left corner; at's left
     * and top are relative to its parent, so target must be that parent.
     */
    private static void touch(View target, int action, View at) {
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + 5, at.getTop() + 5, 0));
    }

    /**
     * Creates or overwrites the file in the cache dir, closes the stream through
     * try-with-resources and returns a file uri.
     */
    private Uri write(String name, byte[] bytes) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    private void pick(Uri uri) {
        // commit, unlike apply, writes synchronously, so the window started next already reads the
        // value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("imageUri", uri.toString()).commit();
    }

    private void add(Uri table, String path) {
        ContentValues row = new ContentValues();
        // The folder is the path's parent name, so "/sdcard/DCIM/Camera/a.jpg" gives Camera, which
        // is used as bucket name and, through hashCode, as bucket id; rows of one folder share one
        // id.
        String folder = new File(path).getParentFile().getName();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        row.put(MediaStore.MediaColumns.SIZE, 100);
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.MediaColumns.BUCKET_ID, folder.hashCode());
        app.getContentResolver().insert(table, row);
    }

    /** MediaStore's rows for the test: one SQLite table per media kind, queried with the app's selection. */
    public static class MediaRows extends ContentProvider {
        /**
         * In-memory database made in onCreate; its tables live only as long as this provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database; both tables hold _id plus the five columns
            // add fills.
            db = SQLiteDatabase.create(null);
            for (String kind : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, bucket_display_name TEXT, bucket_id INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri with the new row id appended; SQLite's insert returns -1 on failure,
            // and that value would be appended unchanged.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            // getType, delete and update do nothing, since add only ever inserts.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
