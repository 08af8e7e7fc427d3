/*
 * Loads a JSON file from disk into an object of the given class. readFile reads the whole file
 * into bytes, and load decodes them as UTF-8 and parses them with Gson. Any failure is printed and
 * turns into a null result.
 */
package com.tencent.movieticket.base.dataloader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class JsonFileDataLoaderListener<T> {
    private String path;
    private Class<T> dataClass;

    public JsonFileDataLoaderListener(String path, Class<T> dataClass) {
        this.path = path;
        this.dataClass = dataClass;
    }

    /**
     * Returns null when the path is empty, the file is missing or unreadable, or the JSON does not
     * parse. An empty file gives an empty string, which Gson parses to null.
     */
    public Object load() {
        Object result = null;
        byte[] bytes = readFile(path);
        if (bytes != null) {
            try {
                // This decode can throw UnsupportedEncodingException, which is an IOException;
                // that is why the IOException catch is here.
                String jsonString = new String(bytes, "utf-8");
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, dataClass);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public byte[] readFile(String filePath) {
        byte[] readBytes = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    outputStream = new ByteArrayOutputStream();
                    byte[] outSideBuffer = new byte[1024];
                    int bytesRead = 0;
                    // read returns -1 at end of file, which ends the loop; each pass copies only
                    // the bytesRead bytes actually filled in the 1024-byte buffer.
                    while ((bytesRead = inputStream.read(outSideBuffer)) > 0) {
                        outputStream.write(outSideBuffer, 0, bytesRead);
                    }
                    readBytes = outputStream.toByteArray();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return readBytes;
    }
}
