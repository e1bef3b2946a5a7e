/*
 * Plain holder for one note row. The fields are public, so callers may fill them directly as well
 * as through the setters; the id has only a getter.
 */
package com.fenvadex.flaotingapps.sp.Model;

/**
 * One saved note: its row id, title and text.
 */
public class NoteModel {
    public int id;
    public String note_title, note_desc;

    public int getId() {
        return id;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_desc() {
        return note_desc;
    }

    public void setNote_desc(String note_desc) {
        this.note_desc = note_desc;
    }
}
