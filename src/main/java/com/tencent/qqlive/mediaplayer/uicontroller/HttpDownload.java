/*
 * Downloads a URL synchronously through HttpURLConnection into the storage root's "download"
 * folder, using the same file name as Download, and reports percentage progress to the caller's
 * handler. download opens the stream, which records the content length, then writes it to the file
 * and closes it. It returns 0 on success and -1 if opening or writing fails. mHandler and
 * mTotleSize are set during download before writeToSDFromInput reads them, so that method relies
 * on download having run first.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.tencent.qqlive.mediaplayer.config.StoragePaths;
import com.tencent.qqlive.mediaplayer.utils.MediaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pi.android.FileSystem;

public class HttpDownload {
		
    private URL url = null;
    private static final String FILENAME = "HttpDownload";
    private static final String TAG = "MediaPlayerMgr";
    /**
     * Holds the content length, or -1 when the server does not report one.
     */
    private int mTotleSize = 0;
    private Handler mHandler;
    private static int UPDATEBANNAR_DOWNLOAD = 7;


    /**
     * The handler must be non-null, because writeToSDFromInput always sends it a final message.
     */
    public int download(Context context, String strUrl, Handler Handler) {
        File file = null;
    	isFileExist();
    	mHandler = Handler;
        InputStream input = null;
        int nRet = 0;
        try {
            // On an IOException the stream stays null, no file is written and the result is -1.
            input = getInputStreamFromUrl(context,strUrl);
        } catch (IOException e) {
            MediaLog.log(FILENAME, 0, 50, TAG, "Download failed");
            e.printStackTrace();
        }
        if (input != null) {
            file = writeToSDFromInput(context, input);
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file == null) {
        	nRet = -1;
        }
        return nRet;
    }

    public InputStream getInputStreamFromUrl(Context context, String urlStr)
            throws IOException {
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        InputStream inputStream = urlConn.getInputStream();
    	mTotleSize = urlConn.getContentLength();
        return inputStream;
    }

    public void isFileExist(){
	// Builds a File from the DIRECTORY_DOWNLOADS name alone, which is a relative path.
	File dir = new File(Environment.DIRECTORY_DOWNLOADS);
	if (!dir.exists())
	    dir.mkdir(); // 创建目录
    }
    
    public File writeToSDFromInput(Context context, InputStream input) {
        File file = null;
        // Any existing file at this path is deleted before writing.
        file = FileSystem.getProperFile(StoragePaths.getStorageRoot(), "download", Download.DOWNLOADFILENAME);
        if (file.isFile() && file.exists()) {
        	file.delete();
        }
        OutputStream output = null;
        try {
            file.createNewFile();
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int totlen = 0;
            int dowloadSize = 0;
            while ((totlen = input.read(buffer)) != -1) {
            	dowloadSize += totlen;
                output.write(buffer, 0, totlen);
                // Progress is reported only when the length is known. For example, 512000 of
                // 1024000 bytes gives 51200000 / 1024000 = 50. Using long arithmetic keeps the
                // product from overflowing int beyond about 21 MB.
                if (mTotleSize > 0) {
                    Message msg = new Message();
                    msg.what = UPDATEBANNAR_DOWNLOAD;
                    msg.arg1 = (int) ((long) dowloadSize * 100 / mTotleSize);
                    mHandler.sendMessage(msg);
                }
            }
            output.flush();
        } catch (FileNotFoundException e) {
            MediaLog.log(FILENAME, 0, 50, TAG, "download file not found exception");
            e.printStackTrace();
            // A null file makes the method return null, so download returns -1.
            file = null;
        } catch (IOException ioe) {
            MediaLog.log(FILENAME, 0, 50, TAG, "IO exception");
            ioe.printStackTrace();
            // The partly written file is deleted on read or write errors.
            file.delete();
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                MediaLog.log(FILENAME, 0, 50, TAG, "close io exception");
                e.printStackTrace();
            }
        }
        if (file == null) {
            return null;
        }
        // The final 100 is sent even when the length was unknown and no progress was reported.
        Message msg = new Message();
        msg.what = UPDATEBANNAR_DOWNLOAD;
        msg.arg1 = 100;
        mHandler.sendMessage(msg);
        MediaLog.log(FILENAME, 0, 50, TAG, "Download finished");
        return file;
    }
}
