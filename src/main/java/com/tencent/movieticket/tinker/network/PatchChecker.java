/*
 * Asks the patch service whether a hot-fix patch is offered, then either wipes local patch state
 * or starts a background PatcherDownloader. checkPatch submits a TinkerRequest through
 * RequestManager. Its listener clears local state when a successful reply carries no info or lacks
 * a URL, checksum or version; otherwise it hands those three values to a new thread. clearPatch
 * and markLoadSuccess both use the "spName" preferences that PatcherDownloader also writes, and
 * clearPatch also empties the "patcher" directory where downloads land.
 */
package com.tencent.movieticket.tinker.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.utils.SharePreferenceUtil;
import com.tencent.movieticket.utils.hash.RSA;
import com.tencent.movieticket.utils.io.FileUtils;

import java.io.File;

/**
 * 热更新包检测器
 */
public class PatchChecker {

    /**
     *清除热更新包信息
     */
    public static void clearPatch(){
        Context context = AppCore.getAppContext();
        if(context != null){
            // clear() drops every key in "spName", so the saved version, file path and load flag
            // are all removed together.
            SharedPreferences preferences = context.getSharedPreferences("spName",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            SharePreferenceUtil.applyEditor(editor);

            File pathDir = new File(AppCore.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "patcher");
            if(pathDir.exists()){
                FileUtils.clearDirectory(pathDir);
            }
        }
    }

    /**
     *检测是否有补丁信息，有则下载
     */
    public static void checkPatch(){
        // One specific channel id skips the check entirely, so no request is sent and local patch
        // state is left as it is.
        if ("3430000023".equalsIgnoreCase(ChannelUtils.getChannelId(AppCore.getAppContext()))){
            return;
        }
        TinkerRequest request = new TinkerRequest(TinkerParam.create(), new IRequestListener<TinkerResponse>() {
            @Override
            public void onResult(TinkerResponse response) {
                // A null or unsuccessful reply leaves existing patch state untouched; only a
                // successful reply without info clears it.
                if(response != null && response.isSuccess()){
                    if(response.getInfo() == null){
                        PatchChecker.clearPatch();
                        return;
                    }
                    String url = response.getInfo().getContent();
                    String md5 = response.getInfo().getMd5();
                    if(!TextUtils.isEmpty(md5)){
                        // The checksum arrives RSA-encrypted and is decrypted with the public key;
                        // an empty result after this falls into the clear branch below.
                        md5 = RSA.decryptByPublicKey(md5);
                    }

                    String versionName = response.getInfo().getAppver();
                    if(TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(versionName)){
                        PatchChecker.clearPatch();
                        return;
                    }

                    Thread patchThread = new Thread(new PatcherDownloader(md5,url,versionName));
                    patchThread.start();
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * 标记加载补丁成功
     */
    public static void markLoadSuccess(){
        SharedPreferences preferences = AppCore.getAppContext().getSharedPreferences("spName",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("loadResult",true);
        SharePreferenceUtil.applyEditor(editor);
    }
}
