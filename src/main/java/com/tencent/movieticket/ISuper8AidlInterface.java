/*
 * Defines a Binder interface with a single remote call that returns a list of strings. The nested
 * Stub receives incoming transactions, checks the interface descriptor and sends code 1 to
 * getUserInfo, writing that result back to the caller.
 */
package com.tencent.movieticket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISuper8AidlInterface extends IInterface
{

    public abstract List<String> getUserInfo()throws RemoteException;
    public static abstract class Stub extends Binder
        implements ISuper8AidlInterface
    {

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            boolean result = true;
            switch(code)
            {
            case 1:
                // Reads and checks the interface token the caller wrote first, so a parcel meant
                // for another interface is rejected before getUserInfo runs.
                data.enforceInterface("com.tencent.movieticket.ISuper8AidlInterface");
                List<String> _result = getUserInfo();
                // The no-exception marker must come before the list, because the reading side
                // checks it before reading the result.
                reply.writeNoException();
                reply.writeStringList(_result);
                break;
            // This code gets only the descriptor string as its reply.
            case 1598968902: 
                reply.writeString("com.tencent.movieticket.ISuper8AidlInterface");
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
            }
            return result;
        }

        public Stub()
        {
            // Registers this object under the descriptor, so a queryLocalInterface lookup with the
            // same string returns it directly to callers in the same process.
            attachInterface(this, "com.tencent.movieticket.ISuper8AidlInterface");
        }
    }
}
