// Stand-in for the platform services' broker (not served): hands out the binder of a service.
package com.torsazo.android.common.internal;

import android.os.RemoteException;

public interface ServiceBroker {
    void getPushService(ServiceClient.BrokerCallback callback, int version, String packageName) throws RemoteException;
}
