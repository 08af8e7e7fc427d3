// Stand-in for the platform services' service client base (not served). This host has no platform
// services broker, so connect() reports the service missing; a binder handed in through
// onPostInitHandler with status 0 connects the client.
package com.torsazo.android.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torsazo.android.common.api.Api;

/**
 * Connection state lives only in the service field: onPostInitHandler, reached through
 * BrokerCallback, sets it from a status-0 non-null binder and posts onConnected on the handler's
 * looper; isConnected and getService read it, and disconnect clears it without any callback, while
 * connect() never sets it.
 */
public abstract class ServiceClient implements Api.Connection {
    private final Context context;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private final GoogleApiClient.OnConnectionFailedListener failedListener;
    private IInterface service;

    public class BrokerCallback {
        public void onPostInitComplete(int statusCode, IBinder binder, Bundle extras) {
            onPostInitHandler(statusCode, binder, extras);
        }
    }

    protected ServiceClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener, String[] scopes) {
        this.context = context;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    protected abstract IInterface asInterface(IBinder binder);

    protected abstract void getServiceFromBroker(ServiceBroker broker, BrokerCallback callback) throws RemoteException;

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected void onPostInitHandler(int statusCode, IBinder binder, final Bundle extras) {
        if (statusCode != 0 || binder == null) {
            return;
        }
        service = asInterface(binder);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    callbacks.onConnected(extras);
                }
            }
        });
    }

    @Override
    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    @Override
    public void disconnect() {
        service = null;
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    public Context getContext() {
        return context;
    }

    protected IInterface getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected to " + getServiceDescriptor());
        }
        return service;
    }
}
