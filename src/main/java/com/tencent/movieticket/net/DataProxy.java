/*
 * Routes a request object to a data adapter chosen by the request's exact runtime class, and
 * offers both blocking and callback styles. Adapters come in two kinds, synchronous DataAdapter
 * and callback-based AsyncDataAdapter, registered through Builder along with error-code messages,
 * a callback Handler and a thread pool. request blocks the caller and waits on a lock when only an
 * async adapter exists; requestAsync runs a sync adapter on the pool and posts its result through
 * the Handler. A missing adapter is reported as an Error carrying CODE_ERROR_NO_ADAPTER, not as an
 * exception.
 */
package com.tencent.movieticket.net;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据提供者，类似于mvc中的c
 */

public class DataProxy {
    /**
     * Keyed by exact class: lookups use getClass() with no hierarchy walk, so a subclass of a
     * registered request class finds no adapter.
     */
    private Map<Class<?>, DataAdapter<?, ?>> adapters;
    private Map<Class<?>, AsyncDataAdapter<?, ?>> asyncAdapters;
    private SparseArray<String> errorMessages;
    /**
     * Package-visible; it delivers sync-adapter results for requestAsync and defaults to the main
     * looper.
     */
    Handler handler;
    private ExecutorService executors;

    private DataProxy(Builder builder) {
        adapters = builder.adapters;
        asyncAdapters = builder.asyncAdapters;
        errorMessages = builder.errorMessages;
        // The default cached pool creates threads on demand and reuses idle ones.
        executors = builder.executors != null ? builder.executors : Executors.newCachedThreadPool();
        handler = builder.handler != null ? builder.handler : new Handler(Looper.getMainLooper());
    }

    /**
     * The message comes from errorMessages; a code with no registered message gets a null message.
     */
    private Error createError(int code) {
        return new Error(code, getErrorMessage(code));
    }

    /**
     * 获得错误消息
     * @param code 错误码
     * @return 错误消息
     */
    private String getErrorMessage(int code) {
        return errorMessages.get(code);
    }

