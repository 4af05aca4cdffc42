package com.huawei.hms.common;

/** Stand-in of the HMS push host (see HmsMessageService): a failed HMS call. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
