package com.fenvadex.flaotingapps.sp.lisener;

import android.content.Context;

import com.fenvadex.flaotingapps.sp.Database.DBHelper;
import com.fenvadex.flaotingapps.sp.Model.ActiveModel;

/**
 * Utility class for storing global variables and helper methods.
 * Provides static shared fields and a static method for saving
 * active mode data to the database.
 */
public class Common {

    // Stores the title of a note
    public static String noteTitle = "";

    // Stores the description of a note
    public static String noteDesc = "";

    /**
     * Static, so one value is shared by every caller in the process, and it starts as an empty
     * string rather than null.
     */
    public static String strApplicatioOpen = "";

    // Path of an image
    public static String ImgPath = "";

    // Filename of an image
    public static String ImgFName = "";

    /**
     * Starts empty, separate from ImgPath.
     */
    public static String path = "";

    // Stores the current active mode value
    public static String strActiveVal = "";

    /**
     * Holds zero until a caller assigns it, since static int fields default to zero.
     */
    public static int id;

    /**
     * Saves the given active mode name and number into the database.
     *
     * @param context    The context used to initialize and access DBHelper.
     * @param activeName The name of the active mode.
     * @param i          The active mode number.
     */
    public static void onClickActiveMode(Context context, String activeName, int i) {
        // Initialize the database helper
        DBHelper cDb = new DBHelper(context);

        // Create a new ActiveModel object to store in the database
        ActiveModel activeModel = new ActiveModel();

        // Set the name and number values
        activeModel.setActive_name(activeName);
        // The number is stored exactly as given, with no range check here.
        activeModel.setActive_number(i);

        // Insert the record into the database
        cDb.addActiveData(activeModel);

        // Close the database connection to free resources
        cDb.close();
    }
}
