/*
 * Binder that answers getUserInfo by reading the current user from the LoginManager singleton on
 * every call.
 */
package com.tencent.movieticket;

import android.os.RemoteException;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.ArrayList;
import java.util.List;

class Super8ServiceBinder extends ISuper8AidlInterface.Stub {

    final Super8Service service;

    Super8ServiceBinder(Super8Service super8Service) {
        this.service = super8Service;
    }

    /** Returns token, UID, nickname and photo of the logged-in user, or null if nobody is logged in. */
    @Override // com.tencent.movieticket.ISuper8AidlInterface
    public List<String> getUserInfo() throws RemoteException {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // The list has no keys, so this fixed order is the only way a reader can tell the
            // entries apart.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(userInfo.getToken());
            arrayList.add(userInfo.getUID());
            arrayList.add(userInfo.getNickName());
            arrayList.add(userInfo.getPhoto());
            return arrayList;
        }
        // A null list goes through writeStringList as null, so the caller receives null and not an
        // empty list.
        return null;
    }
}
