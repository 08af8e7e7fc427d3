// Stand-in for the QQ connect SDK's IUiListener (not served): how a QQ share or sign-in request answers.
// A listener takes the answer as an Object or, as older callers do, as a JSONObject.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

    default void onComplete(Object response) {
        if (response instanceof JSONObject) {
            onComplete((JSONObject) response);
        }
    }

    default void onComplete(JSONObject response) {
    }

    void onError(UiError error);

    void onCancel();
}
