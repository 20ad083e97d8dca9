/*
 * Unchecked exception that carries a failure message and a numeric error code. The no-argument
 * constructor leaves errorCode at 0.
 */
package com.youzan.mobile.remote.response;

public class ErrorResponseException extends RuntimeException {
    public int errorCode;

    public ErrorResponseException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
    public ErrorResponseException() {
        super();
    }

}
