package com.bratelor.connect.models;

import java.io.Serializable;

/**
 * A file the agent sent during a call; Serializable so that it can travel as an Intent extra.
 */
public class FileModel implements Serializable {

    private String filePath;
    private String fileName;
    /**
     * Extension without the dot, e.g. "pdf"; it picks the icon shown for the file.
     */
    private String fileExtension;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
