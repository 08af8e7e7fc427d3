/*
 * Creates Super8Service in Robolectric and calls its binder the way a client in another process
 * would, through raw parcels, and checks the answer before and after a login.
 */
package com.tencent.movieticket;

import static com.tencent.movieticket.AppStart.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** The quiz game binds Super8Service and asks its AIDL binder for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class Super8ServiceTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Calls getUserInfo as the game's process does, through a parcel. */
    private static List<String> askUser(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must match the binder's descriptor, or the AIDL stub refuses the
        // call; transaction code 1 is the interface's first method.
        data.writeInterfaceToken("com.tencent.movieticket.ISuper8AidlInterface");
        binder.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        // readException rethrows any exception the service wrote into the reply, before the list
        // is read.
        reply.readException();
        // createStringArrayList gives null when the service wrote a null list.
        return reply.createStringArrayList();
    }

    @Test
    public void binderAnswersTheLoggedInUsersTokenAndUid() throws Exception {
        // Logging out first makes the null answer hold even if an earlier test left a user logged
        // in.
        LoginManager.getInstance().logout();
        IBinder binder = Robolectric.buildService(Super8Service.class).create().get()
                .onBind(new Intent("com.tencent.movieticket.Super8Service"));
        assertNull(askUser(binder));

        WYUserInfo user = logIn("13800000001", "abc123");
        // The reply holds token, uid, nickname and photo in that order; 9001 is the uid the test
        // expects for this account.
        assertEquals(Arrays.asList(user.getToken(), "9001", user.getNickName(), user.getPhoto()), askUser(binder));
    }
}
