/*
 * Routes a request object to an adapter chosen by its exact runtime class, either a synchronous
 * DataAdapter or an AsyncDataAdapter registered through Builder. request() returns the result on
 * the calling thread and blocks until an async adapter's listener fires. requestAsync() hands the
 * result to a DataListener. For a synchronous adapter it runs the adapter on the executor and
 * posts the callback through the handler. A missing adapter yields an Error whose message comes
 * from the codes registered in the builder.
 */
package com.tencent.movieticket.base.net;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataProxy {

    private Map<Class<?>, DataAdapter<?, ?>> adapters;
    private Map<Class<?>, AsyncDataAdapter<?, ?>> asyncAdapters;
    private SparseArray<String> errorMessages;
    private ExecutorService executors;
    private Handler handler;

    /**
     * The maps are taken by reference from the builder, so adapters added to the builder after
     * build() also reach this proxy. Without an executor or handler, a cached thread pool and a
     * main-looper Handler are used.
     */
    private DataProxy(Builder builder) {
        adapters = builder.adapters;
        asyncAdapters = builder.asyncAdapters;
        errorMessages = builder.errorMessages;
        executors = builder.executors == null ? Executors.newCachedThreadPool() : builder.executors;
        handler = builder.handler == null ? new Handler(Looper.getMainLooper()) : builder.handler;
    }

    private Error createError(int code) {
        return new Error(code, getErrorMessage(code));
    }

    private String getErrorMessage(int errorCode) {
        // SparseArray returns null for a code that was never registered, so such errors carry a
        // null message.
        return errorMessages.get(errorCode);
    }

    /**
     * Request sync data.
     */
    public <T, K> DataResponse<K> request(T request) {
        final DataResponse response = new DataResponse();
        // Matching is by exact class: a subclass of a registered request class finds no adapter.
        Class<?> requestClass = request.getClass();
        // Synchronous adapters win here when a class is in both maps. A class in neither map
        // returns a response with null error and null data.
        if (adapters.containsKey(requestClass)) {
            DataAdapter<T, K> adapter = (DataAdapter<T, K>) adapters.get(requestClass);
            if (adapter != null) {
                DataResponse<K> dataResponse = adapter.get(request);
                response.setError(dataResponse.getError());
                response.setData(dataResponse.getData());
            } else {
                response.setError(createError(Error.CODE_ERROR_NO_ADAPTER));
            }

        } else if (asyncAdapters.containsKey(requestClass)) {
            AsyncDataAdapter<T, K> adapter = (AsyncDataAdapter<T, K>) asyncAdapters.get(requestClass);
            if (adapter != null) {
                // The flag, checked under the lock, covers an adapter that calls onComplete before
                // wait() starts, and it also guards against spurious wakeups.
                final Object lock = new Object();
                final AtomicBoolean complete = new AtomicBoolean();
                adapter.get(request, new DataListener<T, K>() {
                    @Override
                    public void onComplete(Error error, T request, K data) {
                        synchronized (lock) {
                            complete.set(true);
                            response.setData(data);
                            response.setError(error);
                            lock.notifyAll();
                        }
                    }
                });
                synchronized (lock) {
                    // If the adapter delivers onComplete on the same thread that is blocked here,
                    // the wait never ends.
                    while (!complete.get()) try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                        // On interrupt the error becomes CODE_ERROR_INTERRUNPTED (-1), the
                        // thread's interrupt flag is restored and the loop stops waiting.
                        response.setError(createError(Error.CODE_ERROR_INTERRUNPTED));
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } else {
                response.setError(createError(Error.CODE_ERROR_NO_ADAPTER));
            }
        }
        return response;
    }

    /**
     * Request async data.
     */
    public <T, K> void requestAsync(final T request, final DataListener<T, K> listener) {
        // Async adapters are checked first here, the reverse of request().
        if (asyncAdapters.containsKey(request.getClass())) {
            AsyncDataAdapter<T, K> adapter = (AsyncDataAdapter<T, K>) asyncAdapters.get(request.getClass());
            if (adapter != null) {
                adapter.get(request, listener);
            } else if (listener != null) {
                // The missing-adapter error is delivered at once on the caller's thread, not
                // through the handler.
                listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), request, null);
            }
        } else if (adapters.containsKey(request.getClass())) {
            final DataAdapter<T, K> adapter = (DataAdapter<T, K>) adapters.get(request.getClass());
            if (adapter != null) {
                // The adapter runs on the executor. The listener then runs on the handler's
                // thread, the main thread by default.
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        final DataResponse<K> response = adapter.get(request);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onComplete(response.getError(), request, response.getData());
                            }
                        });
                    }
                });
            } else if (listener != null) {
                listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), request, null);
            }
        } else if (listener != null) {
            // With a null listener, an unknown request class produces no callback at all.
            listener.onComplete(createError(Error.CODE_ERROR_NO_ADAPTER), request, null);
        }
    }

    /**
     * Building feature for {@link DataProxy}
     */
    public static class Builder {

        private Map<Class<?>, DataAdapter<?, ?>> adapters;
        private Map<Class<?>, AsyncDataAdapter<?, ?>> asyncAdapters;
        private SparseArray<String> errorMessages;
        private ExecutorService executors;
        private Handler handler;

        public Builder() {
            adapters = new HashMap<>();
            asyncAdapters = new HashMap<>();
            errorMessages = new SparseArray<>();
        }

        public Builder addAsyncDataAdapter(Class<?> requestClass, AsyncDataAdapter<?, ?> adapter) {
            asyncAdapters.put(requestClass, adapter);
            return this;
        }

        public Builder addDataAdapter(Class<?> requestClass, DataAdapter<?, ?> adapter) {
            adapters.put(requestClass, adapter);
            return this;
        }

        /**
         * The Integer is unboxed for SparseArray, so a null code throws NullPointerException.
         */
        public Builder addErrorMessage(Integer errorCode, String errorMessage) {
            errorMessages.put(errorCode, errorMessage);
            return this;
        }

        public DataProxy build() {
            return new DataProxy(this);
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setThreadExecutor(ExecutorService executor) {
            this.executors = executor;
            return this;
        }
    }

    /**
     * The setters are package-private, so only code in this package fills in a response created
     * with the no-argument constructor.
     */
    public static class DataResponse<K> {

        private Error error;
        private K value;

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

    public static class Error {

        public static final int CODE_ERROR_INTERRUNPTED = -1;
        public static final int CODE_ERROR_NO_ADAPTER = -2;
        public static final int CODE_NO_ERROR = 0;
        public static final int CODE_NO_RESPONSE_OBJECT = -3;
        /**
         * A shared instance with code 0 and an empty message.
         */
        public static final Error NO_ERRROR = new Error(CODE_NO_ERROR, "");
        private int code;
        private String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * return errorCode
         */
        public int getCode() {
            return code;
        }

        /**
         * return error message.
         */
        public String getMessage() {
            return message;
        }
    }

    public static interface AsyncDataAdapter<T, K> {
        public <T, K, E> void get(T request, DataListener<T, K> listener);
    }

    public static interface DataAdapter<T, K> {
        public DataResponse<K> get(T request);
    }

    public static interface DataListener<T, K> {
        /**
         * The error comes straight from the adapter and may be null.
         */
        public void onComplete(DataProxy.Error error, T request, K response);
    }
}
