/*
 * Computes MD5 digests, either of a string's UTF-8 bytes or of a file's content read in 8 KB
 * chunks, and writes both through the shared hex helper as 32 upper-case hex digits. On failure
 * the text path returns "" and the file path returns null.
 */
package com.tencent.movieticket.utils.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 upper-case hex digits.
 */
public class MD5 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private MD5() {
    }

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, and the mask removes sign extension: the byte 0xA5
            // (-91) shifted right is 0xFA, masked to 0x0A gives 'A', and the low nibble gives '5',
            // so the pair is "A5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * The digest of the text's UTF-8 bytes; "" for null.
     */
    public static String getMD5Str(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The digest of the file's content, or null when it cannot be read.
     */
    public static String getFileMD5(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // The digest is fed chunk by chunk until read reports the end of the stream, so memory
            // use stays at one buffer whatever the file size.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed whether hashing succeeded or threw, and a failed close is
            // ignored so it cannot change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
