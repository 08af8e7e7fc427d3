/*
 * Loads a JSON file from a path and turns it into an instance of clazz with Gson. parse reads the
 * whole file through readFile, decodes the bytes as UTF-8 and calls fromJson. Exceptions are
 * printed rather than thrown, so callers get null for an empty path, a missing file, a read error
 * or a parse error. parse returns Object, so callers cast the result to T.
 */
package com.tencent.movieticket.dataloader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class JsonFileDataLoaderListener<T>{

    private Class<T> clazz;
    private String path;

    /**
     * The path and target class are fixed here and used on every call to parse.
     */
    public JsonFileDataLoaderListener(String path, Class<T> clazz) {
        this.path = path;
        this.clazz = clazz;
    }

    public Object parse() {
        Object data = null;
        byte[] content = readFile(path);
        if (content != null) {
            try {
                // An unsupported-encoding failure is an IOException and is caught by the second
                // handler.
                String json = new String(content, "utf-8");
                data = new Gson().fromJson(json, clazz);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Uses its own path argument, not the field, so it can read any file; it returns null when the
     * path is empty or null or the file does not exist.
     */
    public byte[] readFile(String path) {
        byte[] content = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream bos = null;
                try {
                    fis = new FileInputStream(file);
                    bos = new ByteArrayOutputStream();
                    // Copies 1 KB chunks until read stops returning a positive count, which
                    // happens at end of file.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fis.read(buffer)) > 0) {
                        bos.write(buffer, 0, length);
                    }
                    // content is set only after the whole file has been read, so an exception
                    // mid-read leaves it null. An empty file gives a zero-length array rather than
                    // null.
                    content = bos.toByteArray();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in finally whether or not the read succeeded; a
                    // close failure is only printed.
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }
}
