/*
 * Reads the status field of a JSON response string and turns it into a number or a success flag.
 * Responses using "ret" succeed on 0 and those using "code" succeed on 200, while isSuccess picks
 * the rule by which key is present. Empty input, "null", text that cannot be parsed, or a missing
 * key yields -1 or false instead of an exception.
 */
package com.tencent.movieticket.base.request;

import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.C;
import com.tencent.movieticket.utils.ui.ToastAlone;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckStatus {
    public static final String RETCODE = "ret";
    public static final String CODE = "code";


    public static boolean isRetSuccess(String json) {

        int status = getRetCode(json);
        return (status == 0);
    }

    public static int getRetCode(String json) {

        // The result is -1 for empty or "null" input, for text that is not a JSON object, and when
        // "ret" is missing or not an integer, since getInt then throws.
        int status = -1;
        try {
            if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
                return status;
            }
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            status = obj.getInt(RETCODE);
            // A non-zero ret shows the server's msg as a toast. If msg is absent, no toast
            // is shown and the ret value is returned.
            if (status != 0) {
                showErrorToast(obj.optString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }


    /**
     * Example: {"code":200} gives true, {"code":"200"} also gives true because getInt converts
     * numeric strings, and {"ret":0} gives false because getCode finds no code key.
     */
    public static boolean isCodeSuccess(String json) {
        int status = getCode(json);
        return (200 == status);
    }

    public static int getCode(String json) {

        int status = -1;
        try {
            if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
                return status;
            }
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            status = obj.getInt(CODE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

 
    /*
     * 通用的检查返回结果状态
     */
    public static boolean isSuccess(String content) {

        boolean isSuc = false;
        try {
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return isSuc;
            }
            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
            // Keys are tried in the order ret, code, returnInfo, so a body with both ret and code
            // is judged by ret alone, and taking the ret path may show an error toast. A body with
            // none of the three keys gives false.
            if (obj.has(RETCODE)) {
                isSuc = isRetSuccess(content);
            } else if (obj.has(CODE)) {
                isSuc = isCodeSuccess(content);
            } else if (obj.has("returnInfo")) {
                // getJSONObject throws when returnInfo is not an object, which ends in false.
                // Otherwise the nested object's code is checked, so {"returnInfo":{"code":200}}
                // gives true.
                Object retInfo = obj.getJSONObject("returnInfo");
                String code = retInfo instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) retInfo): retInfo.toString();
                isSuc = isCodeSuccess(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    private static void showErrorToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastAlone.show(C.getAppContext(), msg, Toast.LENGTH_SHORT);
    }
}
