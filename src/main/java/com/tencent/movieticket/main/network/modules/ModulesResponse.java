/*
 * Copies status and content from a generic response and parses the content into a Modules object.
 * Parsing reads the top-level data object and maps its fields onto Modules by name with Gson. Any
 * parsing failure yields null modules instead of an exception.
 */
package com.tencent.movieticket.main.network.modules;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.utils.WYLogger;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class ModulesResponse extends BaseResponse {
    private String content;
    private Modules modules;


    public static ModulesResponse fromResponse(BaseResponse mbaseResponse) {
        ModulesResponse response = null;
        if (mbaseResponse == null) {
            return response;
        }

        response = new ModulesResponse();
        response.isSuccess(mbaseResponse.isSuccess());
        response.responseCode(mbaseResponse.responseCode());
        response.setContent(mbaseResponse.content());
        // Modules are parsed from the content regardless of isSuccess, so an unsuccessful reply
        // that has a valid data object still carries switches.
        response.setModules(parseModules(mbaseResponse.content()));

        return response;
    }

    private static Modules parseModules(String content) {
        Modules modules = null;
        try {
            // Empty content, or the literal text null in any case, returns null before any
            // parsing.
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return modules;
            }

            WYLogger.logDebug("modules",content);
            JSONObject res = NBSJSONObjectInstrumentation.init(content);
            // getJSONObject throws when data is missing or is not an object, and the catch below
            // turns that into null.
            JSONObject dataObject = res.getJSONObject("data");
            if(dataObject != null){
                Gson gson = new Gson();
                String jsonString = (!(dataObject instanceof JSONObject)) ? dataObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) dataObject);
                // Keys absent from data leave their int field at 0, so {"daySign":1} gives super8
                // 0 and switches it off.
                modules = gson.fromJson(jsonString, Modules.class);
            }
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return modules;
    }

    public Modules getModules() {
        return modules;
    }

    public void setModules(Modules modules) {
        this.modules = modules;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
