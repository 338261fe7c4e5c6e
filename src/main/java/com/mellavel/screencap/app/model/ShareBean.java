package com.mellavel.screencap.app.model;

/**
 * A share target: its name, the name of its icon, and the app's package and activity class.
 */
public class ShareBean {
    /**
     * All four fields are plain strings that stay null until set; there is no constructor taking
     * them.
     */
    private String iconName;
    private String shareName;
    private String packName;
    private String className;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
