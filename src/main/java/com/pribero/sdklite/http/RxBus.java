/*
 * Process-wide event bus: post pushes any object into a serialized publish subject, and
 * subscribers receive only later events of the class they ask for.
 */
package com.pribero.sdklite.http;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 实现RxBus总线的核心类
 */
public class RxBus {
    private static volatile RxBus mInstance;

    private final Subject bus;

    private RxBus() {
        // Serializing lets post be called from several threads without breaking the subject's
        // ordering rules.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        RxBus rxBus = mInstance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = mInstance;
                if (mInstance == null) {
                    rxBus = new RxBus();
                    mInstance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public void post(Object object) {
        bus.onNext(object);
    }

    public <T> Observable<T> toObserverable(Class<T> cls) {
        return bus.ofType(cls);
    }
}
