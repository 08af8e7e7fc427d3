/*
 * Android service that builds one binder when the service object is created and returns that same
 * instance from every onBind call.
 */
package com.tencent.movieticket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pribero.sdklite.share.build.UnProguardable;

public class Super8Service extends Service implements UnProguardable
{

    private ISuper8AidlInterface.Stub mBinder;

    public Super8Service()
    {
        mBinder = new Super8ServiceBinder(this);
    }

    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }
}
