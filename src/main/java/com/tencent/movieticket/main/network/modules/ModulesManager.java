/*
 * Keeps the last module switches fetched from the server in one process-wide instance and answers
 * whether the sign-in and super 8 entries may be shown. requestModules sends the query, and its
 * listener stores the parsed Modules that later checks read. Until a reply with parsed modules
 * arrives, both checks return true.
 */
package com.tencent.movieticket.main.network.modules;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 在各种可以设置模块开关的地方都应该先调用该类提供的方法来判断
 * 如果当前对应的模块关闭则不在页面的入口等处显示内容
 */
public class ModulesManager {
    /**
     * volatile so that, under double-checked locking, a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    private static volatile ModulesManager instance = null;
    /**
     * Null until a reply with parsed modules arrives; a later reply without modules keeps the
     * previous value.
     */
    private Modules modules;

    private ModulesManager(){

    }

    public static ModulesManager getInstance(){
        if(instance == null){
            synchronized (ModulesManager.class){
                if(instance == null){
                    instance = new ModulesManager();
                }
            }
        }

        return instance;
    }

    /**
     * 签到是否是打开状态，未获取到模块信息时默认打开
     */
    public boolean isDaySignOn(){
        return null == modules || modules.getDaySign() == 1;
    }

    /**
     * 超级8是否是开启状态，未获取到模块信息时默认开启
     */
    public boolean isSuper8On(){
        return null == modules || modules.getSuper8() == 1;
    }

    /**
     * 主动请求模块信息
     */
    public void requestModules(){
        ModulesParam param = new ModulesParam();
        ModulesRequest request = new ModulesRequest(param, new IRequestListener() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                if(baseResponse != null && baseResponse instanceof ModulesResponse){
                    ModulesResponse response = (ModulesResponse) baseResponse;

                    if(response.getModules() != null){
                        modules = response.getModules();
                    }
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }
}
