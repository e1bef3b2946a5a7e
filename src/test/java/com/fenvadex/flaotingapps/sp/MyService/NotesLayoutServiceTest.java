/*
 * Robolectric tests that drive the notes list window through Windows.open, the same launcher, tool
 * menu and tile path a user takes, then check what it does to the note database and where it hands
 * control next. The first test seeds two notes, deletes one from its row and opens the other. It
 * then checks that the pick lands in the static Common fields and starts the add-note window. The
 * second test checks the window's touch flag, its minimised drag and its removal on destroy.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.NoteModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotesLayoutServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Common's fields are static and a row click writes them. Clearing them after each test keeps
     * a picked note from carrying into a later test's add-note window.
     */
    @After
    public void resetPickedNote() {
        Common.noteTitle = "";
        Common.noteDesc = "";
        Common.id = 0;
    }

    @Test
    public void listsNotesDeletesOneAndOpensAnother() {
        // The notes go in before the window opens, so its list reads both. The delete below relies
        // on A taking the first row.
        DBHelper db = new DBHelper(app);
        for (String title : new String[]{"A", "B"}) {
            NoteModel note = new NoteModel();
            note.setNote_title(title);
            note.setNote_desc(title + " text");
            db.addNote(note);
        }

        Windows.open(NotesLayoutService.class);
        View root = Windows.last();
        RecyclerView list = root.findViewById(R.id.rec_list_notes);
        // Measuring and laying out the window makes the RecyclerView create its rows; before that
        // getChildCount is 0.
        Layouts.layout(root);
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ArrayList<NoteModel> notes = db.getAllNote();
        assertEquals(1, notes.size());
        assertEquals("B", notes.get(0).getNote_title());

        // The delete changed the adapter, so the window is laid out again before position 0, now
        // B, is read.
        Layouts.layout(root);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("B", ((TextView) row.findViewById(R.id.txt_note_title)).getText().toString());
        row.performClick();

        assertEquals("B", Common.noteTitle);
        assertEquals("B text", Common.noteDesc);
        assertEquals(notes.get(0).getId(), Common.id);
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(AddNoteLayoutService.class.getName(), next.getComponent().getClassName());
        // Opening a note closes the list window, whose view is then gone from the WindowManager.
        assertFalse(Windows.views().contains(root));

        // The tool menu's Add note tile opens a blank note, not the one just picked.
        Windows.open(AddNoteLayoutService.class);
        assertEquals("", ((TextView) Windows.last().findViewById(R.id.ed_note_title)).getText().toString());
    }

    @Test
    public void letsOutsideTouchesThroughAndALongDragStaysMinimised() {
        NotesLayoutService service = Windows.open(NotesLayoutService.class);
        View root = Windows.last();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // With this flag, touches outside the window's bounds go to whatever lies behind it
        // instead of being held by the overlay.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);

        Windows.assertLongDragStaysMinimised(root);
        // Released on the right half: the window snaps to the right edge.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels,
                ((WindowManager.LayoutParams) root.getLayoutParams()).x);

        // Calling onDestroy as the system would must remove the view the service added.
        service.onDestroy();
        assertFalse(Windows.views().contains(root));
    }
}
