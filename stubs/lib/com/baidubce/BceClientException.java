// Stand-in for the Baidu BCE SDK's BceClientException (BOS Android SDK, not served by any registry):
// the request could not be made or its answer not read.
package com.baidubce;

public class BceClientException extends RuntimeException {
    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
