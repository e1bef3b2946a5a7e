/*
 * Holds one record: an int id and two strings, strval and strtotal, available both as public
 * fields and through getter and setter pairs.
 */
package com.fenvadex.flaotingapps.sp.Model;

public class CalModel {
    public int id;
    public String strval,strtotal;

    public String getStrval() {
        return strval;
    }

    public void setStrval(String strval) {
        this.strval = strval;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrtotal() {
        return strtotal;
    }

    public void setStrtotal(String strtotal) {
        this.strtotal = strtotal;
    }
}
