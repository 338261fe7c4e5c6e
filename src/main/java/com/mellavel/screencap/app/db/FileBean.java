/*
 * Holds one row of the xUtils table FileBean. The six-argument constructor fills every column but
 * id, which the database generates. The getters and setters read and change a row's fields, and
 * Serializable lets a bean be put in an Intent or Bundle.
 */
package com.mellavel.screencap.app.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One recording or screenshot: type 1 video, 2 image; state 0 recorded, 1 screenshot, 2 edited.
 */
@Table(name = "FileBean")
public class FileBean implements Serializable {

    /**
     * With autoGen the database makes this key, so a bean built by the six-argument constructor
     * holds 0 here.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "path")
    private String path;
    /**
     * fileSize and time are kept as text exactly as given, not as numbers.
     */
    @Column(name = "fileSize")
    private String fileSize;
    @Column(name = "time")
    private String time;
    @Column(name = "type")
    private int type;
    @Column(name = "state")
    private int state;

    /**
     * xUtils needs this no-argument constructor to build a bean when it reads a row.
     */
    public FileBean() {
    }

    public FileBean(String name, String path, String fileSize, String time, int type, int state) {
        this.name = name;
        this.path = path;
        this.fileSize = fileSize;
        this.time = time;
        this.type = type;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
