package com.fenvadex.flaotingapps.sp.Gallery.utils;

/**
 * One picture or video of a folder, as read from MediaStore: its display name, file path and size.
 */
public class pictureFacer {

    private String picturName;
    private String picturePath;
    private String pictureSize;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    // The size is kept as the text that the MediaStore column gave.
    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }
}
