package com.fenvadex.flaotingapps.sp.Gallery.utils;

/**
 * One media folder: its path (ending in "/"), its name, the picture shown for it and how many of
 * its files were counted.
 */
public class imageFolder {

    private String path;
    private String FolderName;
    private int numberOfPics = 0;
    private String firstPic;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public int getNumberOfPics() {
        return numberOfPics;
    }

    // Counts one more file of this folder.
    public void addpics() {
        this.numberOfPics++;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }
}
