/*
 * Holds PrinterException, the unchecked error that carries a numeric code from the send and poll
 * paths to PrintCallback.onError.
 */
package com.melbebex.www.jcprintersdk.printer;

public class JCPrinter {
    /**
     * 5632 no reply or a failed write, 5642 page size refused, 5644 no progress within maxRetry
     * polls; a printer's own error code shifted left 8.
     */
    public static class PrinterException extends RuntimeException {
        public final int errorCode;

        public PrinterException(int errorCode) {
            super("printer error " + errorCode);
            this.errorCode = errorCode;
        }
    }
}