    /**
     * 同步请求
     * @param requestDesc 请求描述对象
     * @param <T>         requestDesc的类型
     * @param <K>         返回对象的类型
     * @return 结果
     */
    public <T, K> DataResponse<K> request(T requestDesc) {
        // Sync adapters are tried first here, the reverse of requestAsync. A class registered in
        // neither map returns a response whose error and data are both null, not an error object.
        Class<?> classType = requestDesc.getClass();
        final DataResponse<K> dataRes = new DataResponse<K>();
        if (adapters.containsKey(classType)) {
            DataAdapter<T, K> adapter = (DataAdapter<T, K>) adapters.get(classType);
            if (adapter != null) {
                // The adapter's response is copied field by field into a fresh DataResponse, so a
                // null response from the adapter throws NullPointerException.
                DataResponse<K> res = adapter.get(requestDesc);
                dataRes.setError(res.getError());
                dataRes.setData(res.getData());
            } else {    //没有适配器
                dataRes.setError(createError(Error.CODE_ERROR_NO_ADAPTER));
            }

        } else if (asyncAdapters.containsKey(classType)) {
            AsyncDataAdapter<T, K> adapter = (AsyncDataAdapter<T, K>) asyncAdapters.get(classType);
            if (adapter != null) {
                // A per-call lock and flag let the callback fire either inline on this thread or
                // later on another; the flag keeps the wait loop from missing an early notify or
                // acting on a spurious wakeup.
                final Object lock = new Object();
                final AtomicBoolean complete = new AtomicBoolean();
                adapter.get(requestDesc, new DataListener<T, K>() {
                    @Override
                    public void onComplete(Error error, T requestDesc, K data) {
                        synchronized (lock) {
                            complete.set(true);
                            dataRes.setData(data);
                            dataRes.setError(error);
                            lock.notifyAll();
                        }
                    }
                });
                // 等待异步回调完成
                synchronized (lock) {
                    // There is no timeout: the call returns only after onComplete runs or the
                    // thread is interrupted.
                    while (!complete.get()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            dataRes.setError(createError(Error.CODE_ERROR_INTERRUNPTED));
                            // Restores the interrupt flag that the catch cleared, then leaves the
                            // loop with the interrupted error set.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            } else {
                dataRes.setError(createError(Error.CODE_ERROR_NO_ADAPTER));
            }
        }
        return dataRes;
    }

    /**
     * 异步请求
     *
     * @param requestDesc 请求描述的对象
     * @param listener    请求完成后的回调接口
     * @param <T>         requestDesc的类型
     * @param <K>         返回对象的类型
     */
    public <T, K> void requestAsync(final T requestDesc, final DataListener<T, K> listener) {
        // Async adapters win here when a class is registered in both maps, and their listener runs
        // on whatever thread the adapter chooses, not through handler.
        if (asyncAdapters.containsKey(requestDesc.getClass())) {
            AsyncDataAdapter<T, K> adapter = (AsyncDataAdapter<T, K>) asyncAdapters.get(requestDesc.getClass());
            if (adapter != null) {
                adapter.get(requestDesc, listener);
            } else {
                if (listener != null) {
                    listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), requestDesc, null);
                }
            }
        } else if (adapters.containsKey(requestDesc.getClass())) {
            final DataAdapter<T, K> adapter = (DataAdapter<T, K>) adapters.get(requestDesc.getClass());
            if (adapter != null) {
                // The adapter runs on a pool thread and the listener on handler's thread; an
                // exception from the adapter ends that pool task, and the listener is not called.
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        final DataResponse<K> response = adapter.get(requestDesc);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onComplete(response.getError(), requestDesc, response.getData());
                                }
                            }
                        });
                    }
                });
            } else {
                if (listener != null) {
                    listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), requestDesc, null);
                }
            }
        } else {
            // Unlike request, an unregistered class here gets a CODE_ERROR_NO_ADAPTER callback,
            // delivered synchronously on the caller's thread, as are the null-adapter cases above.
            if (listener != null) {
                listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), requestDesc, null);
            }
        }
    }

    /**
     * 异步数据适配器
     *
     * @param <T> 请求对象类型
     * @param <K> 返回对象类型
     */
    public interface AsyncDataAdapter<T, K> {
        /**
         * 异步加载数据
         *
         * @param requestDesc 请求对象
         * @param listener    回调接口
         * @param <T>         请求对象类型
         * @param <K>         返回对象类型
         */
        <T, K, E> void get(T requestDesc, DataListener<T, K> listener);
    }

    /**
     * 数据异步加载请求完成回调接口
     *
     * @param <T> 请求对象类型
     * @param <K> 返回对象类型
     */
    public interface DataListener<T, K> {
        /**
         * Receives the original request object back, so one listener can serve several requests.
         */
        void onComplete(Error error, T requestDesc, K data);
    }

    /**
     * 同步适配器
     */
    public interface DataAdapter<T, K> {
        /**
         * request and requestAsync read the returned response's fields directly, so it must not be
         * null.
         */
        DataResponse<K> get(T requestDesc);
    }

    /**
     * 错误描述类
     */
    public static class Error {
        /**
         * 异步请求同步等待时被打断
         */
        public static final int CODE_ERROR_INTERRUNPTED = -1;
        /**
         * 没有数据请求适配器
         */
        public static final int CODE_ERROR_NO_ADAPTER = -2;
        /**
         * 没有返回对象
         */
        public static final int CODE_NO_RESPONSE_OBJECT = -3;

        public static final int CODE_NO_ERROR = 0;
        public static final Error NO_ERRROR = new Error(CODE_NO_ERROR, "");

        private int code;
        private String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The setters are package-private, so outside this package a response is filled only through
     * the two-argument constructor.
     */
    public static class DataResponse<K> {
        private K value;
        private Error error;

        public DataResponse() {
        }

        public DataResponse(Error error, K value) {
            this.error = error;
            this.value = value;
        }

        public K getData() {
            return value;
        }

        public Error getError() {
            return error;
        }

        void setData(K value) {
            this.value = value;
        }

        void setError(Error error) {
            this.error = error;
        }
    }

    /**
     * Registering the same class again replaces the earlier adapter. The maps are handed to
     * DataProxy without copying, so Builder changes made after build still reach the built proxy.
     */
    public static class Builder {
        private Map<Class<?>, DataAdapter<?, ?>> adapters;
        private Map<Class<?>, AsyncDataAdapter<?, ?>> asyncAdapters;
        private SparseArray<String> errorMessages;
        private Handler handler;
        private ExecutorService executors;

        public Builder() {
            adapters = new HashMap<>();
            asyncAdapters = new HashMap<>();
            errorMessages = new SparseArray<>();
        }

        public Builder addAsyncDataAdapter(Class<?> classType, AsyncDataAdapter<?, ?> adapter) {
            this.asyncAdapters.put(classType, adapter);
            return this;
        }

        public Builder addDataAdapter(Class<?> classType, DataAdapter<?, ?> adapter) {
            this.adapters.put(classType, adapter);
            return this;
        }

        /**
         * SparseArray is keyed by int, so the Integer code is unboxed and a null code throws.
         */
        public Builder addErrorMessage(Integer code, String message) {
            this.errorMessages.put(code, message);
            return this;
        }

        public DataProxy build() {
            return new DataProxy(this);
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setThreadExecutor(ExecutorService executors) {
            this.executors = executors;
            return this;
        }
    }
}
