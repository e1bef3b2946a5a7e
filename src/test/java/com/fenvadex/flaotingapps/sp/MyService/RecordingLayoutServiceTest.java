/*
 * Robolectric tests for the recording window. It records from the microphone with MediaRecorder,
 * keeps its files in an AudioFiles folder under the app's external files, copies each finished
 * recording into the MediaStore audio collection, and lists, plays, shares and deletes recordings.
 * The long test walks one recording through that whole path. The other two check that onDestroy
 * releases the recorder, stops the timer and removes the window, and that dragging the minimised
 * icon keeps it minimised. ReflectionHelpers reads private fields so the tests can reach the real
 * recorder and its output file.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Adapter.RecordingHistoryAdapter;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordingLayoutServiceTest {

    @Test
    public void recordsListsPlaysSharesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Runs AsyncTask work inline on the calling thread, so the list load and other background
        // work finish before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecordingLayoutService service = Windows.open(RecordingLayoutService.class);
        View root = Windows.last();
        TextView timer = root.findViewById(R.id.text);

        root.findViewById(R.id.recordstart).performClick();
        // mediaRecorder is a private field of the service; its shadow reports the state and audio
        // source the recorder was given.
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        // Advancing the paused main looper by 61 seconds fires the timer's callbacks, which gives
        // 00:01:01.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("00:01:01", timer.getText().toString());

        File recording = ReflectionHelpers.getField(recorder, "mFile");
        // ShadowMediaRecorder encodes nothing: this stands in for the file a device's recorder writes
        Files.write(recording.toPath(), new byte[] {1, 2, 3});
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream music = new ByteArrayOutputStream();
        // the resolver numbers the rows that it inserts from 1
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), music);
        // The second tap stops recording: the timer resets, the recorder is released and the file
        // is copied into MediaStore.
        root.findViewById(R.id.recordstart).performClick();
        assertEquals("00:00:00", timer.getText().toString());
        File dir = new File(app.getExternalFilesDir("BluetoothRecordingFiles"), "AudioFiles");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(dir, recording.getParentFile());
        assertTrue(recording.getName().matches("REC_\\d{8}_\\d{6}\\.mp3"));
        // its copy in the Music collection gets the bytes, then is no longer pending
        assertArrayEquals(new byte[] {1, 2, 3}, music.toByteArray());
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Audio.Media.IS_PENDING));
        // Two more files in the same name pattern give the list three entries to find, select and
        // delete.
        assertTrue(new File(dir, "REC_20200101_000000.mp3").createNewFile());
        assertTrue(new File(dir, "REC_20210101_000000.mp3").createNewFile());

        root.findViewById(R.id.btn_recording_list).performClick();
        RecyclerView list = layout(root);
        assertEquals(3, list.getAdapter().getItemCount());
        // The test assumes no list order; indexOf finds the recording's row by its path.
        int index = indexOf(recording);
        View row = list.getChildAt(index);
        assertEquals(recording.getName(), ((TextView) row.findViewById(R.id.audiotext)).getText().toString());

        // a tap on the row opens the player, which plays that recording
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(recording.getPath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A 50 ms press is well under the long-press timeout, so it counts as a tap.
        press(list, row, 50);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_recording3).getVisibility());
        assertEquals(recording.getName(), ((TextView) root.findViewById(R.id.name)).getText().toString());
        root.findViewById(R.id.playpause).performClick();
        // playpause starts the MediaPlayer that the service exposes through getMp.
        assertTrue(service.getMp().isPlaying());

        row.findViewById(R.id.shareaudio).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_STREAM is a content URI under the app's provider authority. A non-null
        // openInputStream shows that the resolver can open it.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenvadex.flaotingapps.sp.provider", uri.getAuthority());
        assertNotNull(app.getContentResolver().openInputStream(uri));

        // back to the list, where a long press selects a row: only the two selected ones go
        root.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_recording2).getVisibility());
        list = layout(root);
        index = indexOf(recording);
        // Rows index and (index + 1) % 3 get selected, so (index + 2) % 3 is the one left. With
        // index 1, rows 1 and 2 are selected and row 0 stays.
        File left = new File(RecordingHistoryAdapter.model.get((index + 2) % 3).getPath());
        // 1000 ms is past the long-press timeout, so each press selects its row instead of opening
        // the player.
        press(list, list.getChildAt(index), 1000);
        press(list, list.getChildAt((index + 1) % 3), 1000);
        root.findViewById(R.id.selectedaudiodlt).performClick();
        assertFalse(recording.exists());
        // Of the three files only the unselected one remains, and the adapter shrinks to match.
        assertEquals(1, dir.listFiles().length);
        assertTrue(left.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // "Delete all" asks first, then empties the folder
        root.findViewById(R.id.allaudiodlt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is shown from a service, which has no activity window to attach to, so it
        // uses the overlay window type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        // Nothing is deleted until the positive button is pressed.
        assertTrue(left.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and list refresh that the button posts run.
        ShadowLooper.idleMainLooper();
        assertFalse(left.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue("the folder stays for the next recording", dir.isDirectory());
    }

    // As the system does when it stops the service: the recording stops, and so do its timer and the window.
    @Test
    public void destroyWhileRecordingStopsRecorderTimerAndWindow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingLayoutService service = Windows.open(RecordingLayoutService.class);
        View root = Windows.last();
        TextView timer = root.findViewById(R.id.text);
        root.findViewById(R.id.recordstart).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mediaRecorder");
        // Three seconds pass so the timer is running when the service is destroyed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        service.onDestroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(Windows.views().contains(root));
        // Five more seconds pass after destroy. The timer still reading 00:00:00 shows its
        // callbacks were removed, not just reset once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:00:00", timer.getText().toString());
    }

    // A drag to the left and up is no tap: the minimised window stays an icon.
    @Test
    public void dragLeftAndUpKeepsTheWindowMinimised() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Windows.open(RecordingLayoutService.class);
        View root = Windows.last();
        Windows.assertLongDragStaysMinimised(root);
    }

    /** Lets the list load and lays the window out, so that its rows exist. */
    private static RecyclerView layout(View root) {
        // Layouts.layout measures and lays out the root, which makes the RecyclerView create rows
        // for the adapter's items.
        Layouts.layout(root);
        return root.findViewById(R.id.rec_audio);
    }

    private static int indexOf(File file) {
        int index = 0;
        // Walks the adapter's static model list until a path matches. A file that is not in the
        // list runs past the end, and get throws IndexOutOfBoundsException.
        while (!RecordingHistoryAdapter.model.get(index).getPath().equals(file.getPath())) {
            index++;
        }
        return index;
    }

    /** Touches the row and lifts the finger after the given time: a tap, or a long press. */
    private static void press(RecyclerView list, View row, long millis) {
        // getLeft and getTop are relative to the RecyclerView, so adding 10 gives a point inside
        // the row in the list's own coordinates, where the events are dispatched.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling between down and up lets the delayed long-press check run when millis exceeds the
        // timeout.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // The up event's time is the down time plus millis, which matches the interval that was
        // idled.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, x, y, 0));
    }
}
