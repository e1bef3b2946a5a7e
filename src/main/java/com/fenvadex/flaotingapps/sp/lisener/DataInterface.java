package com.fenvadex.flaotingapps.sp.lisener;

/**
 * Callback interface for passing data between components.
 */
public interface DataInterface {
    // Method to send share value to the implementing object
    void setShare(String shareValue);
}
