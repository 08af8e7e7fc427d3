/*
 * Binder contract for a remote push service with four calls, each carrying a StatusCallback
 * through which the service reports back. Proxy2 packs the arguments into a Parcel behind the
 * interface token and sends them under a fixed transaction code. Stub.onTransact, on the service
 * side, checks the token, reads the arguments in the same order and calls the matching method.
 * Stub.asInterface chooses between the two: the object itself when it lives in this process,
 * otherwise a proxy over the binder.
 */
package com.torsazo.android.push.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushService extends IInterface {
    public abstract void addPushListener(StatusCallback statusCallback, IPushListener pushListenerAdapter);

    public abstract void queryStatus(StatusCallback statusCallback);

    public abstract void removePushListener(StatusCallback statusCallback, IPushListener pushListenerAdapter);

    public abstract void setAlias(StatusCallback statusCallback, String alias);

    /**
     * Service implementations extend Stub and implement the four methods; the Binder base class
     * routes each incoming transaction to onTransact.
     */
    public static abstract class Stub extends Binder implements IPushService {

        private static class Proxy2 implements IPushService {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Writes the callback binder and then the listener binder, each as a null binder when
             * absent, and sends code 1; onTransact reads them back in this order, so the write
             * order and the code must stay matched with it.
             */
            public void addPushListener(StatusCallback statusCallback, IPushListener pushListenerAdapter) {
                try {
                    IBinder listenerBinder = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.torsazo.android.push.internal.IPushService");
                        data.writeStrongBinder(statusCallback != null ? statusCallback.asBinder() : null);
                        if (pushListenerAdapter != null) {
                            listenerBinder = pushListenerAdapter.asBinder();
                        }
                        data.writeStrongBinder(listenerBinder);
                        // Flag 0 makes this a blocking two-way call; readException then rethrows
                        // any exception the service reported in the reply.
                        this.remote.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        // Both parcels come from a pool, so they are returned in finally even when
                        // transact or readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends only the callback binder, under code 4.
             */
            public void queryStatus(StatusCallback statusCallback) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.torsazo.android.push.internal.IPushService");
                        data.writeStrongBinder(statusCallback != null ? statusCallback.asBinder() : null);
                        this.remote.transact(4, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Same layout as addPushListener, sent under code 2.
             */
            public void removePushListener(StatusCallback statusCallback, IPushListener pushListenerAdapter) {
                try {
                    IBinder listenerBinder = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.torsazo.android.push.internal.IPushService");
                        data.writeStrongBinder(statusCallback != null ? statusCallback.asBinder() : null);
                        if (pushListenerAdapter != null) {
                            listenerBinder = pushListenerAdapter.asBinder();
                        }
                        data.writeStrongBinder(listenerBinder);
                        this.remote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Callback binder followed by the alias string, under code 3; the alias is read back
             * with readString on the service side.
             */
            public void setAlias(StatusCallback statusCallback, String alias) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.torsazo.android.push.internal.IPushService");
                        data.writeStrongBinder(statusCallback != null ? statusCallback.asBinder() : null);
                        data.writeString(alias);
                        this.remote.transact(3, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows a checked exception (such as RemoteException) without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * A null binder yields null. queryLocalInterface returns the stub itself when caller and
         * service share a process, so calls go direct without parceling; otherwise every call goes
         * through a new Proxy2. Example: a binder from another process has no local interface and
         * is wrapped in a proxy.
         */
        public static IPushService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.torsazo.android.push.internal.IPushService");
            return (localInterface == null || !(localInterface instanceof IPushService)) ? new Proxy2(binder) : (IPushService) localInterface;
        }

        /**
         * Runs on the service side for each incoming call; returning true marks the code as
         * handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the token written by the
                    // proxy does not match this descriptor.
                    data.enforceInterface("com.torsazo.android.push.internal.IPushService");
                    // Arguments are read in the order Proxy2 wrote them, and asInterface turns
                    // each binder back into a typed interface.
                    addPushListener(StatusCallback.Stub.asInterface(data.readStrongBinder()), IPushListener.Stub.asInterface(data.readStrongBinder()));
                    // Marks success in the reply, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.torsazo.android.push.internal.IPushService");
                    removePushListener(StatusCallback.Stub.asInterface(data.readStrongBinder()), IPushListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.torsazo.android.push.internal.IPushService");
                    setAlias(StatusCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.torsazo.android.push.internal.IPushService");
                    queryStatus(StatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor alone, without reading or checking a token, so a
                // caller can ask which interface this binder implements.
                case 1598968902:
                    reply.writeString("com.torsazo.android.push.internal.IPushService");
                    return true;
                default:
                    // Any other code is left to the Binder base class.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
