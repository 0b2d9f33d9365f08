// Stand-in for the Baidu BCE SDK's BceServiceException (BOS Android SDK, not served by any registry):
// the service answered with a non-2xx status.
package com.baidubce;

public class BceServiceException extends RuntimeException {
    public enum ErrorType { Client, Service, Unknown }

    private final String errorCode;
    private final String requestId;
    private final int statusCode;

    public BceServiceException(String message, String errorCode, String requestId, int statusCode) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ErrorType getErrorType() {
        return statusCode >= 500 ? ErrorType.Service : statusCode >= 400 ? ErrorType.Client : ErrorType.Unknown;
    }
}
