/*
 * Carries one edited video's database id, file name and path between screens as a Serializable
 * value; the fields are set once in the constructor and only read afterwards.
 */
package com.welsalia.frame.common;

import java.io.Serializable;

/**
 * 编辑完成的视频：数据库 id（0 为新文件）、文件名和路径
 */
public class FileEditBean implements Serializable {

    private int id;
    private String fileName;
    private String filePath;

    public FileEditBean(int id, String fileName, String filePath) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
