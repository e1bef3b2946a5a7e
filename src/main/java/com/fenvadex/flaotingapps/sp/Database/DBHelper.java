/*
 * Owns the app's SQLite database, FloatingMaster.db, with five tables: calculation history,
 * calendar events, bookmarks, notes and an active list. Each add method builds ContentValues from
 * a model and inserts a row, letting the INTEGER PRIMARY KEY id be assigned automatically. Each
 * getAll method runs SELECT * on one table and copies every row into a new model, returning an
 * empty list for an empty table. Delete methods remove rows by a numeric column, and onUpgrade
 * drops only the history table before calling onCreate again.
 */
package com.fenvadex.flaotingapps.sp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvadex.flaotingapps.sp.Calendar.CalendarModel;
import com.fenvadex.flaotingapps.sp.Model.ActiveModel;
import com.fenvadex.flaotingapps.sp.Model.CalModel;
import com.fenvadex.flaotingapps.sp.Model.NoteModel;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Column names shared across tables; ID is the INTEGER PRIMARY KEY of each table.
     */
    public static final String ID = "id";
    public static final String STRVAL = "strval";
    public static final String STRTOTAL = "strtotal";
    public static final String EVENTTITLE = "event_title";
    public static final String EVENTDESCRIPTION = "event_description";
    public static final String EVENTDATE = "event_date";
    public static final String EVENTMONTH = "event_month";
    public static final String EVENTYEAR = "event_year";
    public static final String BOOKMARKTITLE = "bookmark_title";
    public static final String BOOKMARKURL = "bookmark_url";
    public static final String NOTETITLE = "note_title";
    public static final String NOTEDESC = "note_desc";
    public static final String ACTIVENAME = "active_name";
    public static final String ACTIVENUMBER = "active_number";
    public static final String TABLE_NAME_CALENDER = "Add_event_master";

    /**
     * Passed as the database name, so SQLiteOpenHelper creates the file in the app's database
     * directory.
     */
    public static final String DB_PATH = "FloatingMaster.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_BOOKMARK = "Bookmark_master";
    public static final String TABLE_NAME_CAL = "cal_history";
    public static final String TABLE_NAME_NOTE = "Note_master";
    public static final String TABLE_ACTIVE = "active_master";

    public DBHelper(Context context) {
        super(context, DB_PATH, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five CREATE statements share one try block: the first one that throws skips the
        // rest, and the exception is discarded.
        try {
            String CreateCal = "CREATE TABLE " + TABLE_NAME_CAL + "(" + ID + " INTEGER PRIMARY KEY,"
                    + STRVAL + " TEXT," + STRTOTAL + " TEXT" + " )";
            db.execSQL(CreateCal);

            String CreateEvent = "CREATE TABLE " + TABLE_NAME_CALENDER + "(" + ID + " INTEGER PRIMARY KEY,"
                    + EVENTTITLE + " TEXT," + EVENTDESCRIPTION + " TEXT," + EVENTDATE + " TEXT," + EVENTMONTH + " TEXT," + EVENTYEAR + " TEXT" + " )";
            db.execSQL(CreateEvent);

            String CreateBookMark = "CREATE TABLE " + TABLE_NAME_BOOKMARK + "(" + ID + " INTEGER PRIMARY KEY,"
                    + BOOKMARKTITLE + " TEXT," + BOOKMARKURL + " TEXT" + " )";
            db.execSQL(CreateBookMark);

            String CreateNote = "CREATE TABLE " + TABLE_NAME_NOTE + "(" + ID + " INTEGER PRIMARY KEY,"
                    + NOTETITLE + " TEXT," + NOTEDESC + " TEXT" + " )";
            db.execSQL(CreateNote);

            String CreateActive = "CREATE TABLE " + TABLE_ACTIVE + "(" + ID + " INTEGER PRIMARY KEY,"
                    + ACTIVENAME + " TEXT," + ACTIVENUMBER + " int" + " )";
            db.execSQL(CreateActive);
            
            
        } catch (Exception e) {
        }
    }

    /**
     * No id is put, so SQLite assigns the next rowid for the new row.
     */
    public void addCalHistory(CalModel calModel) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(STRVAL, calModel.strval);
        contentValues.put(STRTOTAL, calModel.strtotal);
        database.insert(TABLE_NAME_CAL, null, contentValues);
        // Closes the connection after each write; a later getWritableDatabase call opens it again.
        database.close();
    }


    public ArrayList<CalModel> getAllCalHistory() {
        ArrayList<CalModel> calModelArrayList = new ArrayList<>();
        // Without ORDER BY, SQLite does not promise any row order.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_CAL;
        Cursor cursor;
        SQLiteDatabase database = getWritableDatabase();
        cursor = database.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst())
        {

            do {
                CalModel calModel = new CalModel();
                // Columns are looked up by name; getColumnIndex returns -1 if a name is absent
                // from the result.
                calModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                calModel.strval = cursor.getString(cursor.getColumnIndex(STRVAL));
                calModel.strtotal = cursor.getString(cursor.getColumnIndex(STRTOTAL));
                calModelArrayList.add(calModel);
            } while (cursor.moveToNext());


        }

        cursor.close();

        return calModelArrayList;
    }


    /**
     * Same insert pattern as addCalHistory, for the events table.
     */
    public void addEvent(CalendarModel calendarModel) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(EVENTTITLE, calendarModel.event_title);
        contentValues.put(EVENTDESCRIPTION, calendarModel.event_description);
        contentValues.put(EVENTDATE, calendarModel.event_date);
        contentValues.put(EVENTMONTH, calendarModel.event_month);
        contentValues.put(EVENTYEAR, calendarModel.event_year);
        database.insert(TABLE_NAME_CALENDER, null, contentValues);
        database.close();
    }

    /**
     * Reads every event row; the date parts come back as the strings that were stored.
     */
    public ArrayList<CalendarModel> getAllAddEvent() {
        ArrayList<CalendarModel> calendarModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_CALENDER;
        Cursor cursor;
        SQLiteDatabase database = getWritableDatabase();
        cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {

            do {
                CalendarModel calModel = new CalendarModel();
                calModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                calModel.event_title = cursor.getString(cursor.getColumnIndex(EVENTTITLE));
                calModel.event_description = cursor.getString(cursor.getColumnIndex(EVENTDESCRIPTION));
                calModel.event_date = cursor.getString(cursor.getColumnIndex(EVENTDATE));
                calModel.event_month = cursor.getString(cursor.getColumnIndex(EVENTMONTH));
                calModel.event_year = cursor.getString(cursor.getColumnIndex(EVENTYEAR));
                calendarModelArrayList.add(calModel);
            } while (cursor.moveToNext());


        }

        cursor.close();

        return calendarModelArrayList;
    }

    /**
     * Reads the active table; active_number is read as an int.
     */
    public ArrayList<ActiveModel> getAllAddActive() {
        ArrayList<ActiveModel> active_master = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_ACTIVE;
        Cursor cursor;
        SQLiteDatabase database = getWritableDatabase();
        cursor = database.rawQuery(selectQuery, null);

        // Any exception while reading is discarded, and the rows read up to that point are
        // returned.
        try {
            if (cursor.moveToFirst())
            {

                do {
                    ActiveModel activeModel = new ActiveModel();
                    activeModel.id = cursor.getInt(cursor.getColumnIndex(ID));
                    activeModel.active_name = cursor.getString(cursor.getColumnIndex(ACTIVENAME));
                    activeModel.active_number = cursor.getInt(cursor.getColumnIndex(ACTIVENUMBER));
                    active_master.add(activeModel);
                } while (cursor.moveToNext());


            } else {
                cursor.close();
            }
        } catch (Exception e) {
        }
        cursor.close();
        return active_master;
    }

    public void addNote(NoteModel noteModel) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(NOTETITLE, noteModel.note_title);
        contentValues.put(NOTEDESC, noteModel.note_desc);
        database.insert(TABLE_NAME_NOTE, null, contentValues);
        database.close();
    }

    /**
     * Overwrites the title and description of the note whose id matches; the id is bound as a
     * query argument rather than concatenated.
     */
    public void updateNote(NoteModel noteModel,int id){
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(NOTETITLE, noteModel.note_title);
        contentValues.put(NOTEDESC, noteModel.note_desc);
        database.update(TABLE_NAME_NOTE, contentValues, ID + "=?",
                new String[]{String.valueOf(id)});
        database.close();
    }
    /**
     * Same read pattern as the other getAll methods, for notes.
     */
    public ArrayList<NoteModel> getAllNote() {
        ArrayList<NoteModel> noteModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_NOTE;
        Cursor cursor;
        SQLiteDatabase database = getWritableDatabase();
        cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {

            do {
                NoteModel notemodel = new NoteModel();
                notemodel.id = cursor.getInt(cursor.getColumnIndex(ID));
                notemodel.note_title = cursor.getString(cursor.getColumnIndex(NOTETITLE));
                notemodel.note_desc = cursor.getString(cursor.getColumnIndex(NOTEDESC));
                noteModelArrayList.add(notemodel);
            } while (cursor.moveToNext());


        }

        cursor.close();

        return noteModelArrayList;
    }


    public void deleteCalHistory(long id) {
        SQLiteDatabase db = getWritableDatabase();
        // The long id is concatenated into the WHERE clause, so the selection is a plain numeric
        // comparison on id.
        db.delete(TABLE_NAME_CAL, ID + "=" + id, null);
    }

    public void deleteCalenderHistory(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_CALENDER, ID + "=" + id, null);
    }

    public void deleteActiveHistory(long id) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on active_number, not id, so every row sharing that number is deleted.
        db.delete(TABLE_ACTIVE, ACTIVENUMBER + "=" + id, null);
    }

    public void deleteNoteHistory(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_NOTE, ID + "=" + id, null);
    }

    /**
     * Inserts one active entry; several rows may hold the same active_number.
     */
    public void addActiveData(ActiveModel activeModel) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(ACTIVENAME, activeModel.active_name);
        contentValues.put(ACTIVENUMBER, activeModel.active_number);

        database.insert(TABLE_ACTIVE, null, contentValues);
        database.close();
    }


    /**
     * Only cal_history is dropped. In onCreate its CREATE then succeeds, the CREATE for the
     * still-existing event table throws, and the catch ends the method, so the other four tables
     * keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CAL);
        onCreate(db);
    }

}
