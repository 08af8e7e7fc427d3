/*
 * Sends a UserProfileParam and, when a reply arrives, converts it with
 * UserProfileResponse.fromBaseResponse before reporting it to the listener.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class UserProfileRequest extends YPRequest {

    public UserProfileRequest(UserProfileParam ypParam, IRequestListener listener) {
        super(ypParam, listener);
    }

    public void onSaveAsyn(BaseResponse response) {

    }

    @Override
    public void parserJSON(BaseResponse response) {
        final UserProfileResponse profileResponse = UserProfileResponse.fromBaseResponse(response);
        // The listener runs inside a Runnable posted to getUIHandler(), not on the thread that
        // called parserJSON, and is skipped when null.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(profileResponse);
                }
            }
        });
    }
}
