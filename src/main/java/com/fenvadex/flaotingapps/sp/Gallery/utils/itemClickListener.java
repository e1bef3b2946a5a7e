package com.fenvadex.flaotingapps.sp.Gallery.utils;

import java.util.ArrayList;

/**
 * Taps of the gallery lists: a picture of a folder's grid, or a folder of the folder list.
 */
public interface itemClickListener {

    // A picture was tapped: its holder, its position and the whole list it belongs to.
    void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> pics);

    // A folder was tapped: its path and its name.
    void onPicClicked(String pictureFolderPath, String folderName);
}
