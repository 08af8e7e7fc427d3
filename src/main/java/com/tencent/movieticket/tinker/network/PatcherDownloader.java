/*
 * Downloads a patch over HTTPS into the app's "patcher" directory, names the file after the
 * expected checksum, and verifies the written file against that checksum. It then records the
 * version and path in "spName" and passes the path to TinkerInstaller.a. run first calls
 * isPatchValid, so a file already present with a matching checksum ends the run without fetching
 * again. Failures are caught and printed, and the finally block closes whatever stream is still
 * open.
 */
package com.tencent.movieticket.tinker.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.utils.SharePreferenceUtil;
import com.tencent.movieticket.utils.hash.MD5;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 补丁包下载
 */
public class PatcherDownloader implements Runnable{

    /**
     * Expected MD5 of the patch file, also used as its file name; PatchChecker passes it already
     * RSA-decrypted.
     */
    private String md5;
    private String url;
    private String versionName;

    public PatcherDownloader(String md5,String url,String versionName){
        this.md5 = md5;
        this.url = url;
        this.versionName = versionName;
    }

    /**
     *保存最新的热更新包信息
     */
    private void saveVersionInfo(String version,String filePath){
        // Written only after the checksum check passes; these keys live in the same file that
        // PatchChecker.clearPatch wipes.
        SharedPreferences preferences = AppCore.getAppContext().getSharedPreferences("spName",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("versionName",version);
        editor.putString("filePath",filePath);
        SharePreferenceUtil.applyEditor(editor);
    }

    /**
     * 补丁包是否有效
     */
    private boolean isPatchValid(String md5){
        // Returns true only when patcher/<md5>.apk exists and MD5.getFileMD5 gives exactly md5. A
        // mismatching file is deleted and false is returned. An empty hash also deletes the file
        // and falls through to false.
        File pathDir = new File(AppCore.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "patcher");
        if(pathDir.exists()){
            File file = new File(pathDir,md5 + ".apk");
            if(file.exists()){
                String fileMd5 = MD5.getFileMD5(file.getAbsolutePath());
                if(TextUtils.isEmpty(fileMd5)){
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if(!TextUtils.equals(md5,fileMd5)){
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;

                    }else{
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void run() {
        if(isPatchValid(md5)){
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try{
            // Stored patch info and old files are wiped before downloading, so a failed download
            // leaves no patch recorded.
            PatchChecker.clearPatch();
            URL httpUrl = new URL(url);
            // The cast requires an HTTPS URL; any exception here is printed by the outer catch and
            // the run ends.
            HttpsURLConnection httpsUrl = (HttpsURLConnection) NBSInstrumentation.openConnection(httpUrl.openConnection()); ;
            httpsUrl.setReadTimeout(5000);
            httpsUrl.setConnectTimeout(5000);
            httpsUrl.setRequestMethod("GET");
            httpsUrl.setDoInput(true);
            httpsUrl.connect();
            inputStream = httpsUrl.getInputStream();
            byte[] data = new byte[1024];

            int responseCode = httpsUrl.getResponseCode();

            // Any status other than 200 skips writing, so nothing is saved and the cleared state
            // stays.
            if(HttpURLConnection.HTTP_OK == responseCode){
                int len = 0;
                File pathDir = new File(AppCore.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "patcher");

                //判断补丁包存储目录是否存在，不存在则创建
                if(!pathDir.exists()){
                    pathDir.mkdirs();
                }

                File outFile = new File(pathDir,md5 + ".apk");
                fileOutputStream = new FileOutputStream(outFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while(-1 != (len=inputStream.read(data,0,1024))){
                    fileOutputStream.write(data,0,len);
                }

                // Both streams are closed and nulled here so the file is complete before hashing,
                // and the finally block then skips them.
                try{
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                fileOutputStream = null;
                try{
                    inputStream.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                inputStream = null;

                try{
                    String fileMD5 = MD5.getFileMD5(outFile.getAbsolutePath());
                    // A mismatching download is deleted and not recorded, so the next check
                    // downloads it again.
                    if(!TextUtils.equals(fileMD5,md5)){
                        outFile.delete();
                        return;
                    }

                    String filePath = outFile.getAbsolutePath();
                    saveVersionInfo(versionName,filePath);
                    // The path is saved before this call, so it stays recorded even if the call
                    // throws; that exception is only printed.
                    TinkerInstaller.a(AppCore.getAppContext(),filePath);

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            //关闭流
            if(fileOutputStream != null){
                try{
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
