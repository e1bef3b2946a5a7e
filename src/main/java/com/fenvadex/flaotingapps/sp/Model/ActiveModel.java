package com.fenvadex.flaotingapps.sp.Model;

/**
 * One row of the active windows table: the window's name and its number.
 */
public class ActiveModel {
    public int id;
    public String active_name;
    public int active_number;

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public int getActive_number() {
        return active_number;
    }

    public void setActive_number(int active_number) {
        this.active_number = active_number;
    }
}
