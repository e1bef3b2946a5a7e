/*
 * Tests the note editor overlay of AddNoteLayoutService. Saving stores a note in DBHelper only
 * when it has a title, and clears the title field afterwards. A note picked in the
 * NotesLayoutService list opens in the editor, and saving it updates that note rather than adding
 * another. A long drag keeps the window minimised, and onDestroy removes the window.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.NoteModel;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Screens;
import com.fenvadex.flaotingapps.sp.Windows;
import com.fenvadex.flaotingapps.sp.lisener.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddNoteLayoutServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetPickedNote() {
        Common.noteTitle = "";
        Common.noteDesc = "";
        Common.id = 0;
    }

    @Test
    public void savesANewNoteButNotOneWithoutTitle() {
        Windows.open(AddNoteLayoutService.class);
        View root = Windows.last();
        TextView title = root.findViewById(R.id.ed_note_title);
        TextView desc = root.findViewById(R.id.ed_note_desc);

        desc.setText("no title");
        // With only a description filled in, save must store nothing.
        root.findViewById(R.id.btn_note_save).performClick();
        assertEquals(0, new DBHelper(context).getAllNote().size());

        title.setText("Shopping");
        desc.setText("milk");
        root.findViewById(R.id.btn_note_save).performClick();

        ArrayList<NoteModel> notes = new DBHelper(context).getAllNote();
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).getNote_title());
        assertEquals("milk", notes.get(0).getNote_desc());
        assertEquals("", title.getText().toString());
    }

    @Test
    public void updatesThePickedNote() {
        NoteModel note = new NoteModel();
        note.setNote_title("Shopping");
        note.setNote_desc("milk");
        new DBHelper(context).addNote(note);

        // The note is picked in the notes list, which opens it for editing.
        Windows.open(NotesLayoutService.class);
        // Lays out the notes overlay by hand so its RecyclerView has a holder at position 0 to
        // click.
        Layouts.layout(Windows.last());
        RecyclerView list = Windows.last().findViewById(R.id.rec_list_notes);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The editor is run after the click, so its window is the last one and shows the picked
        // note's text.
        Screens.run(AddNoteLayoutService.class);
        View root = Windows.last();
        TextView desc = root.findViewById(R.id.ed_note_desc);
        assertEquals("milk", desc.getText().toString());
        desc.setText("milk, bread");
        root.findViewById(R.id.btn_note_save).performClick();

        ArrayList<NoteModel> notes = new DBHelper(context).getAllNote();
        // One note after saving means the picked note was updated in place, not stored a second
        // time.
        assertEquals(1, notes.size());
        assertEquals("milk, bread", notes.get(0).getNote_desc());
    }

    @Test
    public void longDragStaysMinimisedAndASystemStopRemovesTheWindow() {
        AddNoteLayoutService service = Windows.open(AddNoteLayoutService.class);
        View root = Windows.last();
        Windows.assertLongDragStaysMinimised(root);
        // Released on the right half: the window snaps to the right edge.
        assertEquals(context.getResources().getDisplayMetrics().widthPixels,
                ((WindowManager.LayoutParams) root.getLayoutParams()).x);

        service.onDestroy();
        assertFalse(Windows.views().contains(root));
    }
}
