package com.pribero.sdk.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribero.sdk.net.adapter.HttpJsonProtocolAdapter;
import com.pribero.sdk.net.callback.ConnectionResponse;
import com.tencent.movieticket.base.net.ApiConfiguration;
import com.tencent.movieticket.base.net.bean.PhoneLoginRequest;
import com.tencent.movieticket.base.net.bean.PhoneLoginResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/**
 * One of the app's real requests through the SDK's net layer (HttpProxy, its JSON form adapter,
 * the string and bean filters) to the loopback server, and its answer parsed into the app's bean. The
 * app's start gives HttpProxy its configuration (LoginHelper.initHttpProxy).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static PhoneLoginResponse logIn(String password) {
        PhoneLoginRequest request = new PhoneLoginRequest();
        request.setMobileNo("13800000001");
        request.setPassword(password);
        ConnectionResponse answer = HttpProxy.getInstance().request(0, request, ApiConfiguration.URL_BASE_HTTPS + "user/login",
                null, new HttpJsonProtocolAdapter<>(request, PhoneLoginResponse.class, null));
        assertEquals(200, answer.getStatusCode());
        return (PhoneLoginResponse) answer.getResult();
    }

    @Test
    public void theAppsLoginRequestGoesOverHttpAndItsAnswerComesBackParsed() {
        PhoneLoginResponse login = logIn("abc123");
        assertTrue(login.isSucceed());
        assertEquals("Moviegoer", login.getUserInfo().getNickName());
        assertTrue(login.getUserInfo().getToken().startsWith("tk9001"));

        PhoneLoginResponse refused = logIn("abc124");
        assertFalse(refused.isSucceed());
        assertEquals("Wrong mobile number or password", refused.getMsg());
    }
}
