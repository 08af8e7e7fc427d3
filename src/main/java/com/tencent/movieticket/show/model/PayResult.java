package com.tencent.movieticket.show.model;

import android.text.TextUtils;

/**
 * Result text of an Alipay payment, made of fields such as
 * {@code resultStatus={9000};memo={...};result={...}}. A missing field reads as null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus")) {
                resultStatus = valueOf(field, "resultStatus");
            } else if (field.startsWith("result")) {
                result = valueOf(field, "result");
            }
        }
    }

    // "key={value}" gives "value".
    private static String valueOf(String field, String key) {
        String prefix = key + "={";
        if (!field.startsWith(prefix) || !field.endsWith("}")) {
            return null;
        }
        return field.substring(prefix.length(), field.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
