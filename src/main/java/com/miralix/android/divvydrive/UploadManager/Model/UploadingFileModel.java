package com.miralix.android.divvydrive.UploadManager.Model;

import java.io.File;

/**
 * A file waiting in the upload list: its shown name and the local file.
 */
public class UploadingFileModel {
    private String name;
    private File file;

    public UploadingFileModel(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
