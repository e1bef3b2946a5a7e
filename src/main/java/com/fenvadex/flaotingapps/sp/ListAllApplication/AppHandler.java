/*
 * Keeps one SQLite table of apps (id, name, package name) in AppsMaster.db. The table is made on
 * first open and dropped and made again when the version changes. getAppCount counts the rows and
 * getAllApps turns every row into a ListItems, in the order SQLite returns them.
 */
package com.fenvadex.flaotingapps.sp.ListAllApplication;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored apps (id, name, package name). The launcher leaves out of its list every installed app
 * whose label is stored here. Icons are not stored: rows come back with a null icon.
 */
public class AppHandler extends SQLiteOpenHelper {
    private static final String DB_NAME = "AppsMaster.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_APPS = "apps_master";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String PACKNAME = "packname";

    public AppHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column is SQLite's row id, so a row inserted without an id gets
        // the next number.
        db.execSQL("CREATE TABLE " + TABLE_APPS + "(" + ID + " INTEGER PRIMARY KEY," + NAME + " TEXT,"
                + PACKNAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored app and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    public int getAppCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_APPS, null);
        // COUNT(*) yields one row even for an empty table, so 0 is only the fallback when no row
        // can be read.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    public List<ListItems> getAllApps() {
        List<ListItems> apps = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + ID + "," + NAME + "," + PACKNAME
                + " FROM " + TABLE_APPS, null);
        while (cursor.moveToNext()) {
            // Column indexes 0, 1 and 2 follow the SELECT order id, name, packname.
            apps.add(new ListItems(cursor.getInt(0), cursor.getString(1), null, cursor.getString(2)));
        }
        cursor.close();
        return apps;
    }
}
