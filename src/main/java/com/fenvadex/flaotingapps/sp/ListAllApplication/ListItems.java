package com.fenvadex.flaotingapps.sp.ListAllApplication;

import android.graphics.drawable.Drawable;

/**
 * One app of the launcher list: its label, icon and package name, and its row id when it comes
 * from the AppHandler table.
 */
public class ListItems {
    private int id;
    private final String name;
    private final Drawable icon;
    private final String packname;

    public ListItems(String name, Drawable icon, String packname) {
        this.name = name;
        this.icon = icon;
        this.packname = packname;
    }

    public ListItems(int id, String name, Drawable icon, String packname) {
        this(name, icon, packname);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackname() {
        return packname;
    }
}
