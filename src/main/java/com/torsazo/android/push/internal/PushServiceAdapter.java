/*
 * Client side of the push service connection, built on ServiceClient: it asks the broker for the
 * service binder, wraps it as IPushService, and turns each PushTask into one remote call whose
 * callback object carries the task. Listeners are kept in a map from PushListener to its binder
 * stub, guarded by the map's own lock, so each listener is registered once and is removed by the
 * same stub. When a connection completes with status 0, every stored stub is sent to the service
 * again.
 */
package com.torsazo.android.push.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.internal.ServiceBroker;
import com.torsazo.android.common.internal.ServiceClient;
import com.torsazo.android.push.PushListener;
import com.torsazo.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class PushServiceAdapter extends ServiceClient {
    /**
     * Keys are matched by the listener's equals and hashCode; values are the binder objects
     * actually given to the service, so removal sends the same stub that was added.
     */
    private final Map<PushListener, PushListenerStub> listeners = new HashMap<>();

    public PushServiceAdapter(
            Context context, Looper looper,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        super(
                context, looper,
                callbacks,
                failedListener,
                new String[0]);
    }

    @Override
    protected IInterface asInterface(IBinder binder) {
        return toPushService(binder);
    }

    @Override
    protected void onPostInitHandler(int statusCode, IBinder service, Bundle extras) {
        Logger.d("PushServiceAdapter", "on post init handler, statusCode = " + statusCode);
        // Only a zero status re-registers the stored listeners; every status is passed on to the base class.
        if (statusCode == 0) {
            try {
                // The service proxy rethrows RemoteException undeclared; this lets the catch below compile.
                if (false) {
                    throw (RemoteException) null;
                }
                Logger.d("PushServiceAdapter", "on post init handler, service = " + service);
                IPushService pushService = com.torsazo.android.push.internal.IPushService.Stub.asInterface(service);
                // Registers the listeners that were added before the service was connected.
                synchronized (this.listeners) {
                    for (PushListenerStub listener : this.listeners.values()) {
                        Logger.d("PushServiceAdapter", "on post init handler, adding push listener = " + listener);
                        // These re-adds use ReAddListenerCallback, built with no task, unlike the
                        // callbacks in addListener.
                        pushService.addPushListener(new ReAddListenerCallback(this), listener);
                    }
                }
            } catch (RemoteException e) {
                Logger.d("PushServiceAdapter", "on post init handler, error while adding listener = ", e);
            }
            Logger.d("PushServiceAdapter", "on post init handler finished.");
        }
        super.onPostInitHandler(statusCode, service, extras);
    }

    @Override
    protected void getServiceFromBroker(ServiceBroker serviceApi, ServiceClient.BrokerCallback callback)
            throws RemoteException {
        // Asks the broker for the push service, passing 0 and this app's package name.
        serviceApi.getPushService(callback, 0, getContext().getPackageName());
    }

    public void queryStatus(PushTask<Status> toNotify) {
        ((IPushService) getService()).queryStatus(new QueryStatusCallback(this, toNotify));
    }

    /**
     * Removes the local entry first; if the listener was never added or is already gone, the map
     * returns null and no remote call is made. Example: removing the same listener twice sends
     * removePushListener once.
     */
    public void removeListener(PushTask<Status> pushTask, PushListener listener) {
        synchronized (this.listeners) {
            PushListenerStub stub = this.listeners.remove(listener);
            if (stub != null) {
                ((IPushService) getService()).removePushListener(new RemoveListenerCallback(this, pushTask), stub);
            }
        }
    }

    /**
     * A listener already in the map is left as is and no remote call is made, so adding it twice
     * registers it once. A new stub is stored before the remote call, so it is also re-added on
     * the next connection with status 0.
     */
    public void addListener(PushTask<Status> pushTask, PushListener listener, Looper looper) {
        Logger.d("PushServiceAdapter", "add push listener start. listener = " + listener + ".");
        synchronized (this.listeners) {
            PushListenerStub stub = this.listeners.get(listener);
            if (stub == null) {
                stub = new PushListenerStub(listener, looper);
                this.listeners.put(listener, stub);
                ((IPushService) getService()).addPushListener(new AddListenerCallback(this, pushTask), stub);
                Logger.d("PushServiceAdapter", "add push listener " + stub + " added");
            }
        }
    }

    public void setAlias(PushTask<Status> pushTask, String alias) {
        ((IPushService) getService()).setAlias(new SetAliasCallback(this, pushTask), alias);
    }

    protected IPushService toPushService(IBinder binder) {
        return com.torsazo.android.push.internal.IPushService.Stub.asInterface(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.torsazo.android.push.internal.IPushService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.torsazo.android.push.BIND";
    }
}
