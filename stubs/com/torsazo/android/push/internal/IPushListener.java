// Stand-in for the platform push client's IPushListener (not served; not in the tree).
package com.torsazo.android.push.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the push service delivers a message (transaction 1: content,
 * then the silent flag as an int).
 */
public interface IPushListener extends IInterface {
    /**
     * asInterface hands back the local object when the binder lives in this process, else a proxy;
     * the proxy writes the token, content and flag in the order onTransact reads them, and it
     * throws IllegalStateException where a RemoteException arises.
     */
    void onPushMessage(String content, boolean isSilent);

    abstract class Stub extends Binder implements IPushListener {
        private static final String DESCRIPTOR = "com.torsazo.android.push.internal.IPushListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPushListener ? (IPushListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onPushMessage(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPushListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushMessage(String content, boolean isSilent) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(content);
                    data.writeInt(isSilent ? 1 : 0);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
