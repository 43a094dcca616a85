/*
 * Holds one video entry: its absolute path, its file name and a mutable selected flag.
 * VideoFileUtils creates these unselected, and VideoAdapter changes the flag.
 */
package com.fenvorix.lpds.bean;

/**
 * 一条录屏记录；文件名以方向 "0x"/"1x" 开头
 */
public class ScreenRecordBean {
    private String path;
    private String flieName;
    /**
     * This is UI selection state, not file data. It starts false and only the list screen changes
     * it.
     */
    private boolean choose;

    public ScreenRecordBean(String path, String flieName, boolean choose) {
        this.path = path;
        this.flieName = flieName;
        this.choose = choose;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFlieName() {
        return flieName;
    }

    public void setFlieName(String flieName) {
        this.flieName = flieName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
