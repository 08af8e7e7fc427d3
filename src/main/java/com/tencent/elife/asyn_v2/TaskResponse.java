package com.tencent.elife.asyn_v2;

/**
 * Result of a {@link TaskWorker}: BaseAsynManager posts it to the main thread, which calls
 * onSuccess with the result the worker set, or onError with the error code it set.
 */
public abstract class TaskResponse implements Runnable {

    private int errorCode;

    private Object result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public abstract void onSuccess(Object result);

    /**
     * Called on the main thread after the worker failed.
     */
    public void onError(int errorCode, String msg, TaskWorker worker, BaseAsynManager manager) {
    }

    @Override
    public void run() {
        onSuccess(result);
    }
}
