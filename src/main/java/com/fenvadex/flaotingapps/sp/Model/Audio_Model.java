package com.fenvadex.flaotingapps.sp.Model;

/**
 * One recorded audio file: its file name, full path and whether it is checked for deletion.
 */
public class Audio_Model {
    public String name, path;
    public boolean ischecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isIschecked() {
        return ischecked;
    }
}
