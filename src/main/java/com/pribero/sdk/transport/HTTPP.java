package com.pribero.sdk.transport;

import com.pribero.sdk.net.connection.ConnectionFactory;

/**
 * Sends {@link BaseParam} requests and returns their answers. Blocking: call it off the main thread.
 */
public class HTTPP {

    private static HTTPP instance;

    private HTTPP() {
    }

    public static synchronized HTTPP getInstance() {
        if (instance == null) {
            instance = new HTTPP();
        }
        return instance;
    }

    /**
     * @return the answer; its responseCode is the HTTP status, or a negative code when the request
     * could not be sent (see {@link WYHttpConnection})
     */
    public BaseResponse request(BaseParam param) {
        return ConnectionFactory.newWYConnection().send(param);
    }
}
