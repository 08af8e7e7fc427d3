/*
 * Unchecked exception carrying the server's error code; only the two-argument constructor sets it,
 * the others leave zero.
 */
package com.pribero.sdklite.http;

public class Fault extends RuntimeException {
    private int errorCode;
    private String message;
    public Fault(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public Fault(String msg){
        super(msg);
    }

    public Fault(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
