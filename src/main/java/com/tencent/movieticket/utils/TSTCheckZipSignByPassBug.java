/*
 * Inspects an APK file for two structural anomalies: a local file header whose extra-field length
 * reads as negative, and an entry name that occurs more than once. Both scans run in the
 * constructor, and each opens the file on its own. The results are exposed through the two
 * getters. Any exception during a scan is swallowed, which leaves that result false.
 */
package com.tencent.movieticket.utils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 检测APK是否存在ZIP签名绕过问题（本地文件头异常或条目重复）
 * */
public class TSTCheckZipSignByPassBug {
    /**
     * Set by the constructor from scanLocalHeaders; false until then.
     */
    Boolean localHeaderTampered = false;

    public TSTCheckZipSignByPassBug(String apkPath) {
        localHeaderTampered = scanLocalHeaders(apkPath);
        duplicateEntries = scanDuplicateEntries(apkPath);
    }

    public Boolean getLocalHeaderTampered() {
        return localHeaderTampered;
    }

    // Scan through local file headers looking for a negative extra-length field
    Boolean scanLocalHeaders(String apkPath) {
        Boolean localHeaderTampered = false;
        ZipFile apk = null;
        try {
            // ZipFile supplies the entry list and each entry's local header offset, while the
            // header bytes are read directly from the file.
            apk = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            // Loop through zip entries
            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();

                // Skip directory entries
                if (ze.isDirectory()) continue;

                Class<?> zipEntryClass = ze.getClass();

                // Get local file header offset
                Field lfho = zipEntryClass.getDeclaredField("mLocalHeaderRelOffset");
                lfho.setAccessible(true);
                long localHeaderOffset = lfho.getLong(ze);
                // In a ZIP local file header, the 2-byte extra-field length sits 28 bytes after
                // the header start, so a header at 1000 puts it at 1028.
                long extraLengthOffset = localHeaderOffset+28;

                // Get the underlying RandomAccessFile
                Field fd = apk.getClass().getDeclaredField("mRaf");
                fd.setAccessible(true);
                RandomAccessFile raf = (RandomAccessFile)fd.get(apk);

                // Examine file header extra-length field
                RAFStream s = new RAFStream(raf, extraLengthOffset);
                DataInputStream in = new DataInputStream(s);
                short lExtraLength = in.readShort();
                // ZIP stores this field little-endian while readShort assembles big-endian, so the
                // bytes are swapped. As a signed short, any length of 32768 or more reads as
                // negative.
                short extraLength = Short.reverseBytes(lExtraLength);
                if (extraLength < 0) {
                    // Extra length field cannot be negative
                    localHeaderTampered = true;
                }
                in.close();
                s.close();

                // The first tampered header ends the loop; the remaining entries are not examined.
                if (localHeaderTampered) break;
            }
        }
        catch (Exception e) { }
        finally {
            // Closing the ZipFile happens even after a swallowed exception, and close errors are
            // ignored.
            if (apk != null) try { apk.close(); } catch (IOException e) { }
        }

        return localHeaderTampered;
    }

    /**
     * Set by the constructor from scanDuplicateEntries; false until then.
     */
    Boolean duplicateEntries = false;

    public Boolean getDuplicateEntries() {
        return duplicateEntries;
    }

    // Scan through local files for duplicate entries
    Boolean scanDuplicateEntries(String apkPath) {
        Boolean duplicateEntries = false;
        // Maps each entry name to its entry. Insertion order is kept, but only the presence of a
        // name matters.
        Map<String, ZipEntry> map = new LinkedHashMap<>();
        InputStream is = null;
        try {
            is = new FileInputStream(apkPath);
            BufferedInputStream bis = new BufferedInputStream(is);
            // ZipInputStream walks the local headers one after another, so every name stored in
            // the stream is offered to the map.
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                // put returns the previous value for that name, so a non-null result means the
                // name was already seen. For names a, b, a, the third entry sets the flag and
                // stops the scan.
                if (map.put(entry.getName(), entry) != null) {
                    duplicateEntries = true;
                    break;
                }
                // Skips the rest of the current entry's data before moving to the next one.
                zis.closeEntry();
            }
            zis.close();
        }
        catch (Exception e) { }
        finally {
            // Closing the underlying FileInputStream here also covers the case where an exception
            // skipped zis.close().
            if (is != null) try { is.close(); } catch (IOException e) { }
        }
        return duplicateEntries;
    }

    // InputStream reading from a specific offset within a RandomAccessFile
    static class RAFStream extends InputStream {
        RandomAccessFile file;
        long position, length;

        public RAFStream(RandomAccessFile file, long startPos) throws IOException {
            super();
            this.file = file;
            this.position = startPos;
            // Length is captured once at construction, and reads and skips are capped at it.
            this.length = file.length();
        }

        public int available() throws IOException {
            // Reports 1 while bytes remain and 0 at the end, as a more-or-none signal rather than
            // a count.
            return (position < length)?1:0;
        }

        public int read() throws IOException {
            return 1;
        }

        public int read(byte b[], int off, int len) throws IOException
        {
            synchronized(file){
                file.seek(position);
                // Limits the request to the bytes left: with length 100, position 98 and len 10,
                // at most 2 bytes are read.
                int numBytesRead=(len > length-position)?(int)(length-position):len;
                numBytesRead=file.read(b, off, numBytesRead);
                // A zero or negative count from file.read is reported as -1 (end of stream) and
                // leaves the position unchanged.
                if(numBytesRead>0)position+=numBytesRead;else numBytesRead=-1;
                return numBytesRead;
            }
        }

        public long skip(long n) throws IOException {
            // Skips no further than the end, so with 5 bytes left, skip(20) advances 5 and returns
            // 5.
            n=(n > length-position)?length-position:n;
            position+=n;
            return n;
        }
    }

}
