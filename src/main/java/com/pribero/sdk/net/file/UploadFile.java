package com.pribero.sdk.net.file;

import java.io.File;

/**
 * A local file sent as one part of a multipart request.
 */
public class UploadFile {

    private String path;

    public UploadFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return new File(path);
    }
}
